/*
 * For each suffix, writes a title row, headings and two value rows through the writer the factory
 * picks, then reads the file back with the reader the reader factory picks. It expects the same
 * four rows back as strings.
 */
package uk.co.mivotor.utils.gridfilewriter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import uk.co.mivotor.utils.gridfilereader.GridFileReader;
import uk.co.mivotor.utils.gridfilereader.GridFileReaderFactory;

class FileWriterFactoryTest {

   @TempDir
   Path tempDir;

   @ParameterizedTest
   @ValueSource(strings = {".csv", ".xls", ".xlsx"})
   void exportReadsBackRowByRow(String suffix) throws Exception {
      File file = tempDir.resolve("report" + suffix).toFile();
      List<String> headings = List.of("Address", "Status Code", "Share");
      List<String> first = List.of("https://example.com/", "200", "12.50%");
      // The comma inside this value checks that CSV quoting survives the round trip; "12.50%"
      // above checks that percentage text comes back unchanged.
      List<String> second = List.of("https://example.com/a", "404", "text, with comma");

      GridFileWriter writer = FileWriterFactory.createGridFileWriter(file.getPath(), "Links");
      writer.writeTitle("Links");
      writer.writeColumnHeadings(headings);
      writer.writeValueLine(first);
      writer.writeValueLine(second);
      // Flushed before reading, or the reader could find a partly written file.
      writer.flush();

      GridFileReader reader = GridFileReaderFactory.create(file, "UTF-8");
      List<List<String>> rows = new ArrayList<>();
      // readNextRow returns null after the last row.
      for (String[] row = reader.readNextRow(); row != null; row = reader.readNextRow()) {
         rows.add(Arrays.asList(row));
      }
      reader.close();

      // The title comes back as a row with one cell, ahead of the headings.
      assertEquals(List.of(List.of("Links"), headings, first, second), rows);
   }
}
