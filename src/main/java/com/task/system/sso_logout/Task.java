/*
 * Logs a user out: excute discards the server-side session, tells the browser to drop the login
 * token cookie and answers with a success message, while the other PageEngine overrides do nothing
 * or return null.
 */
package com.task.system.sso_logout;

import com.bridabex.common.StatusUtil;
import com.bridabex.engine.PageEngine;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

    @Override
    public Object excute(HttpServletRequest request, HttpServletResponse response) {
        // Invalidating first means any later getSession call in this request gets a fresh, empty
        // session instead of the logged-in one.
        request.getSession().invalidate();//销毁SESSION
        //写入COOKIE
        Cookie cookie = new Cookie(StatusUtil.getTokenCookieName(), "xxxxxxxxxxx");
        // Max age 0 tells the browser to delete the cookie at once instead of keeping the new
        // value.
        cookie.setMaxAge(0);
        // A browser only overwrites a stored cookie with the same name and path, so this path
        // decides which token cookie is cleared.
        cookie.setPath("/");
        response.addCookie(cookie);
        return message_success("注销成功");
    }


    @Override
    public void init() {
    }


    @Override
    public void start(HttpServletRequest request) {
    }


    @Override
    public void end(HttpServletRequest request) {

    }


    @Override
    public Object doList(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object doAdd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object doDel(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object doUpd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object doView(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object toAdd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    @Override
    public Object toDel(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object toUpd(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    @Override
    public Object toView(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    /**
     * Gives the same success message as excute but leaves the session and the token cookie
     * untouched.
     */
    public Object deal(HttpServletRequest request, HttpServletResponse response) {
        return message_success("注销成功");
    }
}
