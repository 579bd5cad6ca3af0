/*
 * Keeps the star checkbox usable only while the rich snippet field has text, and redraws snippet
 * and preview on each text change.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RichSnippetTextListener implements DocumentListener {

  final SERPPanel panel;


  RichSnippetTextListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent e) {
    updateStarCheckBox();
  }


  @Override
  public void removeUpdate(DocumentEvent e) {
    updateStarCheckBox();
  }


  @Override
  public void changedUpdate(DocumentEvent e) {}


  private void updateStarCheckBox() {

    panel.mRichSnippetStarCheckBox.setEnabled(!panel.mRichSnippetTextField.getText()
        .isEmpty());
    // Unticking on empty means a disabled checkbox never stays selected.
    if (panel.mRichSnippetTextField.getText()
        .isEmpty()) {

      panel.mRichSnippetStarCheckBox.setSelected(false);
    }

    panel.updateSnippet();
    panel.updatePreview();
  }
}
