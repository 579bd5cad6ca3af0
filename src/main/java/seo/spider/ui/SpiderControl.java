package seo.spider.ui;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderQueue;

/**
 *         Ability for code to control a spider.
 */
public interface SpiderControl
{
    /**
     * Enable the run/stop buttons.
     * 
     * @param b if true then buttons are enabled
     */
    void setEnabled( boolean b );

    /**
     * Refresh the controls.
     */
    void refresh();

    /**
     * @return if the input of this control is good to start a job with.
     */
    boolean hasValidInput();

    /**
     * @return Message shown when the input is not good to start with.
     */
    String getInvalidInputMessage();

    /**
     * @return Title of the message shown when the input is not good to start with.
     */
    String getInvalidInputTitle();

    /**
     * Spider starts crawling.
     */
    void start();

    /**
     * Spider stops crawling.
     */
    void stop();

    /**
     * @param list
     *            The site URLs of a crawl read from a file, or another list to show.
     */
    void onListChanged( List list );

    /**
     * @return Filter currently used to limit what is shown in results.
     */
    UIModeConfig getFilter();

    /**
     * Starts this control's job (a crawl or a SERP job) on the spider queue.
     */
    void startJob( final SpiderQueue queue,
                   final SpiderConfig config,
                   final CrawlResults results,
                   final SpiderObserver observer,
                   final GoogleServices googleServices );
}
