package seo.spider.spider;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.data.SpiderURL;
import seo.spider.google.searchconsole.GSCResults;
import seo.spider.googleanalytics.GAMetricsTable;
import seo.spider.http.RequestQueue;
import seo.spider.http.RequestQueueFactory;
import seo.spider.results.ResultsState;
import seo.spider.results.SerializableSpiderResults;
import seo.spider.seoelements.CustomSEOElementPersistableState;
import seo.spider.strings.StringPool;
import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Reading a spider's state from disk.
 */
public class ReadingFromDiskState extends AbstractSpiderState {

  private static final Logger LOG = LogManager.getLogger( ReadingFromDiskState.class.getName() );
  
  private SpiderReadFromDiskData mData;

  private double version;  //Version of the file format
  private BufferedInputStream      mBufferedStream;
  private ObjectInputStream        mObjectStream;
  private List mSiteUrls;
  private StringPool mStringPool = new StringPool();
  
  private SpiderConfig mConfig;
  private StopWatch mStopWatch;
  
  /**
   * Creates a new instance of this class. 
   * @param context the spider context that holds the state.
   * @param data the read data.
   */
  public ReadingFromDiskState( SpiderContext context, SpiderReadFromDiskData data ) {
    super( context, "SpiderReadingStateFromDiskState" );
    mData = data;
  }
  
  @Override
  public void start() {
    SpiderObserver observer = mData.getObserver();
    
    try {
      FileInputStream inputStream = new FileInputStream( mData.getFile() );
      mBufferedStream = new BufferedInputStream( inputStream );
      mObjectStream   = new ObjectInputStream( mBufferedStream );
    
      mStopWatch = new StopWatch();
      mStopWatch.start();
      
      readFileVersion( mObjectStream, observer); 

      // read the site urls
      mSiteUrls = readSiteUrls( mObjectStream);
      
      // read string pool. 
      readStringPool( observer, mObjectStream ); 
      
      // Read config
      mConfig = readConfig( observer, mObjectStream );
          
      observer.onLoaded( new LoadedEvent( mSiteUrls ) );
    }
    catch( Exception e ) {
      onLoadFailed( e );
    }
  }
  
  @Override
  public void resume() {
    SpiderObserver observer = mData.getObserver();
    
    try {
      
      SpiderPerformanceMonitor monitor = readPerformance( observer, mObjectStream );

      CrawlQueueManager queueManager = readQueue( observer, mObjectStream, mSiteUrls, mConfig ); 
      
      //read the urls dataMap
      readUrls( observer, mObjectStream, queueManager );
      
      //done reading, let's cleanup
      mBufferedStream.close();
      
      LOG.info( "Crawl file loaded in: " + mStopWatch.getResult().toString() );

      observer.onPerformance( monitor.getPerformance() );
      
      //start a new crawl/restart the loaded crawl
      boolean crawlHasFinished = queueManager.hasFinished();
      
      resumeCrawl( mConfig, mStringPool, queueManager, mSiteUrls, monitor, crawlHasFinished );
      
      observer.onFinished( new FinishedEvent( crawlHasFinished, 
                                              mData.getFile().getAbsolutePath(), 
                                              mData.getFile().getParent() ) );
            
    }
    catch( Exception e ){
      onLoadFailed( e );
    }
  }
  
  /**
   * Reads in the spider version.
   * This MUST be the first step in the read process as later actions depend on this value.
   */
  private void readFileVersion( ObjectInputStream aStream, SpiderObserver observer ) throws IOException {
    //need to see what version we're reading
    version = aStream.readDouble();
  
    LOG.info( "Reading file stored by version " + version );
  
    observer.onStatus( new SpiderStateUpdate( "Reading File Version" ) );
  }
  
  
  /**
   * Reads in the site urls.
   */
  private List readSiteUrls( ObjectInputStream aStream ) throws IOException, ClassNotFoundException {
    LOG.info( "Reading site urls" );
          
    int numUrls = aStream.readInt();
    List siteUrls = new LinkedList();
    
    for ( int index = 0; index < numUrls; ++index ) { 
      String url = (String)aStream.readObject();
      siteUrls.add( url );
      mStringPool.add( url );
    }
    return siteUrls;
  }
  
  /**
   * Reads in the performance data.
   */
  private SpiderPerformanceMonitor readPerformance( SpiderObserver observer, ObjectInputStream aStream ) throws IOException, ClassNotFoundException {
    LOG.info( "Reading performance" );
  
    observer.onStatus( new SpiderStateUpdate( "Reading Performance Stats" ) );
  
    return (SpiderPerformanceMonitor)aStream.readObject();
  }
  
