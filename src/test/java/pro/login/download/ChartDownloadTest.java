/*
 * Logs in with chart data three days behind the server and checks how the download appends each
 * missing day's lines to one file per token. The setup waits until the client's date file shows
 * the server's date and no download is running; the tests then only read the results.
 */
package pro.login.download;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import pro.login.login.Login;

public class ChartDownloadTest {

	private static final File chartData = new File(HOME, "NChartsPro/data");

	@BeforeClass
	public static void logInWithChartDataTillTheFirst() throws Exception {
		final File data = emptyFolder("data");
		write(new File(data, "xpro/ltd.txt"), "20261204");
		// The client already has this first day, so its line must not be appended again; the
		// second day has no file and gets a 404.
		write(new File(data, "xpro/hist/20261201.txt"), "12|d1\r\n");
		// Each line is token|data; a line without the separator, a token that is not a positive
		// number, empty data or a third part is skipped.
		write(new File(data, "xpro/hist/20261203.txt"), "12|d3\n345|d3\n7|d3\nno separator\nabc|token\n-5|token\n"
				+ "0|token\n345|\n12|three|parts\n99|a token with no file yet\n");
		write(new File(data, "xpro/hist/20261204.txt"), "12|d4\n");
		prepare(WORK, HOME, port(loginServer(new File(WORK, "login"))), port(dataServer(data)));
		write(new File(HOME, "NChartsPro/xpro/ltd.txt"), "20261201");
		for (String token : new String[] { "00012", "00345", "00007" }) {
			write(new File(chartData, token + ".txt"), token + "\r\n");
		}
		final Login login = start();
		login(login, USER, PASSWORD);
		waitUntil(() -> read(new File(HOME, "NChartsPro/xpro/ltd.txt")).equals("20261204")
				&& !HistoricalFileDownloader.INSTANCE.areFilesBeingDownloaded(), 60);
	}

	@Test
	public void eachDaysLinesAfterTheClientsDateAreAppendedTillTheServersDate() throws Exception {
		// The first day's line is absent, and every appended line ends in CRLF.
		assertEquals("00012\r\nd3\r\nd4\r\n", read(new File(chartData, "00012.txt")));
	}

	@Test
	public void badLinesAreSkippedAndTokensPaddedToFiveDigits() throws Exception {
		assertEquals("00345\r\nd3\r\n", read(new File(chartData, "00345.txt")));
		assertEquals("00007\r\nd3\r\n", read(new File(chartData, "00007.txt")));
		// A new token gets a new file, named by the token padded to five digits; four files means
		// no skipped line made one.
		assertEquals("a token with no file yet\r\n", read(new File(chartData, "00099.txt")));
		assertEquals(4, chartData.list().length);
	}
}
