package seo.spider.spider;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Holds the current state of the spider and the single spider thread that runs all state code.
 * Pages from the fetchers and resource checks from the renderers reach the current state through it.
 */
public class SpiderContext implements ResourceChecker, SpiderCallback {

  private static final Logger LOG = LogManager.getLogger( SpiderContext.class.getName() );

  private final ExecutorService mExecutor = Executors.newSingleThreadExecutor( new NamedThreadFactory( "Spider" ) );
  private final SpiderStateHolder mHolder = new SpiderStateHolder();

  /**
   * Creates a context in the no data state, started on the spider thread.
   */
  public SpiderContext() {
    mHolder.state = new NoDataIdleState( this );
    mExecutor.execute( new SpiderStartTask( mHolder ) );
  }

  /**
   * Makes a state the current one and starts it. Called by state code, on the spider thread.
   * @param state the new state.
   */
  public void setState( AbstractSpiderState state ) {
    LOG.info( "Spider state " + mHolder.state + " -> " + state );
    mHolder.state = state;
    state.describe();
    state.start();
  }

  public AbstractSpiderState getState() {
    return mHolder.state;
  }

  public ExecutorService getExecutor() {
    return mExecutor;
  }

  /** The timer tick; runs on the spider thread. */
  public void advance() {
    getState().advance();
  }

  /**
   * Runs a command on the current state, on the spider thread.
   * @param command the command.
   */
  void execute( Consumer< AbstractSpiderState > command ) {
    mExecutor.execute( () -> command.accept( getState() ) );
  }

  /** Ends the spider thread once the tasks already posted have run. */
  void shutdown() {
    mExecutor.shutdown();
  }

  @Override
  public void checkUrl( String url, ResourceCallback callback ) {
    mExecutor.execute( () -> getState().checkResource( url, callback ) );
  }

  @Override
  public void onPageComplete( SpiderURL url, LinkedList< String > links, List< SpiderURL > loaded, List< String > resourcesToRender ) {
    getState().queueUrls( url, links, loaded, resourcesToRender );
  }

  @Override
  public void onPageBlocked( SpiderURL url, FetchResponse response ) {
    getState().onPageBlocked( url, response );
  }
}
