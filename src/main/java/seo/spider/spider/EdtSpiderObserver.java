/*
 * Wraps one SpiderObserver so that callers on any thread can report spider events: each method
 * builds a small Runnable holding its arguments, posts it with SwingUtilities.invokeLater and
 * returns at once. Posted tasks run later on the event dispatch thread in the order they were
 * posted, so the delegate sees updates in call order but never during the reporting call. Some
 * tasks are built with this wrapper and read its target field only when they run, while others
 * capture the delegate at posting time.
 */
package seo.spider.spider;

import javax.swing.SwingUtilities;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Observer for Gui updates.
 * Passes every update on to the target on the EDT.
 * 
 */
public class EdtSpiderObserver implements SpiderObserver {

  /** The observer to delegate to. */
  SpiderObserver target;
  
  /**
   * Creates a new instance of this class.
   * @param target the observer to delegate to.
   */
  public EdtSpiderObserver( SpiderObserver target ) {
    // Package-private so the Edt*Task runnables can reach the delegate through the wrapper;
    // reassigning it redirects wrapper-based tasks that are already posted but not yet run.
    this.target = target;
  }
  
  @Override
  public void onNoData() {
    SwingUtilities.invokeLater( new EdtNoDataTask( target ) );
  }

  @Override
  public void onPerformance( SpiderPerformance performance ) {
    SwingUtilities.invokeLater( new PerformanceNotifyTask( target, performance ) );
  }

  @Override
  public void onStart() {
    SwingUtilities.invokeLater( new EdtStartTask( this ) );
  }

  @Override
  public void onProgress( SpiderProgress progress ) {
    SwingUtilities.invokeLater( new ProgressNotifyTask( target, progress ) );
  }

  @Override
  public void onFinished( FinishedEvent event ) {
    SwingUtilities.invokeLater( new EdtFinishedTask( target, event ) );
  }

  @Override
  public void onError( ErrorEvent event ) {
    SwingUtilities.invokeLater( new EdtErrorTask( target, event ) );
  }

  @Override
  public void onSaved( SavedEvent event ) {
    SwingUtilities.invokeLater( new EdtSavedTask( target, event ) );
  }

  @Override
  public void onWarning( WarningEvent event ) {
    SwingUtilities.invokeLater( new EdtWarningTask( target, event ) );
  }

  @Override
  public void onStatus( SpiderStateUpdate update ) {
    SwingUtilities.invokeLater( new EdtStateTask( this, update ) );
  }
  
  @Override
  public void onUiProgress( Progress progress ) {
    SwingUtilities.invokeLater( new EdtProgressTask( this, progress ) );
  }

  @Override
  public void onMessage( String key, String message ) {
    SwingUtilities.invokeLater( new EdtStringPairTask( this, key, message ) );
  }
  
  @Override
  public void onFlag( boolean flag ) {
    SwingUtilities.invokeLater( new EdtBooleanTask( this, flag ) );
  }

  @Override
  public void onLoaded( LoadedEvent event ) {
    SwingUtilities.invokeLater( new EdtLoadTask( this, event ) );
  }

  @Override
  public void onIdle() {
    SwingUtilities.invokeLater( new EdtIdleTask( this ) );
  }
}
