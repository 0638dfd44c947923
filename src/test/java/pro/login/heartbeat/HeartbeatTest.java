/*
 * Logs in once without a data server and lets the periodic heartbeats deliver an admin message,
 * notice a login elsewhere and deliver a later message, in that order.
 */
package pro.login.heartbeat;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import com.google.common.base.Charsets;
import com.google.common.io.FileWriteMode;
import com.google.common.io.Files;

import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pro.login.login.Login;
import pro.login.webservice.WebServiceClient;
import pro.login.webservice.XML;

/** Heartbeats come every 30 s: the jobs follow each other in one session. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HeartbeatTest {

	private static final File messages = new File(WORK, "login/messages.txt");
	private static String firstToken;

	@BeforeClass
	public static void logIn() throws Exception {
		prepare(WORK, HOME, port(loginServer(messages.getParentFile())), closedPort());
		final Login login = start();
		login(login, USER, PASSWORD);
		waitUntil(() -> !login.isShowing(), 30);
		firstToken = XML.INSTANCE.gettoken();
		// Written only after the login, so the message comes with a heartbeat; dialog waits up to
		// 60 s, two heartbeat periods.
		write(messages, "7|The market closes early today\n");
	}

	@Test
	public void a_aHeartbeatBringsTheAdminMessage() {
		final JDialog message = dialog("Admin Message");
		assertEquals("The market closes early today", message(message));
		assertEquals("7", XML.INSTANCE.getadmincode());
		// A heartbeat leaves the session token unchanged.
		assertEquals(firstToken, XML.INSTANCE.gettoken());
		close(message, "OK");
	}

	@Test
	public void b_aLoginElsewhereAsksForThePasswordAgainOnTheEventThread() throws Exception {
		// A second authentication of the same user from here makes the next heartbeat ask for the
		// password again.
		new WebServiceClient().authenticate(XML.INSTANCE.toxml(USER, PASSWORD));
		final JDialog reenter = dialog("Re-Enter Password");
		// Any thread inside sessionauth must be an event thread.
		Thread.getAllStackTraces().forEach((thread, stack) -> assertTrue(thread.getName().startsWith("AWT-EventQueue")
				|| Arrays.stream(stack).noneMatch(frame -> frame.getMethodName().equals("sessionauth"))));
		click(button(reenter, "OK"));
		final JDialog empty = dialog("Message");
		// An empty password is refused first; the right one then logs in again with a new token.
		assertEquals("Please enter your password", message(empty));
		close(empty, "OK");
		SwingUtilities.invokeAndWait(() -> passwordField(reenter).setText(PASSWORD));
		close(reenter, "OK");
		assertNotEquals(firstToken, XML.INSTANCE.gettoken());
	}

	@Test
	public void c_heartbeatsGoOnAndShowEachMessageOnce() throws Exception {
		// After later heartbeats message 7 must not be shown again, while appending message 8
		// brings a new dialog.
		Thread.sleep(2000);
		assertFalse(isShowing("Admin Message"));
		Files.asCharSink(messages, Charsets.UTF_8, FileWriteMode.APPEND)
				.write("8|Charts of December are available\n");
		assertEquals("Charts of December are available", message(dialog("Admin Message")));
	}
}
