/*
 * Describes a target page as a path prefix plus a page name, starting at "/WEB-INF/classes/" with
 * an empty name. toLoginPage and toIndexPage switch the path to "/" with fixed names. The other to
 * methods only change the name or nothing.
 */
package com.bridabex.engine;

public class PageBean {
    private String path = "/WEB-INF/classes/";
    //1 页面的名称
    private String pageName = "";
    public PageBean() {
    }

    public PageBean(String pageName) {
        setPageName(pageName);
    }
    /**
     * Keeps the current path, so after toLoginPage a call toJspPage("home") still points under
     * "/".
     */
    public PageBean toJspPage(String pageName) {
        this.pageName = pageName;
        return this;
    }
    public PageBean toLoginPage() {
        this.path = "/";
        this.pageName = "login";
        return this;
    }
    public PageBean toIndexPage() {
        this.path = "/";
        this.pageName = "index";
        return this;
    }
    public PageBean toHTMLPage(String pageName) {
        this.pageName = pageName;
        return this;
    }
    public PageBean toCustomerPage() {
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPath() {
        return path;
    }

    public PageBean setPath(String path) {
        this.path = path;
        return this;
    }
}
