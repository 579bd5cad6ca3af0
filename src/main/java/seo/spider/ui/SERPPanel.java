package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.theme.SnippetStyle;
import seo.spider.theme.SnippetStyles;
import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * The SERP snippet of one URL as a search result shows it on a desktop, mobile or tablet browser, with
 * fields to edit its title and description (the edits go into the URL), a description prefix and a
 * sample rich snippet, and the pixel widths of title and description against their cut-offs.
 */
public class SERPPanel extends JPanel {

  static final Logger logger = LogManager.getLogger(SERPPanel.class.getName());

  private static final Color OVER_CUTOFF_COLOR = new Color(200, 0, 0);

  /**
   * The browser sizes of the preview; toString gives the combo item.
   */
  enum BrowserCategory {
    DESKTOP("Desktop"), MOBILE("Mobile"), TABLET("Tablet");

    private final String label;

    BrowserCategory(String label) {
      this.label = label;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  /**
   * Told after an edit has been written into the URL.
   */
  interface EditListener {

    void titleEdited();

    void descriptionEdited();
  }

  final JComboBox mBrowserComboBox = new JComboBox(new String[] {BrowserCategory.DESKTOP.toString(),
      BrowserCategory.MOBILE.toString(), BrowserCategory.TABLET.toString()});
  final JComboBox mDescriptionPrefixComboBox = new JComboBox(new String[] {"None", "Date", "Product No.s"});
  final JComboBox mRichSnippetComboBox = new JComboBox(new String[] {"None", "Reviews", "People", "Events"});
  final JTextField mTitleEditTextField = new JTextField();
  final JTextField mDescriptionEditTextField = new JTextField();
  final JTextField mDescriptionPrefixTextField = new JTextField();
  final JTextField mRichSnippetTextField = new JTextField();
  final JCheckBox mRichSnippetStarCheckBox = new JCheckBox("Stars");
  final JButton mResetButton = new JButton("Reset");
  final JLabel mTitleWidthLabel = new JLabel();
  final JLabel mDescriptionWidthLabel = new JLabel();
  final JEditorPane mSerpPane = new JEditorPane();
  private final JScrollPane mPreviewScrollPane = new JScrollPane(mSerpPane);
  private final JSplitPane mSplitPane;

  private final TitleDocumentListener mTitleListener = new TitleDocumentListener(this);
  private final DescriptionDocumentListener mDescriptionListener = new DescriptionDocumentListener(this);

  SnippetStyle snippetStyle = SnippetStyles.defaultStyle();
  SpiderURL mSpiderURL;
  UrlTextSnapshot snapshot;
  final EditListener editListener;

  /** The rich snippet line of the preview, built by updateSnippet; empty when there is none. */
  private String mSnippetHtml = "";

  SERPPanel(EditListener editListener) {
    super(new BorderLayout());
    this.editListener = editListener;

    // The preview has a style sheet of its own, so the snippet rules reach no other HTML pane.
    mSerpPane.setEditorKit(new HTMLEditorKit() {
      private final StyleSheet styleSheet = new StyleSheet();

      {
        styleSheet.addStyleSheet(super.getStyleSheet());
      }

      @Override
      public StyleSheet getStyleSheet() {
        return styleSheet;
      }
    });
    mSerpPane.setEditable(false);
    mSerpPane.setBackground(Color.WHITE);
    mSerpPane.setName("serpPreview");
    mBrowserComboBox.setName("serpBrowser");
    mTitleEditTextField.setName("serpTitle");
    mDescriptionEditTextField.setName("serpDescription");
    mDescriptionPrefixComboBox.setName("serpDescriptionPrefix");
    mDescriptionPrefixTextField.setName("serpDescriptionPrefixText");
    mRichSnippetComboBox.setName("serpRichSnippet");
    mRichSnippetTextField.setName("serpRichSnippetText");
    mRichSnippetStarCheckBox.setName("serpStars");
    mResetButton.setName("serpReset");
    mTitleWidthLabel.setName("serpTitleWidth");
    mDescriptionWidthLabel.setName("serpDescriptionWidth");
    mRichSnippetStarCheckBox.setEnabled(false);
    // Few columns: the fields take the width the layout gives them, not their text's.
    mTitleEditTextField.setColumns(10);
    mDescriptionEditTextField.setColumns(10);
    mDescriptionPrefixTextField.setColumns(8);
    mRichSnippetTextField.setColumns(8);

    mBrowserComboBox.addActionListener(new BrowserCategoryListener(this));
    mDescriptionPrefixComboBox.addActionListener(new DescriptionPrefixListener(this));
    mRichSnippetComboBox.addActionListener(new RichSnippetListener(this));
    mRichSnippetStarCheckBox.addActionListener(new PreviewRefreshListener(this));
    mResetButton.addActionListener(new ResetButtonListener(this));
    mTitleEditTextField.getDocument().addDocumentListener(mTitleListener);
    mDescriptionEditTextField.getDocument().addDocumentListener(mDescriptionListener);
    mDescriptionPrefixTextField.getDocument().addDocumentListener(new PreviewUpdateListener(this));
    // Swing tells a document's listeners last-added first: the star box is updated (and the preview
    // redrawn) before the adapter redraws once more.
    mRichSnippetTextField.getDocument().addDocumentListener(new PreviewDocumentAdapter(this));
    mRichSnippetTextField.getDocument().addDocumentListener(new RichSnippetTextListener(this));

    JPanel fields = new JPanel(new GridBagLayout());
    addRow(fields, 0, "Device:", mBrowserComboBox, mResetButton, null);
    addRow(fields, 1, "Title:", mTitleEditTextField, mTitleWidthLabel, null);
    addRow(fields, 2, "Description:", mDescriptionEditTextField, mDescriptionWidthLabel, null);
    addRow(fields, 3, "Description Prefix:", mDescriptionPrefixComboBox, mDescriptionPrefixTextField, null);
    addRow(fields, 4, "Rich Snippet:", mRichSnippetComboBox, mRichSnippetTextField, mRichSnippetStarCheckBox);
    GridBagConstraints filler = new GridBagConstraints();
    filler.gridy = 5;
    filler.weighty = 1;
    fields.add(new JPanel(), filler);

    mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(fields), mPreviewScrollPane);
    mSplitPane.setName("serpSplit");
    mSplitPane.setResizeWeight(0.4);
    add(mSplitPane, BorderLayout.CENTER);

    // Selecting the first browser loads its style rules and draws the empty preview.
    mBrowserComboBox.setSelectedIndex(0);
    setSpiderURL(null);
  }

