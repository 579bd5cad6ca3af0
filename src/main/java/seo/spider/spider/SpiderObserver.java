package seo.spider.spider;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Receives updates from the spider.
 * Use the provided EdtSpiderObserver to receive all updates on the EDT.
 */
public interface SpiderObserver {
  
  /**
   * Called when progress updates need to be notified.
   * The updates must not be necessarily called from the EDT,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   *
   * @param progress the progress to notify.
   */
  public void onProgress( SpiderProgress progress );

  /**
   * Called when performance updates need to be notified.
   * The updates must not be necessarily called from the EDT,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   *
   * @param performance the performance to notify.
   */
  public void onPerformance( SpiderPerformance performance );

  /**
   * Called when spider has started.
   * The updates must not be necessarily called from the EDT,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   */
  public void onStart();

  /**
   * Called when the spider reports it is idle.
   * The updates must not be necessarily called from the EDT,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   */
  public void onIdle();

  /**
   * Called when the spider reports it has no data.
   * The updates must not be necessarily called from the EDT,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   */
  public void onNoData();
  
  /**
   * Called when the spider has finished.
   * The updates must not be necessarily called from the EDT,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   *
   * @param event the finished event.
   */
  public void onFinished( FinishedEvent event );
  
  /**
   * Called when the spider reports an error.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   *
   * @param event the error event.
   */
  public void onError( ErrorEvent event );

  /**
   * Called when the spider has finished saving to a file.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   *
   * @param event the saved event.
   */
  public void onSaved( SavedEvent event );

  /**
   * Called when the spider has finished loading from a file.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   *
   * @param event the loaded event.
   */
  public void onLoaded( LoadedEvent event );
  
  /**
   * Called when the spider reports a warning.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   * 
   * @param event the warning event.
   */
  public void onWarning( WarningEvent event );
  
  /**
   * Called when status changes are made
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   * 
   * @param update the state update.
   */
  public void onStatus( SpiderStateUpdate update );
  
  /**
   * Called when the spider reports a flag state.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   * 
   * @param flag the flag state.
   */
  public void onFlag( boolean flag );

  /**
   * Called when the spider wishes to notify the GUI of progress.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   * 
   * @param progress the update to apply.
   */
  void onUiProgress( Progress progress );

  /**
   * Called when the spider wishes to pass a message on.
   * The updates must not be necessarily called from the EDT at all,
   * Use {@link EdtSpiderObserver} to make Swing/gui updates.
   * 
   * @param key the channel to use.
   * @param message the message to use. 
   */
  void onMessage( String key, String message );
}
