/*
 * Brings the local historical chart data up to the server's last traded date, one yyyyMMdd day
 * file at a time. The singleton reads both dates once, when it is built. Downloadchartfiles
 * compares them and runs the day-by-day download on a single background thread. Each day's
 * "token|data" lines are appended to one file per token, and ltd.txt is rewritten after every
 * non-empty day so it records progress. areFilesBeingDownloaded lets other code poll whether that
 * task is running.
 */
package pro.login.download;

import app.AppParams;
import app.FeatureMaster;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.google.common.io.LineProcessor;

import io.WebReader;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoricalFileDownloader {

	private static final Logger logger = LoggerFactory.getLogger(HistoricalFileDownloader.class);

	private static final File DIR = new File(System.getProperty("user.home"), "NChartsPro");

	public static final HistoricalFileDownloader INSTANCE = new HistoricalFileDownloader();

	/**
	 * Both are yyyyMMdd numbers, with 0 meaning unknown; they are fixed at construction and never
	 * refreshed.
	 */
	private final int clientLastTradedDate, serverLastTradedDate;

	private final AtomicBoolean areFilesBeingDownloaded = new AtomicBoolean(false);

	private ExecutorService downloadService = Executors.newSingleThreadExecutor();

	private HistoricalFileDownloader() {
		clientLastTradedDate = getClientLastTradedDate();
		serverLastTradedDate = getServerLastTradedDate();

	}

	private int getServerLastTradedDate() {
		final String url = AppParams.ltdget;
		// The response body is read as a decimal date; an empty body or non-numeric text gives 0.
		final byte[] b = WebReader.readUrlAndGetResponseBytes(url);
		final int n = ArrayUtils.getLength(b);
		if (n > 0) {
			return NumberUtils.toInt(new String(b, 0, n), 0);
		}
		return 0;
	}

	private int getClientLastTradedDate() {
		try {
			final String localltdfile = "ltd.txt";
			final File ltdfile = new File(DIR + File.separator + "xpro" + File.separator + localltdfile);
			if (ltdfile.exists() == false) {
				logger.error("Local ltd file doesnt exist");
				return 0;
			}
			// Stops at the first line that is numeric after trimming; a file with no such line
			// gives 0.
			Integer lastTradedDate = Files.readLines(ltdfile, Charsets.UTF_8, new LineProcessor<Integer>() {

				Integer result = 0;

				public Integer getResult() {

					return result;
				}

				public boolean processLine(String line) throws IOException {

					if ((StringUtils.isNumeric(line.trim()))) {
						result = Integer.parseInt(line.trim());
						return false;
					}

					return true;

				}
			});

			return lastTradedDate;
		} catch (IOException e) {
			logger.error("Unable to get local ltd file", e);
			return 0;
		}
	}

	private boolean isDownloadingFilesNecessary() {
		// A server date of 0 means the server could not be read, so nothing is downloaded.
		return serverLastTradedDate > 0
				&& (clientLastTradedDate == 0 || clientLastTradedDate < serverLastTradedDate);
	}

	public void Downloadchartfiles() {

		if (!isDownloadingFilesNecessary()) {
			areFilesBeingDownloaded.set(false);
			// Shuts the executor down on this path, so later calls cannot submit more work.
			downloadService.shutdown();
			return;
		}

		final Calendar cal = Calendar.getInstance();
		downloadService.submit(() -> {
			try {
				int beginDate = clientLastTradedDate;
				final int endDate = serverLastTradedDate;
				areFilesBeingDownloaded.set(true);
				// With no local date there is no starting point, so the start goes back the
				// configured number of years from the server date (same month and day) and the old
				// data directory is wiped before the full download.
				if (beginDate == 0) {
					// get the configured year for which files need to be downloaded
					final int chartYears = FeatureMaster.TotalChartYrs();
					final DateFormat df = new SimpleDateFormat("yyyyMMdd");
					final Date serverDate = df.parse(Integer.toString(serverLastTradedDate));
					cal.setTime(serverDate);
					cal.add(Calendar.YEAR, -chartYears);
					beginDate = Integer.parseInt(df.format(cal.getTime()));
					final File datadir = new File(DIR + File.separator + "data");
					deleteDirectory(datadir, true);
				}
				downloadFilesBetween(beginDate, endDate);
			} catch (Exception e) {
				logger.error("Unable to download chart files", e);
			} finally {
				// Cleared in every case, so a failed download does not leave the flag stuck at
				// true.
				areFilesBeingDownloaded.set(false);
			}
		});

	}

	/**
	 * Recursive delete; with includeRoot false, only the contents are removed and the directory
	 * itself stays.
	 */
	private final void deleteDirectory(File root, boolean includeRoot) {
		if (root == null || root.exists() == false) {
			return;
		}

		final File[] files = root.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDirectory(file, true);
			} else {
				file.delete();
			}
		}
		if (includeRoot) {
			root.delete();
		}
	}

	private void downloadFilesBetween(int localdate, int servdate) throws ParseException {

		logger.info("Client has files till {} while server has files till {}", localdate, servdate);

		final Calendar cal = Calendar.getInstance();
		final DateFormat df = new SimpleDateFormat("yyyyMMdd");

		final Date serverDate = df.parse(Integer.toString(servdate));
		final Date clientDate = df.parse(Integer.toString(localdate));
		cal.setTime(clientDate);
		// download all files in a single thread
		while (cal.getTimeInMillis() <= serverDate.getTime()) {
			final int adate = NumberUtils.toInt(df.format(cal.getTime()), -1);
			try {
				// Skips the day the client already holds, which is also the first day of a resumed
				// download.
				if (adate > 0 && adate != clientLastTradedDate) {
					downloadfile(adate);
				}
			} catch (Exception e) {
				logger.error("Unable to download file for date {}", adate, e.getMessage());
			} finally {
				// Advancing in finally means a failing day is logged and skipped rather than
				// retried forever.
				cal.add(Calendar.DATE, 1);
			}
		}
		logger.info("Finished downloading all data files from {} to {}", localdate, servdate);
	}

	private void downloadfile(int date) throws IOException, ParseException {
		final String url = AppParams.histfile + "/" + date + ".txt";

		final Collection<HistoricalTokenData> dataForDate = WebReader
				.readUrlAndGetReponseContentLinesFromUrl(url, new HistoricalDataFileLineProcessor());
		// Days with no valid rows, such as non-trading days, leave ltd.txt and the data files
		// untouched.
		if (!dataForDate.isEmpty()) {
			final File ltddir = new File(DIR + File.separator + "xpro");
			if (!ltddir.exists()) {
				ltddir.mkdirs();
			}

			final File file = new File(ltddir + File.separator + "ltd.txt");
			// Written before the data is appended, so ltd.txt moves forward even if some token
			// files fail to update.
			Files.write(Integer.toString(date), file, Charsets.UTF_8);
			writeDataForDate(dataForDate);
			logger.info("finished download of data file for {}", date);
		}
	}

	private static void writeDataForDate(final Collection<HistoricalTokenData> dataForDate) {

		final File datadir = new File(DIR + File.separator + "data" + File.separator);
		if (datadir.exists() == false) {
			datadir.mkdirs();
		}
		for (HistoricalTokenData tokenData : dataForDate) {

			final String strtkn = tokenString(tokenData.token);
			final File f = new File(datadir, strtkn + ".txt");

			try {
				// Each token's file gains one CRLF-ended line per day; an I/O error skips only
				// that token.
				Files.append(tokenData.data + "\r\n", f, Charsets.UTF_8);
			} catch (IOException e) {
				continue;
			}

		}
	}

	public final boolean areFilesBeingDownloaded() {
		return areFilesBeingDownloaded.get();
	}

	/**
	 * Collects the valid rows of a day file in order; processLine always returns true, so every
	 * line is read.
	 */
	private class HistoricalDataFileLineProcessor implements LineProcessor<Collection<HistoricalTokenData>> {

		private final Collection<HistoricalTokenData> result = Lists.newLinkedList();

		public Collection<HistoricalTokenData> getResult() {

			return result;
		}

		public boolean processLine(String line) throws IOException {

			if (StringUtils.isBlank(line)) {
				return true;
			}

			// StringUtils.split treats adjacent separators as one and drops empty pieces, so
			// "12||x" gives two parts.
			final String[] parts = StringUtils.split(line, '|');
			if ((ArrayUtils.getLength(parts) != 2)) {
				return true;
			}

			// Tokens that are not numeric or are not positive are dropped.
			final int token = NumberUtils.toInt(parts[0], -1);

			if (token > 0 && StringUtils.isNotBlank(parts[1])) {
				result.add(new HistoricalTokenData(token, parts[1]));
			}
			return true;
		}
	}

	/**
	 * Adds 100000 and drops the first digit, so token 42 becomes "100042", then "00042",
	 * zero-padded to five digits.
	 */
	private static String tokenString(int token) {
		final String s = "" + (100000 + token);
		return s.substring(1);
	}

	/**
	 * Equality and hash depend on the token alone, so two rows for the same token compare equal
	 * even when their data differs.
	 */
	private class HistoricalTokenData {
		private int token;
		private String data;

		public HistoricalTokenData(int token, String data) {
			this.token = token;
			this.data = data;
		}

		@Override
		public int hashCode() {
			return token;
		}

		@Override
		public boolean equals(Object obj) {
			if (HistoricalTokenData.class.isInstance(obj) == false) {
				return false;
			}
			final HistoricalTokenData that = HistoricalTokenData.class.cast(obj);
			return token == that.token;
		}

		@Override
		public String toString() {
			return Integer.toString(token);
		}
	}
}
