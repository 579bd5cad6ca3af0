/*
 * Implements Jericho's logger interface by forwarding each message and each level check to a log4j
 * logger named after this class. Parser messages therefore follow the application's log
 * configuration.
 */
package seo.spider.spider;

import org.apache.logging.log4j.LogManager;

public class JerichoLogAdapter implements net.htmlparser.jericho.Logger {
	private static final org.apache.logging.log4j.Logger log = LogManager
			.getLogger(JerichoLogAdapter.class.getName());

	@Override
	public void error(String message) {
		log.error(message);
	}

	@Override
	public void warn(String message) {
		log.warn(message);
	}

	@Override
	public void info(String message) {
		log.info(message);
	}

	@Override
	public void debug(String message) {
		log.debug(message);
	}

	@Override
	public boolean isErrorEnabled() {
		// These checks mirror log4j's levels, which lets Jericho skip building messages for
		// disabled levels.
		return log.isErrorEnabled();
	}

	@Override
	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	@Override
	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}
}
