/*
 * Keeps one shared PageEngine per class name in a static Hashtable. On the first request for a
 * name it creates the engine by reflection and runs initBase, initForm and then init before
 * storing it. Later calls reuse the stored engine. Any failure during creation is logged and
 * rethrown as a generic exception naming the class, and nothing is stored, so the next call tries
 * again.
 */
package com.bridabex.engine;

import com.bridabex.Supper;
import com.bridabex.api.SN;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发布器的工具类.
 */
public class PageEngineUtil extends Supper {
	public static Logger logger = LoggerFactory.getLogger(PageEngineUtil.class);

	private static final Hashtable<String, PageEngine> map= new Hashtable<String, PageEngine>();

	public static Hashtable<String, PageEngine> getMap() {
		return map;
	}

	/**
	 * 创建指定类
	 */
	public static <T> T getEngine(Class<T> className, SN sn) throws Exception {
		// Delegates by class name; the cast is unchecked, so T must be a PageEngine type or the
		// caller gets a ClassCastException.
		return (T) getEngine(className.getName(), sn);
	}

	/**
	 * 创建指定类
	 */
	public static PageEngine getEngine(String className, SN sn) throws Exception {
		PageEngine owner = PageEngineUtil.map.get(className);
		if (owner == null) {
			try {
				owner = (PageEngine) Class.forName(className).newInstance();
				owner.setSn(sn);
				//系统初始化
				try {
					owner.initBase();
				} catch (Exception e) {
					throw new Exception("系统初始化initBase失败", e);
				}
				try {
					owner.initForm();
				} catch (Exception e) {
					throw new Exception("系统初始化initForm失败", e);
				}
				//自由定制初始化
				try {
					owner.init();
				} catch (Exception e) {
					throw new Exception("系统初始化init失败", e);
				}
				//发布器初始化
				PageEngineUtil.map.put(className, owner);
			} catch (Exception e) {
				logger.error("请求地址类[" + className + "]不正确:" + e.getMessage());
				throw new Exception("请求地址类[" + className + "]不正确");
			}
		}
		// Cached engines are shared, so each call overwrites the SN with the caller's value.
		owner.setSn(sn);
		return owner;
	}
}
