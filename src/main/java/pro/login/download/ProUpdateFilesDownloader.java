/*
 * Checks whether the client is behind the server version and, if so, downloads the listed update
 * files and later copies them into the lib directory. The constructor starts an asynchronous fetch
 * of the server's "version|file,file" list and reads the local version from ver.txt. The expected
 * order is updateClient, which triggers the version check and the download, then
 * replaceClientFiles. getServerVersionNumber stores the parsed server result that the file-list
 * methods read, so it must run before them. Failures while downloading end the process.
 */
package pro.login.download;

import app.AppParams;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;
import com.google.common.io.LineProcessor;

import io.WebReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProUpdateFilesDownloader {

	private static Logger log = LoggerFactory.getLogger(ProUpdateFilesDownloader.class);

	public static final String updatesDir = System.getProperty("user.home") + File.separator + "My Documents"
			+ File.separator + "XproUpdates";

	public static final String localVersionFileName = "ver.txt";

	public static final ProUpdateFilesDownloader INSTANCE = new ProUpdateFilesDownloader();

	private int localVersionNumber = 0;

	private ServerVersionAndFiles serverVersionAndFiles;

	/**
	 * Filled by a single-thread executor started in the constructor, so the network read overlaps
	 * with the local file read.
	 */
	private final Future<ServerVersionAndFiles> serverVersionFuture;

	private boolean wereUpdateFilesDownloaded = false;

	private ProUpdateFilesDownloader() {

		ExecutorService service = Executors.newSingleThreadExecutor();

		serverVersionFuture = service.submit(() -> {
			return getServerVersionAndFiles();
		});
		localVersionNumber = getLocalVersionNumber();
	}

	private ServerVersionAndFiles getServerVersionAndFiles() {
		try {

			final byte[] b = WebReader.readVersion(AppParams.versionget);
			final int n = ArrayUtils.getLength(b);
			if (n <= 0) {
				return null;
			}
			// A string with no '|' or a non-numeric version makes the parser throw, which lands
			// here and returns null.
			return ServerVersionAndFiles.parseServerVersionAndFiles(new String(b, 0, n));
		} catch (Exception e) {
			log.error("Unable to get version file", e);

			return null;
		}
	}

	public int getServerVersionNumber() {
		try {
			// Each call waits up to five seconds; once the future is done, later calls return at
			// once.
			serverVersionAndFiles = serverVersionFuture.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			log.error("Unable to get the server version and files required within 5 seconds", e);
		}

		if (serverVersionAndFiles == null) {
			log.error("Server version is not available.Returning min value to ensure nothing new is downloaded");
			// MIN_VALUE makes the client-versus-server comparison false for any local version, so
			// no update is attempted.
			return Integer.MIN_VALUE;
		}

		return serverVersionAndFiles.getVersion();
	}

	/**
	 * Requires serverVersionAndFiles to be set by getServerVersionNumber beforehand.
	 */
	private Collection<String> getFilesToUpdate() {
		return serverVersionAndFiles.getListOfFiles();
	}

	public int getClientVersionNumber() {
		return localVersionNumber;
	}

	private int getLocalVersionNumber() {
		try {
			// Resolved against the process's working directory, not the updates folder.
			final File verfile = new File(localVersionFileName);
			if (verfile.exists() == false) {
				log.error("local version file doesn't exist");
				return 0;
			}
			// Same rule as the server parse: the first line that is numeric after trimming is the
			// version; none gives 0.
			Integer verNum = Files.readLines(verfile, Charsets.UTF_8, new LineProcessor<Integer>() {

				private Integer version = 0;

				public Integer getResult() {
					return version;
				}

				public boolean processLine(String line) throws IOException {

					if ((StringUtils.isNumeric(line.trim()))) {
						version = new Integer(line.trim());
						return false;
					}

					return true;

				}
			});
			return verNum;
		} catch (Exception e) {
			log.error("Unable to get local version file", e);
			return 0;
		}
	}

	private final void downloadLatestFiles() throws Exception {
		final String primaryIP = AppParams.getDataServerIP(0);
		final String urlfile = "http://" + primaryIP + "/xpro";
		final Collection<String> filesToDownload = getFilesToUpdate();
		FileOutputStream fos;
		final File downloadDir = new File(updatesDir);
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		for (String fileToDownload : filesToDownload) {
			fos = null;
			try {
				URL url = new URL(urlfile + File.separator + fileToDownload);
				File localfile = new File(downloadDir, fileToDownload);
				ReadableByteChannel rbc = Channels.newChannel(url.openStream());
				fos = new FileOutputStream(localfile);
				// Copies the whole response body into the local file, replacing any earlier copy
				// with the same name.
				fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
			} catch (Exception e) {
				log.error("Unable to update jar file", e);
				// Rethrowing ends the loop, so files after a failed one are not fetched and
				// ver.txt is not rewritten.
				throw e; // this will cause the entire download to stop
			} finally {
				// A null stream means the local file was never opened; the user is told and the
				// process exits.
				if (fos == null) {
					JOptionPane.showMessageDialog(null, "There was a problem while downloading updates");
					System.exit(0);
				} else {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		try {
			final File file = new File(localVersionFileName);
			// Records the server version locally, so the next start sees the client as current.
			Files.write(Integer.toString(getServerVersionNumber()), file, Charsets.UTF_8);
		} catch (Exception e) {
			log.error("Unable to write local version file", e);
		}
	}

	public void replaceClientFiles() throws IOException {

		// Set only after a successful download in updateClient, which also guarantees the server
		// file list was loaded.
		if (!wereUpdateFilesDownloaded) {
			return;
		}

		Collection<String> filesToReplace = getFilesToUpdate();
		File downloadDir = new File(updatesDir);
		if (downloadDir.exists()) {
			File dir = new File("lib");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			for (String fileToReplace : filesToReplace) {
				String jarpath = dir + File.separator + fileToReplace;
				File downloadedFile = new File(downloadDir + File.separator + fileToReplace);
				File clientFile = new File(jarpath);
				if (downloadedFile.exists()) {
					// Overwrites the copy in lib, then removes the downloaded file so it is not
					// copied twice.
					Files.copy(downloadedFile, clientFile);
					downloadedFile.delete();
				}
			}
		}
	}

	public final boolean isUpdateRequired() {
		return getClientVersionNumber() < getServerVersionNumber();

	}

	/**
	 * Returns true both when no update is needed and after a successful download; any download
	 * failure exits with status -1.
	 */
	public final boolean updateClient() {

		if (!isUpdateRequired()) {
			return true;
		}

		try {
			downloadLatestFiles();
			wereUpdateFilesDownloaded = true;
			return true;
		} catch (Exception ex) {
			log.error("FATAL - Unable to update client.Will exit", ex);
			System.exit(-1);
			return false;
		}
	}

	private static final class ServerVersionAndFiles {

		private final int serverVersion;

		/**
		 * A HashSet first drops duplicate names; the constructor then replaces it with an
		 * immutable list.
		 */
		private Collection<String> files = new HashSet<>(15);

		public ServerVersionAndFiles(int serverVersion, Collection<String> listOfFiles) {
			this.serverVersion = serverVersion;
			if (listOfFiles != null && listOfFiles.size() > 0) {
				files.addAll(listOfFiles);
			}
			files = ImmutableList.copyOf(files);
		}

		public int getVersion() {
			return serverVersion;
		}

		public Collection<String> getListOfFiles() {
			return files;
		}

		/*
		 * Expected format: <version>|<file>,<file>,...
		 */
		public final static ServerVersionAndFiles parseServerVersionAndFiles(String s) {

			if (StringUtils.isBlank(s)) {
				return null;
			}

			final char versionDelim = '|';
			final String filesDelim = ",";
			int version = 0;
			HashSet<String> files = new HashSet<String>(15);
			// CR and LF are removed everywhere, so "12|a.jar, b.jar,,c.jar" gives version 12 and
			// files a.jar, b.jar and c.jar, since blank parts are skipped and names are trimmed.
			s = s.trim().replaceAll("\\r|\\n", ""); // strip off unwanted chars at the end of the string
			version = Integer.parseInt(s.substring(0, s.indexOf(versionDelim)).trim());
			String allFiles = s.substring(s.indexOf(versionDelim) + 1, s.length());
			String[] parts = allFiles.split(filesDelim);
			for (String part : parts) {
				if (StringUtils.isNotBlank(part)) {
					files.add(part.trim());
				}
			}

			return new ServerVersionAndFiles(version, files);
		}

	}
}
