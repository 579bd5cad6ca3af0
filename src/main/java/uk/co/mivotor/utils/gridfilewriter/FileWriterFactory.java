/*
 * Chooses a grid file writer from the path's suffix: CSV for .csv and the Excel writer for .xls
 * and .xlsx. The sheet name prefix is passed only to the Excel writer.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileWriterFactory {

   private static final Logger logger = LogManager.getLogger(FileWriterFactory.class.getName());

   private FileWriterFactory() {
   }

   public static GridFileWriter createGridFileWriter(String filePath, String sheetNamePrefix) throws
      UnsupportedEncodingException, FileNotFoundException {

      GridFileWriter gridFileWriter;

      logger.info("Writing report " + sheetNamePrefix + " to " + filePath);
      if (filePath.endsWith(".csv")) {
         gridFileWriter = new CSVFileWriter(filePath);
      } else if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
         gridFileWriter = new ExcelFileWriter(filePath, sheetNamePrefix);
      } else {
         // Unlike the reader factory, an unrecognised suffix still yields a writer, falling back
         // to CSV after a warning.
         logger.warn("Unknow file suffix, writing file as csv, file: " + filePath);
         gridFileWriter = new CSVFileWriter(filePath);
      }
      return gridFileWriter;
   }
}
