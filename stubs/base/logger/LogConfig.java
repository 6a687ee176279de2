/*
 * Stand-in for the maker's logger configuration (base.logger.LogConfig), on java.util.logging:
 * lists the loggers, sets a logger's level (DEBUG, INFO, WARN, ERROR) and sends its messages to a file.
 */
package base.logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LogConfig {
    private static final String[] NAMES = {"DEBUG", "INFO", "WARN", "ERROR"};
    private static final Level[] LEVELS = {Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE};
    private static final Map<String, FileHandler> files = new HashMap<String, FileHandler>();
    private static final Map<String, String> fileNames = new HashMap<String, String>();

    /** Rows {name, level, outputFile} of the loggers whose names contain name; all for "". */
    public static synchronized String[][] listLogger(String name) {
        List<String> names = Collections.list(LogManager.getLogManager().getLoggerNames());
        Collections.sort(names);
        List<String[]> rows = new ArrayList<String[]>();
        for (String n : names) {
            Logger logger = LogManager.getLogManager().getLogger(n);
            if (logger == null || n.length() == 0 || !n.toLowerCase().contains(name.toLowerCase())) {
                continue;
            }
            String file = fileNames.get(n);
            rows.add(new String[] {n, levelName(logger), file == null ? "" : file});
        }
        return rows.toArray(new String[rows.size()][]);
    }

    public static synchronized void setLoggerLevel(String name, String level) {
        Level l = null;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(level)) {
                l = LEVELS[i];
            }
        }
        Logger.getLogger(name).setLevel(l != null ? l : Level.parse(level.toUpperCase()));
    }

    public static synchronized void setLogOutputFile(String name, String file) {
        Logger logger = Logger.getLogger(name);
        try {
            FileHandler handler = new FileHandler(file, true);
            handler.setFormatter(new SimpleFormatter());
            handler.setLevel(Level.ALL);
            FileHandler old = files.put(name, handler);
            if (old != null) {
                logger.removeHandler(old);
                old.close();
            }
            logger.addHandler(handler);
            fileNames.put(name, file);
        } catch (IOException e) {
            logger.log(Level.WARNING, "cannot open log file " + file, e);
        }
    }

    private static String levelName(Logger logger) {
        while (logger.getLevel() == null && logger.getParent() != null) {
            logger = logger.getParent();
        }
        Level level = logger.getLevel();
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].equals(level)) {
                return NAMES[i];
            }
        }
        return level == null ? "" : level.getName();
    }
}
