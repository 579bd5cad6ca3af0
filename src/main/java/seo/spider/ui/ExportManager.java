package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.reports.CompositeReportListener;
import seo.spider.reports.CrawlPathReport;
import seo.spider.reports.LinkReportRequestData;
import seo.spider.reports.ReportListener;
import seo.spider.reports.ReportRequest;
import seo.spider.reports.ReportService;
import seo.spider.reports.ResultsReport;
import seo.spider.reports.SerpDataFilter;
import seo.spider.reports.SerpDataFilters;
import seo.spider.reports.SerpSummaryReport;
import seo.spider.reports.SiteMapReport;
import seo.spider.reports.TableReport;
import seo.spider.results.CrawlResults;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.filefilter.FileFilters;
import seo.spider.util.AppVersion;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 *         Reports service wrapper for use with all reports in application.
 */
public class ExportManager
{
    private static final Logger logger = LogManager.getLogger(ExportManager.class.getName());
    private UiSettings uiSettings;
    private CrawlResults results;
    private Frame frame;
    private Component parent;
    /**
     * Replaced by a new chooser on every dialog. Reports and listeners read the selected file,
     * directory and format from whichever chooser was shown last.
     */
    private CheckedFileChooser fileChooser;
    private ReportService reportService;

    /**
     * @param uiSettings
     *            Persistence util.
     * @param results
     *            Already existing results.
     * @param frame
     *            Main frame of app.
     * @param parent
     *            Parent component.
     */
    public ExportManager(UiSettings uiSettings, CrawlResults results, Frame frame, Component parent)
    {
        this.uiSettings = uiSettings;
        this.results = results;
        this.frame = frame;
        this.parent = parent;
        reportService = new ReportService();
        fileChooser = null;
    }

    /**
     * Export table data.
     * 
     * @param defaultFileName
     *            Suggestion of filename.
     * @param tableTitle
     *            Title of table.
     * @param table
     *            Table data.
     */
    public void exportTable(String defaultFileName, String tableTitle, TableData table)
    {
        logger.info("Exporting results");

        final String fileKey = toFileKey(defaultFileName);
        // The listener and report are built only after approval, while fileChooser still holds the
        // choices from this dialog.
        if (showSaveChooser(fileKey) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving results");

            // createReportListener reads fileChooser, so it must come after showSaveChooser and
            // before any other export opens a chooser.
            ReportListener listener = createReportListener();

            TableReport report = new TableReport(tableTitle, table, fileChooser.getSelectedFile(), listener);

            reportService.generate(report);
        }
        else
        {
            logger.info("Export of results cancelled");
        }
    }

    /**
     * @param request
     *            Report request.
     */
    public void exportReport(ReportRequest request)
    {
        logger.info("Exporting " + request.getName());

        final String fileKey = toFileKey(request.getName());
        if (showSaveChooser(fileKey) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving " + request.getName());

            ReportListener listener = createReportListener();

            LinkReportRequestData data =
                new LinkReportRequestData(request, results, fileChooser.getSelectedFile(), listener);

            reportService.generate(data);
        }
        else
        {
            logger.info("Export of " + request.getName() + " cancelled");
        }
    }

    /**
     * Export all images missing alt text report.
     */
    public void exportImagesMissingAltText()
    {
        logger.info("Exporting images missing alt text report");

        // Only a suggested name; the user may rename it in the chooser.
        final String fileName = "images_missing_alt_text";
        if (showSaveChooser(fileName) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving images missing alt text report");

            ReportListener listener = createReportListener();

            ResultsReport report = new ResultsReport(results, fileChooser.getSelectedFile(), listener);

            reportService.generateImagesMissingAltText(report);
        }
        else
        {
            logger.info("Export of images missing alt text report cancelled");
        }
    }

    /**
     * @param config
     *            Sitemap config.
     * @param file
     *            Name of file.
     */
    public void exportSiteMap(SiteMapConfig config, String file)
    {
        logger.info("Exporting sitemap, config: " + config);

        // Sitemaps offer their own filter only, so there is no CSV or Excel choice and no
        // persisted format selection.
        if (showSaveChooser(file, FileFilters.siteMapFilter()) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving sitemap");

            ReportListener listener = createReportListener();

            SiteMapReport report =
                new SiteMapReport(results, fileChooser.getSelectedFile(), listener, config);

            reportService.generate(report);
        }
        else
        {
            logger.info("Export of sitemap cancelled");
        }
    }

