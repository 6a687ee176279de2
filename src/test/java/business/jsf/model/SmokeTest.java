package business.jsf.model;

import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.Test;

public class SmokeTest extends WebTestBase {
    @Test
    public void logsIn() throws Exception {
        HtmlPage main = login("kf001", "111111");
        System.out.println(main.asXml());
        assertTrue(main.getUrl().toString().contains("ccmsMain.jsf"));
    }
}
