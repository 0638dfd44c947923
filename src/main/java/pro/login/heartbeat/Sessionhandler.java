/*
 * Shows a modal, always-on-top dialog that asks the user to re-enter their password after a
 * heartbeat finds the session dead. The static entry point builds and shows the dialog, so the
 * caller blocks until it closes. OK logs in again with the stored user id and the typed password,
 * and a success code disposes the dialog. A failed login, Cancel, or closing the window shows a
 * session message and then ends the whole process with System.exit(0).
 */
package pro.login.heartbeat;

import images.Images;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import pro.login.auth.AuthenticationCodes;
import pro.login.login.Login;
import pro.login.login.LoginProcess;

public class Sessionhandler extends JDialog {

	private static final long serialVersionUID = 6264489500414196566L;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel passwordLabel;
	/**
	 * Static, so each new dialog replaces the field, and the OK handler always reads the field of
	 * the most recently built dialog.
	 */
	private static JPasswordField passwordField;

	public Sessionhandler() {
		initComponents();
	}

	private void initComponents() {
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		okButton = new JButton();
		cancelButton = new JButton();

		setIconImage(Images.LoadImage("icon.png"));
		setResizable(false);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Re-Enter Password");

		passwordLabel.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		passwordLabel.setText("Enter your password : ");

		okButton.setText("OK");

		// Lets Enter in the password field trigger OK.
		this.getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okbuttonactionperformed(e);
			}
		});

		// The title-bar close goes through sessionerror, which exits the process, so the
		// dispose-on-close setting never returns control normally.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				sessionerror();
			}
		});

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelbuttonactionperformed(e);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap().addComponent(passwordLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(19, Short.MAX_VALUE))
				.addGroup(layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)
						.addGap(31, 31, 31)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(35, 35, 35)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(passwordLabel)
								.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton)
								.addComponent(cancelButton))
						.addContainerGap(19, Short.MAX_VALUE)));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Centres a 343 by 153 window; on a 1920 by 1080 screen the origin is (788, 463) after
		// integer division.
		setBounds((screenSize.width - 343) / 2, (screenSize.height - 153) / 2, 343, 153);
	}

	private void okbuttonactionperformed(ActionEvent evt) {
		char[] pass = passwordField.getPassword();

		// An empty field only warns and leaves the dialog open for another try.
		if (pass.length == 0) {
			JOptionPane.showMessageDialog(null, "Please enter your password");
			return;
		}

		String userid = Login.getuserid();
		// The returned message code is trimmed before it is checked against the authentication
		// success codes.
		String messagecode = LoginProcess.login(userid, new String(pass));

		authentication(messagecode.trim());
	}

	private void cancelbuttonactionperformed(ActionEvent evt) {
		sessionerror();
	}

	/**
	 * setVisible on a modal dialog blocks until the dialog is disposed, which is what lets the
	 * heartbeat's invokeAndWait wait for the user's answer.
	 */
	public static void sessionauth() {
		Sessionhandler sc = new Sessionhandler();
		sc.setModal(true);
		sc.setVisible(true);
	}

	public void sessionerror() {
		JOptionPane pane = new JOptionPane("Your session is not alive. Please try again");
		JDialog dialog = pane.createDialog("Session Message");
		dialog.setAlwaysOnTop(true);
		dialog.setIconImage(Images.LoadImage("icon.png"));
		// The message dialog is modal, so the process exits only after the user dismisses it.
		dialog.setVisible(true);
		System.exit(0);
	}

	/**
	 * Success disposes the dialog and releases the blocked caller of sessionauth; failure never
	 * returns because sessionerror exits.
	 */
	public void authentication(String code) {
		if (!AuthenticationCodes.isSuccessfulAuthenticationCode(code))
			sessionerror();
		else {
			this.dispose();
		}
	}
}
