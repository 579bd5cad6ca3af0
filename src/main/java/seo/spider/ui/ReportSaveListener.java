package seo.spider.ui;

import seo.spider.reports.ReportError;
import seo.spider.reports.ReportListener;
import seo.spider.spider.SpiderStateUpdate;

/**
 * Saves the report on completion only. Progress and onError do nothing, so an error alone never
 * triggers a save.
 */
public class ReportSaveListener implements ReportListener {

	private final UiSettings writer;
	private final String filePath;
	private final String secondaryPath;
	
	public ReportSaveListener(UiSettings writer, String filePath, String secondaryPath) {
		this.writer = writer;
		this.filePath = filePath;
		this.secondaryPath = secondaryPath;
	}

	@Override
	public void onProgress(SpiderStateUpdate update) {		
	}

	@Override
	public void onComplete() {
		saveReport();
	}

	@Override
	public void onError(ReportError error) {		
	}
	
	private void saveReport() {
		writer.save(filePath);
		// An empty secondary path skips the second save. A null one throws here.
		if(!secondaryPath.isEmpty())
			writer.saveSecondary(secondaryPath);
	}

}
