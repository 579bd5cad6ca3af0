package uk.co.mivotor.utils.dialogs.content;

/**
 * A library named in the about dialog, with its home page.
 */
public class OpenSourceProject {

   private final String name;
   private final String url;

   public OpenSourceProject(String name, String url) {
      this.name = name;
      this.url = url;
   }

   public String getName() {
      return name;
   }

   public String getUrl() {
      return url;
   }
}
