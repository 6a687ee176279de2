/*
 * Drives the customer-information page through a browser logged in as an operator, and checks what
 * the page shows after a number is submitted. Before each test, the page is opened as kf001.
 * submit fills fields under the "user:" id prefix and replaces page with the response. texts then
 * reads several elements into one "|"-joined string, so one assertEquals covers them all. The
 * tests cover the account fields, the logged call record, when a lookup is fetched again and an
 * unknown number.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class UserInfoBeanTest extends WebTestBase {
    /**
     * The page inside the operate frame. It is replaced by each submit, so it always holds the
     * latest response.
     */
    private HtmlPage page;

    @Before
    public void openPage() throws Exception {
        openPage("kf001", "111111");
    }

    /** Logs in and opens 客户资料 from the menu bar. */
    private void openPage(String operId, String pwd) throws Exception {
        HtmlPage main = login(operId, pwd);
        main.getAnchorByText("客户资料").click();
        // The form lives inside this named frame, so later lookups must go to the frame's page
        // rather than to the main window.
        page = (HtmlPage) main.getFrameByName("ccms_operate_iframe").getEnclosedPage();
    }

    /** Fills the form fields (id, value pairs) and submits. */
    private void submit(String... fields) throws Exception {
        // Fields come as id, value pairs. An odd count fails at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            page.getHtmlElementById("user:" + fields[i]).setAttribute("value", fields[i + 1]);
        }
        // click returns the page loaded by the submit. Keeping it is what lets texts and the next
        // submit see the response.
        page = page.getHtmlElementById("user:submit").click();
    }

    /** The texts of the elements, joined by "|". */
    private String texts(String... ids) {
        // An element with no text adds an empty segment, as in "|||".
        return Arrays.stream(ids).map(id -> page.getHtmlElementById(id).asNormalizedText())
            .collect(Collectors.joining("|"));
    }

    @Test
    public void showsTheCallersAccount() throws Exception {
        submit("accountNbr", "13800000001");
        // The abbreviated forms are checked beside the full values. The 18-character ID keeps its
        // first four and last four characters around ten stars, and the address keeps its first
        // ten characters plus "...".
        assertEquals("陈华|全球通|金卡|个人客户|591|福州|350102198001011234|3501**********1234|"
            + "福州市鼓楼区五四路100号华林大厦12层|福州市鼓楼区五四路1...|正常|1|1200|身份证|后付费|20050301",
            texts("cusName", "cusBrand", "cusLevel", "cusType", "cusCity", "cusCityName", "cusPId", "abCusPId",
                "linkAddr", "abLinkAddr", "accountSts", "accountStsCode", "lastScore", "passportType", "payType",
                "openDate"));
    }

    @Test
    public void logsTheCallAndTheAccountCodes() throws Exception {
        submit("accountNbr", "13800000003", "dialedNbr", "10086", "callingNbr", "13800000003", "callSeq", "C0001",
            "callMode", "2");
        // The number, dialed and calling numbers and sequence echo the submitted fields, and
        // callMode 2 shows as the call type. Account type and touch type are expected empty.
        assertEquals("13800000003|4||1|591|1|2||10086|13800000003|2|C0001", texts("log_accountNbr",
            "log_accountSts", "log_accountType", "log_custBrand", "log_custCity", "log_custLev", "log_custType",
            "log_touchType", "log_dialedNbr", "log_callingNbr", "log_callType", "log_callSeq"));
    }

    @Test
    public void aNumberLookedUpTwiceInASessionIsFetchedOnce() throws Exception {
        submit("accountNbr", "13800000001");
        // Changes the stored name behind the page. A count of 1 confirms that the row exists, so
        // any later difference comes from fetching, not from the data.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:ccms", "sa", "")) {
            assertEquals(1, c.createStatement().executeUpdate("UPDATE subscriber SET name = '陈华改' WHERE msisdn = '13800000001'"));
        }
        // Looking up another number in between shows that the old name below is not just the last
        // result left on the page.
        submit("accountNbr", "13800000002");
        assertEquals("林小雨", texts("cusName"));
        submit("accountNbr", "13800000001");
        assertEquals("陈华", texts("cusName"));
        // Dropping the cookies starts a new session. A different operator logs in because kf001's
        // login is never ended, and the login stub rejects an operator who is already logged in.
        browser.getCookieManager().clearCookies();
        openPage("kf003", "333333");
        submit("accountNbr", "13800000001");
        assertEquals("陈华改", texts("cusName"));
    }

    @Test
    public void anUnknownNumberShowsNoAccount() throws Exception {
        submit("accountNbr", "13899999999");
        // The customer fields stay empty, but the logged record still carries the number that was
        // typed.
        assertEquals("|||13899999999", texts("cusName", "accountSts", "cusCity", "log_accountNbr"));
    }
}
