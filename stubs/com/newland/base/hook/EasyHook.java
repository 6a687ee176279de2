/*
 * Stand-in for the maker's call probe (com.newland.base.hook.EasyHook): measures one service call and
 * logs its name and elapsed time.
 */
package com.newland.base.hook;

import java.util.logging.Logger;

public class EasyHook {
    private static final Logger LOG = Logger.getLogger(EasyHook.class.getName());
    private final String name;
    private final long start = System.currentTimeMillis();

    private EasyHook(String name) {
        this.name = name;
    }

    public static EasyHook createHook(String name, int type) {
        return new EasyHook(name);
    }

    public void doHook() {
        LOG.fine(name + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
