package com.bridabex.business_time;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessResponse  implements Serializable,Cloneable {

	/**
	 * Comment for <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -2454932507158444519L;
 
	/**
	 * Epoch milliseconds, since toString turns start and end into Dates; second is stored
	 * separately and is not derived from them.
	 */
	private long start;// 开始时间
	private long second;// 计算时长，单位秒
	private long end;// 结果时间 

	/**
	 * @return the start
	 */
	public long getStart() {
		return start;
	}

	/**
	 * @param start
	 *            the start to set
	 */
	public void setStart(long start) {
		this.start = start;
	}

	/**
	 * @return the second
	 */
	public long getSecond() {
		return second;
	}

	/**
	 * @param second
	 *            the second to set
	 */
	public void setSecond(long second) {
		this.second = second;
	}

	/**
	 * @return the end
	 */
	public long getEnd() {
		return end;
	}

	/**
	 * @param end
	 *            the end to set
	 */
	public void setEnd(long end) {
		this.end = end;
	}

	/**
	 * 整段时间(单位天)
	 * 
	 * @return the d
	 */
	public double getDays() {
		// Division stays in double, so fractions remain: 5400 seconds gives 90.0 minutes, 1.5
		// hours and 0.0625 days.
		return getHours() / 24;
	}

	/**
	 * 整段时间(单位小时)
	 * 
	 * @return the h
	 */
	public double getHours() {
		return getMinutes() / 60;
	}

	/**
	 * 整段时间(单位分钟)
	 * 
	 * @return the m
	 */
	public double getMinutes() {
		return getSeconds() / 60;
	}

	/**
	 * 整段时间(单位秒)
	 * 
	 * @return the s
	 */
	public double getSeconds() {
		return second;
	}

	
	@Override
	public String toString() {
    	String type = "";
		SimpleDateFormat datetime_Format = BusinessTimeUtil.datetime_Format;

		String format1 = datetime_Format.format(new Date(start));
		String format2 = datetime_Format.format(new Date(end));

		// Each unit truncates, then subtracts the larger units already taken: 90061 seconds gives
		// D=1, H=1, M=1, S=1.
		int D = new Double(this.getDays()).intValue()  ;
		int H = new Double(this.getHours()).intValue() - D*24 ;
		int M = new Double(this.getMinutes()).intValue() - D*24*60  - H*60;
		int S = new Double(this.getSeconds()).intValue() - D*24*60*60  - H*60*60 - M*60; 
		String D_ = " "+String.format("%4s", D) + "D";
		String H_ = " "+String.format("%02d", H) + "H";
		String M_ = " "+String.format("%02d", M) + "M";
		String S_ = " "+String.format("%02d", S) + "S";
		String s_ = " "+String.format("%9s", this.getSeconds()) + "S";

		return type+"\t" + format1 + "-->" + format2 + "-->"+ s_ +"==>"+ D_ + H_ + M_+ S_;

	}
		
}
