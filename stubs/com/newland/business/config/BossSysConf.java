/*
 * Stand-in for the maker's system configuration (com.newland.business.config.BossSysConf): hands out
 * the Notify configured for a request source in bosssysconf.properties (reqSource.<source>=class).
 */
package com.newland.business.config;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BossSysConf {
    private static final Properties CONF = new Properties();
    private static final Map<String, Object> sources = new HashMap<String, Object>();

    static {
        try {
            InputStream in = BossSysConf.class.getResourceAsStream("/bosssysconf.properties");
            CONF.load(in);
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read bosssysconf.properties", e);
        }
    }

    public static synchronized Object getReqSource(String source) throws Exception {
        if (!sources.containsKey(source)) {
            String cls = CONF.getProperty("reqSource." + source);
            sources.put(source, cls == null ? null : Class.forName(cls.trim()).newInstance());
        }
        return sources.get(source);
    }
}
