package app;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.common.io.MoreFiles;
import com.google.common.io.RecursiveDeleteOption;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

import pro.login.login.Login;
import pro.login.webservice.WebServiceClient;
import pro.login.webservice.XML;
import stubs.DataServerStandIn;
import stubs.NChartLoginStandIn;

/**
 * Runs the program against the stand-ins, in the test's JVM or in a child JVM, and works its dialogs as a user
 * would.
 */
public final class ProgramDriver {

	/**
	 * The program run by start lives in this JVM and reads its files relative to this directory,
	 * so tests prepare WORK for it.
	 */
	public static final File WORK = new File(System.getProperty("user.dir"));
	public static final File HOME = new File(System.getProperty("user.home"));
	public static final String USER = "demo";
	public static final String PASSWORD = "demo123";
	public static final String KEY = "REPLACE_WITH_24_BYTE_KEY";

	/**
	 * The thread of the last start; main joins it to wait until the program has ended by itself.
	 */
	private static Thread program;

	private ProgramDriver() {
	}

	/** Writes the files that the program reads from its working directory dir, and empties its home. */
	public static void prepare(File dir, File home, int loginPort, int dataPort, String... settings)
			throws IOException {
		// Home and lib go first, so chart data or updated files from an earlier test cannot change
		// what the program sees.
		delete(home);
		delete(new File(dir, "lib"));
		write(new File(dir, "WSURL.txt"), "http://localhost:" + loginPort + "/nchartlogin?wsdl");
		// 100 is shown as Version 1.00; a server version of 100 asks for no update, and 101, as in
		// UpdateTest, asks for one.
		write(new File(dir, "ver.txt"), "100");
		// The settings are appended after the defaults, so when the file is read with Properties a
		// key given again in settings wins, as StartTest does with server.names.
		write(new File(dir, "NChartsPro.properties"), "data.server=localhost:" + dataPort + "\nserver.names=Local\n"
				+ "server.ips=localhost:" + dataPort + "\ntrusted.hosts=localhost\nencryption.key=" + KEY + "\n"
				+ String.join("\n", settings));
	}

	/** The login web service's stand-in with the user demo and the admin messages given, in folder dir. */
	public static HttpServer loginServer(File dir, String... messages) throws IOException {
		// Line format name|password|group type|version; 1$2 and 3 are the content restrictions and
		// feature master that LoginTest expects.
		write(new File(dir, "users.txt"), USER + "|" + PASSWORD + "|1$2|3\n");
		write(new File(dir, "messages.txt"), String.join("\n", messages));
		// Port 0 binds a free port; port gives the one chosen.
		return NChartLoginStandIn.start(0, dir);
	}

	/** A folder of that name in the working directory, emptied of what an earlier test left there. */
	public static File emptyFolder(String name) throws IOException {
		final File folder = new File(WORK, name);
		delete(folder);
		return folder;
	}

	public static HttpServer dataServer(File folder) throws IOException {
		return DataServerStandIn.start(0, folder);
	}

	public static int port(HttpServer server) {
		return server.getAddress().getPort();
	}

	/**
	 * The port was free and is closed again on return, so connections to it are refused; tests use
	 * it for a server that must not answer.
	 */
	public static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public static void write(File file, String text) throws IOException {
		// Parent folders are made as needed, so tests can write deep paths such as the xpro/hist
		// files directly.
		file.getParentFile().mkdirs();
		Files.asCharSink(file, Charsets.UTF_8).write(text);
	}

