/*
 * Static wrappers over the current FacesContext for evaluating and assigning EL expressions,
 * reading request parameters and queuing messages. Each one works only during a JSF request.
 */
package business.jsf.pub;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * JSF helpers: reading and writing expression bindings, request parameters and page messages.
 */
public class Util {
    public static Object getBindingValue(String el) {
        FacesContext ctx = FacesContext.getCurrentInstance();
        // el is a full expression such as "#{bean.prop}"; the result comes back as a plain Object.
        return ctx.getApplication().evaluateExpressionGet(ctx, el, Object.class);
    }

    public static void setBindingValue(String el, Object value) {
        FacesContext ctx = FacesContext.getCurrentInstance();
        // Builds a value expression and assigns through it, so the expression must name a writable
        // property.
        ctx.getApplication().getExpressionFactory()
           .createValueExpression(ctx.getELContext(), el, Object.class).setValue(ctx.getELContext(), value);
    }

    /** The request parameter, or null outside a request. */
    public static String getRequestParameter(String name) {
        FacesContext ctx = FacesContext.getCurrentInstance();
        return ctx == null ? null : ctx.getExternalContext().getRequestParameterMap().get(name);
    }

    public static Object getBindingMbean(String beanName) {
        // Wraps a bare bean name into an expression, e.g. "orderBean" becomes "#{orderBean}".
        return getBindingValue("#{" + beanName + "}");
    }

    public static void addMessage(ActionEvent ae, String msg) {
        // A null client id makes this a global message, not one tied to a component.
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(msg));
    }
}
