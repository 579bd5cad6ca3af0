/*
 * Label that shows a large green check mark for success or a red cross for an error, with the
 * error text as its tooltip.
 */
package seo.spider.ui.button;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class StatusIndicator
{
   private final JLabel label = new JLabel();

   private StatusIndicator()
   {
   }

   /**
    * New indicators start in the success state; the private constructor forces all creation
    * through here.
    */
   public static StatusIndicator create()
   {
      StatusIndicator indicator = new StatusIndicator();
      indicator.showSuccess();
      return indicator;
   }

   public void setIndicatorVisible(boolean visible)
   {
      label.setVisible(visible);
   }

   public void showSuccess()
   {
      updateIndicator("\u2714", Color.GREEN, "");
   }

   public void showError(String errorDescription)
   {
      updateIndicator("\u2716", Color.RED, errorDescription);
   }

   public JComponent getComponent()
   {
      return label;
   }

   private void updateIndicator(String statusText, Color color, String toolTip)
   {
      // Wrapped in HTML so the symbol draws at font size 5.
      label.setText("<html><font size='5'>" + statusText + "</html>");
      label.setForeground(color);
      label.setToolTipText(toolTip);
   }
}
