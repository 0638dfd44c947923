/*
 * Fetches an administrator message for a given code from a web service and shows it in a modal,
 * always-on-top information dialog. sendadmincode turns the code into an XML request, sends it
 * with WebServiceClient and parses the reply. It schedules the dialog on the Swing event thread
 * only when the reply holds text.
 */
package pro.login.adminmessage;

import images.Images;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.login.webservice.WebServiceClient;
import pro.login.webservice.XML;

public class AdminMessageHandler {

	private final XML xml = XML.INSTANCE;
	private final WebServiceClient wsclient = new WebServiceClient();
	/**
	 * Static, so the last code shown is shared by every instance, and a repeat of that code is
	 * ignored.
	 */
	private static String Oldmsgcode = "0";
	private final int fontsize = 12;
	private final int txtsize = 500;
	private final String fontname = "Arial";
	private String messagerequest, msgresp, message;
	private JTextArea textArea;
	private Font font;
	private JDialog dialog = new JDialog();
	private JOptionPane pane;

	private static Logger log = LoggerFactory.getLogger(AdminMessageHandler.class);

	public void sendadmincode(String msgcode) {
		try {

			if (StringUtils.isBlank(msgcode) || msgcode.equals(Oldmsgcode)) {
				return;
			}

			messagerequest = xml.admincodetoxml(msgcode);
			msgresp = wsclient.getadminmessagereq(messagerequest);
			message = xml.admincodefromxml(msgresp);
			if (StringUtils.isNotBlank(message)) {
				// Recorded only after a non-blank message arrives, so a code whose reply was empty
				// is requested again on the next call.
				Oldmsgcode = msgcode;
				// The dialog is built later on the event thread, so exceptions thrown there are
				// not caught by this try block.
				SwingUtilities.invokeLater(() -> {
					textArea = new JTextArea(message);
					font = new Font(fontname, Font.BOLD, fontsize);
					textArea.setFont(font);
					textArea.setEditable(false);
					textArea.setLineWrap(true);
					textArea.setWrapStyleWord(true);
					// Copies the background of the dialog that exists at that moment, so the text
					// area blends into the pane.
					textArea.setBackground(dialog.getContentPane().getBackground());
					// Fixes the wrap width at 500 pixels so the pane's height follows the wrapped
					// text.
					textArea.setSize(txtsize, Short.MAX_VALUE);
					pane = new JOptionPane(textArea, JOptionPane.INFORMATION_MESSAGE);
					dialog = pane.createDialog("Admin Message");
					dialog.setAlwaysOnTop(true);
					dialog.setModal(true);
					dialog.setIconImage(Images.LoadImage("icon.png"));
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				});
			}
		} catch (Exception e) {
			log.error("Unable to send  Admin Message", e);
		}

	}
}
