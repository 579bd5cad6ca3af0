/*
 * Shows a report export's progress in a "Writing Report" monitor window. Each callback queues a
 * small task with invokeLater to update the window, close it, or close it and show an error. This
 * way all window work happens on the Swing event thread, whichever thread calls in.
 */
package seo.spider.ui;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import seo.spider.reports.ReportError;
import seo.spider.reports.ReportListener;
import seo.spider.spider.SpiderStateUpdate;

public class ReportProgressListener implements ReportListener {
	/**
	 * The window is created in the constructor and shared, through this field, with the three
	 * queued task types.
	 */
	final SerpProgressMonitor progressWindow;
	
	public ReportProgressListener(Frame parentFrame) {
		progressWindow = new SerpProgressMonitor(parentFrame, "Writing Report");
	}

	@Override
	public void onComplete() {
		SwingUtilities.invokeLater(new DisposeReportWindowTask(this));
	}

	@Override
	public void onError(ReportError error) {
		SwingUtilities.invokeLater(new ExportFailedNotifier(this, error));
	}
	
	@Override
	public void onProgress(SpiderStateUpdate update) {
		SwingUtilities.invokeLater(new ReportProgressUpdater(this, update));
	}
}
