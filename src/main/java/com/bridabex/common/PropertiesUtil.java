/*
 * Parses properties text and caches, per class name, the Task.properties resource found beside
 * that class.
 */
package com.bridabex.common;

import com.bridabex.Supper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtil extends Supper {
	private static final Logger logger = LoggerFactory.getLogger(PropertiesUtil.class);
	private static final HashMap<String, Properties> PROPERTIES_HASH_MAP = new HashMap<String, Properties>();

	public static Properties parse(String prop) throws IOException {
		Properties p = new Properties();
		p.load(new StringReader(prop));
		return p;
	}

	/**
	 * <p>
	 * Description:根据类名获取Properties对象
	 * </p>
	 * 
	 * @param className
	 * @param reload
	 * @return Properties
	 */
	public static Properties getProperties(String className,boolean reload) {
		Properties properties = null;
		try {
			if(PROPERTIES_HASH_MAP.containsKey(className)){
				properties = PROPERTIES_HASH_MAP.get(className);
			}else{
				// A class name that is not yet cached is always loaded, whatever reload says.
				reload = true;
			}
			if (reload) {
				properties = new Properties();
				
				Class<?> classObj = Class.forName(className);
				// The relative name resolves in the class's own package, so com.x.Job reads
				// com/x/Task.properties.
				InputStream resourceAsStream = classObj.getResourceAsStream("Task.properties");
				if (resourceAsStream != null) {
					properties.load(resourceAsStream);
					resourceAsStream.close();
					logger.debug("初始化Task配置文件[" + classObj.getName() + ".properties]");
				}
				// The result is cached even when the resource is missing, so later calls get the
				// same empty Properties without loading again.
				PROPERTIES_HASH_MAP.put(className, properties);
			}
			
			return properties;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, such as an unknown class name, an empty Properties is returned and
			// nothing is cached.
			properties = new Properties();
			return properties;
		}
	}
}
