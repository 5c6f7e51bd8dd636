/*
 * Drives one shared BusinessTimeUtil end to end. init registers work-day ranges, daily time
 * windows, holidays and overrides, then builds the working intervals. test01 asks for working time
 * between two moments and for an end time after a duration. test02 asks for an end time while
 * skipping pause ranges. init must run before both tests because they only read the state it
 * builds.
 */
package com.bridabex.business_time;

import com.bridabex.common.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessTimeDemo {
	private static final Logger logger = LoggerFactory.getLogger(BusinessTimeDemo.class);

	BusinessTimeUtil  util = new BusinessTimeUtil();;
	TimeZone timeZone  = TimeZone.getDefault();//默认时区

	
	public static void main(String[] args) throws ParseException, Exception {
		BusinessTimeDemo businessTimeDemo = new BusinessTimeDemo();
		businessTimeDemo.init();
		//工作时间区间
		businessTimeDemo.test01();
		//工作时间区间 and  暂停状态
		businessTimeDemo.test02();
	}
 
 
	/**
	 * 初始化
	 * @throws ParseException
	 */
	private void init() throws ParseException, Exception {
 
		TimeQ time1 = new TimeQ(timeZone,   "00:00:00",  "00:00:00" );
		TimeQ time2 = new TimeQ(timeZone,   "08:00:00",  "12:00:00" );
		TimeQ time3 = new TimeQ(timeZone,   "14:00:00",  "18:00:00" );
		TimeQ time4 = new TimeQ(timeZone,   "20:00:00",  "22:00:00" );//无效测试
 
		//0标准  提供DateUtil 快捷赋值
		DateUtil.getInstance();
		DateUtil.getInstance().changeDay(1) ;
		
		
		//1配置自己的工作日
		util.addWorkDay(new DateQ(timeZone,  "2022-04-28", "2022-05-01"));
		
		// Only this range gets explicit daily windows, 08:00–12:00 and 14:00–18:00; the earlier
		// range is added without any.
		util.addWorkDay(new DateQ(timeZone,  "2022-05-09","2022-05-30"), time2, time3);
		//随意指定的工作时间区间

		//5只针对自己配置的工作天，特殊值 ，需要配置为节假日
		util.addHoliday(new DateQ(timeZone, "2022-05-01","2022-05-07"));
		util.updHoliday(new DateQ(timeZone, "2022-05-20","2022-05-21"));
		util.updWorkday(new DateQ(timeZone, "2022-05-01","2022-05-01"));
		
		// Must follow every add and upd call, so the computed intervals include all the days and
		// holidays set above.
		util.initBussinessTime();  //初始化 计算工作时间区间
		logger.debug(util.toString()); 
		 
	}

	
 
	/**
	 * test:工作时间区间
	 */
	private void test01() { 

		Date start1 = DateUtil.getInstance().setDateTime(2022, 5, 9,9,10,0).getDate();
		Date end2 = DateUtil.getInstance().setDateTime(2022, 5, 9,18,30,0).getDate();
		
		logger.debug("营业时间计算结果为:"  + util.compute(start1, end2, null));
		// A null pause list means no time is skipped.
		logger.debug("营业时间计算结果为:"  + util.computeEndtime(start1, 10l , null));
		 
	}
 
	/**
	 * test:工作时间区间 and  暂停状态
	 * @throws Exception 
	 */
	private void test02() throws ParseException, Exception {
		Date start1 = DateUtil.getInstance().setDateTime(2022, 5, 9,8,00,0).getDate();
		Date end2 = DateUtil.getInstance().setDateTime(2022, 5, 8,17,10,0).getDate();

		ArrayList<DateTimeQ> holdDateTimeQList = new ArrayList<DateTimeQ>();
		// Each pause is a DateTimeQ range; the list goes in as the third argument to
		// computeEndtime.
		holdDateTimeQList.add(new DateTimeQ(timeZone, "2022-05-08 14:40:00", "2022-05-08 17:00:00"));
		holdDateTimeQList.add(new DateTimeQ(timeZone, "2022-05-19 09:00:00", "2022-05-19 18:00:00"));

		logger.debug("营业时间计算结果为:"  + util.computeEndtime(start1, 28801l , holdDateTimeQList));
		
	}
}
