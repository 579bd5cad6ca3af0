package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PreviewDocumentAdapter
implements DocumentListener {

  final SERPPanel panel;


  PreviewDocumentAdapter(final SERPPanel sERPPanel) {
    this.panel = sERPPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent arg0) {

    // Same order as the other listeners: snippet first, then preview.
    panel.updateSnippet();
    panel.updatePreview();
  }


  @Override
  public void removeUpdate(DocumentEvent arg0) {

    panel.updateSnippet();
    panel.updatePreview();
  }


  /**
   * Attribute-only changes are ignored.
   */
  @Override
  public void changedUpdate(DocumentEvent arg0) {}
}
