/*
 * Sets up file choosers with seven URL list formats and remembers which format the user picked
 * last, through UiSettings. setupFileChooser must run before the dialog opens so the saved filter
 * can be selected, and saveLastFileFilter runs after approval to store the new choice.
 */
package seo.spider.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import seo.spider.ui.filefilter.FileFilters;

public class FileChooserSetup {
  
  private UiSettings uploadPreferences;
  private List fileFilters;

  public FileChooserSetup(UiSettings uploadPreferences) {
      this.uploadPreferences = uploadPreferences;
      // Filters are added in this order, which is the order the chooser lists them.
      this.fileFilters = new LinkedList();
      fileFilters.add(FileFilters.textFilter());
      fileFilters.add(FileFilters.csvFilter());
      fileFilters.add(FileFilters.windowsCsvFilter());
      fileFilters.add(FileFilters.adWordsFilter());
      fileFilters.add(FileFilters.xlsFilter());  
      fileFilters.add(FileFilters.xlsxFilter());
      fileFilters.add(FileFilters.siteMapFilter());
  }

  public void saveLastFileFilter(CheckedFileChooser chooser) {
      String selectedFormat = ExportFilters.getSelectedFormat(chooser);
      // An empty format is never stored, so the previous preference survives a choice that maps to
      // no format.
      if (!selectedFormat.isEmpty())
          uploadPreferences.setLastFileFilter(selectedFormat);
  }

  public void setupFileChooser(CheckedFileChooser chooser) {
      for (Iterator iter = fileFilters.iterator(); iter.hasNext();) {
          FileFilter fileFilter = (FileFilter) iter.next();
          chooser.addChoosableFileFilter(fileFilter);
      }
      // Runs after all filters are added, because only an added filter can be selected.
      ExportFilters.selectFileFilter(chooser, uploadPreferences.getLastFileFilter());
  }
}
