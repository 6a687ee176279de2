package business.pub.util;

import base.logger.SimpleLogger;

/**
 * Times one step of a job and logs its elapsed time and result code.
 */
public class TestDataStat {
    private static SimpleLogger mLogger = SimpleLogger.getLogger(TestDataStat.class);
    private final String name;
    private long start;

    public TestDataStat(String name) {
        this.name = name;
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    /**
     * Call start() first; otherwise start is 0 and the time reported is counted from the epoch.
     */
    public void end(int code) {
        mLogger.debug(name + " took " + (System.currentTimeMillis() - start) + " ms, code " + code);
    }
}
