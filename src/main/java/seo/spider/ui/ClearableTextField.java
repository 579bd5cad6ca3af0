/*
 * A text field and a clear button sit side by side in a panel, with the field widening and the
 * button at the right edge. The fields are left package-visible, and the button's mouse listener
 * and the field's key listener are handed this panel. Enter sets mTextCommitted before the single
 * registered listener, if any, is called.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field with a clear button at its right end, shown while the field has text, and a prompt
 * shown while it is empty. Enter, the clear button, or emptying the field fires the action
 * listener.
 */
public class ClearableTextField extends JPanel
{
   private static final long serialVersionUID = 1L;

   static Color hoverColor = new Color(0xE0, 0xE0, 0xE0);
   static Color borderColor = new Color(0xA0, 0xA0, 0xA0);
   static Color pressedColor = new Color(0xC0, 0xC0, 0xC0);

   final JTextField mTextField;
   final JButton mClearButton;
   /**
    * Set true each time Enter fires the field's action; nothing in this class sets it back.
    */
   boolean mTextCommitted;
   ActionListener actionListener;
   private String promptText = "";

   public ClearableTextField(String text)
   {
      // Zero columns lets the field's preferred width come from its text.
      this(text, 0);
   }

   public ClearableTextField(String text, int columns)
   {
      super(new BorderLayout());
      mTextField = new JTextField(text, columns)
      {
         private static final long serialVersionUID = 1L;

         @Override
         protected void paintComponent(Graphics g)
         {
            // The prompt is drawn after the default painting, so it lies over the empty background
            // on the text's own baseline.
            super.paintComponent(g);
            if (getText().isEmpty() && !promptText.isEmpty())
            {
               g.setColor(Color.GRAY);
               g.drawString(promptText, getInsets().left + 2, getBaseline(getWidth(), getHeight()));
            }
         }
      };
      mClearButton = new JButton("\u2716");
      mClearButton.setName("clear");
      // Clicking the button leaves the keyboard focus in the text field.
      mClearButton.setFocusable(false);
      mClearButton.setContentAreaFilled(true);
      mClearButton.setOpaque(false);
      mClearButton.setBorder(null);
      mClearButton.setBackground(mTextField.getBackground());
      // The text must not be null here, unlike in setTextValue.
      mClearButton.setVisible(!text.isEmpty());
      mClearButton.addMouseListener(new ClearButtonMouseListener(this));
      mTextField.addKeyListener(new ClearFieldKeyListener(this));
      mTextField.addActionListener(event -> {
         mTextCommitted = true;
         if (actionListener != null)
         {
            actionListener.actionPerformed(event);
         }
      });
      setBackground(mTextField.getBackground());
      add(mTextField, BorderLayout.CENTER);
      add(mClearButton, BorderLayout.EAST);
   }

   /**
    * @param listener Told when the text is committed with Enter, cleared, or emptied.
    */
   public void addActionListener(ActionListener listener)
   {
      // Only one listener is kept; a second call replaces the first.
      actionListener = listener;
   }

   public String getTextValue()
   {
      return mTextField.getText();
   }

   public void setTextValue(String text)
   {
      mTextField.setText(text);
      // Changing the text here only updates the button and fires no action.
      mClearButton.setVisible(text != null && !text.isEmpty());
   }

   public Document getTextDocument()
   {
      return mTextField.getDocument();
   }

   public void setPromptText(String text)
   {
      // Null becomes empty so that paintComponent's isEmpty check never meets null.
      promptText = text == null ? "" : text;
      mTextField.repaint();
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      mTextField.setEnabled(enabled);
      mClearButton.setEnabled(enabled);
   }

   @Override
   public void setToolTipText(String text)
   {
      // The tip goes on the inner field, which covers most of the panel; the panel itself keeps
      // none.
      mTextField.setToolTipText(text);
   }
}
