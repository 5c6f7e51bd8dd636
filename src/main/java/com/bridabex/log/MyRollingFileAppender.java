package com.bridabex.log;

import ch.qos.logback.core.rolling.RollingFileAppender;

import com.bridabex.Supper;

import java.io.File;

public class MyRollingFileAppender<E> extends RollingFileAppender<E>{
	public MyRollingFileAppender(){
		// Goes through the overriding setFile; a file set later replaces this default.
		setFile(Supper.logPath +"MyRolling.log");
		setAppend(true);
	}
	// only the file name is kept; it is placed in the application's log directory
	@Override
	public void setFile(String file) {
		// For example, "a/b/app.log" becomes logPath + "app.log".
		File f = new File(file);
		String fileName = f.getName();
		super.setFile(Supper.logPath+fileName);
	}	
}
