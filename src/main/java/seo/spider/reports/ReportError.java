package seo.spider.reports;

/**
 * Why a report could not be written, in words for the user.
 */
public class ReportError
{
   private final String message;

   public ReportError(String message)
   {
      this.message = message;
   }

   public String getMessage()
   {
      return message;
   }

   @Override
   public String toString()
   {
      return message;
   }
}
