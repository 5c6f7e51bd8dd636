/*
 * Builds an ordered list of format tokens through chained calls. Date and time patterns are
 * wrapped as "#DATE:v#" and "#TIME:v#", and a UUID slot becomes "#UUID#". Plain strings are stored
 * exactly as given, and toString prints the list in ArrayList form.
 */
package com.bridabex.db;

import java.util.ArrayList;

public class AutoDataFormat{
	private  ArrayList<String> format = new ArrayList<>();

	public  ArrayList<String> getFormat() {
		return format;
	}

	public  void setFormat(ArrayList<String> format) {
		this.format = format;
	}
	
	public AutoDataFormat addDataFormat(String v){
		this.format.add("#DATE:"+v+"#");
		return this;
	}
	
	public AutoDataFormat addTimeFormat(String v){
		this.format.add("#TIME:"+v+"#");
		return this;
	}
	
	public AutoDataFormat addStringFormat(String v){
		this.format.add(v);
		return this;
	}
	
	public AutoDataFormat addAutoIncreaseFormat(int l){
		// The counter token is '#', then l zeros, then '#'. For example, l=4 gives "#0000#", and l
		// of zero or less gives "##".
		StringBuffer sb = new StringBuffer("#");
		for(int i=0;i<l;i++){
			sb.append("0");
		}
		sb.append("#");
		this.format.add(sb.toString());
		return this;
	}
	
	public AutoDataFormat addUUIDFormat(){
		this.format.add("#UUID#");
		return this;
	}
	
	public AutoDataFormat clear(){
		this.format.clear();
		return this;
	}
	
	@Override
	public String toString(){
		return this.format.toString();
	}
}
