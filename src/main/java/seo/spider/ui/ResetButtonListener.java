/*
 * Restores the saved title and description, then resets the edit fields and redraws the preview to
 * show them.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {

  final SERPPanel panel;


  ResetButtonListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {

    panel.snapshot.restore();
    panel.resetEditFields();
    panel.updatePreview();
  }
}
