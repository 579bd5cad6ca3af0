/*
 * Idle state with no crawl data; its start hook halts the shared renderer that
 * SpiderBaseState.startCrawl starts.
 */
package seo.spider.spider;

public class NoDataIdleState extends SpiderBaseState {
  
  public NoDataIdleState( SpiderContext context ) {
    super( context, "SpiderNoDataIdleState" );
  }    

  @Override
  public void start() {
    // Need to stop the renderer
   seo.spider.spider.browser.RendererFactory.getRenderer().stop();
  }
}
