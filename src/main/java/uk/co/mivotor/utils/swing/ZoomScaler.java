package uk.co.mivotor.utils.swing;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for zooming / scaling the GUI (aka dpi awareness).
 */
public class ZoomScaler {

	/** standard logger */
	private static final Logger logger = LogManager.getLogger(ZoomScaler.class.getName());

	private static double scaleFactor = 1.0;
	private static Boolean scalingEnabled = false;
	
	static {
		// Runs once when the class loads. The Windows look and feel must be installed before
		// ZoomScaler is first used, or scaling stays off with a factor of 1.0.
		scalingEnabled = SystemUtils.IS_OS_WINDOWS && "Windows".equals(UIManager.getLookAndFeel().getID());

		if (scalingEnabled) {

			Font menuFont = UIManager.getDefaults().getFont("MenuItem.font");
			if (menuFont == null) {
				logger.warn("Unable to derive font scaling, system return null for MenuItem.font");
			}
			double defaultFontSize = 12.0;
			double systemFontSize = (menuFont != null) ? menuFont.getSize() : defaultFontSize;

			// The factor is relative to a 12pt menu font, e.g. 15pt gives 1.25 and 24pt gives 2.0.
			// A missing font gives 1.0.
			scaleFactor = systemFontSize / defaultFontSize;
			logger.info("Scaling set at " + scaleFactor + " (" + systemFontSize + "/12" + ")");
		}
	}

	/**
	 * hide the constructor
	 */
	private ZoomScaler() {
	}

	/**
	 * Scale the given value by the current zoom factor
	 * 
	 * @param value
	 * @return the scaled value
	 */
	public static int scale(final int value) {
		// Rounds to the nearest pixel, e.g. 10 at 1.25 gives 12.5, which becomes 13.
		return (int) Math.round(value * scaleFactor);
	}
	
	public static int[] scale(final int[] values) {
		int[] scaledValues = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			scaledValues[i] = scale(values[i]);
		}
		
		return scaledValues;
	}

	/**
	 * Exactly like new Dimension(), but returns a scaled dimension
	 * 
	 * @param width
	 * @param height
	 * @return the scaled dimension
	 */
	public static Dimension newDimension(final int width, final int height) {
		return new Dimension(scale(width), scale(height));
	}

	/**
	 * Scale the row height
	 * 
	 * @param tree
	 */
	@SuppressWarnings("boxing")
	public static void setJtreeRowHeight(final JTree tree) {
		if (scalingEnabled) {
			// Uses a base row height of 16 pixels. The tree's row height is left untouched when
			// scaling is off.
			tree.setRowHeight((int)Math.round(16 * scaleFactor));
		}
	}
	
	/**
	 * Set the preferred size, scaled
	 * 
	 * @param component
	 */
	public static void setPreferredSize(final JComponent component) {
		Dimension preferredSize = component.getPreferredSize();
		// Truncates rather than rounds, e.g. 101 at 1.25 gives 126. Calling this twice on one
		// component scales it twice.
		preferredSize.width = (int) (preferredSize.width * scaleFactor);
		preferredSize.height = (int) (preferredSize.height * scaleFactor);
		component.setPreferredSize(preferredSize);
	}
}
