/*
 * Feeds spider status updates into the inherited progress dialog. The note shows the current URL,
 * and the bar shows completed out of total when the total is known; otherwise it runs
 * indeterminate.
 */
package seo.spider.ui;

import java.awt.Frame;

import uk.co.mivotor.utils.swing.BasicProgressMonitor;

import seo.spider.spider.SpiderStateUpdate;

/**
 * Adapts the status update for the progress display
 */
public class SerpProgressMonitor extends BasicProgressMonitor {

  public SerpProgressMonitor(Frame owner, String message) {

    super(owner, message);
  }

  public void updateProgress(SpiderStateUpdate status) {

    mNote.setText(status.getUrl());

    if (status.isTotalKnown()) {

      mProgressBar.setIndeterminate(false);
      mProgressBar.setMaximum(status.getTotal());
      mProgressBar.setValue(status.getCompleted());

    } else {

      mProgressBar.setIndeterminate(true);
    }
  }
}
