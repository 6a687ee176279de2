/*
 * Stand-in for the maker's operator registry (com.newland.business.init.OperatorManage): records the
 * operators whose work has been ended and logs it.
 */
package com.newland.business.init;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class OperatorManage {
    private static final Logger LOG = Logger.getLogger(OperatorManage.class.getName());
    public static final Set<String> ENDED = Collections.synchronizedSet(new HashSet<String>());

    public static void endOperator(String operId) {
        ENDED.add(operId);
        LOG.info("operator ended: " + operId);
    }
}
