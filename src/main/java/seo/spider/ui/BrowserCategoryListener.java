/*
 * Reacts to a browser category choice by swapping the panel's snippet style, loading that style's
 * rules into the preview pane's style sheet, then redrawing snippet and preview and updating tool
 * tips. Only the mobile category offers the extra Mobile-friendly description prefix.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JComboBox;
import javax.swing.text.html.HTMLEditorKit;

import seo.spider.theme.SnippetStyles;

class BrowserCategoryListener implements ActionListener {

  final SERPPanel panel;


  BrowserCategoryListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {

    JComboBox cb = (JComboBox) e.getSource();
    String browser = (String) cb.getSelectedItem();

    // get style for new selected browser
    panel.mDescriptionPrefixComboBox.removeItem("Mobile-friendly");
    // Every category starts back on the first prefix, so the removed Mobile-friendly item cannot
    // stay chosen; it is added back below only for mobile.
    panel.mDescriptionPrefixComboBox.setSelectedIndex(0);

    // A value matching none of the three categories keeps the previous snippetStyle.
    if (browser.equals(SERPPanel.BrowserCategory.DESKTOP.toString())) {
      panel.snippetStyle = SnippetStyles.smallStyle();
    } else if (browser.equals(SERPPanel.BrowserCategory.MOBILE.toString())) {
      panel.snippetStyle = SnippetStyles.mediumStyle();
      panel.mDescriptionPrefixComboBox.addItem("Mobile-friendly"); // only offered for mobile
    } else if (browser.equals(SERPPanel.BrowserCategory.TABLET.toString())) {
      panel.snippetStyle = SnippetStyles.largeStyle();
    }

    // setup and apply preview.
    panel.snippetStyle.setSpiderURL(panel.mSpiderURL);

    // The preview pane must hold an HTML editor kit, or this cast throws.
    HTMLEditorKit htmlKit = (HTMLEditorKit) panel.mSerpPane.getEditorKit();

    try {

      // A read failure is only logged, and the redraw below still runs.
      htmlKit.getStyleSheet()
          .loadRules(new StringReader(panel.snippetStyle.getStyleRules()), null);

    } catch (IOException e1) {

      SERPPanel.logger.error(e1, e1);
    }

    panel.updateSnippet();
    panel.updatePreview();

    // update combo box item's tool tip
    cb.setToolTipText(panel.getBrowserToolTip());

    // update text field tool tips
    panel.mTitleEditTextField.setToolTipText(panel.getTitleToolTip());
    panel.mDescriptionEditTextField.setToolTipText(panel.getDescriptionToolTip());
  }
}
