/*
 * Logs in, clicks buttons of the main form on ccmsMain.jsf, and compares what span#callResult
 * shows: a leading result number followed by the notice or counts. In the seeded data kf001 has
 * unread items and kf003 has none.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

/** The new-bulletin notice and the unread counts on ccmsMain.jsf. */
public class InnerInfoTest extends WebTestBase {
    private HtmlPage main;

    /** Clicks the button of the main form and returns what span#callResult shows. */
    private String click(String button) throws Exception {
        main = main.getHtmlElementById("main:" + button).click();
        // Non-breaking spaces become plain ones, so expected strings can use ordinary spaces.
        return main.getHtmlElementById("callResult").asNormalizedText().replace('\u00a0', ' ').trim();
    }

    @Test
    public void innerInfoCountsThePublishedBulletinsNotRead() throws Exception {
        main = login("kf001", "111111");
        String shown = click("innerInfo");
        // The time in the notice changes with each run, so it is matched by pattern.
        assertTrue(shown, shown.matches("8 \\d\\d:\\d\\d:\\d\\d: 您收到8条新公告,请查阅！"));
    }

    @Test
    public void messageNumCountsUnreadBulletinsAndNotesInTheWindow() throws Exception {
        main = login("kf001", "111111");
        // After the result 0 come the unread bulletin and note counts, 7 and 2 for kf001.
        assertEquals("0 7:2", click("messageNum"));
    }

    @Test
    public void anOperatorWhoReadAllHasNothingNew() throws Exception {
        main = login("kf003", "333333");
        assertEquals("0", click("innerInfo"));
        assertEquals("0 0:0", click("messageNum"));
    }
}
