/*
 * Backs a page designer over the Task classes under com.task and the files kept in their packages.
 * doList and doGetFileList scan for Task classes, doGetPageList lists one Task's package, and
 * doGetContent returns a file as Base64 text that doSetContent accepts back. Locations come from
 * loading the className parameter and taking its classpath root or package directory, with an
 * optional srcPath naming the source tree. Java edits are written to source and then compiled,
 * while html, js, css and properties edits go to the classpath copy and, for type src, also to
 * source.
 */
package com.task.system.design;

import com.sn.util.base64.Base64Util;
import com.bridabex.common.FileUtil;
import com.bridabex.PackageScanner.PackageScanner;
import com.bridabex.common.CompilerUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.RequestPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

    @Override
    public Object doList(HttpServletRequest request, HttpServletResponse response) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            // Unescaped dots in this pattern are regex wildcards, so each one matches any
            // character, not only a literal dot.
            PackageScanner scan = new PackageScanner("com.task", Pattern.compile("\\S*.Task.class"));
            List<String> fullyQualifiedClassNameList = scan.getFileList();
            for (String classname : fullyQualifiedClassNameList) {
                HashMap<String, Object> bean = new HashMap<>();
                String taskClassName = classname.replace(".class", "");
                bean.put("D_FORM_CATEGORY", taskClassName);
                try {
                    bean.put("D_FORM_NAME", "");
                    // split takes a regex, so for com.task.system.demo.Task the piece before .Task
                    // is com.task.system.demo. Stripping com.task. and turning dots to slashes
                    // gives the URL system/demo.
                    bean.put("D_URL", taskClassName.split(".Task")[0].replace("com.task.", "").replace(".", "/"));
                } catch (Exception e) {
                }
                bean.put("D_OP_OPEN", "open_");
                bean.put("D_OP_EDIT", "edit_");
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return message_error(e.getMessage());
        }
        // A new RequestPage is returned, not one read from the request, and the whole scan result
        // goes back in one list.
        return message_success(list, new RequestPage());
    }
    public Object toEdit(HttpServletRequest request, HttpServletResponse response) {
        return page("edit");
    }

    /**
     * Lists the files in one Task's package: className com.task.system.demo.Task scans
     * com.task.system.demo. Each entry is stripped of the package prefix and has .class mapped to
     * .java.
     */
    public Object doGetPageList(HttpServletRequest request, HttpServletResponse response) {
        String className = getParam(request, "className").replace(".Task", "");
        PackageScanner scan = new PackageScanner(className, Pattern.compile("\\S*"));
        try {
            ArrayList<HashMap<String, String>> pagelist = new ArrayList<HashMap<String, String>>();
            List<String> fullyQualifiedClassNameList = scan.getFileList(false);
            ArrayList<String> names = new ArrayList<String>();
            for (String fileName : fullyQualifiedClassNameList) {
                String name = fileName.replace(className + ".", "").replace(".class", ".java");
                // Names that map to the same string are kept once, in first-seen order.
                if (!names.contains(name)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    names.add(name);
                    map.put("name", name);
                    pagelist.add(map);
                }
            }
            return message_success(pagelist);
        } catch (Exception e) {
            e.printStackTrace();
            return message_error("文件没有找到");
        }
    }

    /**
     * Returns the same Task classes that doList scans for, each as a name entry holding the
     * qualified class name without .class.
     */
    public Object doGetFileList(HttpServletRequest request, HttpServletResponse response) {
        PackageScanner scan = new PackageScanner("com.task", Pattern.compile("\\S*.Task.class"));
        try {
            ArrayList<HashMap<String, String>> pagelist = new ArrayList<HashMap<String, String>>();
            List<String> fullyQualifiedClassNameList = scan.getFileList();
            for (String fileName : fullyQualifiedClassNameList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", fileName.replace(".class", ""));
                pagelist.add(map);
            }
            return message_success(pagelist);
        } catch (Exception e) {
            e.printStackTrace();
            return message_error("文件没有找到");
        }
    }

    public Object doGetContent(HttpServletRequest request, HttpServletResponse response) {
        HashMap<String, String> paramMap = getParamMap(request);
        String className = paramMap.get("className");
        String srcPath = paramMap.get("srcPath");
        // Only the last path component of name is kept.
        String name = new File(paramMap.get("name")).getName();
        // Takes the text after the last dot; a name without a dot yields the whole name, since
        // lastIndexOf gives -1.
        String model = name.substring(name.lastIndexOf(".") + 1);
        String content = "";
        try {
            if ("java".equalsIgnoreCase(model)) {
                // Without srcPath, the URL-decoded classpath root of the class is cut before any
                // com/task and used as the base.
                if (StringUtils.isEmpty(srcPath)) {
                    Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
                    URL resource = loadClass.getResource("/");
                    String file = URLDecoder.decode(resource.getPath(), "utf-8");
                    srcPath = file.split("com/task")[0];
                }
                // Base without com/task, plus the package path, plus the name. className
                // com.task.system.demo.Task and Form.java give base +
                // com/task/system/demo/Form.java.
                String filename = srcPath.replace("com/task", "") + className.replace(".Task", "/").replace(".", "/") + name.replace(".class", ".java");
                if (new File(filename).exists()) {
                    byte[] read = FileUtil.read(filename);
                    // Decoded with the platform default charset.
                    content = new String(read);
                }
                // A missing or empty source yields a stub class named after the file in the Task's
                // package, such as package com.task.system.demo; public class Form{}.
                if (StringUtils.isEmpty(content)) {
                    content = "package " + className.replace(".Task", "") + ";\r\npublic class " + name.replace(".class", "").replace(".java", "") + "{\r\n}";
                }
            } else {
                // Other files are read as resources relative to the Task class's package and
                // decoded as UTF-8.
                InputStream resourceAsStream = Class.forName(className).getResourceAsStream(name);
                try {
                    byte[] b = FileUtil.read(resourceAsStream);
                    content = new String(b, StandardCharsets.UTF_8);
                    if (StringUtils.isEmpty(content)) {
                        content = "没有内容";
                    }
                    resourceAsStream.close();
                } finally {
                    resourceAsStream.close();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return message_error(e.getMessage());
        } catch (NullPointerException e) {
            logger.debug("没有文件" + paramMap);
            content = "没有文件";
        } catch (IOException e) {
            // Read errors are only logged; whatever content holds is still sent back as success.
            logger.debug("读取错误" + e.getMessage());
        }
        // Sent as Base64 of the UTF-8 bytes, the same encoding doSetContent decodes.
        return message_success(new String(Base64Util.encode(content.getBytes(StandardCharsets.UTF_8))));
    }

    public Object doSetContent(HttpServletRequest request, HttpServletResponse response) {
        String name = new File(getParam(request, "name")).getName();
        String model = name.substring(name.lastIndexOf(".") + 1);
        String content_ = getParam(request, "content");
        String type = getParam(request, "type");
        String srcPath = getParam(request, "srcPath");
        String className = getParam(request, "className");
        try {
            // The classpath root of the Task class is the target for resource copies and
            // compilation, and it is the default srcPath base.
            Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
            URL resource = loadClass.getResource("/");
            String file = URLDecoder.decode(resource.getPath(), "utf-8");
            if (StringUtils.isEmpty(srcPath)) {
                srcPath = file.split("com/task")[0];
            }

            // This contains check is case-sensitive, so only these exact lowercase extensions take
            // this branch.
            if (Arrays.asList("html", "js", "css", "properties").contains(model)) {
                String content = new String(Base64Util.decode(content_.getBytes(StandardCharsets.UTF_8)), "utf-8");
                // Surrounding script and style tags are removed from js and css text before
                // saving.
                if (model.equalsIgnoreCase("js")) {
                    content = content.replace("<script>", "");
                    content = content.replace("</script>", "");
                }
                if (model.equalsIgnoreCase("css")) {
                    content = content.replace("<style>", "");
                    content = content.replace("</style>", "");
                }
                // An empty name returns an error, while empty content writes nothing and still
                // answers OK.
                if (StringUtils.isNotEmpty(name)) {
                    if (StringUtils.isNotEmpty(content)) {
                        // Type src also writes to the source tree, creating parent directories
                        // first.
                        if ("src".equalsIgnoreCase(type)) {
                            String filename = srcPath.replace("com/task", "") + className.replace(".Task", "/").replace(".", "/") + name;
                            logger.info("修改源文件filename=" + filename);
                            new File(filename).getParentFile().mkdirs();
                            FileUtil.write(filename, content.getBytes(StandardCharsets.UTF_8));
                        }
                        // The copy under the classpath root is written in every case, at the same
                        // package-relative path as the source copy.
                        String filename = file + className.replace(".Task", "/").replace(".", "/") + name;
                        new File(filename).getParentFile().mkdirs();
                        logger.info("修改目标文件filename=" + filename);
                        FileUtil.write(filename, content.getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    return message_error("请选择一个页面");
                }
            } else {
                if (model.equalsIgnoreCase("java")) {
                    String content = new String(Base64Util.decode(content_.getBytes(StandardCharsets.UTF_8)), "utf-8");
                    // Uses the same source path formula as doGetContent.
                    String src = srcPath.replace("com/task", "") + className.replace(".Task", "/").replace(".", "/") + name.replace(".class", ".java");
                    logger.info("写入源文件" + src);
                    FileUtil.write(src, content.getBytes(StandardCharsets.UTF_8));
                    // The class name replaces Task with the file's base name, so
                    // com.task.system.demo.Task and Form.java give com.task.system.demo.Form; the
                    // classpath root is passed along.
                    Boolean rs = CompilerUtil.compiler(className.replace("Task", name.replace(".java", "")), content, file);
                    // The outcome of this lookup is only logged and does not affect the reply.
                    ClassLoaderUtil.getInfo(className, file);
                    // Both the success and the error reply carry the compile result.
                    if (rs) {
                        return message_success("编译结果为：" + rs);
                    }
                    return message_error("编译结果为：" + rs);
                } else {
                    // Other extensions are only logged and still answer OK.
                    logger.warn("name=" + name);
                }
            }
            return message_success("OK");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return message_error("Exception:" + e.getMessage());
        }
    }

    public Object toAddPage(HttpServletRequest request, HttpServletResponse response) {
        return page("add_page");
    }
    /**
     * Creates an empty file named name in the Task class's package directory on the classpath,
     * because getResource("") resolves relative to the class's package.
     */
    public Object doAddPage(HttpServletRequest request, HttpServletResponse response) {
        String name = new File(getParam(request, "name")).getName();
        String className = getParam(request, "className");
        logger.info("增加【" + className + "】页面【" + name + "】");
        try {
            Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
            URL resource = loadClass.getResource("");
            String file = URLDecoder.decode(resource.getPath(), "utf-8");
             FileUtil.write(file + name, "".getBytes());
            return message_success("ok");
        } catch (ClassNotFoundException e) {
            return message_error(e.getMessage());
        } catch (IOException e) {
            return message_error(e.getMessage());
        }
    }

    /**
     * Deletes that same file and returns the result of File.delete, so a missing file gives false
     * rather than an error.
     */
    public Object doDelPage(HttpServletRequest request, HttpServletResponse response) {
        String name = new File(getParam(request, "name")).getName();
        String className = getParam(request, "className");
        logger.info("删除【" + className + "】页面【" + name + "】");
        try {
            Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
            URL resource = loadClass.getResource("");
            String file = URLDecoder.decode(resource.getPath(), "utf-8");
            boolean delete = new File(file + name).delete();
            return message_success(delete);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return message_error(e.getMessage());
        }
    }
}
