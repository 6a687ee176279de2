/*
 * Stand-in for the request-source system being told of verify-code changes and time-outs: it records
 * each event ("change:CODE", "timeout:CODE") and logs it.
 */
package com.newland.business.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class RecordNotify implements Notify {
    private static final Logger LOG = Logger.getLogger(RecordNotify.class.getName());
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public void doChangeAction(String verifyCode) {
        EVENTS.add("change:" + verifyCode);
        LOG.info("verify code changed: " + verifyCode);
    }

    public void doTimeOutAction(String verifyCode) {
        EVENTS.add("timeout:" + verifyCode);
        LOG.info("verify code timed out: " + verifyCode);
    }
}
