/*
 * Manages named database connection settings and the Druid connection pools built from them. The
 * settings live in files named db.<name>.properties. loadProperties reads such a file, using the
 * config directory before the class path. query and save show and update the entries without the
 * DB. prefix, and save rebuilds the pool afterwards. Every getDataSource overload that builds a
 * pool goes through getDataSource(Properties), which configures a DruidDataSource and caches it by
 * URL in the shared static map. getDataSource(String) also caches the pool under its name, and
 * removeDataSource and deleteDataSource close a pool and drop each map entry that holds it.
 */
package com.bridabex.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.sn.util.base64.Base64Util;
import com.sn.util.json.JsonUtil;
import com.bridabex.security.EncryptMD5;
import com.bridabex.Supper;
import com.bridabex.common.StatusUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBUtilFactory extends Supper {
    private static final Logger logger = LoggerFactory.getLogger(DBUtilFactory.class);
    /**
     * A pool created through getDataSource(String) is stored under both its name and its URL;
     * removing it by one key drops every entry of that pool.
     */
    private static final HashMap<String, DruidDataSource> druidDataSourceMap = new HashMap<>();

    /**
     * Returns the settings for name, read from the inherited configPath if that file exists,
     * otherwise from classPath. It never throws, so callers see missing settings only as null
     * property values.
     */
    public static Properties loadProperties(String name) {
        Properties properties = new Properties();
        InputStream fis = null;
        try {
            File fileByConfig = new File(configPath + "db." + name + ".properties");
            File fileByClass = new File(classPath + "db." + name + ".properties");
            if (fileByConfig.exists()) {
                fis = new FileInputStream(fileByConfig);
            } else {
                fis = new FileInputStream(fileByClass);
            }
            properties.load(fis);
            fis.close();
        } catch (Exception e) {
            // a missing or unreadable file yields whatever has been loaded so far
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                }
        }
        return properties;
    }

    /**
     * Returns the stored settings with the DB. prefix removed from each key, so DB.url becomes
     * url. The pass entry is always replaced by the mask ******, even when the file has no
     * password, and save recognises the same mask.
     */
    public static HashMap<String, String> query(String name) throws IOException {
        Properties properties = loadProperties(name);
        HashMap<String, String> jsonObject = new HashMap<>();
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            jsonObject.put(("" + entry.getKey()).replace("DB.", ""), "" + entry.getValue());
        }
        jsonObject.put("pass", "******");
        return jsonObject;
    }

    /**
     * Merges the given entries into the current settings and writes the result under configPath,
     * even if the settings were first read from classPath. Each key gets the DB. prefix, the
     * inverse of query. After writing, the pool registered under name is closed and the pool named
     * by StatusUtil.getDatasource() is built again. Any failure in writing or rebuilding is
     * rethrown as IOException.
     */
    public static void save(String name, HashMap<String, String> jsonObject) throws IOException {
        Properties properties = loadProperties(name);
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            // A pass of ****** is the mask handed out by query, so skipping it keeps the stored
            // password when a form is sent back unedited.
            if ("pass".equalsIgnoreCase(entry.getKey()) && "******".equalsIgnoreCase(entry.getValue())) {
                continue;
            } else if ("pass".equalsIgnoreCase(entry.getKey())) {
                // New passwords are stored Base64-encoded, and getDataSource(Properties) decodes
                // them.
                properties.put("DB." + entry.getKey(), Base64Util.encodeToString(entry.getValue().getBytes()));
            } else {
                properties.put("DB." + entry.getKey(), entry.getValue());
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(configPath + "db." + name + ".properties");
            properties.store(fos, "update");
            // Properties.store flushes its output, so the rebuild below reads the new file content
            // even though the stream is closed only in finally.
            removeDataSource(name);
            getDataSource(StatusUtil.getDatasource());
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
        logger.info("修改系统数据库文件:" + configPath + "db." + name + ".properties");
    }

    /**
     * Closes and forgets the pool cached under name, removing every map key that points at it,
     * then deletes the file under configPath. A file of the same name under classPath is left in
     * place, so loadProperties would still find it.
     */
    public static void deleteDataSource(String name) {
        if (druidDataSourceMap.containsKey(name)) {
            DruidDataSource druidDataSource = druidDataSourceMap.get(name);
            druidDataSource.close();
            druidDataSourceMap.values().removeIf(druidDataSource::equals);
        }
        File file = new File(configPath + "db." + name + ".properties");
        file.delete();
    }

    /**
     * name may be a settings name or a URL. Every key mapped to the same pool is removed, so a
     * pool stored under both its name and its URL is dropped at once. An unknown name does
     * nothing.
     */
    public static void removeDataSource(String name) {
        if (druidDataSourceMap.containsKey(name)) {
            DruidDataSource druidDataSource = druidDataSourceMap.get(name);
            druidDataSource.close();
            druidDataSourceMap.values().removeIf(druidDataSource::equals);
        }
    }

    /**
     * Builds or reuses the pool for the named settings file and caches it under name as well.
     * LOCAL yields null and builds no pool. Two names whose files share a DB.url get the same pool
     * instance, because the Properties overload returns the pool already cached under that URL.
     */
    public static DruidDataSource getDataSource(String name) throws Exception {
        Properties properties = loadProperties(name);
        try {
            if ("LOCAL".equalsIgnoreCase(name)) {
                return null;
            }
            druidDataSourceMap.put(name, getDataSource(properties));
            return druidDataSourceMap.get(name);
        } catch (Exception e) {
            // Both possible keys are cleared so no half-built pool stays cached, then the error is
            // rethrown.
            removeDataSource(name);
            removeDataSource(properties.getProperty("DB.url"));
            throw e;
        }
    }

    /**
     * pass must be Base64 text, because getDataSource(Properties) decodes it before handing it to
     * the pool.
     */
    public static DruidDataSource getDataSource(String driver, String url, String user, String pass) throws Exception {
        return getDataSource(driver, url, user, pass, new HashMap<String, Object>());
    }

    public static DruidDataSource getDataSource(String driver, String url, String user, String pass,
        HashMap<String, Object> option) throws Exception {
        try {
            Properties properties = new Properties();
            properties.put("DB.driver", driver);
            properties.put("DB.url", url);
            properties.put("DB.user", user);
            properties.put("DB.pass", pass);
            Set<String> keySet = option.keySet();
            // Each option becomes a DB.-prefixed property, so MaxActive becomes DB.MaxActive.
            // Values that are not Strings are invisible to Properties.getProperty, so those
            // settings fall back to their defaults.
            for (String key : keySet) {
                properties.put("DB." + key, option.get(key));
            }
            return getDataSource(properties);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException("数据源加载错误", e);
        }
    }

    /**
     * Creates and configures a pool from DB.* properties, or returns the pool already cached under
     * the same DB.url without rechecking the other settings. A new pool is cached under its URL
     * only; getDataSource(String) adds the name key.
     */
    public static DruidDataSource getDataSource(Properties properties) throws Exception {
        DruidDataSource dataSource = new DruidDataSource();
        try {
            if (druidDataSourceMap.containsKey(properties.getProperty("DB.url"))) {
                return druidDataSourceMap.get(properties.getProperty("DB.url"));
            }
            // The pool is stored before it is configured. If configuration throws, the
            // unconfigured pool is removed again below.
            druidDataSourceMap.put(properties.getProperty("DB.url"), dataSource);
            // The pool name is the MD5 of the JSON form of all properties, so different settings
            // give different names.
            dataSource.setName(EncryptMD5.encrypt(JsonUtil.parseString(properties)));
            // This must come before setValidationQuery below, because getValidationQuery() reads the
            // driver class name. A missing DB.driver makes that call throw.
            dataSource.setDriverClassName(properties.getProperty("DB.driver"));
            dataSource.setUrl(properties.getProperty("DB.url"));
            dataSource.setUsername(properties.getProperty("DB.user"));
            // The Base64 text in DB.pass is decoded and the bytes are read as UTF-8 to get the
            // real password. A missing DB.pass throws here and goes through the catch below.
            dataSource.setPassword(new String(Base64Util.decode(properties.getProperty("DB.pass").getBytes(StandardCharsets.UTF_8)), "utf-8"));
            // Druid's stat filter is on unless DB.openMonitor is set to something other than true.
            dataSource.setFilters("true".equalsIgnoreCase(properties.getProperty("DB.openMonitor", "true")) ? "stat" : "");
            // Defaults are 5 initial connections, 1 minimum idle and 50 active. A value that is
            // not an integer throws NumberFormatException, and the pool is then discarded.
            dataSource.setInitialSize(Integer.parseInt(properties.getProperty("DB.InitialSize", "5")));
            dataSource.setMinIdle(Integer.parseInt(properties.getProperty("DB.MinIdle", "1")));
            dataSource.setMaxActive(Integer.parseInt(properties.getProperty("DB.MaxActive", "50")));
            // Connections are validated only while idle, with the query set at the end, and not on
            // each borrow or return.
            dataSource.setTestOnBorrow(false);
            dataSource.setTestOnReturn(false);
            dataSource.setTestWhileIdle(true);
            // Times are in milliseconds. By default a caller waits up to 10000 for a connection,
            // the idle check runs every 60000, and connections idle for 300000 are evicted.
            dataSource.setMaxWait(Integer.parseInt(properties.getProperty("DB.maxWait", "10000")));
            dataSource.setTimeBetweenEvictionRunsMillis(
                Integer.parseInt(properties.getProperty("DB.timeBetweenEvictionRunsMillis", "60000")));
            dataSource.setMinEvictableIdleTimeMillis(
                Integer.parseInt(properties.getProperty("DB.minEvictableIdleTimeMillis", "300000")));
            dataSource.setValidationQuery(properties.getProperty("DB.validationQuery", getValidationQuery(dataSource)));
        } catch (Exception e) {
            // keep the password out of the log
            Properties logged = new Properties();
            logged.putAll(properties);
            logged.remove("DB.pass");
            logger.error("DruidDataSource Load Exception " + e.getMessage() + "->" + logged);
            removeDataSource(properties.getProperty("DB.url"));
            throw e;
        }
        logger.info("加载数据源[" + dataSource + "]");
        return dataSource;

    }

    /**
     * Chooses a validation query from Druid's db type or, failing that, a substring of the
     * upper-cased driver class name. The tests run in the order shown and the first match wins.
     * For example, oracle.jdbc.OracleDriver contains ORACLE and gives select 1 from dual. MySQL
     * and any driver not listed keep select 1.
     */
    private static String getValidationQuery(DruidDataSource dataSource)
    {
         
        String dbType = dataSource.getDbType();
        String driver = (dataSource.getDriverClassName()).toUpperCase();
        String validationQuery = "select 1";
        if (("mysql".equalsIgnoreCase(dbType) || driver.contains("MYSQL"))) {
            // MySQL keeps the default query
        } else if (("Informix".equalsIgnoreCase(dbType) || driver.contains("INFORMIX"))) {
            validationQuery = "select count(*) from systables";
        } else if (("HSQLDB".equalsIgnoreCase(dbType) || driver.contains("HSQLDB"))) {
            validationQuery = "select 1 from INFORMATION_SCHEMA.SYSTEM_USERS";
        } else if (("DB2".equalsIgnoreCase(dbType) || driver.contains("DB2"))) {
            validationQuery = "select 1 from sysibm.sysdummy1";
        } else if (("Oracle".equalsIgnoreCase(dbType) || driver.contains("ORACLE"))) {
            validationQuery = "select 1 from dual";
        } else if (("postgresql".equalsIgnoreCase(dbType) || driver.contains("POSTGRESQL"))) {
            validationQuery = "select version()";
        }
        return validationQuery;
    }

    /**
     * Lists settings names from the db.*.properties files, class path entries first and then
     * config entries not already listed, so a name present in both places appears once. The file
     * db.properties is reported as SYSTEM, and db.orders.properties gives orders.
     */
    public static ArrayList<String> getDbNameList() {
        File[] filesByClass = new File(classPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean endsWith = pathname.getName().endsWith(".properties");
                boolean startsWith = pathname.getName().startsWith("db.");
                return endsWith && startsWith;
            }
        });
        File[] filesByConfig = new File(configPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean endsWith = pathname.getName().endsWith(".properties");
                boolean startsWith = pathname.getName().startsWith("db.");
                return endsWith && startsWith;
            }
        });
        ArrayList<String> fileNameList = new ArrayList<>();
        for (File file : filesByClass) {
            String filename = file.getName();
            if ("db.properties".equalsIgnoreCase(filename)) {
                filename = "db.SYSTEM.properties";
            }
            String name = filename.replace("db.", "").replace(".properties", "");
            fileNameList.add(name);
        }
        for (File file : filesByConfig) {
            String filename = file.getName();
            if ("db.properties".equalsIgnoreCase(filename)) {
                filename = "db.SYSTEM.properties";
            }
            String name = filename.replace("db.", "").replace(".properties", "");
            if (!fileNameList.contains(name)) {
                fileNameList.add(name);
            }
        }
        return fileNameList;

    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Returns the cache map itself, so changes made by a caller alter what getDataSource and
     * removeDataSource see.
     */
    public static HashMap<String, DruidDataSource> getDruiddatasourceMap() {
        return druidDataSourceMap;
    }

}
