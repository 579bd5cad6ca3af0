package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import seo.spider.columndata.ColumnData;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.SpiderURL;
import seo.spider.reports.LinkRows;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;

/**
 * The details pane at the bottom of the main window, for the URL selected in a results table: its
 * column values, the crawled pages linking to it, its links, its images and its SERP snippet. Title
 * and description edits in the snippet go into the URL; the window is then repainted so the results
 * tables show them.
 */
public class DetailsPanel extends JPanel implements OptionsPanel {

  static final String URL_INFO = "URL Info";
  static final String INLINKS = "Inlinks";
  static final String OUTLINKS = "Outlinks";
  static final String IMAGE_INFO = "Image Info";
  static final String SERP_SNIPPET = UIModeConfig.SERP_SNIPPET;

  private static final String[] LINK_COLUMNS = {"Type", "From", "To", "Anchor Text", "Alt Text", "Follow"};

  private final CrawlResults mResults;
  private final JTabbedPane mTabbedPane = new JTabbedPane();
  private final UrlInfoModel mUrlInfoModel = new UrlInfoModel();
  private final RowsModel mInlinksModel = new RowsModel(LINK_COLUMNS);
  private final RowsModel mOutlinksModel = new RowsModel(LINK_COLUMNS);
  private final RowsModel mImagesModel = new RowsModel(new String[] {"Image", "Alt Text", "Size"});
  private final SERPPanel mSerpPanel;
  /** The tabs by title, in the order they are shown. */
  private final Map<String, Component> mTabs = new LinkedHashMap<String, Component>();
  private SpiderURL mSpiderURL;

  public DetailsPanel(CrawlResults results) {
    super(new BorderLayout());
    mResults = results;
    mSerpPanel = new SERPPanel(new SERPPanel.EditListener() {

      @Override
      public void titleEdited() {
        showEdit();
      }

      @Override
      public void descriptionEdited() {
        showEdit();
      }
    });
    mSerpPanel.setName("serpPanel");
    mTabbedPane.setName("detailsTabs");
    mTabs.put(URL_INFO, createTable(mUrlInfoModel, "urlInfoTable"));
    mTabs.put(INLINKS, createTable(mInlinksModel, "inlinksTable"));
    mTabs.put(OUTLINKS, createTable(mOutlinksModel, "outlinksTable"));
    mTabs.put(IMAGE_INFO, createTable(mImagesModel, "imageInfoTable"));
    mTabs.put(SERP_SNIPPET, mSerpPanel);
    for (Map.Entry<String, Component> tab : mTabs.entrySet()) {
      mTabbedPane.addTab(tab.getKey(), tab.getValue());
    }
    add(mTabbedPane, BorderLayout.CENTER);
  }

  private static Component createTable(AbstractTableModel model, String name) {
    JTable table = new JPaddedTable(model);
    table.setName(name);
    table.setAutoCreateRowSorter(true);
    return new JScrollPane(table);
  }

  /**
   * Shows the details of the URL selected in a results table; null clears them. The links and
   * images are read from the results as they are now.
   */
  public void showUrl(SpiderURL url) {
    mSpiderURL = url;
    mUrlInfoModel.setUrl(url);
    mInlinksModel.setRows(url == null ? new ArrayList<Object[]>() : inlinks(url));
    mOutlinksModel.setRows(url == null ? new ArrayList<Object[]>() : outlinks(url));
    mImagesModel.setRows(url == null ? new ArrayList<Object[]>() : images(url));
    mSerpPanel.setSpiderURL(url);
  }

  /**
   * The split pane between the SERP snippet's edit fields and its preview.
   */
  public JSplitPane getPreviewSplitPane() {
    return mSerpPanel.getSplitPane();
  }

  /**
   * A crawl starts or a crawl file loads: the results may no longer hold the URL shown.
   */
  @Override
  public void setLoading(boolean flag) {
    reload();
  }

  /**
   * The crawl stopped: the URL's links are read again, or the details cleared if it has gone.
   */
  @Override
  public void clearResults() {
    reload();
  }

  private void reload() {
    showUrl(mSpiderURL == null ? null : mResults.getUrl(mSpiderURL.getUrl()));
  }

  /**
   * Shows only the tabs the mode allows, keeping the selected one when it stays.
   */
  @Override
  public void applyOptions(UIModeConfig config) {
    Component selected = mTabbedPane.getSelectedComponent();
    mTabbedPane.removeAll();
    for (Map.Entry<String, Component> tab : mTabs.entrySet()) {
      if (isShown(tab.getKey(), config)) {
        mTabbedPane.addTab(tab.getKey(), tab.getValue());
      }
    }
    if (selected != null && mTabbedPane.indexOfComponent(selected) >= 0) {
      mTabbedPane.setSelectedComponent(selected);
    }
  }

