/*
 * Rebuilds the snippet and then the preview whenever text is inserted into or removed from the
 * watched document; attribute changes do nothing.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PreviewDocumentAdapter
implements DocumentListener {

  final SERPPanel panel;


  PreviewDocumentAdapter(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent e) {

    panel.updateSnippet();
    panel.updatePreview();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {

    panel.updateSnippet();
    panel.updatePreview();
  }


  @Override
  public void changedUpdate(DocumentEvent e) {}
}
