/*
 * Constants derived from the web path when the interface initializes: webPath split on / gives the
 * disk, the next two folders (home when missing) and the last segment as app name, and config,
 * log, data and tmp folders are built under disk/firstDir/secondDir/sn/id/app_name/.
 */
package com.bridabex;

import com.bridabex.security.EncryptMD5;
import com.bridabex.common.PathUtil;

/**
 * Example: webPath D:/srv/tomcat/webapps/demo gives configPath D:/srv/tomcat/sn/ plus id plus
 * /demo/config/, where id is five characters of EncryptMD5 of D:/srv/tomcat/webapps/.
 */
public interface SupperI {
	/** 基础地址*/
	public static final String classPath=PathUtil.getClassPath();
	/** 基础地址*/
	public static final String webPath=PathUtil.getWebPath(classPath);
	
	/** 应用名*/
	public static final String app_name=webPath.split("/").length>0?webPath.split("/")[webPath.split("/").length-1]:"ERROR_APPNAME";
	
	/** 一级路径*/
	public static final String disk=webPath.split("/")[0];
	/** 二级路径*/
	public static final String firstDir=webPath.split("/").length>1?webPath.split("/")[1]:"home";
	/** 三级路径*/
	public static final String secondDir=webPath.split("/").length>2?webPath.split("/")[2]:"home";
	/** 基础路径*/
	public static final String pathDir=firstDir+"/"+secondDir+"/sn/";
	/** id*/
	public static final String id=EncryptMD5.encrypt(webPath.split(app_name)[0]).substring(9, 14);
	
	/**配置文件*/
	public static final String configPath=disk+"/"+pathDir+id+"/"+app_name+"/config/";
	/**日志文件*/
	public static final String logPath=disk+"/"+pathDir+id+"/"+app_name+"/log/";
	/**数据文件*/
	public static final String dataPath=disk+"/"+pathDir+id+"/"+app_name+"/data/";
	/**tmp文件*/
	public static final String tmpPath=disk+"/"+pathDir+id+"/"+app_name+"/tmp/";
}
