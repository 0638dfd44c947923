/*
 * Shows a modal login dialog that sends the typed user id and password through LoginProcess and
 * checks the returned code with AuthenticationCodes. On success it starts heartbeats, records the
 * user, saves or clears the remembered credentials file, and may run a client update on a worker
 * thread. The widgets and flags are static so that the static Rememberme and auth can reach them,
 * so a Login must be constructed before Rememberme runs. auth blocks until the dialog is disposed
 * or the process exits, then reports the authenticated flag.
 */
package pro.login.login;

import app.User;

import com.google.common.util.concurrent.Futures;

import images.Images;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;
import pro.login.auth.AuthenticationCodes;
import pro.login.download.ProUpdateFilesDownloader;
import pro.login.heartbeat.HeartBeatManager;
import pro.login.logout.LogOutManager;
import pro.login.webservice.EncryptionHelper;

@SuppressWarnings("serial")
public final class Login extends JDialog {

	private static final Logger log = LoggerFactory.getLogger(Login.class);

	private static final long serialVersionUID = 1L;
	/**
	 * Set to true only after a successful code; it gates RememberActionPerformed and is the value
	 * auth returns.
	 */
	public static boolean authenticated = false;
	/**
	 * Together with rempwd, holds the pair written by saveRemfile; both become empty strings when
	 * Remember Me is unchecked.
	 */
	public static String remuser;
	public static String rempwd;
	private static String userid;

	private JButton loginButton, clearButton;
	/**
	 * Null until initlogin runs, like the static username and password fields below.
	 */
	private static JCheckBox rememberMe;
	private JLabel userlbl, versionLabel, backgroundLabel, pwdlbl;
	private JLabel connectionlbl;
	public static JTextField username;
	public static JPasswordField password;
	private ProUpdateFilesDownloader filesUpdater = null;
	/**
	 * Starts from the data.server setting with a built-in fallback; the connection dialog can
	 * replace it.
	 */
	public static String connStr = ConfigurationManager.getStringValue("data.server", "charts.server.example");

	/**
	 * rem.bin is kept in the xpro folder under this directory.
	 */
	private static final File userdir = new File(System.getProperty("user.home"), "NChartsPro");
	private DecimalFormat df = new DecimalFormat("#.00");

	public Login() {
		 // A null owner makes this a top-level dialog; auth later calls setModal(true), which
		 // switches it to the default modality type.
		 super((Frame) null, Dialog.ModalityType.TOOLKIT_MODAL);
		initlogin();
		// This must follow initlogin, because setBounds there fixes the 500x355 size; on a
		// 1920x1080 screen, x = (1920-500)/2 = 710 and y = (1080-355)/2 = 362.
		setframecentre();
	}

