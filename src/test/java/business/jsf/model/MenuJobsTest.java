/*
 * Tests the menus the way a user drives them: log in, click a menu bar item, then read the module
 * page that loads in the ccms_operate_iframe frame of main, reached through frame. Helpers read
 * the tree text, the favourites (menuName fields) and the served images, and open the pop-ups of
 * the tree and of My Menu by right-click or mouse-down. sql changes the in-memory H2 database
 * directly, so tests can tell whether the server re-reads it or keeps what it cached. relogin logs
 * out through the 退出 link first, which the caching test relies on to get fresh trees and rights.
 * One test switches to the local menu file through a system property and clears it in finally.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlImage;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Before;
import org.junit.Test;

/** Menu bar, module trees, My Menu, related menus, function rights and local menu mode. */
public class MenuJobsTest extends WebTestBase {
    private HtmlPage main;

    @Before
    public void quiet() {
        // A linked page answering with an error status would otherwise throw during the click.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
    }

    private HtmlPage frame() {
        // The module page loads in this named frame of the main page, so each click in the tree is
        // read back through here.
        return (HtmlPage) main.getFrameByName("ccms_operate_iframe").getEnclosedPage();
    }

    /** Logs in and opens the menu bar item (or sub-menu link) named so in the operate frame. */
    private HtmlPage loginAndOpen(String operId, String pwd, String menu) throws Exception {
        main = login(operId, pwd);
        return module(menu);
    }

    private void relogin(String operId, String pwd) throws Exception {
        // Logging out first makes the new login a fresh one, not one refused as already logged in,
        // and it drops what the old login cached.
        open("ccmsMain.jsf").getAnchorByText("退出").click();
        main = login(operId, pwd);
    }

    private HtmlPage module(String menu) throws Exception {
        main.getAnchorByText(menu).click();
        return frame();
    }

    private static String text(HtmlPage p, String id) {
        return p.getElementById(id).asNormalizedText();
    }

    private static String favs(HtmlPage p) {
        String s = "";
        for (DomElement e : p.getElementsByName("menuName")) {
            // Each favourite is a menuName field whose value is its name; names are joined by
            // spaces.
            s += e.getAttribute("value") + " ";
        }
        return s.trim();
    }

    /** Paths of the images the page shows, each of them served as a GIF. */
    private static String images(HtmlPage p) throws Exception {
        String s = "";
        for (Object img : p.getByXPath("//img")) {
            // getWebResponse(true) downloads the image, and the assertion message carries the
            // paths collected so far.
            WebResponse r = ((HtmlImage) img).getWebResponse(true);
            s += r.getWebRequest().getUrl().getPath() + " ";
            assertEquals(s, "200 image/gif", r.getStatusCode() + " " + r.getContentType());
        }
        return s;
    }

    /** Changes the service server's data behind the desk's back. */
    private static void sql(String sql) throws Exception {
        // The server runs in this JVM, so the same named in-memory database is reachable here.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:ccms", "sa", "");
        c.createStatement().executeUpdate(sql);
        c.close();
    }

    private static HtmlElement link(HtmlPage p, String in, String name) {
        // Matches the anchor by its whitespace-normalized text inside the element with the given
        // id.
        return p.getFirstByXPath("//*[@id='" + in + "']//a[normalize-space(.)='" + name + "']");
    }

    /** 加入我的菜单 on the tree item named so. */
    private HtmlPage addFav(HtmlPage m, String name) throws Exception {
        // A right-click opens the tree's pop-up, whose 加入我的菜单 item adds the function to My Menu.
        link(m, "tree", name).rightClick();
        link(m, "treePopup", "加入我的菜单").click();
        return frame();
    }

    /** 删除 on the favourite named so. */
    private HtmlPage delFav(HtmlPage m, String name) throws Exception {
        // Favourites open their pop-up on mouse-down rather than right-click.
        link(m, "myMenu", name).mouseDown();
        link(m, "favPopup", "删除").click();
        return frame();
    }

