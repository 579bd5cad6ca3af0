package seo.spider.ui;

import seo.spider.util.KnownErrorList;
import uk.co.mivotor.utils.boostrap.BootStrapper;

/**
 * A start that crashes straight after bootstrap: out of memory with "memory", else a plain exception.
 */
public class CrashingStart {

  public static void main(String[] args) {
    BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig());
    if ("memory".equals(args[0])) {
      throw new OutOfMemoryError("Java heap space");
    }
    throw new IllegalStateException("test crash");
  }
}
