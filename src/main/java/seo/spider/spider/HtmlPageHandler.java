package seo.spider.spider;

import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;

/**
 * Class to handle html pages.
 * 
 */
public class HtmlPageHandler {

  private static final Logger LOG = LogManager.getLogger( HtmlPageHandler.class.getName() );
  
  private SpiderURL url;
  private URL base;
  private SpiderController controller;
  private SpiderConfig config;
  
  /**
   * Creates a new instance of this class.
   * @param url the url being processed.
   * @param base the base url of the requested url.
   * @param controller the spider controller.
   * @param config the spider config.
   */
  public HtmlPageHandler ( 
          SpiderURL url, 
          URL base, 
          SpiderController controller, 
          SpiderConfig config ) {
    this.url = url;
    this.base = base;
    this.controller = controller;
    this.config = config;
  }

  /**
   * Handle a html page.
   * @param html the page to handle.
   */
  public final void handle( String html ) {
    LOG.debug( "page " + url.getUrl() + " returned: " + html );
    parse( html );
  }
  
  /**
   * Parse a page.
   * @param html the page to parse.
   */
  private final void parse( String html ) {
    PageParser parser = new PageParser( url, base, controller, config );
    try {
      parser.parse( html );
    } catch ( StackOverflowError so ) {
      url.setErrorMessage( "Failed to parse html due to stack overflow" );
      LOG.error( "Failed to parse url " + url.getUrl(), so );
    }
  }
}
