/*
 * Offers an update from version 100 to 101 after login and checks both answers. No keeps the
 * installed version and makes no download folder in home. Yes ends the program, so it runs in a
 * child JVM with its own folder.
 */
package pro.login.download;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import pro.login.login.Login;

public class UpdateTest {

	private static int loginPort;
	private static int dataPort;

	@BeforeClass
	public static void startTheStandIns() throws Exception {
		final File data = emptyFolder("data");
		// The names are trimmed and the blank entry between the commas is skipped, so exactly the
		// two files are fetched into lib.
		write(new File(data, "xpro/version.txt"), "101| nchartspro.jar , ,notes.txt\r\n");
		write(new File(data, "xpro/nchartspro.jar"), "jar of 1.01");
		write(new File(data, "xpro/notes.txt"), "notes of 1.01");
		loginPort = port(loginServer(new File(WORK, "login")));
		dataPort = port(dataServer(data));
		prepare(WORK, HOME, loginPort, dataPort); // the stand-in's settings
	}

	@Test
	public void noKeepsTheProgramRunning() throws Exception {
		prepare(WORK, HOME, loginPort, dataPort);
		final Login login = start();
		login(login, USER, PASSWORD);
		close(dialog("NChartsPro Auto Update"), "No");
		waitUntil(() -> !login.isShowing(), 10);
		assertEquals("100", read(new File(WORK, "ver.txt")));
		assertFalse(new File(HOME, "My Documents").exists());
	}

	@Test
	public void yesUpdatesTheFilesAndEndsTheProgram() throws Exception {
		final File program = new File(WORK, "program");
		prepare(program, new File(program, "home"), loginPort, dataPort);
		// After the update the XproUpdates folder is left empty, and the ended session answers a
		// heartbeat with 02.
		final String token = runChild(program, "update");
		assertEquals("101", read(new File(program, "ver.txt")));
		assertEquals("jar of 1.01", read(new File(program, "lib/nchartspro.jar")));
		assertEquals("notes of 1.01", read(new File(program, "lib/notes.txt")));
		assertArrayEquals(new String[0], new File(program, "home/My Documents/XproUpdates").list());
		assertEquals("02", heartbeatCode(token));
	}
}
