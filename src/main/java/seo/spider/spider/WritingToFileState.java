package seo.spider.spider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.results.CrawlResults;
import seo.spider.results.SerializableSpiderResults;
import seo.spider.seoelements.CustomSEOElementPersistableState;

/**
 * Writes the crawl of an idle or paused session to a crawl file, in the order ReadingFromDiskState reads
 * it, then reports the file as saved and returns to the state it came from.
 */
public class WritingToFileState extends AbstractSpiderState {

  private static final Logger LOG = LogManager.getLogger( WritingToFileState.class.getName() );

  /** The crawl file version written; from 5.0 on all parts are read back. */
  static final double FILE_VERSION = 5.0;

  private final CrawlSession session;
  private final File mFile;
  private final AbstractSpiderState mPrevious;

  /**
   * Creates a new instance of this class.
   * @param context the spider context that holds the state.
   * @param session the crawl session to write.
   * @param file the file to write.
   */
  public WritingToFileState( SpiderContext context, CrawlSession session, File file ) {
    super( context, "SpiderWritingToFileState" );
    this.session = session;
    mFile = file;
    mPrevious = context.getState();
  }

  @Override
  public void start() {
    SpiderObserver observer = session.getCrawlTask().getObserver();
    try {
      write();
      LOG.info( "Crawl saved to " + mFile );
      context.setState( new TaskDoneNotifyState( context, new TaskDoneEvent( mPrevious, observer, new SavedEvent( mFile ) ) ) );
    }
    catch( IOException e ) {
      LOG.warn( "Crawl saving failed " + e.toString(), e );
      observer.onError( new ErrorEvent( e.toString() ) );
      context.setState( mPrevious );
    }
  }

  private void write() throws IOException {
    CrawlTask task = session.getCrawlTask();
    CrawlResults results = task.getResults();
    SpiderObserver observer = task.getObserver();

    try( ObjectOutputStream out = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( mFile ) ) ) ) {
      out.writeDouble( FILE_VERSION );

      List siteUrls = task.getSiteUrls();
      out.writeInt( siteUrls.size() );
      for( Object url : siteUrls ) {
        out.writeObject( url );
      }

      out.writeObject( task.getStringPool() );
      out.writeObject( task.getConfig().getPersistableState() );
      out.writeObject( session.getMonitor() );
      out.writeObject( session.getQueueManager().getPersistableState() );

      List< SpiderURL > urls = results.getUrls();
      out.writeInt( urls.size() );
      for( int index = 0; index < urls.size(); ++index ) {
        out.writeObject( urls.get( index ) );
        observer.onStatus( new SpiderStateUpdate( "Saving URI " + ( index + 1 ) + " of " + urls.size(), index + 1, urls.size() ) );
      }

      // Nothing in this build holds custom element data yet; an empty part keeps the format.
      out.writeObject( new CustomSEOElementPersistableState() );
      out.writeObject( new SerializableSpiderResults( results.getCrawlData() ) );
      out.writeObject( results.getAnalytics() );
      out.writeObject( results.getSearchConsole() );
    }
  }

  @Override
  public void describe() {
    LOG.info( "Writing the crawl to '" + mFile + "'" );
  }
}
