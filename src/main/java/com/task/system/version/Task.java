/*
 * Serves the version page. excute puts the update server address and the app name on the request.
 * getVersion reports the first local version name found under WEB-INF/version together with the
 * remote version, and getVersionDesc returns the local and remote description texts. The server
 * address is read from server_url.conf under the config path, which doUpdateServerUrl overwrites,
 * with the server.url property as a fallback.
 */
package com.task.system.version;

import com.bridabex.common.FileUtil;
import com.bridabex.Supper;
import com.bridabex.common.StringUtils;
import com.bridabex.engine.PageEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

    @Override
    public Object excute(HttpServletRequest request, HttpServletResponse response) {
        // Sets these request attributes before the inherited excute handles the request.
        request.setAttribute("server_url", getServerUrl());
        request.setAttribute("app_name", app_name);
        return super.excute(request, response);
    }

    private String getServerUrl(){
        String server_url = "";
        try {
            byte[] read = FileUtil.read(configPath + "server_url.conf");
            server_url = new String(read);
            // An empty file falls back to the server.url property, and any exception while reading
            // leaves the address empty.
            if(StringUtils.isEmpty(server_url)){
                server_url = this.getPropertiesValue("server.url");
            }
        } catch (Exception e) {
            server_url = "";
        }
        return server_url;
    }

    public Object doUpdateServerUrl(HttpServletRequest request, HttpServletResponse response) {
        try {
            String parameter = request.getParameter("url");
            // A missing url parameter throws on getBytes and comes back as an error message.
            FileUtil.write(configPath + "server_url.conf", parameter.getBytes(StandardCharsets.UTF_8));
            return message_success("服务器发布地址已经更新为：" + parameter);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }

    public Object getVersionDesc(HttpServletRequest request, HttpServletResponse response) {
        String serverVersion = getParam(request,"serverVersion");
        String currentVersion = getParam(request,"currentVersion");
        // getName keeps only the last path segment, so currentVersion 1.2.0 and dir/1.2.0 both
        // read WEB-INF/version/1.2.0.html.
        String file = Supper.webPath + "WEB-INF/version/" + new File(currentVersion).getName() + ".html";
        HashMap<String, String> vmap = new HashMap<>();
        try {
            byte[] read = FileUtil.read(file);
            vmap.put("currentVersion", currentVersion);
            vmap.put("serverVersion", serverVersion);
            vmap.put("currentVersionDesc", new String(read));
            vmap.put("serverVersionDesc", new String(read));
            // This remote text is what the map keeps as serverVersionDesc, and it is "0.0.0" when
            // the server cannot be reached.
            vmap.put("serverVersionDesc", HttpClientUtil.getVersionDesc(getServerUrl(), serverVersion));
            return message_success(vmap);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }

    public Object getVersion(HttpServletRequest request, HttpServletResponse response) {
        try {
            String file = Supper.webPath + "WEB-INF/version";
            ArrayList<String> v = new ArrayList<>();
            // listFiles gives null for a missing folder; the loop's NullPointerException then
            // comes back as an error message.
            File[] versions = new File(file).listFiles();
            for (File versionFile : versions) {
                String filename = versionFile.getName();
                v.add(filename.replace(".html", ""));
            }
            // After .html is stripped, e.g. 1.2.0.html becomes 1.2.0, the first entry after
            // ComparatorUtil.sort is taken as the current version, and the version stays "0.0.0"
            // when the folder is empty.
            ComparatorUtil.sort(v);

            String currentVersion = "0.0.0";
            String serverVersion = "0.0.0";
            HashMap<String, String> vmap = new HashMap<>();
            if (v.size() > 0) {
                currentVersion = v.get(0);
            }
            vmap.put("currentVersion", currentVersion);

            String server_url = getServerUrl();
            serverVersion = HttpClientUtil.checkVersion(server_url);
            // A remote failure reports "0.0.0", which is replaced by the local version so both
            // compare equal instead of an unreachable server showing as version 0.0.0.
            if ("0.0.0".equals(serverVersion)) {
                serverVersion=currentVersion;
            }
            vmap.put("serverVersion", serverVersion);
            return message_success(vmap);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }
}