  private static boolean isShown(String tab, UIModeConfig config) {
    switch (tab) {
      case URL_INFO:
        return config.isShowURLInfo();
      case INLINKS:
      case OUTLINKS:
        return config.isShowInAndOutLinks();
      case IMAGE_INFO:
        return config.isShowImageInfo();
      default:
        return config.isElementAllowed(UIModeConfig.SERP_SNIPPET);
    }
  }

  /**
   * A title or description edit is in the URL: the tables reading it are repainted.
   */
  private void showEdit() {
    if (mUrlInfoModel.getRowCount() > 0) {
      mUrlInfoModel.fireTableRowsUpdated(0, mUrlInfoModel.getRowCount() - 1);
    }
    Window window = SwingUtilities.getWindowAncestor(this);
    if (window != null) {
      window.repaint();
    }
  }

  /**
   * The links to the URL from every stored page, images included.
   */
  private List<Object[]> inlinks(SpiderURL url) {
    List<Object[]> rows = new ArrayList<Object[]>();
    String address = url.getUrl();
    for (SpiderURL page : mResults.getUrls()) {
      addLinks(rows, page.getInternalLinks(), address);
      addLinks(rows, page.getExternalLinks(), address);
      for (Image image : page.getImages()) {
        if (address.equals(image.getUrl())) {
          rows.add(imageLinkRow(image));
        }
      }
    }
    return rows;
  }

  /**
   * The URL's links, then its images.
   */
  private static List<Object[]> outlinks(SpiderURL url) {
    List<Object[]> rows = new ArrayList<Object[]>();
    addLinks(rows, url.getInternalLinks(), null);
    addLinks(rows, url.getExternalLinks(), null);
    for (Image image : url.getImages()) {
      rows.add(imageLinkRow(image));
    }
    return rows;
  }

  /** Adds the links, only those to the address when it is not null. */
  private static void addLinks(List<Object[]> rows, List<HyperLink> links, String address) {
    for (HyperLink link : links) {
      if (address == null || address.equals(link.getUrl())) {
        rows.add(new Object[] {LinkRows.typeOf(link), link.getFrom(), link.getUrl(), link.getAnchorText(),
            link.getAltText(), Boolean.valueOf(link.isFollow())});
      }
    }
  }

  private static Object[] imageLinkRow(Image image) {
    return new Object[] {"IMG", image.getFrom(), image.getUrl(), "", image.getAlt(), Boolean.TRUE};
  }

  /**
   * The URL's images with their alt text and, when the image was crawled, its size in bytes.
   */
  private List<Object[]> images(SpiderURL url) {
    List<Object[]> rows = new ArrayList<Object[]>();
    for (Image image : url.getImages()) {
      SpiderURL crawled = mResults.getUrl(image.getUrl());
      rows.add(new Object[] {image.getUrl(), image.getAlt(),
          crawled == null ? null : Integer.valueOf(crawled.getContentLength())});
    }
    return rows;
  }

  /**
   * Name / value rows of the URL's columns: every column of the SEO elements, once by name.
   */
  private class UrlInfoModel extends AbstractTableModel {

    private final List<ColumnDataRow> mRows = new ArrayList<ColumnDataRow>();

    void setUrl(SpiderURL url) {
      mRows.clear();
      if (url != null) {
        Map<String, ColumnData> columns = new LinkedHashMap<String, ColumnData>();
        for (SeoElement element : mResults.getSeoElements()) {
          if (element.getFilters().length > 0) {
            for (ColumnData column : element.getUrlList(0).getColumns()) {
              columns.putIfAbsent(column.getName(), column);
            }
          }
        }
        for (ColumnData column : columns.values()) {
          mRows.add(new ColumnDataRow(url, column));
        }
      }
      fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
      return mRows.size();
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public String getColumnName(int column) {
      return column == 0 ? "Name" : "Value";
    }

    @Override
    public Object getValueAt(int row, int column) {
      ColumnDataRow data = mRows.get(row);
      return column == 0 ? data.getColumnName() : data.getValueText();
    }
  }

  /**
   * Fixed rows under the given column names.
   */
  private static class RowsModel extends AbstractTableModel {

    private final String[] mColumns;
    private List<Object[]> mRows = new ArrayList<Object[]>();

    RowsModel(String[] columns) {
      mColumns = columns;
    }

    void setRows(List<Object[]> rows) {
      mRows = rows;
      fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
      return mRows.size();
    }

    @Override
    public int getColumnCount() {
      return mColumns.length;
    }

    @Override
    public String getColumnName(int column) {
      return mColumns[column];
    }

    /** The class of the column's first value, so that numbers sort as numbers. */
    @Override
    public Class<?> getColumnClass(int column) {
      for (Object[] row : mRows) {
        if (row[column] != null) {
          return row[column].getClass();
        }
      }
      return Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
      return mRows.get(row)[column];
    }
  }
}
