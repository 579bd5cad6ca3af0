/*
 * Text inserts and removals in the watched document rebuild the snippet and then the preview
 * through one private helper; attribute changes are ignored.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PreviewUpdateListener implements DocumentListener {

  final SERPPanel panel;


  PreviewUpdateListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent e) {

    refreshPreview();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {

    refreshPreview();
  }


  @Override
  public void changedUpdate(DocumentEvent e) {}


  private void refreshPreview() {

    panel.updateSnippet();
    panel.updatePreview();
  }
}
