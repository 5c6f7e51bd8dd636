<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>错误</title></head>
<body>
<h3>出现错误</h3>
<p id="error_message"><%= request.getAttribute("error_message") == null ? "" : request.getAttribute("error_message") %></p>
</body>
</html>
