<%-- Entry from another system: its operator's verify code (parameters operId, vertifyCode, loginType)
     opens the desk when that code is still logged in. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="business.jsf.model.OperLoginBean" %><%
    OperLoginBean bean = new OperLoginBean(request, response);
    bean.setOperId(bean.getParameter("operId"));
    bean.setVertifyCode(bean.getParameter("vertifyCode"));
    bean.setLoginType(bean.getParameter("loginType", "9"));
    if (bean.checkVerifyCode() == 0) {
        session.setAttribute("OperLoginBean", bean);
        response.sendRedirect("ccmsMain.jsf");
        return;
    }
%><!DOCTYPE html>
<html><head><title>客服工作台</title></head>
<body><p id="error" style="color:red">认证失败: <%= String.valueOf(bean.error).replace("&", "&amp;").replace("<", "&lt;") %></p></body>
</html>
