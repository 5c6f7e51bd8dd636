/*
 * Keeps one static Properties cache of update entries backed by update.properties under the data
 * path. init creates the file when needed and reloads the cache from disk. put and del change the
 * cache and then rewrite the whole file, while query reads only the cache. Because save writes
 * just what the cache holds, init or getProperties must run before put or del, or entries still on
 * disk are dropped on the next save.
 */
package com.task.system.update;

import com.sn.util.json.JsonUtil;
import com.bridabex.Supper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.UUID;

public class ConfigUtil {
    public static final String update_cfg = Supper.dataPath + "/update.properties";
    private static final File update_cfg_file = new File(update_cfg);
    //配置缓冲
    private static final Properties p = new Properties();

    /**
     * Creates missing parent folders and an empty file so the FileInputStream in init can open it.
     */
    private static final void check() throws IOException {
        if (!update_cfg_file.getParentFile().isDirectory()) {
            update_cfg_file.getParentFile().mkdirs();
        }
        if (!update_cfg_file.isFile()) {
            update_cfg_file.createNewFile();
        }
    }

    public static void init() throws IOException {
        check();
        // Clearing before load drops entries that were removed from the file since the last load.
        p.clear();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(update_cfg);
            p.load(fis);
        } finally {
            if (fis != null) fis.close();
        }
    }

    private static void save() throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(update_cfg);
            p.store(fos, "update");
        } finally {
            if (fos != null) fos.close();
        }
    }

    public static void del(String id) throws IOException {
        p.remove(id);
        save();
    }

    public static Properties getProperties() throws IOException {
        // An empty file leaves the cache empty, so every later call reloads from disk.
        if (p.isEmpty()) {
            init();
        }
        return p;
    }

    public static String put(String key, String value) throws IOException {
        // Only an existing key is overwritten; an unknown key is swapped for a fresh UUID, e.g.
        // put("abc", v) with no "abc" stored saves v under a random id and returns that id.
        if (p.getProperty(key) == null) {
            key = UUID.randomUUID().toString();
        }
        p.setProperty(key, value);
        save();
        return key;
    }

    public static String query(String id) {
        // A missing id yields "{}", so query_To_HashMap returns an empty map instead of failing.
        return p.getProperty(id, "{}");
    }

    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, String> query_To_HashMap(String id) {
        return JsonUtil.parseObject(query(id), LinkedHashMap.class);
    }
}
