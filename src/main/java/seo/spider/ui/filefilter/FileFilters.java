package seo.spider.ui.filefilter;

import javax.swing.filechooser.FileFilter;

public class FileFilters
{
   /**
    * File filter for .csv files generated on windows.
    *
    * @return FileFilter
    */
   public static FileFilter windowsCsvFilter()
   {
      // Same extension as csvFilter. Callers can tell the two apart only by description and
      // getEncoding.
      return new ExtensionFileFilter("Windows Comma Separated Values (.csv)", "csv",
            "ISO-8859-15");
   }

   /**
    * File filter for .csv files.
    *
    * @return FileFilter
    */
   public static FileFilter csvFilter()
   {
      return new ExtensionFileFilter("Comma Separated Values (.csv)", "csv", "UTF-8");
   }

   /**
    * File filter for .xls files.
    *
    * @return FileFilter
    */
   public static FileFilter xlsFilter()
   {
      // Built without an encoding, like the other workbook and XML filters.
      return new ExtensionFileFilter("Excel 97-2004 Workbook (.xls)", "xls");
   }

   /**
    * File filter for .xlsx files.
    *
    * @return FileFilter
    */
   public static FileFilter xlsxFilter()
   {
      return new ExtensionFileFilter("Excel Workbook (.xlsx)", "xlsx");
   }

   /**
    * File filter for .xml files.
    *
    * @return FileFilter
    */
   public static FileFilter siteMapFilter()
   {
      return new ExtensionFileFilter("SiteMap (.xml)", "xml");
   }

   /**
    * File filter for .seospider files.
    *
    * @return FileFilter
    */
   public static FileFilter crawlDataFilter()
   {
      // The file chooser in FileMenu uses this as its only filter.
      return new ExtensionFileFilter("Example Labs SEO Spider Crawl Data (.seospider)",
            "seospider");
   }

   /**
    * File filter for AdWords files
    *
    * @return FileFilter
    */
   public static FileFilter adWordsFilter()
   {
      // A .csv extension but UTF-16LE text, unlike the other CSV filters.
      return new ExtensionFileFilter("Unicode Text - AdWords Editor (*.csv)", "csv", "UTF-16LE");
   }

   /**
    * File filter for .txt files.
    *
    * @return FileFilter
    */
   public static FileFilter textFilter()
   {
      return new ExtensionFileFilter("Text (*.txt)", "txt");
   }
}
