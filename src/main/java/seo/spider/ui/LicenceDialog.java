/*
 * Builds the modal Help > Licence dialog and leaves the licence logic to a LicenceDialogEngine.
 * The dialog gives itself to the engine twice: as the UI whose callbacks fill the username and key
 * fields, the status pane and the reboot label, and as the source of the help links. OK passes the
 * trimmed field text back to the engine to be written and checked. initDisplay runs before pack,
 * so any text the engine puts in the components is in place when the dialog is sized.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import uk.co.mivotor.utils.dialogs.content.LicenceDialogEngine;
import uk.co.mivotor.utils.dialogs.content.LicenceDialogLinks;
import uk.co.mivotor.utils.dialogs.content.LicenceDialogUI;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.utils.SystemInfo;

/**
 * Help > Licence: shows the stored username and key with their status, and saves a new key.
 */
public class LicenceDialog extends JDialog implements LicenceDialogUI, LicenceDialogLinks {

	private static final String LICENCE_HELP = "https://www.brightheron.example/seo-spider/licence/";

	final JTextField usernameField = new JTextField(30);
	final JTextField keyField = new JTextField(30);
	/**
	 * Built with the dialog as parent, so the status HTML takes the dialog's background colour and
	 * its links open in the browser.
	 */
	final HtmlPane statusPane = new HtmlPane("", this);
	final JLabel rebootLabel = new JLabel();
	final JButton saveButton = new JButton("OK");

	public LicenceDialog(Frame owner, SystemInfo systemInfo, LicenceProductConfig licenceProductConfig) {
		super(owner, true);
		// The same object is passed as the UI the engine writes to and as the provider of the help
		// links.
		LicenceDialogEngine engine = new LicenceDialogEngine(this, systemInfo, licenceProductConfig, this);
		setTitle(engine.getWindowTitle());

		// Two rows of label and field, with 5-pixel gaps between cells.
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel(engine.getUsernameLabel()));
		fields.add(usernameField);
		fields.add(new JLabel(engine.getLicenceKeyLabel()));
		fields.add(keyField);

		JPanel status = new JPanel(new BorderLayout());
		status.add(statusPane, BorderLayout.CENTER);
		status.add(rebootLabel, BorderLayout.PAGE_END);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(event -> dispose());
		// OK does not close the dialog, so the updated key status stays visible; only Close
		// disposes it.
		saveButton.addActionListener(event -> engine
			.writeLicenceFileAndUpdateStatus(new LicenceInfo(usernameField.getText().trim(), keyField.getText().trim())));
		JPanel buttons = new JPanel();
		buttons.add(saveButton);
		buttons.add(closeButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(fields, BorderLayout.PAGE_START);
		content.add(status, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.PAGE_END);
		setContentPane(content);

		engine.initDisplay();
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void setLicenceInfo(LicenceInfo licenceInfo) {
		usernameField.setText(licenceInfo.getUsername());
		keyField.setText(licenceInfo.getKey());
	}

	@Override
	public void setKeyStatus(String html) {
		statusPane.setText(html);
	}

	@Override
	public void setRebootStatus(String status) {
		rebootLabel.setText(status);
	}

	@Override
	public void failedToUpdateLicenceFile(String title, String description) {
		// The description is shown as HTML, so a link in it, such as the cannot-save help link,
		// can be clicked.
		JOptionPane.showMessageDialog(this, new HtmlPane(description, this), title, JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public String getInvalidLicenceLink() {
		return LICENCE_HELP;
	}

	@Override
	public String getCannotSaveKeyLink() {
		// The same help page as for an invalid key, jumping to its saving section.
		return LICENCE_HELP + "#saving";
	}
}
