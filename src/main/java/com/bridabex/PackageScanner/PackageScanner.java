/*
 * Collects dotted names of files under a package, from class-path folders and jar files, keeping
 * those whose full name the pattern matches. getFileList asks the context class loader for every
 * resource at the package path and sends file URLs to the folder walk and jar URLs to the jar
 * walk, both adding to one shared list; other protocols are skipped. Names keep their extension,
 * e.g. com.task.demo.Task.class, so the pattern must allow it.
 */
package com.bridabex.PackageScanner;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 包扫描器，扫描指定包下的目录下的class文件和jar包内的class文件
 *
 */
public class PackageScanner {
    private static final Logger logger = LoggerFactory.getLogger(PackageScanner.class);
    private final String basePackage;
    /**
     * Tested with matches(), so it must cover the whole dotted name, not just part of it.
     */
    private final Pattern pattern;

    
    public List<String> getFileList(){
    	return getFileList(true);
    }
    /**
     * 获取basePackage下所有匹配的文件全名
     *
     * @param recursive 是否递归扫描子包
     * @return basePackage下所有匹配的文件全名
     */
    public List<String> getFileList(boolean recursive) {
    	List<String> files = new ArrayList<>();
        try {
            Enumeration<URL> dirs = Thread.currentThread().getContextClassLoader().getResources(basePackage.replace(".", "/"));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                String protocol = url.getProtocol();
                if ("file".equals(protocol)) {//class文件所在目录为file协议
                    String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
                    logger.info("file类型的扫描"+filePath);
                    findFileInPackageByFile(basePackage, filePath, recursive, files);
                }else if ("jar".equals(protocol)) {//class文件所在的目录为jar包
                	String filePath = URLDecoder.decode(url.toString(), "UTF-8");
                	logger.info("jar类型的扫描"+filePath);
                    findFileInPackageByJar(basePackage,filePath,recursive,files);
                }
            }
        } catch (IOException e) {
            // An IO error stops scanning and returns whatever was collected so far.
            e.printStackTrace();
        }
		return files;
    }
    
    /**
     * 扫描指定包下指定目录下的文件
     * @param packageName 包名
     * @param filePath 包对应的磁盘路径
     * @param recursive 是否递归扫描子包
     * @param files 存放文件全名集合
     */
    public void findFileInPackageByFile(String packageName, String filePath, final boolean recursive, List<String> files) {
        File dir = new File(filePath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] dirFiles = dir.listFiles();
        for (File file : dirFiles) {
            // With recursive false, a subfolder takes the else branch and its own name is tested
            // against the pattern like a file.
            if (file.isDirectory()&&recursive) {
                findFileInPackageByFile(packageName + "." + file.getName(), file.getAbsolutePath(), recursive, files);
            } else {
                String className = file.getName();
                Matcher matcher = pattern.matcher(packageName+"."+className);
				if(matcher.matches()){
					files.add(packageName+"."+className);
				};
            }
        }
    }

    /**
     * 扫描指定包下jar包里的class
     *
     * @param packageName 包名
     * @param filePath 包对应的jar路径
     * @param recursive 是否递归扫描子包
     * @param files 存放class全名集合
     */
    public void findFileInPackageByJar(String packageName, String filePath, final boolean recursive, List<String> files) {
        JarFile jarFile = null;
		// jar:file:/lib/app.jar!/com/task becomes /lib/app.jar; getFileList has already
		// URL-decoded the text.
		filePath=filePath.replace("jar:","" ).replace("file:", "").split("!")[0];
		try {
			jarFile = new JarFile(filePath);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
        List<String> jarEntryList = new ArrayList<>();
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name_ = entry.getName().replace('/', '.');
            // For a non-recursive scan the last dot before .class must end the package:
            // com.task.Task.class with package com.task finds that dot at 8, equal to its length,
            // while com.task.demo.Task.class finds 13 and is skipped.
            if (name_.endsWith(".class")&&name_.startsWith(packageName+".")&&(recursive||name_.lastIndexOf('.', name_.length()-7)==packageName.length())) {
				jarEntryList.add(name_);
            }
        }
        try {
			// Names are gathered first, so the jar is closed before any pattern matching.
			jarFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        for (String className : jarEntryList) {
			Matcher matcher = pattern.matcher(className);
			if(matcher.matches()){
				files.add(className);
			};
        }
    }

    public PackageScanner(String basePackage, Pattern pattern){
        this.basePackage = basePackage;
        this.pattern=pattern;
    }
}
