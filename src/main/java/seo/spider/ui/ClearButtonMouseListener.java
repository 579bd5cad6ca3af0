/*
 * Mouse handling for a ClearableTextField's clear button. A click empties the text, hides the
 * button, marks the text as committed and notifies the owner's action listener. Hover and press
 * change the button's look only while the field holds text. It works directly on the owner's
 * fields, so it shares the text field, the button and the committed flag with
 * ClearFieldKeyListener.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;

class ClearButtonMouseListener implements MouseListener {

   final ClearableTextField owner;

   ClearButtonMouseListener(ClearableTextField field) {
      this.owner = field;
   }

   public void mouseClicked(MouseEvent event) {
      this.owner.mTextField.setText("");
      this.owner.mClearButton.setVisible(false);
      // The flag is set before the listener is notified, in the same order ClearFieldKeyListener
      // uses when typing empties the field.
      this.owner.mTextCommitted = true;
      if (this.owner.actionListener != null) {
         this.owner.actionListener.actionPerformed(new ActionEvent(this.owner.mTextField, ActionEvent.ACTION_PERFORMED, ""));
      }

   }

   public void mouseEntered(MouseEvent event) {
      if (!this.owner.mTextField.getText().isEmpty()) {
         this.owner.mClearButton.setBackground(ClearableTextField.hoverColor);
         this.owner.mClearButton.setBorder(BorderFactory.createLineBorder(ClearableTextField.borderColor));
         this.owner.mClearButton.setOpaque(true);
      }

   }

   public void mouseExited(MouseEvent event) {
      // Undoes all three style changes from mouseEntered, whether or not the field holds text.
      this.owner.mClearButton.setBackground(this.owner.mTextField.getBackground());
      this.owner.mClearButton.setBorder(null);
      this.owner.mClearButton.setOpaque(false);
   }

   public void mousePressed(MouseEvent event) {
      if (!this.owner.mTextField.getText().isEmpty()) {
         this.owner.mClearButton.setBackground(ClearableTextField.pressedColor);
      }

   }

   public void mouseReleased(MouseEvent event) {
      this.owner.mClearButton.setBackground(ClearableTextField.hoverColor);
   }

}
