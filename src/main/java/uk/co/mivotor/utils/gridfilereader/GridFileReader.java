package uk.co.mivotor.utils.gridfilereader;

/**
 * Reads one grid file row by row. close must be called once reading is done.
 */
public interface GridFileReader {

   /**
    * Returns the cells of the next row as text, or null when there are no more rows.
    */
   String[] readNextRow();

   void close();
}
