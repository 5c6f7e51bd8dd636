package com.bridabex.log;

import ch.qos.logback.core.rolling.RollingFileAppender;

import com.bridabex.Supper;

public class MyDailyRollingFileAppender<E> extends RollingFileAppender<E>{

	// configured file is taken relative to the application's log directory
	@Override
	public void setFile(String file) {
		// Plain concatenation, so logPath must end with a separator.
		super.setFile(Supper.logPath+file);
	}	
}
