/*
 * Common row-by-row output contract for the CSV and Excel writers. flush finishes the file and is
 * the last call.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.IOException;
import java.util.List;

public interface GridFileWriter {

   void writeTitle(String title) throws IOException;

   void writeColumnHeadings(List<String> columnHeadings) throws IOException;

   void writeValueLine(List<String> values) throws IOException;

   void writeNewLine() throws IOException;

   void flush() throws IOException;
}
