package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RichSnippetTextListener implements DocumentListener {

  final SERPPanel panel;


  RichSnippetTextListener(final SERPPanel sERPPanel) {
    this.panel = sERPPanel;
  }


  @Override
  public void insertUpdate(DocumentEvent arg0) {
    updateStarCheckBox();
  }


  @Override
  public void removeUpdate(DocumentEvent arg0) {
    updateStarCheckBox();
  }


  @Override
  public void changedUpdate(DocumentEvent arg0) {}


  /**
   * Stars are only available when there is rich snippet text. Emptying the field also unticks the
   * box, so the star cannot stay selected.
   */
  private void updateStarCheckBox() {

    panel.mRichSnippetStarCheckBox.setEnabled(!panel.mRichSnippetTextField.getText()
        .isEmpty());
    if (panel.mRichSnippetTextField.getText()
        .isEmpty()) {

      panel.mRichSnippetStarCheckBox.setSelected(false);
    }

    // Redrawn after the checkbox update so the preview shows the cleared star.
    panel.updateSnippet();
    panel.updatePreview();
  }
}
