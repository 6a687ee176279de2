/*
 * Hooks into the servlet container's session lifecycle and acts only when a session is destroyed,
 * whether by timeout or invalidation.
 */
package business.jsf.pub;

import business.jsf.model.OperLoginBean;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Tells the session's OperLoginBean that its session has ended (OperLoginBean.timeOut).
 */
public class OperSessionListener implements HttpSessionListener {
    /**
     * Nothing is needed at creation; the bean is put into the session later.
     */
    public void sessionCreated(HttpSessionEvent se) {
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        Object bean = se.getSession().getAttribute("OperLoginBean");
        // instanceof also rules out a missing attribute, so a session that never logged in is
        // skipped.
        if (bean instanceof OperLoginBean) {
            ((OperLoginBean) bean).timeOut();
        }
    }
}
