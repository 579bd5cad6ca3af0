/*
 * Runs on the Swing event thread after a failed report export. It closes the owning listener's
 * progress window, then shows the error's message in a modal error dialog.
 */
package seo.spider.ui;

import javax.swing.JOptionPane;

import seo.spider.reports.ReportError;

class ExportFailedNotifier implements Runnable {

	final ReportError error;
	final ReportProgressListener owner;

	ExportFailedNotifier(ReportProgressListener owner, ReportError error) {
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void run() {
		owner.progressWindow.dispose();
		JOptionPane.showMessageDialog(null, error.getMessage(), "Export Failed", JOptionPane.ERROR_MESSAGE);
	}
}
