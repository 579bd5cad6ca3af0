package seo.spider.spider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlStatus;
import seo.spider.results.UrlIndex;

/**
 * The frontier of a crawl: URLs waiting (breadth first), being fetched and done, the root each belongs
 * to, and the URLs a renderer has reserved. It applies the depth and total URL limits, skips URLs the
 * crawl has already taken in, and converts to and from the state stored in crawl files.
 * Used on the spider thread only.
 */
public class CrawlQueueManager {

  private final SpiderConfig mConfig;
  private final UrlIndex mIndex;

  private final Map< String, String > mRootMap;
  private final List< String > mRoots;
  private final Map< String, SpiderController > mControllers = new HashMap< String, SpiderController >();

  private final LinkedHashMap< String, QueueURL > mWaiting = new LinkedHashMap< String, QueueURL >();
  private final Map< String, SpiderURL > mActive;
  private final Map< String, SpiderURL > mDone;
  private final Set< String > mReserved = new HashSet< String >();

  /**
   * Creates the frontier of a new crawl, each site URL a root at depth 0.
   * @param siteUrls the site URLs.
   * @param config the spider configuration.
   * @param index the index of URLs the crawl has taken in.
   */
  public CrawlQueueManager( List siteUrls, SpiderConfig config, UrlIndex index ) {
    this( new QueueMangerPersistableState( siteUrls ), config, index );
    for( Object url : siteUrls ) {
      index.add( (String) url );
    }
  }

  /**
   * Creates the frontier from the state read from a crawl file.
   * @param state the stored state, with its roots assigned.
   * @param config the spider configuration.
   * @param index the index of URLs the crawl has taken in.
   */
  public CrawlQueueManager( QueueMangerPersistableState state, SpiderConfig config, UrlIndex index ) {
    mConfig = config;
    mIndex = index;
    mRootMap = new HashMap< String, String >( state.mRootMap );
    mRoots = new ArrayList< String >( new LinkedHashSet< String >( mRootMap.values() ) );
    mActive = new HashMap< String, SpiderURL >( state.mActiveMap );
    mDone = new HashMap< String, SpiderURL >( state.mDoneMap );
    state.mWaitingMap.values().stream()
      .sorted( Comparator.comparingInt( QueueURL::getDepth ) )
      .forEach( queueURL -> mWaiting.put( queueURL.getUrl(), queueURL ) );
  }

  /**
   * Exports the frontier for a crawl file.
   * @return the state to store.
   */
  public QueueMangerPersistableState getPersistableState() {
    QueueMangerPersistableState state = new QueueMangerPersistableState( new ArrayList() );
    state.mRootMap.putAll( mRootMap );
    state.mWaitingMap.putAll( mWaiting );
    state.mActiveMap.putAll( mActive );
    state.mDoneMap.putAll( mDone );
    return state;
  }

  public boolean hasWaiting() {
    return !mWaiting.isEmpty();
  }

  public int getActiveCount() {
    return mActive.size();
  }

  /**
   * Takes the next waiting URL and marks it active.
   * @return the URL to fetch.
   */
  public SpiderURL next() {
    Iterator< QueueURL > it = mWaiting.values().iterator();
    QueueURL queueURL = it.next();
    it.remove();

    SpiderURL url = new SpiderURL( queueURL.getUrl() );
    url.setDepth( queueURL.getDepth() );
    url.setRedirectCount( queueURL.getRedirectCount() );
    mActive.put( url.getUrl(), url );
    return url;
  }

  /**
   * Gets the controller of the root the URL belongs to.
   * @param url the URL.
   * @return the controller.
   */
  public SpiderController getController( String url ) {
    String root = mRootMap.get( url );
    return mControllers.computeIfAbsent( root, r -> new SpiderController( mConfig.getSettings().mInteralURLConfig, r ) );
  }

