/*
 * Builds the list of crash causes recognised after a failed run. Each entry pairs a key string
 * with a dialog title and an HTML message, using <br/> for line breaks and anchors for links.
 */
package seo.spider.util;

import seo.spider.help.HelpLinks;
import uk.co.mivotor.utils.utils.KnownError;
import uk.co.mivotor.utils.utils.KnownErrors;

public class KnownErrorList
{
	/**
	 * Known crash causes and the messages shown to the user for each of them.
	 */
	public static KnownErrors create()
	{
		KnownErrors knownErrors = new KnownErrors();

		// Keyed on the exception class's simple name. The message's guide link comes from
		// HelpLinks rather than being written inline.
		knownErrors.addKnownError(new KnownError("OutOfMemoryError", "Memory Allocation Warning",
				"It looks like the Bright Heron SEO Spider failed last time it ran."
						+ "<br/><br/>This was due to lack of memory."
						+ "<br/><br/>Please see our <a href='" + HelpLinks.memoryGuideUrl() + "'>User Guide</a> on how to increase memory allocation to crawl more."));

		// This entry and the next are keyed on fully qualified method names. They share the title
		// and most of the message, differing only in the linked JDK bug.
		knownErrors.addKnownError(new KnownError("java.awt.Window.initGC", "Crash Warning",
				"It looks like the Bright Heron SEO Spider failed last time it ran."
						+ "<br/><br/>This was due to a known Java bug. "
						+ "<br/><br/>This is an intermmitent issue that will be addressed in a future Java update. "
						+ "<br/><br/>More details are available here <a href='https://bugs.openjdk.java.net/browse/JDK-8036927'>JDK-8036927</a>"));

		knownErrors.addKnownError(new KnownError("javax.swing.plaf.basic.BasicDirectoryModel$LoadFilesThread.cancelRunnables", "Crash Warning",
				"It looks like the Bright Heron SEO Spider failed last time it ran."
						+ "<br/><br/>This was due to a known Java bug. "
						+ "<br/><br/>This is an intermmitent issue that will be addressed in a future Java update. "
						+ "<br/><br/>More details are available here <a href='https://bugs.openjdk.java.net/browse/JDK-8068244'>JDK-8068244</a>"));

		// Keyed on a qualified exception class together with its message text. This is the only
		// entry whose message carries no link and asks the user to change local security software
		// settings.
		knownErrors.addKnownError(new KnownError("com.teamdev.jxbrowser.chromium.internal.ipc.IPCException: Failed to start IPC process", "Crash Warning",
				"It looks like the Bright Heron SEO Spider failed last time it ran."
						+ "<br/><br/>Javascript rendering mode failed. "
						+ "<br/><br/>Usually this indicates that some Antivirus software has blocked the application from launching the jxbrowser-chromium.exe process."
						+ "<br/><br/>Please make sure that your Antivirus software isn't doing this."
						+ "<br/>Please add jxbrowser-chromium.exe to the list of trusted processes in your Antivirus software."
		));

		// A new list is built on every call, so callers each get their own copy.
		return knownErrors;
	}
}
