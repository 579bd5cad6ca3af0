/*
 * Holds constant name-and-URL entries for third-party libraries, ready to be listed with their
 * links. The private constructor keeps this a constants-only class that is never instantiated.
 */
package uk.co.mivotor.utils.dialogs.content;

public class OpenSourceProjects {

   /**
    * Each entry is created once when the class loads and is then shared, so the same instance can
    * appear in any list of projects.
    */
   public static final OpenSourceProject JSOUP =
      new OpenSourceProject("jsoup", "http://jsoup.org/");
   public static final OpenSourceProject HTML_CLEANER =
      new OpenSourceProject("HtmlCleaner", "http://htmlcleaner.sourceforge.net/");
   public static final OpenSourceProject JDATE_PICKER =
      new OpenSourceProject("JDatePicker", "http://jdatepicker.org/");
   public static final OpenSourceProject JERICHO_HTML_PARSER =
      new OpenSourceProject("Jericho HTML Parser", "http://jericho.htmlparser.net/");
   public static final OpenSourceProject OPEN_CSV =
      new OpenSourceProject("opencsv", "http://opencsv.sourceforge.net/");
   public static final OpenSourceProject THE_GUAVA_PROJECT =
      new OpenSourceProject("The Guava project", "https://code.google.com/p/guava-libraries/");
   public static final OpenSourceProject APACHE_SOFTWARE_FOUNDATIONS =
      new OpenSourceProject("Apache Software Foundation", "http://apache.org/");

   private OpenSourceProjects() {
   }

}
