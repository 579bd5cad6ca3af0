/*
 * Shows the spider's state, crawl speed and progress in three labels placed at the start, centre
 * and end of a BorderLayout panel. Every status method goes through setStatusText, which puts
 * "Spider: " in front of the state word, and the constructor begins at Idle. updatePerformance and
 * updateProgress turn SpiderPerformance and SpiderProgress figures into text for the centre and
 * end labels. clearLabels empties only those two labels and leaves the status label showing the
 * last state.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 *         Status bar at the bottom of the screen: spider status, performance and progress.
 */
public final class StatusBar
    extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Locale-dependent with grouping, so 12345 shows as "12,345" in an English locale; a
     * fractional value keeps up to three fraction digits by default.
     */
    private final NumberFormat mProgressNumberFormatter = NumberFormat.getNumberInstance();
    /**
     * Always gives exactly two decimals, so 3.456 shows as "3.46" and 8 as "8.00".
     */
    private final NumberFormat mPerformanceNumberFormatter = new DecimalFormat("0.00");
    private final JLabel mSpiderStatusLabel;
    private final JLabel mSpiderPerformanceLabel;
    private final JLabel mSpiderProgressLabel;

    public StatusBar()
    {
        super( new BorderLayout() );

        mSpiderStatusLabel = new JLabel( "" );
        // Border insets are top, left, bottom, right, each passed through ZoomScaler.scale; this
        // pads the status text off the left and bottom edges.
        mSpiderStatusLabel.setBorder( BorderFactory.createEmptyBorder( ZoomScaler.scale( 0 ),
                                                                       ZoomScaler.scale( 4 ),
                                                                       ZoomScaler.scale( 2 ),
                                                                       ZoomScaler.scale( 0 ) ) );

        mSpiderPerformanceLabel = new JLabel( "" );
        mSpiderPerformanceLabel.setHorizontalAlignment( JLabel.CENTER );

        mSpiderProgressLabel = new JLabel( "" );
        // Mirrors the status label: padding on the bottom and right so the progress text stays off
        // the far edge.
        mSpiderProgressLabel.setBorder( BorderFactory.createEmptyBorder( ZoomScaler.scale( 0 ),
                                                                         ZoomScaler.scale( 0 ),
                                                                         ZoomScaler.scale( 2 ),
                                                                         ZoomScaler.scale( 2 ) ) );

        add( mSpiderStatusLabel, BorderLayout.LINE_START );
        add( mSpiderPerformanceLabel, BorderLayout.CENTER );
        add( mSpiderProgressLabel, BorderLayout.LINE_END );

        // Without this the bar would start blank instead of reading "Spider: Idle".
        showIdle();
    }

    /**
     * Spider is idle.
     */
    public void showIdle()
    {
        setStatusText( "Idle" );
    }

    /**
     * Spider is paused.
     */
    public void showPaused()
    {
        setStatusText( "Paused" );
    }

    /**
     * Spider is crawling.
     */
    public void showActive()
    {
        setStatusText( "Active" );
    }

    /**
     * Spider is restoring previous state.
     */
    public void showRestoringState()
    {
        setStatusText( "Restoring state from file" );
    }

    /**
     * Spider is storing its state.
     */
    public void showStoringState()
    {
        setStatusText( "Storing state to file" );
    }

    /**
     * @param status
     *            One of above.
     */
    private void setStatusText( String status )
    {
        // For example, showPaused produces "Spider: Paused".
        mSpiderStatusLabel.setText( "Spider: " + status );
    }

    /**
     * Set the labels to be empty.
     */
    public void clearLabels()
    {
        // The status label is left as it is, so the spider state stays visible after the figures
        // are cleared.
        mSpiderPerformanceLabel.setText( "" );
        mSpiderProgressLabel.setText( "" );
    }

    /**
     * @param performance
     *            How many URLs per second we are crawling at.
     */
    public void updatePerformance( SpiderPerformance performance )
    {
        final String averageUrls = mPerformanceNumberFormatter.format( performance.getAverageUrlsPerSecond() );
        final String currentUrls = mPerformanceNumberFormatter.format( performance.getCurrentUrlsPerSecond() );

        final String unit = "URI";

        // With an average of 12.5 and a current rate of 8, this reads "Average: 12.50 URI/s.
        // Current: 8.00 URI/s.".
        final String text = "Average: " + averageUrls + " " + unit + "/s." + " Current: " + currentUrls + " " + unit
            + "/s.";
        mSpiderPerformanceLabel.setText( text );
    }

    /**
     * @param progress
     *            Current progress of spider.
     */
    public void updateProgress( SpiderProgress progress )
    {
        // With completed 1500, total 2000, percent 75 and 500 active or waiting, an English locale
        // gives "Completed 1,500 of 2,000 (75%) 500 remaining " with a trailing space.
        final String text =
            "Completed " + mProgressNumberFormatter.format( progress.getCompleted() ) + " of "
                + mProgressNumberFormatter.format( progress.getTotal() ) + " ("
                + mProgressNumberFormatter.format( progress.getPercentComplete() ) + "%) "
                + mProgressNumberFormatter.format( progress.getActiveAndWaiting() ) + " remaining ";
        mSpiderProgressLabel.setText( text );
    }
}
