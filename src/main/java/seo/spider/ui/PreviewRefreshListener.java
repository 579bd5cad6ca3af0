/*
 * Rebuilds the panel's snippet and then its preview whenever the source it is registered on fires
 * an action.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewRefreshListener implements ActionListener {

  final SERPPanel panel;


  PreviewRefreshListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {

    panel.updateSnippet();
    panel.updatePreview();
  }
}
