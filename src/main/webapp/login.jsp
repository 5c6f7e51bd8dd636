<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h3>请先登录</h3>
<p><%= request.getAttribute("error_message") == null ? "" : request.getAttribute("error_message") %></p>
</body>
</html>
