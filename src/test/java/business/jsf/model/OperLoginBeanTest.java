/*
 * Tests login, forced logout, password change, entry by verify code and request-source bookkeeping
 * at the operator desk. Besides the page flow it reaches into the server: session finds the
 * server-side HttpSession of the current browser from its JSESSIONID cookie, and code reads the
 * verify code the login bean keeps there. Static maps such as OperLoginBean.hReqSource and
 * RecordNotify.EVENTS are read directly. Extra browsers made by client are kept in others and
 * closed after each test, and newDesk swaps in a fresh browser so that a second login can compete
 * with the first.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.newland.business.event.RecordNotify;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

public class OperLoginBeanTest extends WebTestBase {
    /**
     * Browsers other than the current one, closed after each test by closeOthers.
     */
    private final List<WebClient> others = new ArrayList<WebClient>();

    @After
    public void closeOthers() {
        for (WebClient b : others) b.close();
    }

    private WebClient client() {
        // Uses the default browser version, unlike the base class's Chrome browser.
        WebClient b = new WebClient();
        b.getOptions().setThrowExceptionOnScriptError(false);
        others.add(b);
        return b;
    }

    /** A second desk (browser) takes over; the first stays open. */
    private void newDesk() {
        // The old browser goes into others so it stays open until the test ends; the new one is
        // taken out again because, as browser, the base class closes it.
        others.add(browser);
        browser = client();
        others.remove(browser);
    }

    /** The server-side session of the current browser. */
    private HttpSession session() {
        String id = browser.getCookieManager().getCookie("JSESSIONID").getValue();
        // The id manager turns the cookie value into the session id that the session handler looks
        // up.
        return context.getSessionHandler().getSession(context.getSessionHandler().getSessionIdManager().getId(id));
    }

    private String code() {
        return ((OperLoginBean) session().getAttribute("OperLoginBean")).getVertifyCode();
    }

    /** Another system opens the desk with its verify code, in a browser of its own. */
    private HtmlPage enter(String code) throws Exception {
        // A fresh client sends no session of the logged-in desk, so the verify code alone must
        // identify the login.
        return client().getPage(base + "ccmsEnter.jsp?operId=kf001&loginType=9&vertifyCode=" + code);
    }

    private static HtmlPage click(HtmlPage p, String id) throws Exception {
        return p.getHtmlElementById(id).click();
    }

    private static String text(HtmlPage p, String id) {
        return p.getHtmlElementById(id).asNormalizedText().replace('\u00a0', ' ').trim();
    }

    private static HtmlPage fill(HtmlPage p, String... idValues) {
        for (int i = 0; i < idValues.length; i += 2) {
            ((HtmlElement) p.getHtmlElementById(idValues[i])).setAttribute("value", idValues[i + 1]);
        }
        return p;
    }

    private static HtmlPage changePwd(HtmlPage p, String old, String pwd) throws Exception {
        return click(fill(p, "pwd:operPwd", old, "pwd:newPwd", pwd, "pwd:confirmPwd", pwd), "pwd:change");
    }

    private void holdCustomer() {
        // Puts a customer into the session the way a locked customer would appear, so that the
        // unlock can be checked.
        session().setAttribute("object_type", "1");
        session().setAttribute("userNo", "13800000001");
    }

    @Test
    public void logsInAndShowsTheOperator() throws Exception {
        HtmlPage main = login("kf001", "111111");
        assertEquals("张敏", text(main, "operName"));
        assertEquals("福州", text(main, "homeCityName"));
        assertEquals("县市:鼓楼区 机构:福州客服中心", text(main, "homeCountyName"));
        assertTrue(text(main, "loginTime").matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("属性: A01 投诉处理 A02 业务受理", text(main, "attrRoles"));
        // The verify code maps back to the operator's environment on the server.
        assertEquals("kf001", OperBaseBean.getOperEnvByVerifyCode(code()).getOperId());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        HtmlPage p = login("kf001", "111112");
        assertTrue(text(p, "login:messages").startsWith("登录失败"));
        // A failed attempt doesn't stop the next correct login.
        assertEquals("张敏", text(login("kf001", "111111"), "operName"));
    }

    @Test
    public void loggedInOperatorIsForcedOut() throws Exception {
        HtmlPage first = login("kf001", "111111");
        String old = code();
        newDesk();
        HtmlPage p = login("kf001", "111111");
        assertEquals("工号[kf001]已经登录,是否要强制注销？", text(p, "force:errorMsg"));
        // Forcing out the other login issues a new verify code, and the old code no longer enters.
        HtmlPage second = click(p, "force:logoutByPwd");
        assertEquals("张敏", text(second, "operName"));
        assertNotEquals(old, code());
        assertTrue(text(enter(old), "error").contains("未登录"));
        // The desk that was forced out can no longer log out.
        assertTrue(text(click(first, "main:logout"), "main:messages").startsWith("注销失败"));
        // the desk opens the forced-logout page itself and forces out its own login: its request sources go
        click(second, "main:saveSource");
        String mine = code();
        assertTrue(OperLoginBean.hReqSource.containsKey(mine));
        second = click(browser.<HtmlPage>getPage(base + "forceLogout.jsf"), "force:logoutByPwd");
        assertEquals("张敏", text(second, "operName"));
        assertFalse(OperLoginBean.hReqSource.containsKey(mine));
        // the other login ends (2005) while the page is open: the forced logout just logs in
        newDesk();
        p = login("kf001", "111111");
        click(second, "main:logout");
        assertEquals("张敏", text(click(p, "force:logoutByPwd"), "operName"));
    }

    @Test
    public void expiredPasswordMustBeChanged() throws Exception {
        HtmlPage p = login("kf002", "222222");
        assertEquals("密码已过期，请修改密码！", text(p, "pwd:errorMsg"));
        // A wrong old password is refused, and the page stays on the change form.
        p = changePwd(p, "222223", "654321");
        assertEquals("密码修改失败：原密码错误", text(p, "pwd:messages"));
        p = changePwd(p, "222222", "654321");
        assertEquals("密码修改成功,请重新登陆!", text(p, "pwd:messages"));
        assertTrue(click(p, "pwd:back").getElementById("login:submit") != null);
        // After the change the old password fails, and the new one logs in.
        assertTrue(text(login("kf002", "222222"), "login:messages").startsWith("登录失败"));
        assertEquals("机构:厦门营业厅", text(login("kf002", "654321"), "homeCountyName"));
    }

    @Test
    public void passwordPageFromTheMenuIsNoForcedChange() throws Exception {
        login("kf002", "222222");
        HtmlPage p = open("changePwd.jsf?menuid=10301102");
        // Opened from the menu, the page shows no expiry message, and a change gives the plain
        // success message.
        assertEquals("", text(p, "pwd:errorMsg"));
        assertEquals("密码修改成功!", text(changePwd(p, "222222", "654321"), "pwd:messages"));
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        HtmlPage main = click(login("kf001", "111111"), "main:saveSource");
        String code = code();
        assertTrue(OperLoginBean.hReqSource.containsKey(code));
        // Logout returns to login.jsf, then drops the code from hReqSource and from the
        // environment lookup.
        assertEquals("/login.jsf", click(main, "main:logout").getUrl().getPath());
        assertFalse(OperLoginBean.hReqSource.containsKey(code));
        assertNull(OperBaseBean.getOperEnvByVerifyCode(code));
        assertTrue(text(enter(code), "error").contains("未登录"));
        newDesk();
        // After logout, a new desk logs in without the forced-logout prompt.
        assertEquals("张敏", text(login("kf001", "111111"), "operName"));
    }

    @Test
    public void entersWithAVerifyCode() throws Exception {
        login("kf001", "111111");
        HtmlPage main = enter(code());
        assertEquals("张敏", text(main, "operName"));
        assertEquals("县市:鼓楼区 机构:福州客服中心", text(main, "homeCountyName"));
        // An unknown code is refused in the same way as one that has ended.
        assertTrue(text(enter("0123456789"), "error").contains("未登录"));
    }

    @Test
    public void checkOutReleasesTheCustomerLock() throws Exception {
        HtmlPage main = login("kf001", "111111");
        holdCustomer();
        assertEquals("0", text(click(main, "main:clearClient"), "callResult"));
        // Unlocking removes userNo from the session.
        assertNull(session().getAttribute("userNo"));
        holdCustomer();
        // With a customer held again, clearClient.jsp reports -1 解锁失败.
        assertEquals("-1 解锁失败", text(open("clearClient.jsp"), "result"));
    }

    @Test
    public void requestSourceAndNotifications() throws Exception {
        HtmlPage main = login("kf001", "111111");
        String code = code();
        // A fresh login shows the default source.
        assertEquals(OperLoginBean.DEF_SOURCE, text(main, "main:lastSource"));
        main = click(fill(main, "main:source", "301001"), "main:saveSource");
        assertEquals("301001", text(main, "main:lastSource"));
        main = click(main, "main:clearClient");
        // Clearing the customer with source 301001 records no change event for this code, while
        // with 201028 it records one.
        assertFalse(RecordNotify.EVENTS.contains("change:" + code));
        main = click(fill(main, "main:source", "201028"), "main:saveSource");
        assertEquals("201028", text(main, "main:lastSource"));
        click(main, "main:clearClient");
        assertTrue(RecordNotify.EVENTS.contains("change:" + code));
        // Invalidating the session records a timeout event and drops the code's request source.
        session().invalidate();
        assertTrue(RecordNotify.EVENTS.contains("timeout:" + code));
        assertFalse(OperLoginBean.hReqSource.containsKey(code));
    }
}
