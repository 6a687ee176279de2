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

    public void debug(String msg) { log(Level.FINE, msg, null); }
    public void debug(Exception e) { log(Level.FINE, String.valueOf(e), e); }
    public void info(String msg) { log(Level.INFO, msg, null); }
    public void warn(String msg) { log(Level.WARNING, msg, null); }
    public void warn(String msg, Throwable t) { log(Level.WARNING, msg, t); }
    public void error(String msg) { log(Level.SEVERE, msg, null); }
    public void error(String msg, Throwable t) { log(Level.SEVERE, msg, t); }
    /** Logs under the logger's own name rather than this wrapper's. */
    private void log(Level level, String msg, Throwable t) {
        logger.logp(level, logger.getName(), null, msg, t);
    }

    public boolean isDebugLevel() { return logger.isLoggable(Level.FINE); }
    public boolean isWarnLevel() { return logger.isLoggable(Level.WARNING); }
}
