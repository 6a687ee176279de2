/*
 * Tests the accept-evaluation page acceptInfo.jsf as operator kf001. Each test logs in, opens the
 * page, then fills fields of the accept form and clicks one of its buttons through act. It reads
 * the result through result, which gives the result code followed by the table or the message.
 * Because the back-end is reset before each test, a change made by one act, such as putting SL0003
 * up or evaluating SL0001, is seen by the later acts of the same test and not by other tests.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

import org.junit.Before;
import org.junit.Test;

public class AcceptInfoBeanTest extends WebTestBase {
    /**
     * Replaced by each act with the page the click returns, so later reads see the response.
     */
    private HtmlPage page;

    @Before
    public void openPage() throws Exception {
        login("kf001", "111111");
        page = open("acceptInfo.jsf");
    }

    /** Fills the fields (id, value pairs) and clicks the button. */
    private void act(String button, String... fields) throws Exception {
        // Fields come as id, value pairs, so an odd count throws on the last id. For example,
        // act("userInfo", "objtype", "1", "objid", "13800000002") sets accept:objtype and
        // accept:objid, then clicks accept:userInfo.
        for (int i = 0; i < fields.length; i += 2) {
            DomElement e = page.getElementById("accept:" + fields[i]);
            // A select needs its option chosen; setting a value attribute on it would not change
            // what is submitted.
            if (e instanceof HtmlSelect) {
                ((HtmlSelect) e).setSelectedAttribute(fields[i + 1], true);
            } else {
                e.setAttribute("value", fields[i + 1]);
            }
        }
        page = page.getHtmlElementById("accept:" + button).click();
    }

    private String text(String id) {
        return page.getHtmlElementById(id).asNormalizedText();
    }

    /** The code, then the table's rows (cells split by tabs) or the message. */
    private String result() {
        // For example, code 0 with an empty table gives "0 成功", and code 0 with rows gives "0
        // SL0001\t61400001..." from the table text.
        return text("resultCode") + " " + (text("resultTable").isEmpty() ? text("resultText") : text("resultTable"));
    }

    private void assertHas(String text, String... parts) {
        for (String p : parts) {
            assertTrue(p + " in " + text, text.contains(p));
        }
    }

    private void assertHasNo(String text, String... parts) {
        for (String p : parts) {
            assertFalse(p + " in " + text, text.contains(p));
        }
    }

    @Test
    public void listsThisMonthsAcceptsWaitingForEvaluation() throws Exception {
        act("needEval");
        assertHas(result(), "0 SL0001\t61400001\t订单受理\t1\t13800000001");
        // evaluated, not put up, last month, another operator's
        assertHasNo(result(), "SL0002", "SL0003", "SL0004", "SL0005");
    }

    @Test
    public void putsAnAcceptUpForEvaluation() throws Exception {
        act("waitEval", "acceptid", "SL0003");
        assertEquals("0 成功", result());
        act("needEval");
        // SL0003 joins the waiting list once it has been put up, and SL0001 stays in it.
        assertHas(result(), "SL0001", "SL0003");
    }

    @Test
    public void listsTodaysAccepts() throws Exception {
        act("todayAccept");
        // SL0002 with its grade 3
        assertHas(result(), "0 SL0001", "\nSL0002\t61400001\t订单受理\t1\t13800000003\t1\t", "000400\t3");
        assertHasNo(result(), "SL0004", "SL0005", "SL0006");
    }

    @Test
    public void anEvaluatedAcceptLeavesTheWaitingList() throws Exception {
        act("custEval", "acceptid", "SL0001", "sysfuncid", "61400001", "grade", "2", "objtype", "1",
            "objid", "13800000001", "brand_id", "1");
        assertEquals("0 成功", result());
        act("needEval");
        assertHasNo(result(), "SL0001");
    }

    @Test
    public void showsTheSubscriberAndTheHomeCityOfItsNumber() throws Exception {
        act("userInfo", "objtype", "1", "objid", "13800000002");
        assertHas(result(), "0 13800000002\t林小雨\t动感地带\t2\t", "\nP3001\t动感地带音乐卡\t20120815");
        // objCity is filled from the home city of the queried number.
        assertEquals("厦门", text("accept:objCity"));
    }

    @Test
    public void unknownAcceptsAndBadGradesGiveTheBackEndsError() throws Exception {
        act("waitEval", "acceptid", "SL9999");
        assertEquals("5001 受理[SL9999]不存在", result());
        // A known accept that isn't eligible is refused with the same 5001 as an unknown one.
        act("waitEval", "acceptid", "SL0004");
        assertEquals("5001 受理[SL0004]不存在", result());
        act("custEval", "acceptid", "SL9999", "grade", "3");
        assertEquals("5001 受理[SL9999]不存在", result());
        // An empty grade is refused with 5002, and the check that follows shows that SL0001 is
        // still waiting.
        act("custEval", "acceptid", "SL0001", "grade", "");
        assertEquals("5002 评价等级[]无效", result());
        act("needEval");
        assertHas(result(), "SL0001");
    }

    @Test
    public void anUnknownNumberGivesTheBackEndsError() throws Exception {
        act("userInfo", "objtype", "1", "objid", "13899999999");
        assertEquals("3001 用户[13899999999]不存在", result());
        // When the lookup fails, objCity is left blank.
        assertEquals("", text("accept:objCity"));
    }
}
