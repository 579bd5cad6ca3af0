package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PreviewUpdateListener implements DocumentListener {

  final SERPPanel panel;


  PreviewUpdateListener(final SERPPanel sERPPanel) {
    this.panel = sERPPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent arg0) {

    refreshPreview();
  }


  @Override
  public void removeUpdate(DocumentEvent arg0) {

    refreshPreview();
  }


  /**
   * Attribute-only changes do not alter text and are ignored. Inserts and removals refresh.
   */
  @Override
  public void changedUpdate(DocumentEvent arg0) {}


  /**
   * The snippet is rebuilt before the preview is drawn from it.
   */
  private void refreshPreview() {

    panel.updateSnippet();
    panel.updatePreview();
  }
}
