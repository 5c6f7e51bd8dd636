/*
 * Restores backed-up application files on a remote server through paired endpoints. Each Client
 * method takes tar_url and tar_app from the request, creates a temporary user token and POSTs a
 * JSON body to the matching Server path on tar_url. The Server method parses that body, checks
 * tar_app, reads the backup folder and answers with the date tree built by Services. A restore
 * moves files from a date's old folder back into the app's web folder and deletes their new
 * copies, then returns the refreshed tree.
 */
package com.task.system.update.manage;

import com.sn.util.json.JsonUtil;
import com.bridabex.tree.TreeNode;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.HTTPClientUtil;
import com.bridabex.engine.JsonMessageBean;
import com.bridabex.engine.PageEngine;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
    static Services services = new Services();

    
    /**查询指定APP需要还原的文件列表（客户端）  <p>
     * <li> 查询目标服务器上APP软件可还原的文件列表
     
     * @param request tar_app   App名称
     * @param response
     * @return
     */
    public Object doQueryBackupClient(HttpServletRequest request, HttpServletResponse response) {
        String tar_app = getParam(request, "tar_app");
        // The token is sent both in the query string and as the second argument, while tar_app
        // goes in the JSON body, which is where the server method reads it.
        String tar_url = getParam(request, "tar_url") + "/task/system/update/manage/fn/doQueryBackupServer";

        String token = AuthUtil.createTmpUser();
        String rs;
        try {
            HashMap<String,String> map=new HashMap<>();
            map.put("tar_app",tar_app);
            final String json = JsonUtil.parseString(map);
            rs = new HTTPClientUtil().invokePostMethod(tar_url + "?token=" + URLEncoder.encode(token), token,json);
            // Only the status is logged; the parsed message, including the remote tree, is
            // returned as it is.
            JsonMessageBean mess = JsonUtil.parseObject(rs,JsonMessageBean.class);
            logger.info("查询远程远程=" + tar_url + ";结果" + mess.isStatus());
            return mess;
        } catch (Exception e) {
            e.printStackTrace();
            // Network or parse failures become an error message instead of an exception.
            return message_error(e.getMessage());
        }
    }

    
    /**查询远端APP需要还原的文件列表（服务器）
     *
     * 
     * @param request tar_app   App名称
     * @param response
     * @return
     */
    public Object doQueryBackupServer(HttpServletRequest request, HttpServletResponse response) {
        try {
            String body = getBody(request);
            Map<String, String> parseMap = JsonUtil.parseMap(body, String.class);
            String tar_app = parseMap.get("tar_app");
            // Called only for its check: a tar_app that is not a single folder name directly under
            // the backup root throws and is reported as an error.
            appBackupPath(tar_app);
            String path_backup = dataPath.replaceFirst("/data/", "/backup/")
                    ;
            ArrayList<String> fileList = services.getFileList(path_backup + "/" + tar_app);
            TreeNode listToTree = services.listToTree(fileList);
            return message_success(listToTree);
        } catch (Exception e) {
            logger.error("Exception", e);
            return message_error(e.getMessage());
        }
    }


    
    /**执行还原指定文件（客户端）
     * @param request tar_url 传递地址 <p>tar_app 传递应用名称 <p>path 传递还原路径
     
     * @param response
     * @return
     */
    public Object doRecoverClient(HttpServletRequest request, HttpServletResponse response) {
        String tar_app = getParam(request, "tar_app");
        String path = getParam(request, "path");
        String tar_url = getParam(request, "tar_url") + "/task/system/update/manage/fn/doRecoverServer";

        String token = AuthUtil.createTmpUser();
        String rs;
        try {
            HashMap<String,String> map=new HashMap<>();
            map.put("tar_app",tar_app);
            map.put("path",path);
            final String json = JsonUtil.parseString(map);
            rs = new HTTPClientUtil().invokePostMethod(tar_url + "?token=" + URLEncoder.encode(token), token,json);
            return JsonUtil.parseObject(rs);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }


    public Object doRecoverServer(HttpServletRequest request, HttpServletResponse response) {

        try {
            String body = getBody(request);
            Map<String, String> parseMap = JsonUtil.parseMap(body,String.class);
            String tar_app = parseMap.get("tar_app");
            String path = parseMap.get("path");
            appBackupPath(tar_app);
            String path_backup = dataPath.replaceFirst("/data/", "/backup/");
            // Collapses runs of slashes left over from the data path substitution.
            path_backup=path_backup.replaceAll("\\/+","/");

            String date_ = path.split("/old/", 2)[0];
            String path_ = path.split("/old/", 2)[1];
            if ("*".equals(path_)) {
                // getFileList returns paths relative to the old folder, e.g. /js/a.js, which
                // recoverFile appends to each base.
                ArrayList<String> fileList = services.getFileList(path_backup + tar_app + "/" + date_ + "/old/");
                for (String filePath : fileList) {
                    recoverFile(tar_app, date_, filePath);
                }
            } else {
                recoverFile(tar_app, date_, "/" + path_);
            }
            // Rebuilding the tree after the moves drops the restored entries, since those files no
            // longer sit in the old folder.
            ArrayList<String> fileList = services.getFileList(path_backup + "/" + tar_app);
            TreeNode listToTree = services.listToTree(fileList);
            return message_success(listToTree);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }

    private Path appBackupPath(String tar_app) {
        // Normalizing resolves . and .. before the parent comparison, so tar_app ../x or a/b ends
        // up with a parent other than the root and is rejected; an empty name resolves to the root
        // itself, whose parent also differs.
        Path backupRoot = Paths.get(dataPath.replaceFirst("/data/", "/backup/")).toAbsolutePath().normalize();
        Path appBackup = backupRoot.resolve(tar_app).normalize();
        if (!backupRoot.equals(appBackup.getParent())) {
            throw new IllegalArgumentException("tar_app: " + tar_app);
        }
        return appBackup;
    }

    private void recoverFile(String tar_app, String date_, String filePath) {
        Path appBackup = appBackupPath(tar_app);
        // The web base is webPath with its first SN_ROOT replaced by the app name; the three files
        // below are built from strings, so each one is normalized and must stay inside its base
        // before anything is moved.
        Path webBase = Paths.get(webPath.replaceFirst("SN_ROOT", tar_app)).toAbsolutePath().normalize();
        File file_web = new File(webPath.replaceFirst("SN_ROOT", tar_app) + filePath);
        File file_new = new File(dataPath.replaceFirst("/data/", "/backup/") + "/" + tar_app + "/" + date_ + "/new" + filePath);
        File file_old = new File(dataPath.replaceFirst("/data/", "/backup/") + "/" + tar_app + "/" + date_ + "/old" + filePath);
        if (!file_web.toPath().toAbsolutePath().normalize().startsWith(webBase)
                || !file_new.toPath().toAbsolutePath().normalize().startsWith(appBackup)
                || !file_old.toPath().toAbsolutePath().normalize().startsWith(appBackup)) {
            throw new IllegalArgumentException("path: " + date_ + filePath);
        }
        // renameTo moves the old backup copy onto the live location, so after a restore that copy
        // is gone from the backup; a false result fails the whole request, and files already moved
        // earlier in a wildcard loop stay moved.
        if (!file_old.renameTo(file_web)) {
            throw new IllegalStateException("recover: " + date_ + filePath);
        }
        // Removing the new copy as well leaves no backup trace of the replaced file under that
        // date.
        if (file_new.isFile()) file_new.delete();
        logger.debug("RecoverFile:" + filePath);
    }
}
