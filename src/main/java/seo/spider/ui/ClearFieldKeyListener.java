/*
 * Keeps the clear button in step with typing: the button shows only while the field has text, and
 * each key release that leaves the field empty notifies the owner's action listener.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ClearFieldKeyListener implements KeyListener {

   final ClearableTextField owner;

   ClearFieldKeyListener(ClearableTextField field) {
      this.owner = field;
   }

   public void keyTyped(KeyEvent event) {
   }

   public void keyPressed(KeyEvent event) {
      // Any key other than Enter resets the flag, so only Enter marks typed text as committed.
      this.owner.mTextCommitted = event.getKeyCode() == KeyEvent.VK_ENTER;
   }

   public void keyReleased(KeyEvent event) {
      boolean empty = owner.mTextField.getText().isEmpty();
      owner.mClearButton.setVisible(!empty);
      if (this.owner.actionListener != null && empty) {
         this.owner.mTextCommitted = true;
         this.owner.actionListener.actionPerformed(new ActionEvent(this.owner.mTextField, ActionEvent.ACTION_PERFORMED, ""));
      }

   }

}
