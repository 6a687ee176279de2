/*
 * Logs in through the main page, reads the page inside the ccms_operate_iframe frame, and checks
 * its bulletin and brand blocks as compact strings. links turns a block's anchors into bulletin
 * ids or link texts, adding "*" after those followed by a new.gif image. services turns the
 * functions table into row texts between bars. This lets one assertEquals or contains check order,
 * marks and grouping at once. Which bulletins carry the mark, and which functions show, depends on
 * the operator who logged in.
 */
package business.jsf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import business.jsf.WebTestBase;

import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The bulletins of the home page (IndexContentBean) and the brand page (IndexQueryBean). */
public class IndexBeansTest extends WebTestBase {
    /** Logs in and returns the page of the operate frame, after following the menu link when given. */
    private HtmlPage frame(String operId, String pwd, String menu) throws Exception {
        HtmlPage main = login(operId, pwd);
        if (menu != null) {
            // The menu link loads its page into the operate frame; with a null menu the frame
            // keeps the home page.
            main.getAnchorByText(menu).click();
        }
        return (HtmlPage) main.getFrameByName("ccms_operate_iframe").getEnclosedPage();
    }

    /** The links of a block: info id (or text), "*" when marked new, separated by spaces. */
    private static String links(HtmlPage page, String selector) {
        StringBuilder sb = new StringBuilder();
        for (DomNode n : page.querySelectorAll(selector + " a")) {
            // The new mark is an image right after the link, so the next element sibling is
            // checked for a src ending in new.gif.
            DomElement a = (DomElement) n, next = a.getNextElementSibling();
            String href = a.getAttribute("href");
            // A bulletin link gives its id, so bulletinDetail.jsf?info_id=101 gives 101, or 101*
            // when marked; any other link gives its text.
            sb.append(href.contains("info_id=") ? href.replace("bulletinDetail.jsf?info_id=", "") : a.getTextContent())
              .append(next != null && next.getAttribute("src").endsWith("new.gif") ? "*" : "").append(' ');
        }
        // trim drops the trailing space after the last token.
        return sb.toString().trim();
    }

    @Test
    public void homeShowsEachTypesNewestSixInTheWindowAndOpensTheirDetail() throws Exception {
        HtmlPage home = frame("kf001", "111111", null);
        // Marks show the bulletins kf001 hasn't read: here 101, 102 and 106 of the six.
        assertEquals("101* 102* 103 104 105 106*", links(home, "#bizBulletin"));
        assertEquals("201* 202", links(home, "#testBulletin"));
        assertEquals("301* 302", links(home, "#bulletin"));
        // Built from the run date, since the first entry's time is expected to be today's.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        assertTrue(home.getHtmlElementById("bizBulletin").asNormalizedText()
            .matches("(?s)全球通资费调整通知\\s+" + today + " \\d\\d:\\d\\d\\s.*"));

        // The detail page belongs to another module and may answer with an error status, which
        // would otherwise throw on the click.
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false); // the detail page is the bulletin module's
        home.getAnchorByHref("bulletinDetail.jsf?info_id=101").click();
        // Lets any script-driven navigation finish before the window's URL is read.
        browser.waitForBackgroundJavaScript(1000);
        assertTrue(home.getEnclosingWindow().getEnclosedPage().getUrl().toString()
            .endsWith("/bulletinDetail.jsf?info_id=101"));
    }

    @Test
    public void newMarksAreTheOperatorsUnreadOnesAndNoLoginShowsNone() throws Exception {
        HtmlPage home = open("ccmsIndex.jsf");
        assertEquals("", home.getHtmlElementById("bizBulletin").asNormalizedText()
            + home.getHtmlElementById("testBulletin").asNormalizedText()
            + home.getHtmlElementById("bulletin").asNormalizedText());
        // kf003 sees the same bulletins with no marks.
        assertEquals("101 102 103 104 105 106", links(frame("kf003", "333333", null), "#bizBulletin"));
    }

    @Test
    public void brandPageShowsItsActivitiesNewsAndFunctionsByCategory() throws Exception {
        HtmlPage brand = frame("kf001", "111111", "全球通");
        assertEquals("全球通", brand.getHtmlElementById("brandName").asNormalizedText());
        assertEquals("全球通积分兑好礼 全球通VIP机场贵宾厅 商旅套餐优惠 国际漫游包 预存话费送手机", links(brand, "#activities"));
        assertEquals("全球通生日关怀 高尔夫体验日 家庭网入网礼 宽带融合优惠 流量加油包", links(brand, "#activities2"));
        assertEquals("全球通品牌升级发布会举行 全球通客户满意度再创新高 全球通推出商旅服务 全球通积分商城改版", links(brand, "#brandNews"));
        String rows = services(brand);
        // The first category cell spans two rows, so its second row holds just the two functions
        // and no category text.
        assertTrue(rows, rows.contains("|基础业务 套餐变更 积分兑换 国际漫游 亲情号码|停机保号 预存送礼|"));
        assertTrue(rows, rows.contains("|积分服务 积分查询|") && rows.contains("|增值业务 彩铃订购|"));
        assertEquals("基础业务", brand.querySelector("#services td[rowspan='2']").asNormalizedText());
        // Function links keep their configured external href.
        assertEquals("http://www.fj.10086.cn/score.html", brand.getAnchorByText("积分查询").getHrefAttribute());
    }

    @Test
    public void brandFunctionsAreThoseTheOperatorHolds() throws Exception {
        browser.getOptions().setJavaScriptEnabled(false);
        // kf003 doesn't hold 预存送礼, so the second row of 基础业务 has one function.
        assertTrue(services(frame("kf003", "333333", "全球通"))
            .contains("|基础业务 套餐变更 积分兑换 国际漫游 亲情号码|停机保号|"));
    }

    /** The rows of the functions table, each as its text, between "|". */
    private static String services(HtmlPage brand) {
        StringBuilder sb = new StringBuilder("|");
        for (DomNode tr : brand.querySelectorAll("#services tr")) {
            // Whitespace runs collapse to one space, so cells of a row read as "|积分服务 积分查询|".
            sb.append(tr.asNormalizedText().replaceAll("\\s+", " ").trim()).append('|');
        }
        return sb.toString();
    }
}
