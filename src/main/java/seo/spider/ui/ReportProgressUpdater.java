/*
 * Passes one progress update to the owning listener's monitor window; onProgress queues it to run
 * on the Swing event thread.
 */
package seo.spider.ui;

import seo.spider.spider.SpiderStateUpdate;

class ReportProgressUpdater implements Runnable {

	final SpiderStateUpdate update;
	final ReportProgressListener owner;

	ReportProgressUpdater(ReportProgressListener owner, SpiderStateUpdate update) {
		this.owner = owner;
		this.update = update;
	}

	@Override
	public void run() {
		owner.progressWindow.updateProgress(update);
	}
}
