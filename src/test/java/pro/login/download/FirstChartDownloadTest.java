/*
 * With no date file on the client, chart.years=2 makes the download start at the day two years
 * before the server's date. The existing token file is replaced rather than appended to. The
 * client's date ends at that day, the only one with a file.
 */
package pro.login.download;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import pro.login.login.Login;

public class FirstChartDownloadTest {

	@Test
	public void withNoChartDataTheConfiguredYearsAreFetchedAfresh() throws Exception {
		final File data = emptyFolder("data");
		write(new File(data, "xpro/ltd.txt"), "20261204");
		write(new File(data, "xpro/hist/20241204.txt"), "12|first day\n");
		prepare(WORK, HOME, port(loginServer(new File(WORK, "login"))), port(dataServer(data)), "chart.years=2");
		write(new File(HOME, "NChartsPro/data/00012.txt"), "older data\r\n");
		final Login login = start();
		login(login, USER, PASSWORD);
		final File ltd = new File(HOME, "NChartsPro/xpro/ltd.txt");
		waitUntil(() -> ltd.exists() && !HistoricalFileDownloader.INSTANCE.areFilesBeingDownloaded(), 60);
		assertEquals("20241204", read(ltd));
		assertEquals("first day\r\n", read(new File(HOME, "NChartsPro/data/00012.txt")));
	}
}
