/*
 * Runs a list of NamedTasks one after another on the Swing event thread. It shows each task's name
 * in a progress window and closes the window after the last task. runNext queues the current task
 * and then a RunNextTask, and the event queue runs them in that order, so each task finishes
 * before the next is picked.
 */
package seo.spider.ui;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import seo.spider.spider.SpiderStateUpdate;

public class SequentialTaskRunner {	

	private final SerpProgressMonitor progressWindow;
	private final List tasks;
	private int currentIndex;
	
	public SequentialTaskRunner(String windowName, List tasks, Frame parentFrame) {
		this.progressWindow = new SerpProgressMonitor(parentFrame, windowName);
		this.tasks = tasks;
		currentIndex = 0;
	}

	public void start() {
		runNext();
	}
	
	final void runNext() {
		// With an empty list, start closes the window at once.
		if (currentIndex >= tasks.size()) {
			progressWindow.dispose();
			return;
		}
		
		// Every list element must be a NamedTask, or this cast throws.
		NamedTask nextTask = (NamedTask) tasks.get(currentIndex);
		progressWindow.updateProgress(new SpiderStateUpdate(nextTask.getName()));
		// The index advances before queuing, so the RunNextTask picks up the following entry.
		currentIndex += 1;
		
		SwingUtilities.invokeLater(nextTask);
		SwingUtilities.invokeLater(new RunNextTask(this));
	}

}
