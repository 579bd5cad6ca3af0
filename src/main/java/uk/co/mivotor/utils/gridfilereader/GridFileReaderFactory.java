/*
 * Picks a grid file reader from the file name's suffix: the comma-separated reader with the given
 * charset for .csv, and the Excel reader for .xls and .xlsx.
 */
package uk.co.mivotor.utils.gridfilereader;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class GridFileReaderFactory {

   private static final Logger logger = LogManager.getLogger(GridFileReaderFactory.class.getName());

   private GridFileReaderFactory() {
   }

   public static GridFileReader create(File gridFile, String charset) throws InvalidFormatException, IOException {

      GridFileReader gridFileReader = null;
      String filename = gridFile.toString();

      if (filename.endsWith(".csv")) {
         gridFileReader = new CSVGridFileReader(gridFile, charset, ',');
      } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx")) {
         gridFileReader = new ExcelGridFileReader(gridFile);
      } else {
         // Any other suffix, including differently cased ones such as .CSV, only logs a warning,
         // so the method returns null and callers must check for it.
         logger.warn("Unknow file suffix, unable to read file: " + filename);
      }
      return gridFileReader;
   }
}
