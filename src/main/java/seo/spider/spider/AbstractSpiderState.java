package seo.spider.spider;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;
import seo.spider.spider.browser.RendererFactory;
import seo.spider.util.ProxySettings;

/**
 * A state of the spider. The spider context holds the current state and calls it on the spider thread;
 * each method here does nothing unless a state overrides it, except that resources are refused.
 */
public abstract class AbstractSpiderState {

  private static final Logger LOG = LogManager.getLogger( AbstractSpiderState.class.getName() );

  protected final SpiderContext context;
  private final String mName;

  /**
   * Creates a new instance of this class.
   * @param context the spider context that holds the state.
   * @param name the state name.
   */
  protected AbstractSpiderState( SpiderContext context, String name ) {
    this.context = context;
    mName = name;
  }

  /** Called when the state becomes the current one. */
  public void start() {
  }

  /** Continues a loaded crawl file. */
  public void resume() {
  }

  public void startCrawl( CrawlTask crawl ) {
    LOG.info( mName + " ignores a new crawl" );
  }

  public void resumeCrawl() {
  }

  public void pause() {
  }

  public void stop() {
  }

  /** The tick of the spider timer. */
  public void advance() {
  }

  public void describe() {
    LOG.info( "Spider state " + mName );
  }

  public void readFromDisk( SpiderReadFromDiskData data ) {
    LOG.info( mName + " ignores reading " + data.getFile() );
  }

  public void onTaskDone( TaskDoneEvent event ) {
  }

  public void onStateChanged( StateChangeEvent event ) {
  }

  public void onStateUpdated( StateChangeEvent event ) {
  }

  public void save( File file ) {
    LOG.info( mName + " does not write the crawl to " + file );
  }

  /**
   * Answers whether a renderer may load a resource; refused unless a state says otherwise.
   * @param url the resource URL.
   * @param callback receives the answer.
   */
  public void checkResource( String url, ResourceCallback callback ) {
    callback.canLoadResource( false );
  }

  /**
   * A fetched page. Pages only reach the crawling and paused states, which hold a crawl session;
   * the fetchers' callbacks are disabled whenever a crawl leaves them.
   */
  public void queueUrls( SpiderURL url, LinkedList queueLinks, List crawlLinks, List frameLinks ) {
    LOG.debug( mName + " dropped the page " + url );
  }

  /**
   * A page that robots.txt blocked.
   */
  public void onPageBlocked( SpiderURL url, FetchResponse response ) {
    LOG.debug( mName + " dropped the blocked page " + url );
  }

  /**
   * Applies the proxy settings and sizes the renderer pool for a crawl.
   * @param config the crawl's configuration.
   */
  protected void prepare( SpiderConfig config ) {
    ProxySettings.applyProxySettings( config.getProxyConfig() );
    RendererFactory.getRenderer().resize( config.getCrawlConfig().getMaxThreads(), config.getSettings().mUserAgentConfig.getUserAgent() );
  }

  protected String formatUrls( List urls ) {
    return StringUtils.join( urls, ", " );
  }

  @Override
  public String toString() {
    return mName;
  }
}
