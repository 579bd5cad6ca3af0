/*
 * Copies each insert or removal in the description field into the URL's description, redraws the
 * preview and notifies the edit listener; attribute-only changes are ignored.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DescriptionDocumentListener implements DocumentListener {

  final SERPPanel panel;


  DescriptionDocumentListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent e) {

    updateDescription();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {

    updateDescription();
  }


  @Override
  public void changedUpdate(DocumentEvent e) {}


  private void updateDescription() {

    // This reads the old value, so it must run before setDescription.
    SERPPanel.logger.info("Description changed from: " + panel.mSpiderURL.getDescription() + " to: "
        + panel.mDescriptionEditTextField.getText() + " for url: " + panel.mSpiderURL.getUrl());
    panel.mSpiderURL.setDescription(panel.mDescriptionEditTextField.getText());
    panel.updatePreview();

    panel.editListener.descriptionEdited();
  }
}
