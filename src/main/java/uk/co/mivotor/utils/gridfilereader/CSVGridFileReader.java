/*
 * Reads delimited text from a file opened at construction in the given charset and split on the
 * given separator. Each readNextRow call returns opencsv's next parsed record, and close releases
 * the file.
 */
package uk.co.mivotor.utils.gridfilereader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.Lombok;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads a separated text file in the given charset. The file is opened on construction.
 */
public class CSVGridFileReader implements GridFileReader {

   private static final Logger logger = LogManager.getLogger(CSVGridFileReader.class.getName());

   private final File file;
   private final CSVReader csvReader;

   public CSVGridFileReader(File file, String charset, char separator) throws IOException {
      this.file = file;
      // An unknown charset name makes the constructor throw UnsupportedEncodingException, which is
      // an IOException.
      this.csvReader = new CSVReader(new InputStreamReader(new FileInputStream(file), charset), separator);
   }

   @Override
   public String[] readNextRow() {
      try {
         return this.csvReader.readNext();
      } catch (IOException e) {
         // Rethrows the checked IOException as it is, even though readNextRow declares no
         // exception.
         throw Lombok.sneakyThrow(e);
      }
   }

   @Override
   public void close() {
      try {
         this.csvReader.close();
      } catch (IOException e) {
         // A failure to close is only logged, so close never throws.
         logger.warn("Failed to close file " + this.file + " " + e, e);
      }
   }
}
