/*
 * Lets the user choose the data server from the configured server names or type a value into the
 * editable combo box. On OK the text is matched first against the known IPs, then against the
 * known names, where a name is turned into the IP at the same index. Text that matches neither is
 * used as typed. The result goes to LoginManager and AppParams, and the spread URL is copied into
 * the configuration. The name and IP arrays are reloaded from AppParams each time the dialog is
 * built. getConnectionString and setConnectionString convert between the combo box selection and
 * an IP string.
 */
package pro.login.login;

import app.AppParams;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

public final class ConnectionView extends JDialog {

	private static final long serialVersionUID = 4801332020899018547L;
	private JButton OKButton;
	private JLabel dataservlbl;
	public JComboBox jserverlist;
	/**
	 * Static and overwritten by every new dialog; entry i of serverips belongs to entry i of
	 * servernames.
	 */
	public static String[] serverips;
	public static String[] servernames;
	private static final Logger logger = LoggerFactory.getLogger(ConnectionView.class);

	public ConnectionView(Dialog owner, boolean modal) {
		super(owner, modal);
		initComponents();
	}

	public void initComponents() {

		dataservlbl = new JLabel();
		serverips = AppParams.serverIps;
		servernames = AppParams.serverNames;
		jserverlist = new JComboBox();

		for (int i = 0; i < servernames.length; i++) {
			jserverlist.addItem(servernames[i]);
		}
		jserverlist.setEditable(true);
		// Preselects the first name; with an empty name list this index is out of range and the
		// combo box throws.
		jserverlist.setSelectedIndex(0);

		OKButton = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		dataservlbl.setFont(new java.awt.Font("Arial", Font.BOLD, 12)); // NOI18N
		dataservlbl.setText("Data Server : ");

		OKButton.setText("OK");
		OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okbuttonactionperformed(e);
			}
		});

		this.getRootPane().setDefaultButton(OKButton);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dispose();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(OKButton, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
								.addGroup(layout.createSequentialGroup()
										.addComponent(dataservlbl, GroupLayout.PREFERRED_SIZE, 84,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
												jserverlist, GroupLayout.PREFERRED_SIZE, 133,
												GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dataservlbl)
								.addComponent(jserverlist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18).addComponent(OKButton).addContainerGap(
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 257) / 2, (screenSize.height - 121) / 2, 257, 121);

	}

	private void okbuttonactionperformed(ActionEvent evt) {

		try {
			// Only an exactly empty entry is rejected and leaves the dialog open; whitespace-only
			// text goes on to the lookups.
			if ("".equals(jserverlist.getSelectedItem())) {
				javax.swing.JOptionPane.showMessageDialog(null, "Please give authentication ip");
				return;
			}
			String cmbip = jserverlist.getSelectedItem().toString();
			int chk = 0;

			// Typed text that is a known IP makes the box show that IP's name while cmbip keeps
			// the IP; with names {A, B} and IPs {ip1, ip2}, typing ip2 selects B and stores ip2.
			for (int i = 0; i < serverips.length; i++) {
				if (serverips[i].equals(cmbip)) {
					jserverlist.setSelectedItem(servernames[i]);
					chk = 1;
					break;
				}
			}

			if (chk == 0) {
				// A name picked from the list is replaced by the IP at the same index, so choosing
				// A stores ip1.
				for (int i = 0; i < servernames.length; i++) {
					if (servernames[i].equals(cmbip)) {
						jserverlist.setSelectedItem(servernames[i]);
						cmbip = serverips[i];
						chk = 1;
						break;
					}
				}
			}

			// Text matching neither array is kept as typed and used directly as the server
			// address.
			if (chk == 0) {
				jserverlist.setSelectedItem(cmbip);
			}
			String ip = cmbip;
			LoginManager.setconnectionip(ip);
			AppParams.setDataServerIP(ip, true);

			logger.info("Assigned Data Serve " + ip);

			// Failures while writing the spread URL are ignored, so the server choice already
			// stored still stands.
			try {
				String spreadurl = AppParams.spreadurl;
				ConfigurationManager.setProperty("spreadwatch.hist.dataurl.base", spreadurl);
			} catch (Exception e) {
			}

		} catch (Exception ex) {
		}

		// Reached whether or not an exception was swallowed above, so OK always closes the dialog
		// unless the empty-entry warning returned first.
		dispose();
	}

	/**
	 * A list index maps to the IP at that index. With no index, as for typed or unmatched text,
	 * the text itself is used, and blank text falls back to the IP LoginManager holds.
	 */
	public String getConnectionString() {
		int selected = this.jserverlist.getSelectedIndex();
		String textInput = selected < 0 ? (String) jserverlist.getSelectedItem() : serverips[selected];
		String loginMgrIp = LoginManager.getconnectionip();

		return (StringUtils.isNotBlank(textInput)) ? textInput : loginMgrIp;
	}

	/**
	 * Mirrors the OK lookup but changes only the selection: a known IP or name selects its name,
	 * and anything else becomes the editable text.
	 */
	public void setConnectionString(String connectionString) {
		int chk = 0;
		for (int i = 0; i < serverips.length; i++) {
			if (serverips[i].equals(connectionString)) {
				jserverlist.setSelectedItem(servernames[i]);
				chk = 1;
				break;
			}
		}

		if (chk == 0) {
			for (int i = 0; i < servernames.length; i++) {
				if (servernames[i].equals(connectionString)) {
					jserverlist.setSelectedItem(servernames[i]);
					chk = 1;
					break;
				}
			}
		}

		if (chk == 0) {
			jserverlist.setSelectedItem(connectionString);
		}
	}
}