  /**
   * Queues the links of a page one level deeper, under the page's root, skipping URLs already taken in
   * and those beyond the depth or total URL limit.
   * @param from the page the links were found on.
   * @param links the links.
   */
  public void queueLinks( SpiderURL from, Collection< String > links ) {
    SpiderCrawlConfig crawlConfig = mConfig.getCrawlConfig();
    int depth = from.getDepth() + 1;
    if( crawlConfig.isSearchDepthLimitEnabled() && depth > crawlConfig.getSearchDepthLimit() ) {
      return;
    }
    String root = mRootMap.get( from.getUrl() );

    for( String link : links ) {
      if( crawlConfig.isSearchTotalLimitEnabled() && getTotal() >= crawlConfig.getSearchTotalLimit() ) {
        return;
      }
      if( isKnown( link ) || !mIndex.add( link ) ) {
        continue;
      }
      int redirectCount = UrlStatus.isRedirect( from ) && link.equals( from.getRedirectUrl() ) ? from.getRedirectCount() + 1 : 0;
      mWaiting.put( link, new QueueURL( link, depth, redirectCount ) );
      mRootMap.put( link, root );
    }
  }

  /**
   * Reserves a URL a renderer wants to load. A URL the crawl already knows needs no reservation; a new
   * one is refused once the total URL limit is reached.
   * @param url the URL.
   * @return whether the URL may be loaded.
   */
  public boolean reserve( String url ) {
    if( isKnown( url ) || mIndex.contains( url ) ) {
      return true;
    }
    SpiderCrawlConfig crawlConfig = mConfig.getCrawlConfig();
    if( crawlConfig.isSearchTotalLimitEnabled() && getTotal() >= crawlConfig.getSearchTotalLimit() ) {
      return false;
    }
    mReserved.add( url );
    return true;
  }

  /**
   * Frees a reservation.
   * @param url the reserved URL.
   */
  public void release( String url ) {
    mReserved.remove( url );
  }

  /**
   * Marks a URL done.
   * @param url the URL.
   */
  public void markProcessed( SpiderURL url ) {
    mWaiting.remove( url.getUrl() );
    mActive.remove( url.getUrl() );
    mDone.put( url.getUrl(), url );
  }

  /**
   * Marks a URL a renderer loaded while rendering a page done, under the page's root.
   * @param from the rendered page.
   * @param url the loaded URL.
   */
  public void markLoaded( SpiderURL from, SpiderURL url ) {
    mRootMap.putIfAbsent( url.getUrl(), mRootMap.get( from.getUrl() ) );
    markProcessed( url );
  }

  /**
   * Puts the URLs that were being fetched back in the queue and drops all reservations; their
   * results were dropped with the callbacks of the state that fetched them.
   */
  public void resume() {
    for( SpiderURL url : mActive.values() ) {
      mWaiting.put( url.getUrl(), new QueueURL( url.getUrl(), url.getDepth(), url.getRedirectCount() ) );
    }
    mActive.clear();
    mReserved.clear();
  }

  /**
   * Queues URLs to be crawled again at their earlier depth.
   * @param change the URLs.
   */
  public void applyChange( List< String > change ) {
    for( String url : change ) {
      SpiderURL done = mDone.remove( url );
      int depth = done != null ? done.getDepth() : 0;
      mWaiting.put( url, new QueueURL( url, depth ) );
      mRootMap.putIfAbsent( url, mRoots.get( 0 ) );
      mIndex.add( url );
    }
  }

  public SpiderProgress getProgress() {
    return new SpiderProgress( mDone.size(), mActive.size(), mWaiting.size() );
  }

  /**
   * @return whether nothing is waiting and nothing is being fetched.
   */
  public boolean hasFinished() {
    return mWaiting.isEmpty() && mActive.isEmpty();
  }

  private boolean isKnown( String url ) {
    return mWaiting.containsKey( url ) || mActive.containsKey( url ) || mDone.containsKey( url ) || mReserved.contains( url );
  }

  private int getTotal() {
    return mWaiting.size() + mActive.size() + mDone.size() + mReserved.size();
  }
}
