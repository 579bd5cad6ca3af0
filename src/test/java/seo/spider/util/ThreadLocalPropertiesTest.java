/*
 * Checks that a key starting with a registered prefix and set on another thread is invisible to
 * the test thread, while a key without a prefix is set in the shared properties that every thread
 * reads.
 */
package seo.spider.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class ThreadLocalPropertiesTest
{
	@Test
	void onlyPrefixedKeysStayWithTheThreadThatSetThem() throws Exception
	{
		ThreadLocalProperties props = new ThreadLocalProperties(new Properties());
		props.addPrefix("other.");
		props.addPrefix("browser.");

		Thread writer = new Thread(() -> {
			props.setProperty("browser.dir", "/tmp/one");
			props.setProperty("http.proxyHost", "proxy.example");
		});
		writer.start();
		// join makes sure both values are set before the test thread reads them.
		writer.join();

		assertNull(props.getProperty("browser.dir"));
		assertEquals("proxy.example", props.getProperty("http.proxyHost"));
	}
}
