package uk.co.mivotor.utils.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread it makes after the given name and a count, e.g. "LogFileWriter-1".
 */
public class NamedThreadFactory implements ThreadFactory {

	private final String name;
	private final AtomicInteger count = new AtomicInteger();

	public NamedThreadFactory(final String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(final Runnable runnable) {
		return new Thread(runnable, name + "-" + count.incrementAndGet());
	}
}