	public static String read(File file) {
		try {
			return Files.asCharSource(file, Charsets.UTF_8).read();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void delete(File file) throws IOException {
		if (file.exists()) {
			// ALLOW_INSECURE lets Guava delete on file systems without secure directory streams,
			// where it would throw otherwise.
			MoreFiles.deleteRecursively(file.toPath(), RecursiveDeleteOption.ALLOW_INSECURE);
		}
	}

	/** Starts the program as its start does, and returns the login dialog it shows. */
	public static Login start() {
		// main runs on a thread of its own so that the test goes on driving the windows; window
		// then waits up to 60 s for the login dialog.
		program = new Thread(() -> NChartsPro.main(new String[0]), "NChartsPro-main");
		program.start();
		return window(Login.class);
	}

	public static void login(Login dialog, String user, String password) throws Exception {
		// Swing components are changed on the event thread; invokeAndWait makes sure both texts
		// are in before the click is queued.
		SwingUtilities.invokeAndWait(() -> {
			userField(dialog).setText(user);
			passwordField(dialog).setText(password);
		});
		click(button(dialog, "Login"));
	}

	public static JTextField userField(Container dialog) {
		// JPasswordField extends JTextField, so it has to be ruled out to find the user field.
		return find(dialog, JTextField.class, field -> !(field instanceof JPasswordField));
	}

	public static JPasswordField passwordField(Container dialog) {
		return find(dialog, JPasswordField.class, field -> true);
	}

	public static <T extends Window> T window(Class<T> type) {
		// Polls for up to 60 s; the first showing window of the type is taken, so with two of them
		// the window order decides.
		return type.cast(waitFor(() -> Arrays.stream(Window.getWindows())
				.filter(window -> window.isShowing() && type.isInstance(window)).findFirst().orElse(null), 60));
	}

	public static JDialog dialog(String title) {
		return waitFor(() -> showingDialog(title), 60);
	}

	public static boolean isShowing(String title) {
		return showingDialog(title) != null;
	}

	private static JDialog showingDialog(String title) {
		return Arrays.stream(Window.getWindows())
				.filter(window -> window.isShowing() && window instanceof JDialog
						&& title.equals(((JDialog) window).getTitle()))
				.map(JDialog.class::cast).findFirst().orElse(null);
	}

	/** The text that an option pane dialog shows. */
	public static String message(JDialog dialog) {
		final Object message = find(dialog, JOptionPane.class, pane -> true).getMessage();
		// A long message may be given as a JTextArea; any other message object is read by its
		// toString.
		return message instanceof JTextArea ? ((JTextArea) message).getText() : message.toString();
	}

	public static void close(JDialog dialog, String buttonText) {
		click(button(dialog, buttonText));
		waitUntil(() -> !dialog.isShowing(), 10);
	}

	public static JButton button(Container container, String text) {
		return find(container, JButton.class, button -> text.equals(button.getText()));
	}

	/**
	 * Searches depth first in component order and gives the first match, or null if there is none.
	 */
	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				final T found = find((Container) component, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks later on the event thread, as a click that opens a modal dialog would block. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void waitUntil(Supplier<Boolean> condition, int seconds) {
		// A false condition maps to null, which waitFor takes as not yet.
		waitFor(() -> condition.get() ? Boolean.TRUE : null, seconds);
	}

	private static <T> T waitFor(Supplier<T> value, int seconds) {
		// nanoTime is not moved by changes of the wall clock.
		final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
		// Polls every 100 ms; on timeout the AssertionError counts as a test failure.
		while (System.nanoTime() < end) {
			final T found = value.get();
			if (found != null) {
				return found;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("Nothing came in " + seconds + " s");
	}

	/**
	 * Runs the program in a child JVM in folder dir against the stand-ins: it logs in, then answers Yes to the
	 * update's questions (update) or is ended (exit). Returns its session's token, once it has ended by itself.
	 */
	public static String runChild(File dir, String mode) throws Exception {
		final File output = new File(dir, "output.txt");
		// The child runs this class's main with the test class path, in dir and with its own
		// user.home, so its files never mix with the test JVM's.
		final Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + new File(dir, "home"),
				ProgramDriver.class.getName(), mode).directory(dir).redirectErrorStream(true).redirectOutput(output)
				.start();
		// exitValue is called only after waitFor returned true, as it throws while the child runs;
		// a hang or a non-zero exit fails with the child's output.
		if (!child.waitFor(120, TimeUnit.SECONDS) || child.exitValue() != 0) {
			child.destroyForcibly();
			throw new AssertionError("The program did not end well: " + read(output));
		}
		// The token is the line that main prints; null if the child printed none.
		return StringUtils.substringBetween(read(output), "TOKEN ", "\n");
	}

	/** The code of the login web service's answer to a heartbeat with the token: 04 while its session lives. */
	public static String heartbeatCode(String token) {
		final WebServiceClient client = new WebServiceClient();
		client.initservice();
		final XML xml = XML.INSTANCE;
		// The UTC value only has to be present for NChartLoginStandIn to answer.
		return xml.heartbeatgetfromxml(client.getheartbeatreq(xml.heartbeattoxml(USER, "2026-12-10 10:00:00", token)))
				.trim();
	}

	public static void main(String[] args) throws Exception {
		login(start(), USER, PASSWORD);
		// The token is set once the login answer has been read; printing it lets runChild check
		// the session after the child has ended.
		waitUntil(() -> !XML.INSTANCE.gettoken().isEmpty(), 30);
		System.out.println("TOKEN " + XML.INSTANCE.gettoken());
		if (args[0].equals("update")) {
			close(dialog("NChartsPro Auto Update"), "Yes");
			click(button(dialog("NChartsPro Auto Update complete"), "Yes"));
			Thread.sleep(60000); // the program ends by itself
			// Reached only if the program did not end within a minute; the non-zero code fails
			// runChild.
			System.exit(3);
		}
		program.join(); // the start has handed the logout to the exit
		System.exit(0);
	}
}