	public void setframecentre() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
	}

	private void initlogin() {
		setIconImage(Images.LoadImage("icon.png"));
		versionLabel = new javax.swing.JLabel();
		loginButton = new javax.swing.JButton();
		clearButton = new javax.swing.JButton();
		userlbl = new javax.swing.JLabel();
		pwdlbl = new javax.swing.JLabel();
		connectionlbl = new javax.swing.JLabel();
		username = new javax.swing.JTextField();
		password = new javax.swing.JPasswordField();
		backgroundLabel = new javax.swing.JLabel();
		backgroundLabel.setIcon(Images.LoadImageIcon("Login.jpg"));

		// A JLabel has no layout manager, so each child's setBounds below sets its exact position.
		setContentPane(backgroundLabel);

		getContentPane().add(userlbl);
		versionLabel.setBounds(400, 10, 90, 20);
		getContentPane().add(versionLabel);
		// The client version is an integer in hundredths, so 215 becomes 2.15 and is shown as
		// "Version 2.15".
		versionLabel.setText(" Version " + df.format((double) ProUpdateFilesDownloader.INSTANCE.getClientVersionNumber() / 100));
		versionLabel.setFont(new java.awt.Font("Arial", Font.BOLD, 11));

		userlbl.setBounds(290, 90, 50, 20);
		userlbl.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		userlbl.setText("User ID");

		getContentPane().add(username);
		username.setBounds(340, 90, 150, 26);

		pwdlbl.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		pwdlbl.setText("Password");
		getContentPane().add(pwdlbl);
		pwdlbl.setBounds(270, 130, 60, 20);

		getContentPane().add(password);
		password.setBounds(340, 130, 150, 26);

		loginButton.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		loginButton.setText("Login");
		getContentPane().add(loginButton);
		loginButton.setBounds(340, 170, 67, 23);

		clearButton.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		clearButton.setText("Clear");
		getContentPane().add(clearButton);
		clearButton.setBounds(420, 170, 67, 23);

		connectionlbl.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		connectionlbl.setText("<HTML><U>Connection Settings<U><HTML>");
		connectionlbl.setForeground(Color.blue);
		connectionlbl.setCursor(new Cursor(Cursor.HAND_CURSOR));
		getContentPane().add(connectionlbl);
		connectionlbl.setBounds(0, 310, 120, 12);

		rememberMe = new javax.swing.JCheckBox();
		rememberMe.setBackground(new java.awt.Color(252, 201, 110));
		rememberMe.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		rememberMe.setText("Remember Me");

		getContentPane().add(rememberMe);
		rememberMe.setBounds(360, 220, 120, 23);

		setBounds(0, 0, 500, 355);
		setResizable(false);

		loginButton.addActionListener(evt -> LoginButtonActionPerformed(evt));

		// Pressing Enter anywhere in the dialog fires the login button.
		getRootPane().setDefaultButton(loginButton);

		clearButton.addActionListener(evt -> ResetButtonActionPerformed(evt));

		rememberMe.addActionListener(evt -> RememberActionPerformed(evt));

		connectionlbl.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Seeds the dialog with the current address, reads the value back, falls back to
				// the configured default when it is blank, and stores it through LoginManager
				// before showing the dialog.
				if (SwingUtilities.isLeftMouseButton(e)) {
					ConnectionView cnView = new ConnectionView(Login.this, true);
					cnView.setConnectionString(LoginManager.getconnectionip());
					connStr = cnView.getConnectionString();
					if (StringUtils.isBlank(connStr))
						connStr = ConfigurationManager.getStringValue("data.server", "charts.server.example");
					cnView.setConnectionString(connStr);
					LoginManager.setconnectionip(connStr);
					cnView.setVisible(true);
				}
			}
		});

		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				log.error("Window closing");
				// Closing the login window ends the whole JVM, so auth never returns when the user
				// cancels.
				System.exit(0);
			}
		});
	}

	private void LoginButtonActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			userid = username.getText();
			char[] pass = password.getPassword();
			String messagecode = LoginProcess.login(userid, new String(pass));
			// LoginProcess returns an empty string whenever the service call or the parsing fails.
			if (StringUtils.isBlank(messagecode)) {
				JOptionPane.showMessageDialog(null, "Could not authenticate, Please report the problem to Example Exchange along with the log file",
						"Error in login", JOptionPane.ERROR_MESSAGE);
				return;
			}
			boolean auth = authentication(messagecode.trim());
			if (auth) {
				authenticated = true;
				filesUpdater = ProUpdateFilesDownloader.INSTANCE;
				HeartBeatManager.startHeartBeats();
				User.setUsername(userid);
				// Runs only after authenticated is true, because RememberActionPerformed does
				// nothing before that.
				RememberActionPerformed(evt);
				if (filesUpdater.isUpdateRequired()) {
					int option = JOptionPane.showConfirmDialog(null, "A new version is available.Do you want to update it?",
							"NChartsPro Auto Update", JOptionPane.YES_NO_OPTION);
					if (option == JOptionPane.YES_OPTION) {
						// The update runs off the event thread. The resize and the restart
						// question are put back on it, and the FutureTask lets this worker block
						// until the user answers.
						Thread updaterThread = new Thread(() -> {
							SwingUtilities.invokeLater(() -> setSize(new Dimension(510, 400)));
							if (filesUpdater.updateClient()) {
								log.info("Successfully updated the jar files.Will need to restart the app");
								FutureTask<Integer> restartQuestion = new FutureTask<>(() -> JOptionPane.showConfirmDialog(null,
										"Your version has been upgraded.Please restart the application.Close now?",
										"NChartsPro Auto Update complete", JOptionPane.YES_NO_OPTION));
								SwingUtilities.invokeLater(restartQuestion);
								int userWantsToRestart = Futures.getUnchecked(restartQuestion);
								if (userWantsToRestart == JOptionPane.YES_OPTION) {
									// Logs out and stops heartbeats before the client files are
									// replaced and the process exits.
									LogOutManager.logout();
									try {
										log.info("Will replace client files now with updated version");
										filesUpdater.replaceClientFiles();
										log.info("Client files replaced successfully with upgraded versions");
									} catch (IOException e) {
										log.error("Unable to update version correctly.Please contact the administrator");
									}
									System.exit(0);
								}
								dispose();
							} else {
								dispose();
							}
						} , "NChartsPro-FilesUpdater");
						updaterThread.start();
						// Returning skips the dispose below, so auth stays blocked until the
						// worker disposes the dialog.
						return;
					} else {
						dispose();
					}
				}
				dispose();
			} else {
				// A rejected code keeps the dialog open, with the password cleared and focus on
				// the user id.
				password.setText("");
				username.requestFocus();
			}
		} catch (Exception e) {
			log.error("Error authenticating and downloading files", e);
		}
	}

	/**
	 * For a failed code, the code's description is shown in a message box before false is
	 * returned.
	 */
	public static boolean authentication(String code) {
		if (!AuthenticationCodes.isSuccessfulAuthenticationCode(code)) {
			JOptionPane.showMessageDialog(null, AuthenticationCodes.getDescriptionForAuthenticationCode(code));
			return false;
		} else {
			return true;
		}
	}

	private void ResetButtonActionPerformed(java.awt.event.ActionEvent evt) {
		username.setText("");
		password.setText("");
	}

	/**
	 * Also wired to the checkbox, so after login each toggle rewrites rem.bin. An unchecked box
	 * writes empty values, so the next Rememberme leaves the fields blank.
	 */
	private void RememberActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (authenticated) {
				boolean selected = rememberMe.isSelected();
				File remdir = new File(userdir + File.separator + "xpro" + File.separator);
				if (!remdir.exists())
					remdir.mkdirs();
				String remfile = remdir + File.separator + "rem.bin";
				File file = new File(remfile);
				if (selected) {
					remuser = username.getText();
					rempwd = password.getText();
					saveRemfile(new FileOutputStream(file));
				} else {
					remuser = "";
					rempwd = "";
					saveRemfile(new FileOutputStream(file));
				}
			}
		} catch (Exception e) {
			log.error("unable to save credentials", e);
		}
	}

	/**
	 * Writes one serialized String of the form "user,<encrypted>", and closing the object stream
	 * also closes the file stream.
	 */
	private static void saveRemfile(OutputStream stream) throws Exception {
		ObjectOutputStream os = new ObjectOutputStream(stream);
		// the password is kept encrypted, behind a ',' that ends the cipher's '~' padding
		os.writeObject(remuser + "," + EncryptionHelper.INSTANCE.encrypt("," + rempwd));
		os.close();
	}

	public static boolean auth() {
		// Construction comes first because it creates the static fields that Rememberme fills.
		Login lc = new Login();
		lc.setModal(true);
		Rememberme();
		LoginManager.setconnectionip(connStr);
		// setVisible blocks here until the dialog is disposed.
		lc.setVisible(true);
		lc.requestFocus();
		return authenticated;
	}

	/**
	 * Reads the single String from rem.bin and splits it on commas. With at least two parts, the
	 * first is the user name and the password is the text after the first comma of the decrypted
	 * second part. A missing file leaves both fields empty.
	 */
	private static void Rememberme() {
		ObjectInputStream os = null;
		try {
			String uname = "";
			String pwd = "";
			String remfileName = "rem.bin";
			File remFile = new File(userdir + File.separator + "xpro" + File.separator, remfileName);
			if (remFile.exists()) {
				os = new ObjectInputStream(new FileInputStream(remFile));
				BufferedReader br = new BufferedReader(new StringReader((String) os.readObject()));
				String line = br.readLine();
				if (StringUtils.isNotBlank(line)) {
					String[] parts = line.split(",");
					if (parts.length > 1) {
						uname = parts[0];
						pwd = StringUtils.substringAfter(EncryptionHelper.INSTANCE.decrypt(parts[1]), ",");
					}
				}
			}
			username.setText(uname);
			password.setText(pwd);
			// The checkbox starts ticked only when a user name was stored.
			rememberMe.setSelected(StringUtils.isNotBlank(uname));
		} catch (Exception e) {
			log.error("Unable to save rememberme file", e);
		}
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {

			}
		}
	}

	/**
	 * Returns the id from the most recent login attempt, or null before any attempt; LogOutManager
	 * sends it with the logout request.
	 */
	public static String getuserid() {
		return userid;
	}
}
