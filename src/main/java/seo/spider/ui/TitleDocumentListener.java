/*
 * Mirrors each insert or removal in the title field into the URL's title, redraws the preview and
 * tells the edit listener; attribute changes are ignored.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TitleDocumentListener implements DocumentListener {

  final SERPPanel panel;


  TitleDocumentListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent e) {
    updateTitle();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {
    updateTitle();
  }


  @Override
  public void changedUpdate(DocumentEvent e) {}


  private void updateTitle() {

    // This is logged before setTitle, so the message holds the old title.
    SERPPanel.logger.info("Title changed from: " + panel.mSpiderURL.getTitle() + " to: "
        + panel.mTitleEditTextField.getText() + " for url: " + panel.mSpiderURL.getUrl());
    panel.mSpiderURL.setTitle(panel.mTitleEditTextField.getText());
    panel.updatePreview();

    panel.editListener.titleEdited();
  }
}