    /**
     * Export all redirect chains report.
     * 
     * @param maxChainLength
     *            Redirect chain setting passed to the report service.
     */
    public void exportRedirectChains(int maxChainLength)
    {
        logger.info("Exporting redirect chain report");

        final String fileName = "redirect_chains";
        if (showSaveChooser(fileName) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving redirect chain report report");

            ReportListener listener = createReportListener();

            ResultsReport report = new ResultsReport(results, fileChooser.getSelectedFile(), listener);

            // maxChainLength is passed straight to the service with no range check here.
            reportService.generate(report, maxChainLength);
        }
        else
        {
            logger.info("Export of redirect chain report cancelled");
        }
    }

    /**
     * Export crawl overview report.
     */
    public void exportCrawlOverview()
    {
        logger.info("Exporting overview report");

        final String fileName = "crawl_overview";
        if (showSaveChooser(fileName) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving crawl overview report");

            ReportListener listener = createReportListener();

            ResultsReport report = new ResultsReport(results, fileChooser.getSelectedFile(), listener);

            reportService.generate(report);
        }
        else
        {
            logger.info("Export of crawl overview report cancelled");
        }
    }

    /**
     * Export all paths report.
     * 
     * @param url
     *            URL to generate paths to.
     */
    public void exportCrawlPath(SpiderURL url)
    {
        logger.info("Exporting crawl path report for " + url);

        final String fileName = "crawl_path";
        if (showSaveChooser(fileName) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving crawl path report for " + url);

            ReportListener listener = createReportListener();

            CrawlPathReport report = new CrawlPathReport(url, results, fileChooser.getSelectedFile(), listener);

            reportService.generate(report);
        }
        else
        {
            logger.info("Export of crawl path report cancelled for url " + url);
        }
    }

    /**
     * Export all SERP data report.
     */
    public void exportSerpSummary()
    {
        logger.info("Exporting SERP summary");

        // A null filter means the user backed out of the selection dialog, so no save dialog is
        // shown.
        SerpDataFilter filter = selectSerpFilter();
        if (null != filter)
        {
            final String fileName = "serp_summary";
            if (showSaveChooser(fileName) == JFileChooser.APPROVE_OPTION)
            {
                logger.info("Saving SERP summary");

                ReportListener listener = createReportListener();

                SerpSummaryReport report =
                    new SerpSummaryReport(results, fileChooser.getSelectedFile(), listener, filter);

                reportService.generate(report);
            }
            else
            {
                logger.info("Export of SERP summary cancelled");
            }
        }
    }

    /**
     * Export CSV google service not matched.
     */
    public void exportGoogleServiceReport()
    {
        logger.info("Exporting Google Service Report");

        final String fileName = "ga_gsc_not_matched";
        if (showSaveChooser(fileName) == JFileChooser.APPROVE_OPTION)
        {
            logger.info("Saving Google Service not matched report");

            ReportListener listener = createReportListener();

            ResultsReport report = new ResultsReport(results, fileChooser.getSelectedFile(), listener);

            reportService.generateGoogleServiceNotMatched(report);
        }
        else
        {
            logger.info("Export of Google Service report cancelled");
        }
    }

    /**
     * @return Data filter chosen by user.
     */
    private SerpDataFilter selectSerpFilter()
    {
        logger.info("Asking user to selected a SERP data filter");

        final List dataFilters = SerpDataFilters.forResults(results);

        final JComboBox filterComboBox = createSerpFilterBox(dataFilters);

        final JPanel serpFilterPanel = new JPanel(new BorderLayout());
        serpFilterPanel.add(new JLabel("Select SERP filter to export:"), BorderLayout.PAGE_START);
        serpFilterPanel.add(filterComboBox, BorderLayout.CENTER);
        ZoomScaler.setPreferredSize(serpFilterPanel);

        // custom title, question icon
        final Object[] options = { "Next", "Cancel" };
        // Option 0 is "Next". "Cancel" and closing the dialog (CLOSED_OPTION, -1) both count as
        // cancel.
        final int option =
            JOptionPane.showOptionDialog(parent,
                                         serpFilterPanel,
                                         AppVersion.getTitleWithVersion(),
                                         JOptionPane.YES_NO_CANCEL_OPTION,
                                         JOptionPane.QUESTION_MESSAGE,
                                         null,
                                         options,
                                         options[0]);

        SerpDataFilter filter = null;
        if (option == 0)
        {
            // The combo box holds only display names, so the filter is looked up again by name.
            filter = findSerpFilter(filterComboBox.getSelectedItem().toString(), dataFilters);
        }
        else
        {
            logger.info("User cancelled instead of choosing a SERP data filter");
        }

        return filter;
    }