  /**
   * Reads in the urls data.
   */
  private void readUrls( SpiderObserver observer, ObjectInputStream aStream, CrawlQueueManager queueManager ) throws IOException, ClassNotFoundException {

    ResultsState results = new ResultsState();
    
    //read the number of stored urls
    int numUrls = aStream.readInt();
    LOG.info( "Reading " + NumberFormat.DEV.format( numUrls ) + " urls" );
    
    mData.getResults().clear();
    
    //Update Progress
    int lastPercentageProcessed = -1;
    
    for( int index = 0; index < numUrls; ++index ) {
      
      //calculate progress status
      int progressWatermark = index + 1;
      int percentage = (progressWatermark*100)/numUrls;
      
      
      //read in url then put in Map
      SpiderURL url = (SpiderURL)aStream.readObject();
      url.internStrings( mStringPool );    //replace strings with instances from the pool
      
      results.urls.put( url.getUrl(), url );
      
      //and add it to the results as well
      mData.getResults().addUrl( url );
    
      if ( lastPercentageProcessed != percentage ) {
        LOG.info( "Processed " + percentage + "% (" + NumberFormat.DEV.format( progressWatermark ) + " of " + NumberFormat.DEV.format( numUrls ) + ")");
        lastPercentageProcessed = percentage;
      }
      observer.onStatus( new SpiderStateUpdate( "Loading URI " + NumberFormat.USER.format( progressWatermark ) + " of " + NumberFormat.USER.format( numUrls ), progressWatermark, numUrls ) );
    }
    
    results.customElements = (CustomSEOElementPersistableState)aStream.readObject();
    
    if( version >= 2.15 )
      results.spiderResults = (SerializableSpiderResults)aStream.readObject();
    
    if( version >= 4.0 )
      results.analytics = (GAMetricsTable)aStream.readObject();

    if( version >= 5.0 )
      results.searchConsole = (GSCResults)aStream.readObject();

    mData.getResults().load( results );
    mData.getResults().finishLoading();

    observer.onProgress( queueManager.getProgress() );
  }

  /**
   * Reads in the queue data.
   */
  private CrawlQueueManager readQueue( SpiderObserver observer, ObjectInputStream aStream, List siteUrls, SpiderConfig config ) throws IOException, ClassNotFoundException {
    LOG.info( "Reading queue info" );
  
    observer.onStatus( new SpiderStateUpdate( "URI Queue State" ) );
  
    // Read URL queue data, create QueueManager

    QueueMangerPersistableState persistable = (QueueMangerPersistableState)aStream.readObject();
    persistable.assignRoots( siteUrls );  // Fill in the root urls if there are none in the file.
    
    return new CrawlQueueManager( persistable, config, mData.getResults().getStore().getUrlIndex() );
  }
  
  /**
   * Reads in the string pool, but just throws it away.
   */
  private void readStringPool( SpiderObserver observer, ObjectInputStream aStream ) throws IOException, ClassNotFoundException {
   LOG.info( "Reading String Pool" );
    
   observer.onStatus(new SpiderStateUpdate( "Reading String Pool" ) );
    
   aStream.readObject();
  }
  
  /**
   * Reads in the spider config.
   */
  private SpiderConfig readConfig( SpiderObserver observer, ObjectInputStream aStream ) throws IOException, ClassNotFoundException {
    // Read config
    LOG.info( "Reading config" );
    
    observer.onStatus( new SpiderStateUpdate( "Reading config" ) );
    
    SpiderConfig config = mData.getConfig();
    SpiderConfigPersistableState persistable = (SpiderConfigPersistableState)aStream.readObject();
    
    mData.getConfig().restore( persistable );
    return config;
  }
  
  /**
   * Resumes or starts a crawl from a file.
   * @param config the config.
   */
  private void resumeCrawl( SpiderConfig config, StringPool stringPool, CrawlQueueManager queue, List siteUrls, SpiderPerformanceMonitor monitor, boolean crawlHasFinished ) {
    
    CrawlTask crawl = new CrawlTask( mData.getResults(), config, siteUrls, stringPool, mData.getObserver(), mData.getGoogleServices() );
    
    RequestQueue queueHolder = RequestQueueFactory.create( config );
    CrawlSession session = new CrawlSession( crawl, queueHolder, queue, monitor, crawl.getGoogleServices().createSession( context.getExecutor(), mData.getObserver(), mData.getResults() ) );

    if( crawlHasFinished )
      context.setState( new CrawlIdleState( context, session ) );
    else
      context.setState( new PausedState( context, session ) );
  }

  /**
   * On failed to load a file.
   * @param e the exception.
   */
  private void onLoadFailed( Exception e ) {
    LOG.warn( "Crawl loading failed " + e.toString(), e );
    IOUtils.closeQuietly( mBufferedStream );
    ErrorEvent error = new ErrorEvent( e.toString() );
    mData.getObserver().onError( error );
    context.setState( new NoDataIdleState( context ) );
  }

  @Override
  public void describe() {
    LOG.info( "Reading state from file '" + mData.toString() + "'" );
  }
}
