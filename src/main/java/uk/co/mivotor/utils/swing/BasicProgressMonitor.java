package uk.co.mivotor.utils.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import uk.co.mivotor.utils.utils.Progress;

/**
 * A simple dialog showing a note and a progress bar, which blocks mouse
 * clicks on the parent window while it is shown.
 */
public class BasicProgressMonitor {
	private JDialog dialog;

	protected JProgressBar mProgressBar;
	protected JLabel mNote;
	private Component glassPane;
	private MouseListener glassPaneListener;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *          may be null
	 */
	public BasicProgressMonitor(final Frame parent, final String title) {
		// A dialog built this way is modeless, so the constructor returns as soon as it is shown.
		this.dialog = new JDialog(parent, title);
		this.dialog.setPreferredSize(ZoomScaler.newDimension(300, 100));
		this.glassPaneListener = new NoOpMouseListener();

		final Container contentPane = this.dialog.getContentPane();
		final BorderLayout layout = new BorderLayout();
		layout.setHgap(ZoomScaler.scale(10));
		layout.setVgap(ZoomScaler.scale(10));
		contentPane.setLayout(layout);

		this.mNote = new JLabel("", SwingConstants.CENTER);
		contentPane.add(this.mNote, BorderLayout.PAGE_START);

		this.mProgressBar = new JProgressBar();
		this.mProgressBar.setMaximum(100);
		this.mProgressBar.setValue(0);
		this.mProgressBar.setStringPainted(true);
		// Stays indeterminate until update reports an actual progress value.
		this.mProgressBar.setIndeterminate(true);
		contentPane.add(this.mProgressBar, BorderLayout.CENTER);
		contentPane.add(new JLabel(""), BorderLayout.LINE_START);
		contentPane.add(new JLabel(""), BorderLayout.LINE_END);

		this.dialog.pack();
		this.dialog.setLocationRelativeTo(parent);
		// Clicks are only blocked when the owner has a child component. Otherwise glassPane stays
		// null and dispose skips the cleanup.
		if (this.dialog.getParent().getComponentCount() != 0) {
			final Component component = this.dialog.getParent().getComponent(0);
			// The glass pane of the root pane holding the owner's first child covers that window's
			// content.
			this.glassPane = SwingUtilities.getRootPane(component).getGlassPane();

			// show the glass pane so it swallows mouse events
			this.glassPane.setVisible(true);
			// A visible glass pane only consumes mouse events once a mouse listener is registered
			// on it.
			this.glassPane.addMouseListener(this.glassPaneListener);
		}
		this.dialog.setVisible(true);
	}

	/**
	 * Informs the progress bar that the progress has been updated.
	 * 
	 * @param progress
	 */
	public void update(final Progress progress) {
		this.mNote.setText(progress.getMsg());
		if (progress.hasProgress()) {
			this.mProgressBar.setIndeterminate(false);
			// The maximum is reset to 100, so getProgressAsInt is shown as a percentage, e.g. 45
			// shows 45%.
			this.mProgressBar.setMaximum(100);
			this.mProgressBar.setValue(progress.getProgressAsInt());
		} else {
			this.mProgressBar.setIndeterminate(true);
		}
	}

	/**
	 * @param pText
	 */
	public void setText(final String pText) {
		this.mNote.setText(pText);
	}

	/**
	 * Removes the monitor from the screen.
	 */
	public void dispose() {
		// remove the mouse listener
		if (this.glassPane != null) {
			// Both steps are undone before disposing so the parent window accepts clicks again.
			this.glassPane.removeMouseListener(this.glassPaneListener);
			this.glassPane.setVisible(false);
		}

		this.dialog.dispose();
	}

	/**
	 * This listener does nothing - it's sole purpose is to swallow mouse events
	 * from the glass pane and thus prevent click events firing on the underlying
	 * GUI.
	 * 
	 */
	final static class NoOpMouseListener implements MouseListener {
		@Override
		public final void mouseClicked(final MouseEvent e) {
		}

		@Override
		public final void mousePressed(final MouseEvent e) {
		}

		@Override
		public final void mouseReleased(final MouseEvent e) {
		}

		@Override
		public final void mouseEntered(final MouseEvent e) {
		}

		@Override
		public final void mouseExited(final MouseEvent e) {
		}
	}
}