    /**
     * @param dataFilters
     *            Full list of options.
     * @return UI representation of selectable options.
     */
    private JComboBox createSerpFilterBox(List dataFilters)
    {
        final JComboBox filterComboBox = new JComboBox();
        // Items are added in list order, so the first filter is the one preselected.
        for (Iterator iter = dataFilters.iterator(); iter.hasNext();)
        {
            final SerpDataFilter filter = (SerpDataFilter) iter.next();
            filterComboBox.addItem(filter.getName());
        }

        return filterComboBox;
    }

    /**
     * @param name
     *            Display name of filter selected.
     * @param dataFilters
     *            Full list of options.
     * @return Actual filter.
     */
    private SerpDataFilter findSerpFilter(String name, List dataFilters)
    {
        SerpDataFilter filter = null;
        // Matching is by name. With duplicate names the first wins, and no match gives null.
        for (Iterator iter = dataFilters.iterator(); iter.hasNext();)
        {
            SerpDataFilter serpDataFilter = (SerpDataFilter) iter.next();
            if (name.equals(serpDataFilter.getName()))
            {
                filter = serpDataFilter;
                break;
            }
        }

        logger.info("Data filter selected " + filter);
        return filter;
    }

    /**
     * Make a file chooser for file to save.
     * 
     * @param defaultFileName
     *            Filename to default it to.
     * @param filter
     *            File filter to offer.
     */
    private void prepareChooser(String defaultFileName, FileFilter filter)
    {
        // A fresh chooser each time, so no filter or selection carries over from an earlier
        // export.
        fileChooser = new CheckedFileChooser();
        fileChooser.setSelectedFile(new File(defaultFileName));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Removing the accept-all filter leaves only the offered formats selectable.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        fileChooser.addChoosableFileFilter(filter);

        // Opens in the settings' export directory. The save listener later reads back whichever
        // directory the user ended in.
        fileChooser.setCurrentDirectory(new File(uiSettings.getExportDirectory()));
    }

    /**
     * @param defaultFileName
     *            Filename to default it to.
     * @return Result of show save chooser so can check if approved or not.
     */
    private int showSaveChooser(String defaultFileName)
    {
        // CSV is added first, then XLS and XLSX. addChoosableFileFilter also makes each one the
        // current filter, so XLSX stays selected unless the persisted format matches another.
        prepareChooser(defaultFileName, FileFilters.csvFilter());

        fileChooser.addChoosableFileFilter(FileFilters.xlsFilter());
        fileChooser.addChoosableFileFilter(FileFilters.xlsxFilter());

        // A persisted key that matches no filter leaves the current choice in place.
        ExportFilters.selectFileFilter(fileChooser, uiSettings.getExportFilter());

        return fileChooser.showSaveDialog(parent);
    }

    /**
     * @param defaultFileName
     *            Filename to default it to.
     * @param filter
     *            File filter to limit to.
     * @return Result of show save chooser so can check if approved or not.
     */
    private int showSaveChooser(String defaultFileName, FileFilter filter)
    {
        prepareChooser(defaultFileName, filter);

        return fileChooser.showSaveDialog(parent);
    }

    /**
     * @param defaultFileName
     *            File name for report.
     * @return Lower case file name with spaces replaced by underscores and dashes removed.
     */
    private String toFileKey(String defaultFileName)
    {
        // Example: "Inlinks - All" becomes "Inlinks_-_All", then "Inlinks__All", then
        // "inlinks__all", and finally "inlinks_all". The last replace is a single pass, so three
        // underscores in a row leave two.
        return defaultFileName.replace(" ", "_").replace("-", "").toLowerCase().replace("__", "_");
    }

    /**
     * @return Listener for reports, in composite form for progress and saving.
     */
    private ReportListener createReportListener()
    {
        // Each report gets its own composite, built from the state of the chooser just approved.
        CompositeReportListener composite = new CompositeReportListener();
        composite.addListener(new ReportProgressListener(frame));
        composite.addListener(createSaveListener());

        return composite;
    }

    /**
     * @return Save listener to write to chosen directory as file type which user selected.
     */
    private ReportSaveListener createSaveListener()
    {
        // Uses the chooser's current directory rather than the selected file's parent. The format
        // comes from the filter picked in the same dialog.
        return new ReportSaveListener(uiSettings, fileChooser.getCurrentDirectory().toString(), getFormatName());
    }

    /**
     * @return Format name of what report is being written as.
     */
    private String getFormatName()
    {
        final String formatName = ExportFilters.getSelectedFormat(fileChooser);
        // The "xml" key maps to an empty format name. Any other key passes through unchanged,
        // including "" when no extension filter is selected.
        return "xml".equals(formatName) ? "" : formatName;
    }
}
