package seo.spider.spider;

/**
 * Reports a finished task, such as a saved crawl file, to the observer and returns to the state the
 * task started from.
 */
public class TaskDoneNotifyState extends AbstractSpiderState {

  private final TaskDoneEvent mEvent;

  /**
   * Creates a new instance of this class.
   * @param context the spider context that holds the state.
   * @param event the finished task.
   */
  public TaskDoneNotifyState( SpiderContext context, TaskDoneEvent event ) {
    super( context, "SpiderTaskDoneNotifyState" );
    mEvent = event;
  }

  @Override
  public void start() {
    mEvent.getObserver().onSaved( mEvent.getSaved() );
    context.setState( mEvent.getPrevious() );
  }
}
