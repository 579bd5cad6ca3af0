/*
 * Writes SERP file loading events as lines in a ProgressWindow, and marks success only when at
 * least one line was read.
 */
package seo.spider.ui;

import java.text.NumberFormat;
import java.util.Locale;

import seo.spider.loader.SerpLoadListener;

public class SerpProgressListener  implements SerpLoadListener {

	private ProgressWindow window;

	public SerpProgressListener(ProgressWindow window) {
		this.window = window;
	}
	
	@Override
	public void onStart() {
		window.appendMessage("Reading SERP file");
	}

	@Override
	public void onMessage(String message) {
		window.appendMessage(message);
	}

	@Override
	public void onComplete(int count) {
		window.appendMessage(" ");
		// US grouping formats 12345 as "12,345" whatever the default locale is.
		window.appendMessage("Finished reading SERP Summary file, found "+ NumberFormat.getNumberInstance(Locale.US).format(count)+ " SERP lines.");
		window.setSuccessful(count > 0);
	}
}
