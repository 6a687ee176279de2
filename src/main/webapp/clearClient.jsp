<%-- Customer check-out for other modules: releases the lock on the session's customer and clears the
     customer from the session. Shows 0 when done, -1 and the error otherwise. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="business.jsf.model.OperLoginBean" %><%
    OperLoginBean bean = (OperLoginBean) session.getAttribute("OperLoginBean");
%><!DOCTYPE html>
<html><head><title>签出</title></head>
<body><span id="result"><%= bean == null ? "-1" : bean.doClearClient(request) + " " + bean.error %></span></body>
</html>
