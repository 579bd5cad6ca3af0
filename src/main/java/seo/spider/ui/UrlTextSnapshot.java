package seo.spider.ui;

import seo.spider.data.SpiderURL;

/**
 * Remembers a URL's title and description so they can be restored.
 */
class UrlTextSnapshot {

  private SpiderURL url;


  private String savedTitle;


  private String savedDescription;


  final SERPPanel panel;


  /**
   * Title and description are captured here. restore writes these values back and undoes every
   * later edit to the URL.
   */
  UrlTextSnapshot(final SERPPanel panel, final SpiderURL url) {
    this.panel = panel;
    this.url = url;

    savedTitle = url.getTitle();
    savedDescription = url.getDescription();
  }


  void restore() {

    url.setTitle(savedTitle);
    url.setDescription(savedDescription);
  }
}
