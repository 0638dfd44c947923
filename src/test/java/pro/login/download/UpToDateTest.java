/*
 * With the same version and the same date on both sides, the login must bring no update question
 * and no chart download. The sleep gives a download, if one started, time to touch the token file
 * before it is checked unchanged.
 */
package pro.login.download;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import pro.login.login.Login;

public class UpToDateTest {

	@Test
	public void anUpToDateClientAsksNothingAndReadsNothing() throws Exception {
		final File data = emptyFolder("data");
		write(new File(data, "xpro/version.txt"), "100|nchartspro.jar");
		write(new File(data, "xpro/ltd.txt"), "20261204");
		write(new File(data, "xpro/hist/20261204.txt"), "12|d4\n");
		prepare(WORK, HOME, port(loginServer(new File(WORK, "login"))), port(dataServer(data)));
		write(new File(HOME, "NChartsPro/xpro/ltd.txt"), "20261204");
		write(new File(HOME, "NChartsPro/data/00012.txt"), "00012\r\n");
		final Login login = start();
		login(login, USER, PASSWORD);
		waitUntil(() -> !login.isShowing(), 30);
		Thread.sleep(2000);
		assertEquals("00012\r\n", read(new File(HOME, "NChartsPro/data/00012.txt")));
	}
}
