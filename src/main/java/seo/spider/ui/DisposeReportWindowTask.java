/*
 * When run, closes the owning listener's progress window; ReportProgressListener.onComplete queues
 * it on the Swing event thread.
 */
package seo.spider.ui;

class DisposeReportWindowTask implements Runnable {

	final ReportProgressListener owner;

	DisposeReportWindowTask(ReportProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressWindow.dispose();
	}
}