    @Test
    public void menuBarOpensSubMenuLinksInTheFrameAndLogsOut() throws Exception {
        HtmlPage m = loginAndOpen("kf001", "111111", "系统维护");
        String bar = text(main, "menuBar");
        assertTrue(bar, bar.contains("客户服务") && bar.contains("品牌专区") && bar.contains("退出"));
        assertTrue(images(main).contains("/images/menu_line.gif"));
        // The sub-menu link opens the module with its menu id in the URL, 10301000 for 系统维护.
        assertTrue(m.getUrl().toString().contains("ccmsModule.jsf?menuid=10301000&menuname="));
        assertEquals("系统维护", text(m, "title"));
        main.getAnchorByText("退出").click();
        // After logout, the whole window shows login.jsf, not just the frame.
        assertTrue(browser.getCurrentWindow().getEnclosedPage().getUrl().toString().contains("login.jsf"));
    }

    @Test
    public void moduleTreeShowsTheHeldFunctionsAndOpensTheirUrls() throws Exception {
        HtmlPage m = loginAndOpen("kf001", "111111", "业务受理");
        assertEquals("业务受理", text(m, "title"));
        assertEquals("受理评价 订单受理 资料查询 用户资料", text(m, "tree").replace('\n', ' '));
        link(m, "tree", "受理评价").click();
        assertTrue(frame().getUrl().toString().contains("acceptInfo.jsf?menuid=10009997&menuname="));
        relogin("kf003", "333333");
        // kf003 holds fewer functions, so its tree lacks 受理评价 and 订单受理.
        assertEquals("资料查询 用户资料", text(module("业务受理"), "tree").replace('\n', ' '));
    }

    @Test
    public void myMenuAddsAndDeletesAtOnceAndKeepsItAfterANewLogin() throws Exception {
        HtmlPage m = loginAndOpen("kf001", "111111", "业务受理");
        // kf001 starts with two favourites in the seeded data.
        assertEquals("受理评价 日志配置", favs(m));
        assertTrue(images(m).contains("/images/arrow_cir.gif"));
        m = addFav(m, "用户资料");
        assertEquals("受理评价 日志配置 用户资料", favs(m));
        m = delFav(m, "受理评价");
        assertEquals("日志配置 用户资料", favs(m));
        // Adding and deleting are stored at once, so both survive a new login.
        relogin("kf001", "111111");
        assertEquals("日志配置 用户资料", favs(module("业务受理")));
    }

    @Test
    public void myMenuRefusesADuplicateAndIsEmptyAfterDeletingTheLast() throws Exception {
        HtmlPage m = addFav(loginAndOpen("kf001", "111111", "业务受理"), "受理评价");
        // A duplicate is refused with a message, and the list stays as it was.
        assertTrue(text(m, "favResult").contains("已在我的菜单中"));
        assertEquals("受理评价 日志配置", favs(m));
        m = delFav(delFav(m, "受理评价"), "日志配置");
        assertEquals("", favs(m));
        relogin("kf001", "111111");
        assertEquals("", favs(module("业务受理")));
    }

    @Test
    public void relatedMenusOfAModuleAndOfAFunction() throws Exception {
        HtmlPage m = loginAndOpen("kf003", "333333", "业务受理");
        // The related menus run together in the text, here 客户资料 and 全球通.
        assertEquals("相关菜单: 客户资料全球通", text(m, "relaMenu"));
        assertTrue(images(m).contains("/images/broken_line.gif"));
        assertEquals("相关菜单: (无)", text(module("系统维护"), "relaMenu"));
        // Opens the function page directly, outside the frame.
        HtmlPage f = open("ccmsNoFrame.jsf?menuid=10104001");
        assertEquals("相关功能: 受理评价订单受理", text(f, "relaMenu"));
        link(f, "relaMenu", "受理评价").click();
        f = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
        assertEquals("受理评价", text(f, "funcName"));
        // The related functions follow the function now shown.
        assertEquals("相关功能: 用户资料订单受理", text(f, "relaMenu"));
    }

