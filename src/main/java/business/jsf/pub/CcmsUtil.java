/*
 * Loads ccms.properties once when the class is first used and serves its values through static
 * getters. It also reads the operator's OperLoginBean from the current JSF session and hands out
 * that bean's environment, verify code and menus. Every session-based getter returns null, and
 * hasMenuFunc returns false, when there is no FacesContext or no bean in the session.
 */
package business.jsf.pub;

import business.jsf.model.OperLoginBean;
import business.sys.OperDealEnv;
import business.sys.te.LoginMgr;
import business.sys.te.MenuFunction;

import java.io.InputStream;
import java.util.Properties;

import javax.faces.context.FacesContext;

/**
 * The desk's settings (ccms.properties) and the session's logged-in operator.
 */
public class CcmsUtil {
    /**
     * Filled by the static block below; it is only read afterwards, so every getter sees the same
     * values.
     */
    private static final Properties CONF = new Properties();

    static {
        try {
            // getResourceAsStream returns null when the file is not on the classpath, which makes
            // the next line throw and lands in the catch.
            InputStream in = CcmsUtil.class.getResourceAsStream("/ccms.properties");
            // Wrapping the stream in a UTF-8 reader lets the file hold UTF-8 text; Properties.load
            // on a bare stream would read it as ISO-8859-1.
            CONF.load(new java.io.InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            // A failure here aborts class initialization, so any later use of CcmsUtil fails too
            // rather than running without settings.
            throw new IllegalStateException("cannot read ccms.properties", e);
        }
    }

    /** The session's OperLoginBean, null when there is none. */
    static OperLoginBean getOperLoginBean() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        // The session key "OperLoginBean" is the same one OperSessionListener reads when the
        // session ends.
        return ctx == null ? null : (OperLoginBean) ctx.getExternalContext().getSessionMap().get("OperLoginBean");
    }

    public static OperDealEnv getOperDealEnv() {
        OperLoginBean bean = getOperLoginBean();
        return bean == null ? null : bean.getOperDealEnv();
    }

    public static String getVertifyCode() {
        OperLoginBean bean = getOperLoginBean();
        return bean == null ? null : bean.getVertifyCode();
    }

    /** Whether the operator holds the function, asked of the privilege check. */
    public static boolean hasMenuFunc(String funcId, boolean local) {
        OperLoginBean bean = getOperLoginBean();
        // Success needs the call's result code and, when a first record comes back, its parsed
        // code to both be 0 (see LoginMgr.checkPriv).
        return bean != null && LoginMgr.Instance().checkPriv(bean.getVertifyCode(), funcId, bean.getMachineMac(),
            bean.getMachineIp(), bean.getOperDealEnv()).getCgiRet() == 0;
    }

    public static MenuFunction getMyMenuFunction() {
        OperLoginBean bean = getOperLoginBean();
        return bean == null ? null : bean.getMyMenuFunc();
    }

    /** The functions related to the requested menu (menuid). */
    public static MenuFunction getRelaMenuFunction() {
        OperLoginBean bean = getOperLoginBean();
        return bean == null ? null : bean.getRelaFuncByMenuId();
    }

    /** menu.local, which the system property ccms.menu.local overrides. */
    public static boolean isLocalMode() {
        // With -Dccms.menu.local=TRUE the file value is ignored and the result is true; when
        // neither value is set, the comparison is against null and gives false.
        return "true".equalsIgnoreCase(System.getProperty("ccms.menu.local", CONF.getProperty("menu.local")));
    }

    /**
     * Each of these getters returns null when its key is missing from the file.
     */
    public static String getBulletinUrl() { return CONF.getProperty("bulletin.url"); }
    public static String getBulletinDetailUrl() { return CONF.getProperty("bulletin.detail.url"); }
    public static String getNoteTransmitUrl() { return CONF.getProperty("note.transmit.url"); }
    public static String getServerIp() { return CONF.getProperty("server.ip"); }
    public static String getServerPort() { return CONF.getProperty("server.port"); }
}
