/*
 * Logs PathUtil and StatusUtil descriptions at info level when the servlet container initializes
 * the web application, and logs the shutdown event's string form when the application is
 * destroyed.
 */
package com.bridabex.listener;

import com.bridabex.common.PathUtil;
import com.bridabex.common.StatusUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The annotation lets a Servlet 3.0 or later container register this listener without a deployment
 * descriptor entry.
 */
@WebListener
public class ServerListener implements ServletContextListener{
	private final static Logger logger = LoggerFactory.getLogger(ServerListener.class);


	

	public ServerListener() {
	}
	
    /**
     * @see ServletContextListener#contextInitialized(ServletContextEvent)
     */
    public void contextInitialized(ServletContextEvent sce)  {
    	logger.info(PathUtil.getDesc());
    	logger.info(StatusUtil.getDesc());
    }

	/**
     * @see ServletContextListener#contextDestroyed(ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent sce)  {
    	logger.info(sce.toString());
	}
    
	
}
