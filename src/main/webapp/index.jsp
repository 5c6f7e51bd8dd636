<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title></head>
<body>
<h3>系统任务</h3>
<ul>
    <li><a href="task/system/demo">demo</a></li>
    <li><a href="task/system/design">design</a></li>
    <li><a href="task/system/version">version</a></li>
    <li><a href="task/system/whitelist">whitelist</a></li>
    <li><a href="task/system/update/manage">update/manage</a></li>
    <li><a href="task/system/sso_logout">sso_logout</a></li>
</ul>
</body>
</html>
