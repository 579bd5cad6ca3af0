package seo.spider.spider;

/**
 * A finished task: the state to return to, the observer to tell and what was saved.
 */
public class TaskDoneEvent {

  private final AbstractSpiderState mPrevious;
  private final SpiderObserver mObserver;
  private final SavedEvent mSaved;

  /**
   * Creates a new instance of this class.
   * @param previous the state the task started from.
   * @param observer the observer to tell.
   * @param saved what was saved.
   */
  public TaskDoneEvent( AbstractSpiderState previous, SpiderObserver observer, SavedEvent saved ) {
    mPrevious = previous;
    mObserver = observer;
    mSaved = saved;
  }

  public AbstractSpiderState getPrevious() {
    return mPrevious;
  }

  public SpiderObserver getObserver() {
    return mObserver;
  }

  public SavedEvent getSaved() {
    return mSaved;
  }
}
