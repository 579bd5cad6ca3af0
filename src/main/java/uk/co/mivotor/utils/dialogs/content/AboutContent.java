package uk.co.mivotor.utils.dialogs.content;

import uk.co.mivotor.utils.i18n.Keys;
import uk.co.mivotor.utils.utils.SystemInfo;

public class AboutContent {

   private final SystemInfo systemInfo;
   private final int fontSize;
   private final int headingFontSize;

   public AboutContent(SystemInfo systemInfo, int headingFontSize, int fontSize) {

      this.systemInfo = systemInfo;
      this.headingFontSize = headingFontSize;
      this.fontSize = fontSize;
   }

   /**
    * Sets the size in pixels and the Arial family inline; for example, size 12 gives the style
    * 'font-size:12px;font-family:arial'.
    */
   private static String wrapInDiv(int fontSize, String content) {
      return "<div style='font-size:" + fontSize + "px;font-family:arial'>" + content + "</div>";
   }

   public String generate() {

      StringBuilder data = new StringBuilder();
      // With no projects the list text stays empty, but an empty div is still appended at the end.
      if (!systemInfo.getOpenSourceProjects().isEmpty()) {
         data.append(Keys.aboutListTitle());
         data.append(":<br/>");
         for (OpenSourceProject openSourceProject : systemInfo.getOpenSourceProjects()) {
            data.append("&nbsp;&nbsp;\u2022 ");
            data.append(openSourceProject.getName());
            data.append(": <a href='");
            data.append(openSourceProject.getUrl());
            data.append("'>");
            data.append(openSourceProject.getUrl());
            data.append("</a><br/>");
         }
      }

      final StringBuilder aboutText = new StringBuilder()
         .append("<html>")
         .append(wrapInDiv(headingFontSize, "<b>" + systemInfo.getApplicationName() + "</b>"))
         .append(wrapInDiv(fontSize, Keys.aboutVersion() + " " + systemInfo.getApplicationVersion()))
         .append("<br>")
         .append(wrapInDiv(fontSize, "\u00a9 Copyright Acme Widgets Ltd 2016"))
         .append("<br>")
         .append(wrapInDiv(fontSize, data.toString()))
         .append("</html>");

      return aboutText.toString();
   }
}
