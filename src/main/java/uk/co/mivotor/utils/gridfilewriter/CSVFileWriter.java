/*
 * Writes grid output as comma-separated UTF-8 text through an opencsv CSVWriter, one record per
 * call. A title or blank line becomes a single-field record, and headings or values become one
 * field per list element.
 */
package uk.co.mivotor.utils.gridfilewriter;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class CSVFileWriter implements GridFileWriter {

   private final String filePath;
   private CSVWriter csvWriter;
   private OutputStreamWriter outputStreamWriter;

   public CSVFileWriter(String filePath) throws UnsupportedEncodingException, FileNotFoundException {
      this.filePath = filePath;
      // Opening the stream here creates or truncates the file as soon as the writer is built.
      this.outputStreamWriter = new OutputStreamWriter(new FileOutputStream(this.filePath), "UTF-8");
      this.csvWriter = new CSVWriter(this.outputStreamWriter);
   }

   @Override
   public void writeTitle(String title) throws IOException {
      this.csvWriter.writeNext(new String[]{title});
   }

   @Override
   public final void writeColumnHeadings(List<String> columnHeadings) throws IOException {
      this.csvWriter.writeNext(columnHeadings.toArray(new String[columnHeadings.size()]));
   }

   @Override
   public final void writeValueLine(List<String> values) throws IOException {
      this.csvWriter.writeNext(values.toArray(new String[values.size()]));
   }

   @Override
   public void writeNewLine() throws IOException {
      this.csvWriter.writeNext(new String[]{""});
   }

   @Override
   public final void flush() throws IOException {
      this.csvWriter.flush();
      // flush also closes the writer and the file, so it must be the final call.
      this.csvWriter.close();
   }
}
