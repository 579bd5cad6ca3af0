package uk.co.mivotor.utils.swing;

import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/**
 * Utility class that makes it possible to write stuff like somfuture.whenComplete(callback,
 * SwingExecutor.INSTANCE)
 */
public enum SwingExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(final Runnable command) {
        // Always queues the command on the Swing event thread, never runs it inline, even when
        // called from that thread.
        SwingUtilities.invokeLater(command);
    }
}
