/*
 * Class loader that reads class bytes from a list of folders, with the thread's context loader as
 * parent.
 */
package com.task.system.design;

import java.io.File;
import java.nio.file.Files;

/**
 * 从给定的类目录重新读取类文件并加载
 */
public class DynamicClassLoader extends ClassLoader {
    private final String[] classFolders;

    public DynamicClassLoader(String[] classFolders) {
        super(Thread.currentThread().getContextClassLoader());
        this.classFolders = classFolders;
    }

    /**
     * ClassLoader.loadClass asks the parent first, so this runs only for classes the parent cannot
     * find. Folders are tried in order, with a.b.C read from a/b/C.class, and the first file found
     * is defined.
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        for (String folder : classFolders) {
            File file = new File(folder, name.replace('.', '/') + ".class");
            if (file.isFile()) {
                try {
                    byte[] b = Files.readAllBytes(file.toPath());
                    return defineClass(name, b, 0, b.length);
                } catch (Exception e) {
                    // An unreadable or invalid file ends the search here; later folders are not
                    // tried.
                    throw new ClassNotFoundException(name, e);
                }
            }
        }
        throw new ClassNotFoundException(name);
    }
}
