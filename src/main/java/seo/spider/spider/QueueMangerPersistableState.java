package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.data.SpiderURL;

/**
 * Class to store queue data.
 * 
 */
public class QueueMangerPersistableState implements Serializable {
  
  private static final long serialVersionUID = 1;
  
  @Deprecated
  public Set mWaiting = new HashSet();
  @Deprecated
  public Set mActive = new HashSet();
  @Deprecated
  public Set mDone = new HashSet();
  
  public Map < String, String > mRootMap = new HashMap< String, String >();
  
  // Map of all urls in the wait queue. We map all URLs to their QueueUrls descriptions.
  public Map < String, QueueURL >     mWaitingMap = new HashMap< String, QueueURL >();
  
  // Map of all urls in the active queue.
  public Map < String, SpiderURL > mActiveMap = new HashMap< String, SpiderURL >();
  
  // Map of all URLs already completed.
  public Map< String, SpiderURL > mDoneMap = new HashMap< String, SpiderURL >();
  
  /**
   * Creates a new instance of the class.
   * @param urls the list of urls that were part of the original crawl.
   */
  public QueueMangerPersistableState( List urls ) {
    for( Object s : urls ) {
      QueueURL queueURL = new QueueURL( (String) s, 0 );
      mWaitingMap.put( (String) s, queueURL );
      mRootMap.put( (String) s, (String) s );
    }
  }
  
  /**
   * Reads in the obj.
   */
  private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
    aStream.defaultReadObject();

    // For backwards compatibility
    if ( mRootMap == null ) {
      mRootMap = new HashMap< String, String >();
    }
    
    if( mWaitingMap == null ) {//file was written in old FS format
      mWaitingMap = new HashMap< String, QueueURL >();
      
      for( QueueURL q : ( Set < QueueURL > ) mWaiting )
        mWaitingMap.put( q.getUrl(), q );
    }

    if( mActiveMap == null ) {//file was written in old FS format
      mActiveMap = new HashMap< String, SpiderURL >();
      
      for( SpiderURL u : ( Set < SpiderURL > ) mActive )
        mActiveMap.put( u.getUrl(), u );
    }

    if( mDoneMap == null ) {//file was written in old FS format
      SpiderURL empty = new SpiderURL( "" );
      mDoneMap = new HashMap< String, SpiderURL >();
      
      for( String u : ( Set < String > ) mDone )
        mDoneMap.put( u, empty );
    }
  }
  
  /** Assign an individual URL to the relevant spider roots. */
  private void assignRoot( String url, List < String > roots ) {
    SpiderInternalURLConfig config = new SpiderInternalURLConfig();
    if ( !mRootMap.containsKey( url ) ) {
      boolean primaryFound = false;
      for ( String root : roots ) {
        SpiderController controller = new SpiderController( config, root );
        
        if ( controller.isInternal( url ) ) {
          primaryFound = true;
          mRootMap.put( url, root );
          break;
      }
    }
      if ( !primaryFound ) {
        mRootMap.put( url, roots.get( 0 ) );
      }
    }
  };
  
  public void assignRoots( List < String > roots ) {
    
    // If the map is empty then assign the roots.
    // This is for backwards compatibility.
    if ( mRootMap.isEmpty() ) {
      for ( QueueURL queueURL : mWaitingMap.values() ) {
        assignRoot( queueURL.getUrl(), roots );
      }
      for ( String url : mDoneMap.keySet() ) {
        assignRoot( url, roots );
      }
      for ( String url : mActiveMap.keySet() ) {
        assignRoot( url, roots );
      }
    }
  }
}
