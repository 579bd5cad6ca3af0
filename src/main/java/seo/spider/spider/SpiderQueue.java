package seo.spider.spider;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The spider as the UI drives it: commands (submit, pause, resume, stop, read, save) are queued and a
 * loop on its own thread hands each to the current state on the spider thread. A timer ticks the
 * current state.
 */
public class SpiderQueue {

  private static final Logger LOG = LogManager.getLogger( SpiderQueue.class.getName() );

  private static final long TICK_MILLIS = 100;

  private final SpiderContext mContext = new SpiderContext();
  private final BlockingQueue< Consumer< AbstractSpiderState > > mCommands = new LinkedBlockingQueue< Consumer< AbstractSpiderState > >();
  private Thread mThread;
  private Timer mTimer;

  /**
   * Starts the command loop and the tick timer.
   */
  public void start() {
    mThread = new Thread( new SpiderRunTask( this ), "SpiderQueue" );
    mThread.setDaemon( true );
    mThread.start();
    mTimer = new Timer( "SpiderTimer", true );
    mTimer.schedule( new SpiderTimerTask( mContext ), TICK_MILLIS, TICK_MILLIS );
  }

  /**
   * Stops the crawl, the command loop, the timer and the spider thread.
   */
  public void shutdown() {
    mTimer.cancel();
    mThread.interrupt();
    mContext.execute( AbstractSpiderState::stop );
    mContext.shutdown();
  }

  /**
   * Hands the queued commands to the current state until the thread is interrupted.
   */
  public void loop() {
    try {
      while( true ) {
        mContext.execute( mCommands.take() );
      }
    }
    catch( InterruptedException e ) {
      LOG.info( "Spider queue stopped" );
    }
  }

  /**
   * Starts a job, such as a crawl.
   * @param task the job.
   */
  public void submit( SpiderTask task ) {
    mCommands.add( state -> task.start( state ) );
  }

  public void pause() {
    mCommands.add( AbstractSpiderState::pause );
  }

  /**
   * Resumes a paused crawl, or reads the rest of a crawl file whose header was read.
   */
  public void resume() {
    mCommands.add( state -> {
      state.resume();
      state.resumeCrawl();
    } );
  }

  public void stop() {
    mCommands.add( AbstractSpiderState::stop );
  }

  /**
   * Reads the header of a crawl file; {@link #resume()} reads the rest.
   * @param data what to read and where to put it.
   */
  public void readFromDisk( SpiderReadFromDiskData data ) {
    mCommands.add( state -> state.readFromDisk( data ) );
  }

  /**
   * Writes the current crawl to a file.
   * @param file the file.
   */
  public void save( File file ) {
    mCommands.add( state -> state.save( file ) );
  }
}
