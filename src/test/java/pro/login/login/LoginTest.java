/*
 * Walks one login dialog through an empty password, a wrong one and the right one, in name order,
 * then checks remember me across later starts.
 */
package pro.login.login;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import app.User;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pro.login.logout.LogOutManager;
import pro.login.webservice.XML;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

	private static Login login;

	@BeforeClass
	public static void startTheProgram() throws Exception {
		// no data server: no update question, the login goes on
		prepare(WORK, HOME, port(loginServer(new File(WORK, "login"))), closedPort());
		login = start();
	}

	@Test
	public void a_anEmptyFieldCannotBeAuthenticated() throws Exception {
		// An empty password is stopped with an error, and the dialog stays open.
		login(login, USER, "");
		final JDialog error = dialog("Error in login");
		assertTrue(message(error).startsWith("Could not authenticate"));
		close(error, "OK");
		assertTrue(login.isShowing());
	}

	@Test
	public void b_aWrongPasswordIsRefused() throws Exception {
		login(login, USER, "wrong");
		final JDialog message = dialog("Message");
		assertEquals("Invalid Credentials", message(message));
		close(message, "OK");
		// The refused password is cleared from its field.
		assertEquals(0, passwordField(login).getPassword().length);
		assertTrue(login.isShowing());
	}

	@Test
	public void c_theRightPasswordLogsIn() throws Exception {
		// Ticks remember me, the dialog's only check box.
		click(find(login, JCheckBox.class, box -> true));
		login(login, USER, PASSWORD);
		waitUntil(() -> !login.isShowing(), 30);
		assertFalse(XML.INSTANCE.gettoken().isEmpty());
		// users.txt gives this user the group types 1$2 and the level 3.
		assertArrayEquals(new int[] { 1, 2 }, User.getContentRestrictions());
		assertEquals(3, User.getFeatureMaster());
	}

	@Test
	public void d_rememberMeKeepsThePasswordEncryptedAndFillsTheNextStartAfterALogout() throws Exception {
		// The stored password must not appear as plain text.
		assertFalse(read(new File(HOME, "NChartsPro/xpro/rem.bin")).contains(PASSWORD));
		LogOutManager.logout(); // stops the heartbeats, which the next login starts again
		final Login second = nextStart();
		assertEquals(USER, userField(second).getText());
		assertEquals(PASSWORD, new String(passwordField(second).getPassword()));
		final JCheckBox rememberMe = find(second, JCheckBox.class, box -> true);
		assertTrue(rememberMe.isSelected());
		// Unticking it and logging in forgets the user, so the third start opens with empty
		// fields.
		click(rememberMe);
		login(second, USER, PASSWORD);
		waitUntil(() -> !second.isShowing(), 30);

		final Login third = nextStart();
		assertEquals("", userField(third).getText());
		assertEquals(0, passwordField(third).getPassword().length);
		SwingUtilities.invokeAndWait(third::dispose);
	}

	private static Login nextStart() {
		// auth runs on its own thread, as at the program's start, and its dialog is found by
		// polling.
		new Thread(Login::auth).start();
		return window(Login.class);
	}
}
