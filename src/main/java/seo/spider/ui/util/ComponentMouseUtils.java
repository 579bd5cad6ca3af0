/*
 * Static mouse helpers: enabling or disabling a whole component tree, and the left-button and
 * popup-trigger tests that the column menu button relies on.
 */
package seo.spider.ui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import seo.spider.ui.MacOsDetector;

public class ComponentMouseUtils
{

	public static void setEnabledRecursive(Component root, boolean status)
	{
		root.setEnabled(status);

		// A combo box is itself enabled or disabled, but its own child components are left
		// untouched.
		if((root instanceof Container) && !(root instanceof JComboBox))
		{
			for(Component child : ((Container) root).getComponents())
			{
				setEnabledRecursive(child, status);
			}
		}
	}
	
	public static boolean isLeftButton(MouseEvent e)
	{
		return SwingUtilities.isLeftMouseButton(e);
	}

	public static boolean isPopupTrigger(MouseEvent e)
	{
		// On macOS a control-click counts as a right click
		boolean macRightButton = MacOsDetector.isMacOs() && (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;

		// The right button counts on every platform. On macOS, holding control with any button
		// also counts, so control plus a left click opens the reset menu rather than the column
		// menu.
		return macRightButton || SwingUtilities.isRightMouseButton(e);
	}
}
