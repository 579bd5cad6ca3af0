/*
 * Wraps a ProgressWindow in a resizable, modal dialog titled "Reading File", using the window's
 * own two buttons as the dialog's options. A click on either button hides the dialog, then tells
 * the listener which one was pressed.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ProgressDialogController implements ActionListener {
	private final ProgressWindow progressWindow;
	private final Component parent;
	final ProgressDialogListener listener;
	private final JDialog dialog;

	public ProgressDialogController(ProgressWindow progressWindow, Component parent, ProgressDialogListener listener) {
		this.progressWindow = progressWindow;
		this.parent = parent;
		this.listener = listener;
		
		//attach the buttons to us
		progressWindow.getButtonOne().addActionListener(this);
		progressWindow.getButtonTwo().addActionListener(this);

		//set up the actual dialog
		JButton[] options = {progressWindow.getButtonOne(), progressWindow.getButtonTwo()};
		JOptionPane optionPane = new JOptionPane(progressWindow, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options);

		// createDialog returns a modal dialog centred on the parent.
		dialog = optionPane.createDialog(this.parent, "Reading File");
		dialog.setResizable(true);
	}
	
	public void show() {
		// The dialog is modal, so this call blocks until a button press hides it.
		dialog.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog is hidden before the callback, so the listener runs with it closed. Any
		// source other than button one is treated as button two.
		dialog.setVisible(false);
		if (e.getSource().equals(progressWindow.getButtonOne())) {
			listener.onButtonOne();
		} else {
			listener.onButtonTwo();
		}
	}
	
}
