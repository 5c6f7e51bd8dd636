/*
 * Maps request-handling methods of a class to route keys: each public method, inherited ones
 * included, that takes both an HttpServletRequest and an HttpServletResponse is stored under class
 * key + _ + method key, with value package/methodName.
 */
package com.bridabex.PackageScanner;

import com.bridabex.annotation.SN_Alias;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AnnotationScanner {

	public static HashMap<String, String> getAnnotation(String class_name) throws ClassNotFoundException {
		HashMap<String, String> m = new HashMap<String, String>();
		Class<?> cls = Class.forName(class_name);
		Package pkg = cls.getPackage();
		String name_pkg = pkg.getName();
		
		SN_Alias alias_cls = cls.getAnnotation(SN_Alias.class);
		// Without SN_Alias, package com.task.demo gives demo, so method list maps demo_list to
		// com.task.demo/list; for a repeated key the last put wins.
		String value_cls = name_pkg.replace(".", "_").replace("com_task_", "");
		if(alias_cls != null){
			value_cls = alias_cls.value();
		}
		
		Method[] methods = cls.getMethods();  
		for (Method method : methods) {
			boolean isRequestOK = Arrays.asList(method.getParameterTypes()).contains(HttpServletRequest.class);
			boolean isResponseOK = Arrays.asList(method.getParameterTypes()).contains(HttpServletResponse.class);
			SN_Alias alias_mtd = method.getAnnotation(SN_Alias.class);
			String value_mtd = "_"+method.getName();
			if(alias_mtd != null){
				value_mtd =  "_"+ alias_mtd.value();
			}
			if(isRequestOK && isResponseOK){
				m.put(value_cls+value_mtd, name_pkg+"/"+method.getName());
			}
		}
		return m;
	}
}
