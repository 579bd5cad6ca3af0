/*
 * Writes grid output into an Excel workbook through Apache POI: the binary workbook for .xls
 * paths, a streaming .xlsx workbook otherwise. Rows are appended below the last used row of the
 * current sheet. When a value line would pass the format's row limit, a new sheet starts with the
 * title and last headings written again. Numeric text becomes numbers, and nothing reaches the
 * file until flush, the final call.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelFileWriter implements GridFileWriter {

   private static final Logger logger = LogManager.getLogger(ExcelFileWriter.class.getName());

   private final String filePath;
   private final String sheetNamePrefix;
   private final BufferedOutputStream outputStream;
   /**
    * Non-null only for the streaming workbook, so flush knows whether temporary files must be
    * disposed of.
    */
   private final SXSSFWorkbook streamingWorkbook;
   private final Workbook workbook;
   private final CellStyle percentStyle;
   /**
    * Copy of the most recent headings, replayed at the top of each overflow sheet. It stays empty
    * until writeColumnHeadings is called.
    */
   private final List<String> columnHeadings;
   private final int maxRowsPerSheet;
   private int sheetCount;
   private Sheet currentSheet;

   public ExcelFileWriter(String filePath, String sheetNamePrefix) throws
      UnsupportedEncodingException, FileNotFoundException {

      this.filePath = filePath;
      this.sheetNamePrefix = sheetNamePrefix;
      this.outputStream = new BufferedOutputStream(new FileOutputStream(this.filePath));
      if (filePath.endsWith(".xls")) {
         this.streamingWorkbook = null;
         this.workbook = new HSSFWorkbook();
         // The row limits come from POI: 65,536 rows for .xls and 1,048,576 for .xlsx.
         this.maxRowsPerSheet = SpreadsheetVersion.EXCEL97.getMaxRows();
      }
      else {
         // The streaming workbook keeps only a window of recent rows in memory and spills older
         // rows to temporary files.
         this.streamingWorkbook = new SXSSFWorkbook();
         this.workbook = this.streamingWorkbook;
         this.maxRowsPerSheet = SpreadsheetVersion.EXCEL2007.getMaxRows();
      }
      this.percentStyle = this.workbook.createCellStyle();
      // Shared style for percentage cells with two decimals; for example, 0.125 displays as
      // 12.50%.
      this.percentStyle.setDataFormat(this.workbook.createDataFormat().getFormat("0.00%"));
      this.columnHeadings = new LinkedList<>();
      this.sheetCount = 0;
      createSheet();
   }

   @Override
   public void writeTitle(String title) throws IOException {
      logger.debug("Writing title:" + title + " to row:" + this.currentSheet.getLastRowNum());
      Row titleRow = createNewRow();
      Cell cell = titleRow.createCell(nextCellIndex(titleRow));
      cell.setCellValue(title);
   }

   @Override
   public final void writeColumnHeadings(List<String> columnHeadings) throws IOException {
      this.columnHeadings.clear();
      this.columnHeadings.addAll(columnHeadings);
      writeRow(columnHeadings);
   }

   @Override
   public final void writeValueLine(List<String> values) throws IOException {
      // The limit is checked before writing. On .xls, with the last row at 65534 the value goes
      // into row 65535, the final allowed index. The next call sees 65535 + 1 >= 65536 and moves
      // to a new sheet.
      if (this.currentSheet.getLastRowNum() + 1 >= this.maxRowsPerSheet) {
         createSheet();
         writeTitle(sheetNamePrefix);
         writeRow(columnHeadings);
      }
      writeRow(values);
   }

   @Override
   public void writeNewLine() throws IOException {
      createNewRow();
   }

   @Override
   public final void flush() throws IOException {
      try {
         // The stream is closed in finally so a failed write still releases the file.
         this.workbook.write(outputStream);
      }
      finally {
         this.outputStream.close();
         if (null != this.streamingWorkbook) {
            this.streamingWorkbook.dispose();
         }
      }
   }

   private Row createNewRow() {
      // getLastRowNum is -1 on an empty sheet, so the first row goes at 0.
      return this.currentSheet.createRow(this.currentSheet.getLastRowNum() + 1);
   }

   private static boolean setDoubleValue(Cell cell, String val) {
      boolean rslt = false;
      try {
         double dbval = Double.parseDouble(val);
         cell.setCellValue(dbval);
         rslt = true;
      }
      catch (NumberFormatException ex) {
         logger.debug("val: " + val + " is not a double");
      }
      return rslt;
   }

   private static boolean setIntegerValue(Cell cell, String val) {
      boolean rslt = false;
      try {
         int integer = Integer.parseInt(val);
         cell.setCellValue(integer);
         rslt = true;
      } catch (NumberFormatException ex) {
         logger.debug("val: " + val + " is not an integer");
      }
      return rslt;
   }

   private boolean setPercentageValue(Cell cell, String val) {
      boolean rslt = false;

      if (val.endsWith("%")) {
         String valminuspercentage = val.substring(0, val.length() - 1);
         logger.debug("minux percentage is"  + valminuspercentage);
         try {
            double dbval = Double.parseDouble(valminuspercentage);
            logger.debug("val is" + dbval);
            cell.setCellValue(dbval / 100);
            cell.setCellStyle(this.percentStyle);
            rslt = true;
         }
         catch (NumberFormatException ex) {
            logger.debug("val: " + val + " is not an percentage");
         }
      }
      return rslt;
   }

   private void writeRow(List<String> values) throws IOException {

      logger.debug("Writing row data to row:" + this.currentSheet.getLastRowNum() + ", values:" + values);
      Row row = createNewRow();
      for (String value : values) {
         int currentCellIndex = nextCellIndex(row);
         logger.debug("Putting " + value + " in cell" + currentCellIndex);
         Cell cell = row.createCell(currentCellIndex);
         // The percentage form is tried first, so text like 12.5% becomes 0.125 with the percent
         // style. Text that matches no numeric form is stored as a string.
         if (!setPercentageValue(cell, value) && !setDoubleValue(cell, value) && !setIntegerValue(cell, value)) {
            cell.setCellValue(value);
         }
      }
   }

   private static int nextCellIndex(Row row) {
      // POI reports -1 for a row with no cells and otherwise one past the last cell. The result is
      // therefore 0 for an empty row and the next free column otherwise.
      return Math.max(row.getLastCellNum(), 0);
   }

   private void createSheet() {
      this.currentSheet = this.workbook.createSheet();
      String sheetName = this.sheetNamePrefix + " - " + (this.sheetCount + 1);
      // Sheets are created only here, so sheetCount before incrementing equals the new sheet's
      // index. Names run "prefix - 1", "prefix - 2" and so on, made acceptable to Excel by
      // WorkbookUtil.
      this.workbook.setSheetName(this.sheetCount, WorkbookUtil.createSafeSheetName(sheetName));
      this.sheetCount++;
   }
}
