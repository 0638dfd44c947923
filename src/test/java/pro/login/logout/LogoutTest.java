/*
 * Runs the program in a child JVM that logs in and then ends without further answers. The logout
 * at its exit must leave the session token dead, so a heartbeat with it returns 02.
 */
package pro.login.logout;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class LogoutTest {

	@Test
	public void theProgramsExitEndsTheSession() throws Exception {
		final int loginPort = port(loginServer(new File(WORK, "login")));
		final File program = new File(WORK, "program");
		prepare(program, new File(program, "home"), loginPort, closedPort());
		prepare(WORK, HOME, loginPort, closedPort()); // the stand-in's settings
		final String token = runChild(program, "exit");
		assertEquals("02", heartbeatCode(token));
	}
}
