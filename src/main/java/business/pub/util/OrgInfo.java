package business.pub.util;

import java.util.Hashtable;

/**
 * Registry of the logged-in operators ({name, orgId, msisdn}), their orgs ({orgName, homeCity}) and
 * their verify codes.
 */
public class OrgInfo {
    /**
     * Hashtable: a repeated id replaces the earlier entry, and a null id or value throws
     * NullPointerException.
     */
    private static Hashtable operInfo = new Hashtable();
    private static Hashtable orgInfo = new Hashtable();
    private static Hashtable vertifyCodes = new Hashtable();

    public static void registerOperInfo(String operId, String[] info) {
        operInfo.put(operId, info);
    }

    public static void registerOrgInfo(String orgId, String[] info) {
        orgInfo.put(orgId, info);
    }

    public static void registerVertifyCode(String operId, String code) {
        vertifyCodes.put(operId, code);
    }

    public static void unregisterVertifyCode(String operId) {
        // Removing an unknown id does nothing.
        vertifyCodes.remove(operId);
    }
}
