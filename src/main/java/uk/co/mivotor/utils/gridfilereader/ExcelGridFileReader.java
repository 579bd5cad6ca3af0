package uk.co.mivotor.utils.gridfilereader;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads .xls and .xlsx, walking the rows of every sheet in order. Each cell comes back as the
 * text Excel would show, so numbers keep their format. The workbook is loaded on construction.
 */
public class ExcelGridFileReader implements GridFileReader {

   private static final Logger logger = LogManager.getLogger(ExcelGridFileReader.class.getName());

   private final File file;
   private final Workbook workbook;
   private final DataFormatter dataFormatter;
   private int nextSheetIndex;
   private Iterator<Row> rowIterator;

   public ExcelGridFileReader(File file) throws IOException, InvalidFormatException {
      this.file = file;
      // Opened read-only, so close does not write an .xlsx back to the file.
      this.workbook = WorkbookFactory.create(file, null, true);
      this.dataFormatter = new DataFormatter();
      this.nextSheetIndex = 0;
      this.rowIterator = null;
   }

   @Override
   public String[] readNextRow() {
      // Moves on through the sheets until one still has rows. Rows that were never created are
      // skipped.
      while ((null == this.rowIterator || !this.rowIterator.hasNext())
         && this.nextSheetIndex < this.workbook.getNumberOfSheets()) {
         this.rowIterator = this.workbook.getSheetAt(this.nextSheetIndex).rowIterator();
         this.nextSheetIndex++;
      }

      String[] values = null;
      if (null != this.rowIterator && this.rowIterator.hasNext()) {
         Row row = this.rowIterator.next();
         // getLastCellNum is -1 on a row with no cells; missing cells come back as "".
         values = new String[Math.max(row.getLastCellNum(), 0)];
         for (int i = 0; i < values.length; i++) {
            values[i] = this.dataFormatter.formatCellValue(row.getCell(i));
         }
      }
      return values;
   }

   @Override
   public void close() {
      try {
         this.workbook.close();
      } catch (IOException e) {
         logger.warn("Failed to close file " + this.file + " " + e, e);
      }
   }
}
