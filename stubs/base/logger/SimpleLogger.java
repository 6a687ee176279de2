/*
 * Stand-in for the maker's logging framework (base.logger.SimpleLogger): a thin wrapper that hands
 * every call on to java.util.logging. DEBUG is FINE, INFO is INFO, WARN is WARNING, ERROR is SEVERE.
 */
package base.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SimpleLogger {
    private final Logger logger;

    private SimpleLogger(Logger logger) {
        this.logger = logger;
    }

    public static SimpleLogger getLogger(Class cls) {
        return new SimpleLogger(Logger.getLogger(cls.getName()));
    }

    public void debug(String msg) { logger.fine(msg); }
    public void debug(Exception e) { logger.log(Level.FINE, String.valueOf(e), e); }
    public void info(String msg) { logger.info(msg); }
    public void warn(String msg) { logger.warning(msg); }
    public void warn(String msg, Throwable t) { logger.log(Level.WARNING, msg, t); }
    public void error(String msg) { logger.severe(msg); }
    public void error(String msg, Throwable t) { logger.log(Level.SEVERE, msg, t); }
    public boolean isDebugLevel() { return logger.isLoggable(Level.FINE); }
    public boolean isWarnLevel() { return logger.isLoggable(Level.WARNING); }
}
