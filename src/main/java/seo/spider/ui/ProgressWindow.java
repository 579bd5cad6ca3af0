package seo.spider.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * The body of the load-progress dialog: a log of the loader's messages, and the OK and Cancel
 * buttons that ProgressDialogController places under it. OK is enabled only once the load has
 * succeeded; Cancel is always enabled.
 */
public class ProgressWindow extends JPanel {

  private static final long serialVersionUID = 1L;

  private final JTextArea messages;
  private final JButton okButton;
  private final JButton cancelButton;

  public ProgressWindow() {
      super(new BorderLayout());
      messages = new JTextArea();
      messages.setName("progressLog");
      messages.setEditable(false);
      JScrollPane scroll = new JScrollPane(messages);
      scroll.setPreferredSize(ZoomScaler.newDimension(500, 300));
      add(scroll, BorderLayout.CENTER);

      okButton = new JButton("OK");
      okButton.setName("progressOk");
      okButton.setEnabled(false);
      cancelButton = new JButton("Cancel");
      cancelButton.setName("progressCancel");
  }

  /**
   * @return the OK button, enabled after a successful load.
   */
  public JButton getButtonOne() {
      return okButton;
  }

  /**
   * @return the Cancel button.
   */
  public JButton getButtonTwo() {
      return cancelButton;
  }

  /**
   * Adds a line (or several, separated by newlines) to the log and scrolls to it.
   */
  public void appendMessage(String message) {
      if (messages.getDocument().getLength() > 0)
          messages.append("\n");
      messages.append(message);
      messages.setCaretPosition(messages.getDocument().getLength());
  }

  public void setSuccessful(boolean successful) {
      okButton.setEnabled(successful);
  }
}
