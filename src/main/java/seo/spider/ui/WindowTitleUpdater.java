/*
 * Builds the frame title from the app title, an optional list name and an optional detail, as
 * "Title - list (detail)". setListName clears the detail, so a new list never shows the old
 * detail.
 */
package seo.spider.ui;

import java.awt.Frame;

import seo.spider.util.AppVersion;

public class WindowTitleUpdater {
  private final Frame frame;
  private String listName;
  private String detail;

  WindowTitleUpdater(Frame frame) {
      this.frame = frame;
      this.listName = null;
      this.detail = null;
  }

  void setListName(String listName) {
      this.listName = listName;
      // The detail is cleared so the title reads "Title - list" until setDetail runs again.
      this.detail = null;
      updateTitle();
  }

  void setDetail(String detail) {
      this.detail = detail;
      updateTitle();
  }

  private void updateTitle() {
      StringBuilder title = new StringBuilder();
      title.append(AppVersion.getTitleWithVersion());
      if (listName != null)
          title.append(" - " + listName);
      if (detail != null)
          title.append(" (" + detail + ")");
      frame.setTitle(title.toString());
  }
}
