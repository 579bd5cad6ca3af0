package seo.spider.ui.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Matches files by name suffix and keeps a character set name for callers that write the chosen
 * file.
 */
public class ExtensionFileFilter extends FileFilter
{
   private final String description;
   private final String extension;
   private final String encoding;

   public ExtensionFileFilter(String description, String extension)
   {
      this(description, extension, "");
   }

   /**
    * Create a new FileFilter.
    *
    * @param description Human friendly description for the filter, e.g. SEO Spider Crawl Data.
    *
    * @param extension Extension for the files to be
    *                  filtered. Does not include the leading period.
    *
    * @param encoding Character set name used to create the output encoding.
    */
   public ExtensionFileFilter(String description, String extension, String encoding)
   {
      this.description = description;
      this.extension = extension;
      this.encoding = encoding;
   }

   @Override
   public boolean accept(File file)
   {
      // Directories must pass so the chooser can still navigate into folders. The suffix test is
      // case-sensitive, so "DATA.CSV" does not match "csv".
      return file.getName().endsWith(extension) || file.isDirectory();
   }

   @Override
   public String getDescription()
   {
      return description;
   }

   /**
    * Get the file extension associated with this filter. Does not include leading period.
    *
    * @return extension, e.g. csv
    */
   public String getExtension()
   {
      return extension;
   }

   /**
    * Get the encoding associated with this filter.
    *
    * @return encoding, e.g. ISO-8859-15 or UTF-8
    */
   public String getEncoding()
   {
      return encoding;
   }
}