    @Test
    public void functionPageOpensTheFunctionOnlyForAnOperatorHoldingIt() throws Exception {
        login("kf001", "111111");
        HtmlPage f = open("ccmsNoFrame.jsf?menuid=10009997");
        assertEquals("受理评价", text(f, "funcName"));
        // The function page frames the function's URL with its menu id appended.
        assertEquals("acceptInfo.jsf?menuid=10009997", f.getElementById("ccms_module_iframe").getAttribute("src"));
        assertEquals("受理评价 订单受理", text(f, "shortcuts"));
        assertNotNull(open("ccmsNoFrame.jsf?menuid=61400001").getElementById("ccms_module_iframe"));
        relogin("kf003", "333333");
        for (String id : new String[] {"10009997", "61400001"}) {
            f = open("ccmsNoFrame.jsf?menuid=" + id);
            assertNull(f.getElementById("ccms_module_iframe"));
            // Without the right, the frame is left out, a notice is shown and the shortcuts are
            // empty.
            assertEquals("您没有使用该功能的权限。", text(f, "noRight"));
            assertEquals("", text(f, "shortcuts"));
        }
        assertNotNull(open("ccmsNoFrame.jsf?menuid=10104001").getElementById("ccms_module_iframe"));
    }

    @Test
    public void treesAndRightsAreCachedPerRootAndPerFunctionUntilANewLogin() throws Exception {
        loginAndOpen("kf001", "111111", "业务受理");
        open("ccmsNoFrame.jsf?menuid=10009997");
        // Changes the database behind the server's back: kf001 loses the right to 10009997, and
        // the function is renamed.
        sql("DELETE FROM oper_priv WHERE oper_id = 'kf001' AND func_id = '10009997'");
        sql("UPDATE sysfunc SET func_name = '评价' WHERE func_id = '10009997'");
        // Reloading the main page without a new login still shows the cached tree, name, rights
        // and shortcuts.
        main = open("ccmsMain.jsf");
        assertTrue(text(module("业务受理"), "tree").contains("受理评价"));
        HtmlPage f = open("ccmsNoFrame.jsf?menuid=10009997");
        assertEquals("受理评价", text(f, "funcName"));
        assertNotNull(f.getElementById("ccms_module_iframe"));
        assertEquals("受理评价 订单受理", text(f, "shortcuts"));
        // After a new login the database is read again: the function leaves the tree, shows its
        // new name with no frame, and drops from the shortcuts.
        relogin("kf001", "111111");
        assertFalse(text(module("业务受理"), "tree").contains("评价"));
        f = open("ccmsNoFrame.jsf?menuid=10009997");
        assertEquals("评价", text(f, "funcName"));
        assertNull(f.getElementById("ccms_module_iframe"));
        assertEquals("订单受理", text(f, "shortcuts"));
    }

    @Test
    public void localModeTakesMenuBarAndTreeFromTheLocalFileFilteredByRight() throws Exception {
        // The server runs in this JVM, so it sees the property that switches menus to the local
        // file.
        System.setProperty("ccms.menu.local", "true");
        try {
            // Renaming the bar item in the database doesn't show, since in local mode the bar
            // comes from the file.
            sql("UPDATE sysfunc SET func_name = '客服' WHERE func_id = '10100000'");
            HtmlPage m = loginAndOpen("kf003", "333333", "业务受理");
            assertTrue(text(main, "menuBar").contains("客户服务"));
            // The tree comes from the file, so it lists 受理业务, which kf003's database tree doesn't
            // have.
            assertEquals("受理业务 资料查询 用户资料", text(m, "tree").replace('\n', ' '));
            assertEquals("相关菜单: (无)", text(m, "relaMenu"));
            HtmlPage f = open("ccmsNoFrame.jsf?menuid=10009997");
            // In local mode the function page opens 10009997 for kf003, but shows no shortcuts.
            assertNotNull(f.getElementById("ccms_module_iframe"));
            assertEquals("", text(f, "shortcuts"));
        } finally {
            // Cleared in finally so that tests run later in the same JVM go back to database
            // menus.
            System.clearProperty("ccms.menu.local");
        }
    }
}
