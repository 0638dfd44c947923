/*
 * Drives the login dialog without logging in, since the login port is closed. It tests the
 * dialog's own controls: the version label, Clear, and the connection settings that pick the data
 * server and rewrite NChartsPro.properties, which setting reads back from disk.
 */
package app;

import static app.ProgramDriver.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import pro.login.login.ConnectionView;
import pro.login.login.Login;

public class StartTest {

	private static Login login;

	@BeforeClass
	public static void startTheProgram() throws Exception {
		// These extra lines repeat server.names and server.ips after the ones prepare writes
		// first; the assertions rely on the later pair, since Backup must map to the second
		// address.
		prepare(WORK, HOME, closedPort(), 18091,
				"server.names=Primary,Backup\nserver.ips=localhost:18091,localhost:18092");
		login = start();
	}

	@Test
	public void theStartShowsTheLoginWithTheVersion() {
		// The match covers the whole label text, the leading space included, for the 100 that
		// prepare wrote to ver.txt.
		assertNotNull(find(login, JLabel.class, label -> " Version 1.00".equals(label.getText())));
	}

	@Test
	public void clearEmptiesUserAndPassword() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			userField(login).setText(USER);
			passwordField(login).setText(PASSWORD);
		});
		// click only queues the press on the event thread, so the fields are polled until both are
		// empty rather than checked at once.
		click(button(login, "Clear"));
		waitUntil(() -> userField(login).getText().isEmpty() && passwordField(login).getPassword().length == 0, 10);
	}

	@Test
	public void connectionSettingsChooseTheDataServer() throws Exception {
		chooseServer("Backup");
		// A chosen name is stored as its address, and the derived URLs follow it: the version URL
		// is that address plus /xpro/version.txt.
		assertEquals("localhost:18092", setting("data.server"));
		assertEquals("localhost:18092", AppParams.getDataServerIP(0));
		assertEquals("http://localhost:18092/xpro/version.txt", AppParams.versionget);
		assertEquals(AppParams.spreadurl, setting("spreadwatch.hist.dataurl.base"));

		// An address typed in that is in no list is accepted as it stands.
		chooseServer("localhost:18099");
		assertEquals("localhost:18099", setting("data.server"));
		assertEquals("http://localhost:18099/xpro/ltd.txt", AppParams.ltdget);

		final ConnectionView view = openConnectionSettings();
		assertEquals("localhost:18099", view.jserverlist.getSelectedItem());
		assertEquals("localhost:18099", setting("data.server"));
		// An empty choice is refused with a message, the file keeps the last address and the view
		// stays open, so it is disposed by hand.
		SwingUtilities.invokeAndWait(() -> view.jserverlist.setSelectedItem(""));
		click(button(view, "OK"));
		final JDialog message = dialog("Message");
		assertEquals("Please give authentication ip", message(message));
		close(message, "OK");
		assertEquals("localhost:18099", setting("data.server"));
		assertTrue(view.isShowing());
		SwingUtilities.invokeAndWait(view::dispose);
	}

	private static void chooseServer(String nameOrAddress) throws Exception {
		final ConnectionView view = openConnectionSettings();
		SwingUtilities.invokeAndWait(() -> view.jserverlist.setSelectedItem(nameOrAddress));
		click(button(view, "OK"));
		waitUntil(() -> !view.isShowing(), 10);
	}

	private static ConnectionView openConnectionSettings() {
		final JLabel link = find(login, JLabel.class, label -> label.getText().contains("Connection Settings"));
		// A label has no doClick, so a MOUSE_CLICKED event is dispatched on the event thread;
		// invokeLater lets this return even if the handler blocks on the view.
		SwingUtilities.invokeLater(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		return window(ConnectionView.class);
	}

	private static String setting(String key) throws Exception {
		final Properties settings = new Properties();
		// The file is read afresh on each call, so it shows what the program has written so far.
		try (Reader reader = new FileReader(new File(WORK, "NChartsPro.properties"))) {
			settings.load(reader);
		}
		return settings.getProperty(key);
	}
}
