/*
 * Pairs a Swing button with a popup menu; the wrapper listens to its own button, so each click
 * opens the popup.
 */
package seo.spider.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class ButtonWithPopup implements ActionListener
{
   private final JButton button;
   private final JPopupMenu popupMenu;

   public ButtonWithPopup(String label, JPopupMenu popupMenu)
   {
      this.button = createButton(label);
      this.popupMenu = popupMenu;
   }

   public JButton getButton()
   {
      return button;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      // Anchors the popup at the button's left edge, one button height down, so it opens just
      // below.
      popupMenu.show(button, 0, button.getHeight());
   }

   private JButton createButton(String title)
   {
      JButton button = new JButton(title);
      button.addActionListener(this);
      return button;
   }
}
