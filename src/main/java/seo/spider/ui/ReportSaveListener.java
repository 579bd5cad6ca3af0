package seo.spider.ui;

import seo.spider.reports.ReportError;
import seo.spider.reports.ReportListener;
import seo.spider.spider.SpiderStateUpdate;

/**
 * Stores the export folder and format in the settings on completion only. Progress and onError do
 * nothing, so an error alone never stores them.
 */
public class ReportSaveListener implements ReportListener {

	private final UiSettings settings;
	private final String exportDirectory;
	private final String exportFilter;
	
	public ReportSaveListener(UiSettings settings, String exportDirectory, String exportFilter) {
		this.settings = settings;
		this.exportDirectory = exportDirectory;
		this.exportFilter = exportFilter;
	}

	@Override
	public void onProgress(SpiderStateUpdate update) {		
	}

	@Override
	public void onComplete() {
		saveExportChoices();
	}

	@Override
	public void onError(ReportError error) {		
	}
	
	private void saveExportChoices() {
		settings.setExportDirectory(exportDirectory);
		// An empty export filter skips the second save. A null one throws here.
		if(!exportFilter.isEmpty())
			settings.setExportFilter(exportFilter);
	}

}
