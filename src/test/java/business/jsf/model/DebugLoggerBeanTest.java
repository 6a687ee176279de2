/*
 * Tests debugLogger.jsf, a page that lists the application's loggers and changes a logger's level
 * and output file at run time. submit fills the name, level and file fields of the logger form,
 * clicks query or update and returns the new page, and table reads the logger list from that page.
 * The server outlives each test, so the update test sets its logger back to INFO at the end.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTable;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DebugLoggerBeanTest extends WebTestBase {
    /**
     * The page bean's own logger, whose query messages the update test looks for in the output
     * file.
     */
    private static final String BEAN = "business.jsf.model.DebugLoggerBean";

    private HtmlPage submit(HtmlPage page, String button, String name, String level, String file) throws Exception {
        page.getHtmlElementById("logger:name").setAttribute("value", name);
        page.getHtmlElementById("logger:level").setAttribute("value", level);
        page.getHtmlElementById("logger:outputFile").setAttribute("value", file);
        return page.getHtmlElementById("logger:" + button).click();
    }

    private String table(HtmlPage page) {
        return page.getElementById("logger:list").asNormalizedText();
    }

    @Test
    public void listsAllOrMatchingLoggersAndFillsTheExactOne() throws Exception {
        HtmlPage all = submit(open("debugLogger.jsf"), "query", "", "", "");
        assertTrue(table(all).contains(BEAN));
        assertTrue(table(all).contains("base.service_agent.ServiceServer"));

        // Surrounding spaces are trimmed; an exact name yields a header row plus one row, and that
        // logger's level is filled into the form.
        HtmlPage page = submit(all, "query", " " + BEAN + " ", "", "");
        HtmlTable list = page.getHtmlElementById("logger:list");
        assertEquals(2, list.getRowCount());
        assertEquals(BEAN, list.getCellAt(1, 0).asNormalizedText());
        assertEquals("INFO", page.getHtmlElementById("logger:level").getAttribute("value"));

        // A partial name lists the matching loggers but fills no level, since no single logger is
        // matched exactly.
        page = submit(page, "query", "jsf.model", "", "");
        assertFalse(table(page).contains("base.service_agent"));
        assertEquals("", page.getHtmlElementById("logger:level").getAttribute("value"));
    }

    @Test
    public void changesLevelAndFileOfALoggerAndMessagesFollow() throws Exception {
        File log = new File("target/debug-logger-test.log");
        // Deleted first, so the file holds messages from this run only.
        log.delete();
        HtmlPage page = submit(open("debugLogger.jsf"), "update", BEAN, "DEBUG", log.getPath());
        page = submit(page, "query", BEAN, "", "");
        assertEquals("DEBUG", page.getHtmlElementById("logger:level").getAttribute("value"));
        assertEquals(log.getPath(), page.getHtmlElementById("logger:outputFile").getAttribute("value"));
        // At DEBUG, the query message reaches the new file.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("Query Logger List, name=" + BEAN));

        page = submit(page, "update", BEAN, "ERROR", log.getPath());
        // At ERROR, the query message is below the level, so the file keeps its size.
        long size = log.length();
        submit(page, "query", BEAN, "", "");
        assertEquals(size, log.length());
        // Restores INFO, since the logger lives on in the shared server for later tests.
        submit(page, "update", BEAN, "INFO", log.getPath());
    }

    @Test
    public void anEmptyNameChangesNothing() throws Exception {
        HtmlPage page = submit(open("debugLogger.jsf"), "query", "", "", "");
        String before = table(page);
        // A name that is blank after trimming is ignored: no logger changes and no output file is
        // created.
        page = submit(page, "update", "  ", "ERROR", "target/none.log");
        assertEquals(before, table(submit(page, "query", "", "", "")));
        assertFalse(new File("target/none.log").exists());
    }
}