  private static void addRow(JPanel panel, int row, String label, JComponent first, JComponent second,
      JComponent third) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = row;
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.WEST;
    panel.add(new JLabel(label), c);
    c.fill = GridBagConstraints.HORIZONTAL;
    boolean field = first instanceof JTextField;
    c.gridwidth = field ? 2 : 1;
    c.weightx = 1;
    panel.add(first, c);
    c.gridwidth = third == null && !field ? 2 : 1;
    c.weightx = second instanceof JTextField ? 1 : 0;
    c.fill = second instanceof JButton ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
    panel.add(second, c);
    if (third != null) {
      c.weightx = 0;
      panel.add(third, c);
    }
  }

  /**
   * The split pane between the edit fields and the preview.
   */
  JSplitPane getSplitPane() {
    return mSplitPane;
  }

  /**
   * Shows the URL's snippet and takes a snapshot of its title and description for Reset; null
   * empties the panel. Showing the URL already shown keeps the snapshot and the edits.
   */
  void setSpiderURL(SpiderURL url) {
    if (url != null && url == mSpiderURL) {
      resetEditFields();
      updatePreview();
      return;
    }
    mSpiderURL = url;
    snippetStyle.setSpiderURL(url);
    snapshot = url == null ? null : new UrlTextSnapshot(this, url);
    mTitleEditTextField.setEnabled(url != null);
    mDescriptionEditTextField.setEnabled(url != null);
    mResetButton.setEnabled(url != null);
    resetEditFields();
    updateSnippet();
    updatePreview();
  }

