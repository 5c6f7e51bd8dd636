/*
 * Asks a remote update server for version data over GET and signs each call with a fresh temporary
 * user token. Both methods read the reply as a JsonMessageBean and expect its content to be a
 * HashMap. They fall back to "0.0.0" when the content has another type or when the call or the
 * parsing fails, and the version page treats that value as no remote version.
 */
package com.task.system.version;

import com.sn.util.json.JsonUtil;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.HTTPClientUtil;
import com.bridabex.engine.JsonMessageBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class HttpClientUtil {


    public static String getVersionDesc(String server_url, String serverVersion) {

        HTTPClientUtil httpClientUtil = new HTTPClientUtil();
        // The remote getVersionDesc reads its currentVersion parameter as the version file to
        // describe, so passing serverVersion there fetches the remote text for that version.
        String url = server_url + "/task/system/version/fn/getVersionDesc?currentVersion=" + serverVersion;
        try {
            String rs = httpClientUtil.invokeGetMethod(url,AuthUtil.createTmpUser());
            JsonMessageBean mess = JsonUtil.parseObject(rs, JsonMessageBean.class);
            Object content = mess.getContent();
            if(!(content instanceof HashMap)){
                return "0.0.0";
            }
            HashMap contentMap = (HashMap) content;
            // A missing key yields the string "null" rather than the fallback, because null + ""
            // is "null".
            return contentMap.get("currentVersionDesc") + "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "0.0.0";
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "0.0.0";
    }

    public static String checkVersion(String server_url) {
        HTTPClientUtil httpClientUtil = new HTTPClientUtil();
        String url = server_url + "/task/system/version/fn/getVersion";
        try {
            String rs = httpClientUtil.invokeGetMethod(url,AuthUtil.createTmpUser());
            JsonMessageBean mess = JsonUtil.parseObject(rs, JsonMessageBean.class);
            Object content = mess.getContent();
            if(!(content instanceof HashMap)){
                return "0.0.0";
            }
            HashMap contentMap = (HashMap) content;
            return contentMap.get("serverVersion") + "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "0.0.0";
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return "0.0.0";
    }
}
