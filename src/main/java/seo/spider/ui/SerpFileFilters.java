package seo.spider.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import seo.spider.ui.filefilter.FileFilters;

/**
 * Helper that manages the format to a user’s preferred format.
 */
public class SerpFileFilters {

  private UiSettings settings;

  /**
   * Raw list of FileFilter in the order they appear in the chooser: CSV, Windows CSV, XLS, XLSX.
   */
  private List fileFilters;


  /**
   * Constructs new filter set.
   *
   * @param preferences the object that remembers the saved format
   */
  public SerpFileFilters(UiSettings preferences) {

    this.settings = preferences;
    this.fileFilters = new LinkedList();

    fileFilters.add(FileFilters.csvFilter());
    fileFilters.add(FileFilters.windowsCsvFilter());
    fileFilters.add(FileFilters.xlsFilter());
    fileFilters.add(FileFilters.xlsxFilter());
  }


  /**
   * Remembers users choice of exported file format.
   *
   * @param fc the file chooser
   */
  public void rememberSelection(CheckedFileChooser fc) {

    String format = ExportFilters.getSelectedFormat(fc);
    // An empty format keeps the previously saved preference.
    if (!format.isEmpty()) {
      settings.setLastFormat(format);
    }
  }


  /**
   * Selects a preferred export format based on previous settings.
   *
   * @param fc the file chooser
   */
  public void addFilters(CheckedFileChooser fc) {

    for (Iterator iter = fileFilters.iterator(); iter.hasNext();) {

      fc.addChoosableFileFilter((FileFilter) iter.next());
    }

    // Runs after every filter is added, so the saved format can match one of them.
    ExportFilters.selectFileFilter(fc, settings.getLastFormat());
  }
}
