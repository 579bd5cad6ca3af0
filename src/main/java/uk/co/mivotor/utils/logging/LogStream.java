/*
 * Turns bytes written to it into log records, one per line, by buffering bytes until a newline
 * arrives. A last line with no newline stays in the buffer until one follows.
 */
package uk.co.mivotor.utils.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * An output stream that logs each line written to it at the given level.
 */
final class LogStream extends OutputStream {

	private final Logger logger;
	private final Level level;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	LogStream(final Logger logger, final Level level) {
		this.logger = logger;
		this.level = level;
	}

	@Override
	public synchronized void write(final int b) {
		if (b == '\n') {
			String text = line.toString();
			// Drops the carriage return of a CRLF ending so it does not end up in the message.
			if (text.endsWith("\r")) {
				text = text.substring(0, text.length() - 1);
			}
			logger.log(level, text);
			line.reset();
		} else {
			line.write(b);
		}
	}
}
