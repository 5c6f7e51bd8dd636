/*
 * Asks a DynamicClassLoader rooted at a single path to find a class, and logs the path and name on
 * success. Failures are logged and printed rather than thrown, and the thread's context class
 * loader is printed in either case.
 */
package com.task.system.design;

import com.bridabex.Supper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassLoaderUtil extends Supper {
    private static final Logger logger = LoggerFactory.getLogger(ClassLoaderUtil.class);

    public static void getInfo(String className, String file) {
        try {
            DynamicClassLoader dynamicClassLoader = new DynamicClassLoader(new String[]{file});
            dynamicClassLoader.findClass(className);
            logger.info(file + "=======>" + className);
        } catch (Exception e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        }
        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        System.out.println(contextClassLoader);
    }
}