  /**
   * Puts the URL's title and description into the edit fields without writing them back. The edit
   * listener is told when a field's text changed, e.g. after Reset restored the URL.
   */
  void resetEditFields() {
    String title = mSpiderURL == null ? "" : mSpiderURL.getTitle();
    String description = mSpiderURL == null ? "" : mSpiderURL.getDescription();
    boolean titleChanged = !title.equals(mTitleEditTextField.getText());
    boolean descriptionChanged = !description.equals(mDescriptionEditTextField.getText());

    mTitleEditTextField.getDocument().removeDocumentListener(mTitleListener);
    mDescriptionEditTextField.getDocument().removeDocumentListener(mDescriptionListener);
    mTitleEditTextField.setText(title);
    mDescriptionEditTextField.setText(description);
    mTitleEditTextField.setCaretPosition(0);
    mDescriptionEditTextField.setCaretPosition(0);
    mTitleEditTextField.getDocument().addDocumentListener(mTitleListener);
    mDescriptionEditTextField.getDocument().addDocumentListener(mDescriptionListener);

    if (mSpiderURL != null && titleChanged) {
      editListener.titleEdited();
    }
    if (mSpiderURL != null && descriptionChanged) {
      editListener.descriptionEdited();
    }
  }

  /**
   * Rebuilds the rich snippet line from the rich snippet text and the star box.
   */
  void updateSnippet() {
    String text = mRichSnippetTextField.getText();
    if (text.isEmpty()) {
      mSnippetHtml = "";
    } else {
      String stars = mRichSnippetStarCheckBox.isSelected()
          ? "<font color=\"#e7711b\">&#9733;&#9733;&#9733;&#9733;&#9734;</font> " : "";
      mSnippetHtml = "<div class=\"f_slp\">" + stars + escape(text) + "</div>";
    }
  }

  /**
   * Draws the snippet of the URL's current title and description in the preview and shows their
   * pixel widths.
   */
  void updatePreview() {
    // A new document each time, so rules loaded for another browser apply.
    mSerpPane.setDocument(mSerpPane.getEditorKit().createDefaultDocument());
    mPreviewScrollPane.setPreferredSize(ZoomScaler.newDimension(snippetStyle.getPreviewSize().width + 20,
        snippetStyle.getPreviewSize().height + 20));
    if (mSpiderURL == null) {
      mSerpPane.setText("");
      mTitleWidthLabel.setText(" ");
      mDescriptionWidthLabel.setText(" ");
      return;
    }
    String title = mSpiderURL.getTitle();
    String description = mSpiderURL.getDescription();
    String prefix = mDescriptionPrefixTextField.getText();

    StringBuilder html = new StringBuilder("<html><body><div class=\"rc\">");
    html.append("<div><span class=\"r\">").append(escape(snippetStyle.getTitleSnippet(title)))
        .append("</span></div>");
    html.append("<div class=\"f_kv__xu\"><span class=\"_md\">").append(escape(mSpiderURL.getUrl()))
        .append("</span></div>");
    html.append("<div class=\"s\">").append(mSnippetHtml).append("<span class=\"st\">");
    if (!prefix.isEmpty()) {
      html.append("<span class=\"f\">").append(escape(prefix)).append("</span>");
    }
    html.append(escape(snippetStyle.getDescriptionSnippet(prefix, description)));
    html.append("</span></div></div></body></html>");
    mSerpPane.setText(html.toString());
    mSerpPane.setCaretPosition(0);

    showWidth(mTitleWidthLabel, snippetStyle.getTitleWidth(title), snippetStyle.getTitleCutoff());
    showWidth(mDescriptionWidthLabel, snippetStyle.getCountedDescriptionWidth(prefix, description),
        snippetStyle.getDescriptionCutoff());
  }

  private static void showWidth(JLabel label, int width, int cutoff) {
    label.setText(width + " of " + cutoff + " pixels");
    label.setForeground(width > cutoff ? OVER_CUTOFF_COLOR : null);
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Today's date as the snippet prefixes show it, e.g. "5 Mar 2016".
   */
  String getDateString() {
    return new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new Date());
  }

  String getBrowserToolTip() {
    return "Preview as a search result on a " + String.valueOf(mBrowserComboBox.getSelectedItem())
        .toLowerCase(Locale.ENGLISH) + " browser";
  }

  String getTitleToolTip() {
    return "Titles over " + snippetStyle.getTitleCutoff() + " pixels are cut off";
  }

  String getDescriptionToolTip() {
    return "Descriptions over " + snippetStyle.getDescriptionCutoff() + " pixels are cut off";
  }
}
