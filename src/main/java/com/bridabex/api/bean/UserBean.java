/*
 * Holds a user's name, password and type as given; nothing in this class assigns token, so
 * getToken returns null.
 */
package com.bridabex.api.bean;

public class UserBean {
	private String user;
	private String pass;
	private String type;
	private String token;

	public UserBean(String user, String pass, String type) {
		this.user = user;
		this.pass = pass;
		this.type = type;
	}

	public String getUser() {
		return user;
	}

	public String getPass() {
		return pass;
	}

	public String getToken() {
		return token;
	}
}
