/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Sets the level of the
 * java.util.logging logger the stand-in reports failed requests to.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerProvider {
    static final Logger logger = Logger.getLogger("com.teamdev.jxbrowser.chromium");

    public static void setLevel(Level level) {
        logger.setLevel(level);
    }
}
