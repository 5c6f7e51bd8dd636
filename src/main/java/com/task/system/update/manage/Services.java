/*
 * Supplies the filesystem helpers behind the backup restore pages. getFileList walks a backup
 * folder and returns its files as paths relative to that folder. listToTree groups those paths
 * into a tree with one root per date folder and one child per file under an "old" folder. The node
 * values are the paths that the restore endpoints accept.
 */
package com.task.system.update.manage;

import com.bridabex.security.EncryptMD5;
import com.bridabex.tree.TreeNode;
import com.bridabex.tree.TreeUtil;
import com.bridabex.services.SupperServices;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class Services extends SupperServices {


    /**查询备份目录位置
     * @param request
     *
     * @return
     */
    public String getBackupPath(HttpServletRequest request) {
        String tar_app = request.getParameter("tar_app");
        // Only the first "/data/" becomes "/backup/", then String.replace changes every occurrence
        // of app_name to the requested app.
        String path_backup_old = dataPath.replaceFirst("/data/", "/backup/");
        return path_backup_old.replace(app_name, tar_app);
    }

    /** 查询指定文件夹下全部文件
     * @param path
     *
     * @return
     */
    public ArrayList<String> getFileList(String path) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> fileList = new ArrayList<>();
        findFile(path, paths);
        for (String s : paths) {
            // Strips the root prefix, with backslashes turned into slashes to match findFile
            // output, and collapses repeated slashes, e.g. root /b/app and file /b/app/d1/old/a.js
            // give /d1/old/a.js.
            fileList.add(s.replace(new File(path).getPath().replace("\\", "/"), "").replaceAll("/+", "/"));
        }
        return fileList;
    }

    /**
     * 递归查找文件
     *
     * @param parent
     * @param fileList
     */
    private void findFile(String parent, ArrayList<String> fileList) {
        File file = new File(parent);
        // listFiles returns null for a missing path or a plain file, which then adds nothing.
        if (file.listFiles() != null) {
            for (File f : file.listFiles()) {
                if (f.isDirectory()) {
                    findFile(f.getPath(), fileList);
                } else {
                    fileList.add(f.getPath().replace("\\", "/"));
                }
            }
        }
    }

    /**
     * 把备份文件列表转换为按日期分组的树
     *
     * @param fileList
     *
     * @return
     * @throws Exception
     */
    public TreeNode listToTree(ArrayList<String> fileList) throws Exception {
        TreeUtil treeUtil = new TreeUtil();
        String[] split;
        String date;
        String type;
        ArrayList<String> dates = new ArrayList<>();
        for (String file : fileList) {
            // A path such as /d1/old/js/a.js splits with limit 4 into "", d1, old and js/a.js; a
            // file lying directly in a date folder yields only three parts, so split[3] throws.
            split = file.split("/", 4);
            //根据时间创建根节点
            date = split[1];
            if (!dates.contains(date)) {
                dates.add(date);
                treeUtil.add(date, date, "0", "/" + date + "/old/*");
            }
            //创建子节点
            type = split[2];
            String data = "/" + split[3];
            // The MD5 of the full relative path gives each file node an id derived from its path.
            String id = EncryptMD5.encrypt(file);
            // Files in other folders, such as the new copies, get no node, although their date
            // root is still created.
            if (type.contains("old"))//如果是替换的文件
            {
                //新建子节点
                treeUtil.add(id, data, date, file);
            }
        }
        return treeUtil.createTreeNode("0");
    }
}
