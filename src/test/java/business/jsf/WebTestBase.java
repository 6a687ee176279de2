/*
 * Boots the web application from src/main/webapp in an embedded Jetty once per test class. Before
 * each test it resets the back-end service data and opens a new HtmlUnit browser. The static
 * server, context and base are shared by all tests of a class, while browser belongs to a single
 * test. Subclasses reach pages through open, which prefixes the base URL read at startup, and
 * through login, which fills and submits the login form.
 */
package business.jsf;

import base.service_agent.ServiceServer;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the web application in embedded Jetty on a free port and gives each test a fresh browser
 * and freshly seeded back-end data.
 */
public abstract class WebTestBase {
    protected static Server server;
    protected static WebAppContext context;
    protected static String base;
    protected WebClient browser;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so a port already in use doesn't clash; the
        // real port is read back once the server has started.
        server = new Server(0);
        context = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading gives the webapp the test's own classes, so tests can read static
        // server state such as OperLoginBean.hReqSource.
        context.setParentLoaderPriority(true);
        // Registers the Jasper initializer so JSP pages such as ccmsEnter.jsp can be compiled in
        // the embedded server.
        context.setAttribute("org.eclipse.jetty.containerInitializers",
            Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        // Jasper looks up an InstanceManager under this attribute name when it creates servlet and
        // tag instances.
        context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        context.addBean(new ServletContainerInitializersStarter(context), true);
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void openBrowser() throws Exception {
        // Runs before the browser opens, so data changed by one test, such as a changed password,
        // is back to its seeded state for the next.
        ServiceServer.reset();
        browser = new WebClient(BrowserVersion.CHROME);
        browser.getOptions().setCssEnabled(false);
        // Script errors on a page are ignored, so a page's JavaScript fault doesn't fail tests
        // about the server's output.
        browser.getOptions().setThrowExceptionOnScriptError(false);
    }

    @After
    public void closeBrowser() {
        browser.close();
    }

    protected HtmlPage open(String path) throws Exception {
        return browser.getPage(base + path);
    }

    /** Logs in on login.jsf and returns the page the login leads to. */
    protected HtmlPage login(String operId, String pwd) throws Exception {
        HtmlPage page = open("login.jsf");
        // The ids carry the JSF form prefix login:, and setting the value attribute is what the
        // submit sends.
        page.getHtmlElementById("login:operId").setAttribute("value", operId);
        page.getHtmlElementById("login:operPwd").setAttribute("value", pwd);
        return page.getHtmlElementById("login:submit").click();
    }
}
