package seo.spider.system;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import org.apache.commons.lang3.SystemUtils;

/**
 * Tells whether the graphs are likely to slow the user interface down: on a Mac with a
 * high-resolution (Retina) screen, where the embedded charts are drawn at twice the size.
 */
public class GraphSupportChecker
{
	public static boolean isMacSlowdownLikely()
	{
		return SystemUtils.IS_OS_MAC && hasHighResolutionScreen();
	}

	private static boolean hasHighResolutionScreen()
	{
		if (GraphicsEnvironment.isHeadless())
		{
			return false;
		}
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
		{
			if (device.getDefaultConfiguration().getDefaultTransform().getScaleX() > 1.0)
			{
				return true;
			}
		}
		return false;
	}
}
