package seo.spider.spider;

/**
 * Receives whether a resource may be loaded.
 */
public interface ResourceCallback {

  void canLoadResource( boolean canLoad );
}
