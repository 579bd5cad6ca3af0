/*
 * SequentialTaskRunner queues this behind each task, so the next task is picked only after the
 * previous one has run on the Swing event thread.
 */
package seo.spider.ui;

class RunNextTask implements Runnable {
	final SequentialTaskRunner runner;

	RunNextTask(SequentialTaskRunner runner) {
		this.runner = runner;
	}

	@Override
	public void run() {
		runner.runNext();
	}
}
