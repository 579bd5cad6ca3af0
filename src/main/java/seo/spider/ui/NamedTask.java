/*
 * A Runnable that carries a display name, which SequentialTaskRunner shows in its progress window
 * before running it.
 */
package seo.spider.ui;

public abstract class NamedTask implements Runnable {

	final String name;

	public NamedTask(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
}
