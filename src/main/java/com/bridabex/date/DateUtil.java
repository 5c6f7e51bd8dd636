/*
 * Deprecated mutable wrapper that pairs one Calendar with one SimpleDateFormat. Setters and change
 * methods alter the calendar in place and return this for chaining, and getters read single
 * calendar fields. getString and toString format the current instant with the current pattern
 * unless isNull is set. getMonth, setDate and setDateTime use 1-based months and convert them,
 * while setMonth passes its value through unchanged.
 */
package com.bridabex.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@Deprecated
public class DateUtil
{
	/**
	 * Several methods (getWeekOfYear and the change…First/Last… methods) switch this pattern to
	 * "yyyy-MM-dd" as a side effect, so later calls to getString drop the time part.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Set only by setDateTime(String, String) on null, "" or "null", and cleared by it on a date.
	 * Then getString and toString return "", while the calendar keeps its time.
	 */
	private boolean isNull = false;

	public static void demo()
	{
		try
		{
			// The empty string sets isNull, so the label is followed by an empty result.
			System.out.println("==初始新时间1:new DateUtil(\"2012/12/12\",\"yyyy/MM/dd\"):" + new DateUtil().setDateTime("", "yyyy/MM/dd"));
			System.out.println("==设置时区:new DateUtil().setTimeZone(\"GMT+3:00\"):" + new DateUtil().setTimeZone("GMT+3:00").getTimeZoneDate());
			System.out.println("==设置时区:new DateUtil().setTimeZone(\"GMT+8:00\"):" + new DateUtil().setTimeZone("GMT+8:00").getTimeZoneDate());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static DateUtil getInstance()
	{
		return new DateUtil();
	}

	public static void main(String[] args)
	{
		demo();
	}

	/**
	 * 获取当前时区
	 */
	public TimeZone getTimeZone()
	{
		return calendar.getTimeZone();
	}

	/**
	 * 时区全称
	 */
	public String getTimeZoneDisplay()
	{
		return getTimeZone().getDisplayName();
	}

	/**
	 * 获取时区对应的时间
	 */
	public String getTimeZoneDate()
	{
		// Reads the wall-clock fields in this instance's zone and rebuilds them in a fresh
		// instance with the default zone and pattern. For example, an instant at 12:00 UTC with
		// zone GMT+3 gives getHour 15, and the result prints 15:00:00.
		int year = getYear();
		int month = getMonth();
		int dayofMonth = getDayofMonth();
		int hour = getHour();
		int minute = getMinute();
		int second = getSecond();
		DateUtil wallClock = new DateUtil().setDateTime(year, month, dayofMonth, hour, minute, second);
		if (isNull == true)
		{
			return "";
		}
		return wallClock.getString();
	}

	/**
	 * 时区名称
	 */
	public String getTimeZoneId()
	{
		return getTimeZone().getID();
	}

	public DateUtil setTimeZone(String tz)
	{
		TimeZone timeZone = TimeZone.getTimeZone(tz);
		calendar.setTimeZone(timeZone);
		return this;
	}

	public boolean isLastDayOfWeek()
	{
		// getMaximum and getMinimum give 7 and 1 here whatever the locale's first day of week is.
		return getDayOfWeek() == calendar.getMaximum(Calendar.DAY_OF_WEEK);
	}

	public boolean isLastDayOfMonth()
	{
		// The actual maximum follows the month's length, for example 28 or 29 for February.
		return getDayofMonth() == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public boolean isLastDayOfYear()
	{
		return getDayOfYear() == calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
	}

	public boolean isFirstDayOfWeek()
	{
		return getDayOfWeek() == calendar.getMinimum(Calendar.DAY_OF_WEEK);
	}

	public boolean isFirstDayOfMonth()
	{
		return getDayofMonth() == calendar.getMinimum(Calendar.DAY_OF_MONTH);
	}

	public boolean isFirstDayOfYear()
	{
		return getDayOfYear() == calendar.getMinimum(Calendar.DAY_OF_YEAR);
	}

	public DateUtil setDateFormat(String dateFormat)
	{
		format.applyPattern(dateFormat);
		return this;
	}

	public Integer getWeekOfYear()
	{
		setDateFormat("yyyy-MM-dd");
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	public DateUtil changeFirstDayOfWeek()
	{
		setDateFormat("yyyy-MM-dd");
		// Day 1 is Sunday; the calendar resolves it within the current week, and where that week
		// begins depends on the locale's first day of week.
		calendar.set(Calendar.DAY_OF_WEEK, 1);
		return this;
	}

	public DateUtil changeFirstDayOfMonth()
	{
		setDateFormat("yyyy-MM-dd");
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return this;
	}

	public DateUtil changeFirstDayOfYear()
	{
		setDateFormat("yyyy-MM-dd");
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return this;
	}

	public DateUtil changeLastDayOfWeek()
	{
		setDateFormat("yyyy-MM-dd");
		// With weeks starting on Sunday, a Wednesday becomes the next Wednesday, then that week's
		// Sunday, and then the Saturday before it, which ends the original week.
		calendar.add(Calendar.WEEK_OF_MONTH, +1);
		calendar.set(Calendar.DAY_OF_WEEK, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return this;
	}

	public DateUtil changeLastDayOfMonth()
	{
		setDateFormat("yyyy-MM-dd");
		// For 31 January, adding a month clamps the date to the end of February; setting day 1 and
		// stepping back one day gives 31 January.
		calendar.add(Calendar.MONTH, +1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return this;
	}

	public DateUtil changeLastDayOfYear()
	{
		setDateFormat("yyyy-MM-dd");
		// Next year's day 1 minus one day is always 31 December of the current year.
		calendar.add(Calendar.YEAR, +1);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return this;
	}

	@Override
	public String toString()
	{
		if (isNull == true)
		{
			return "";
		}
		return format.format(calendar.getTime());
	}

	public String getString()
	{
		if (isNull == true)
		{
			return "";
		}
		return format.format(calendar.getTime());
	}

	/**
	 * Ignores isNull and returns the calendar's instant even when getString returns "".
	 */
	public java.lang.Long getLong()
	{
		return calendar.getTime().getTime();
	}

	public java.util.Date getDate()
	{
		return calendar.getTime();
	}

	public DateUtil setLong(long dateLong)
	{
		calendar.setTime(new java.util.Date(dateLong));
		return this;
	}

	public DateUtil setDateTime(java.util.Date date)
	{
		calendar.setTime(date);
		return this;
	}

	public DateUtil setDateTime(String dateStr, String dateFormat) throws ParseException
	{
		format.applyPattern(dateFormat);
		// The literal "null" counts as empty too; calling equals on the literals first means a
		// null dateStr raises no exception.
		if ("null".equals(dateStr) || dateStr == null || "".equals(dateStr))
		{
			isNull = true;
		}
		else
		{
			// A ParseException leaves both the calendar and isNull as they were, but the pattern
			// has already been changed.
			calendar.setTime(format.parse(dateStr));
			isNull = false;
		}

		return this;
	}

	public DateUtil setDate(int year, int month, int day)
	{
		// Turns the 1-based month into Calendar's 0-based month; the time fields are left as they
		// were.
		calendar.set(year, month - 1, day);
		return this;
	}

	public DateUtil setTime(int hour, int minute, int second)
	{
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// Only this setter clears milliseconds; the other setters keep the milliseconds taken from
		// the creation time.
		calendar.set(Calendar.MILLISECOND, 0);
		return this;
	}

	public DateUtil setDateTime(int year, int month, int day, int hour, int minute, int second)
	{
		calendar.set(year, month - 1, day, hour, minute, second);
		return this;
	}

	public DateUtil setYear(int year)
	{
		calendar.set(Calendar.YEAR, year);
		return this;
	}

	public DateUtil setMonth(int month)
	{
		// The month is passed through unchanged and is 0-based, so setMonth(1) means February.
		calendar.set(Calendar.MONTH, month);
		return this;
	}

	public DateUtil setDay(int day)
	{
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return this;
	}

	public DateUtil setHour(int hour)
	{
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		return this;
	}

	public DateUtil setMinute(int minute)
	{
		calendar.set(Calendar.MINUTE, minute);
		return this;
	}

	public DateUtil setSecond(int second)
	{
		calendar.set(Calendar.SECOND, second);
		return this;
	}

	public DateUtil changeDate(int year, int month, int day)
	{
		// The fields are added in this order, which matters: from 31 January, changeDate(0, 1, 1)
		// clamps to the end of February and then rolls into March.
		calendar.add(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return this;
	}

	public DateUtil changeTime(int hour, int minute, int second)
	{
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		calendar.add(Calendar.MINUTE, minute);
		calendar.add(Calendar.SECOND, second);
		return this;
	}

	public DateUtil changeDateTime(int year, int month, int day, int hour, int minute, int second)
	{
		calendar.add(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		calendar.add(Calendar.MINUTE, minute);
		calendar.add(Calendar.SECOND, second);
		return this;
	}

	public DateUtil changeYear(int year)
	{
		calendar.add(Calendar.YEAR, year);
		return this;
	}

	public DateUtil changeMonth(int month)
	{
		calendar.add(Calendar.MONTH, month);
		return this;
	}

	public DateUtil changeDay(int day)
	{
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return this;
	}

	public DateUtil changeWeek(int week)
	{
		// Each week adds seven days.
		calendar.add(Calendar.WEEK_OF_YEAR, week);
		return this;
	}

	public DateUtil changeHour(int hour)
	{
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		return this;
	}

	public DateUtil changeMinute(int minute)
	{
		calendar.add(Calendar.MINUTE, minute);
		return this;
	}

	public DateUtil changeSecond(int second)
	{
		calendar.add(Calendar.SECOND, second);
		return this;
	}

	public int getYear()
	{
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth()
	{
		// Calendar months count from 0, so one is added to give 1 for January.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDayOfWeek()
	{
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public int getDayofMonth()
	{
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getDayOfYear()
	{
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	public int getHour()
	{
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute()
	{
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond()
	{
		return calendar.get(Calendar.SECOND);
	}

	/**
	 * Returns this same instance, not a copy.
	 */
	public DateUtil getTempDateUtil()
	{
		return this;
	}

	/**
	 * Returns the live formatter, so calling applyPattern on it changes this instance's output.
	 */
	public SimpleDateFormat getFormat()
	{
		return format;
	}

	public DateUtil setFormatString(String format)
	{
		this.format = new SimpleDateFormat(format);
		return this;
	}

	public DateUtil setFormat(SimpleDateFormat format)
	{
		this.format = format;
		return this;
	}

	public Calendar getCalendar()
	{
		return calendar;
	}

	/**
	 * Replaces the calendar with the caller's own object, so later changes made through either
	 * reference are seen by both.
	 */
	public void setCalendar(Calendar calendar)
	{
		this.calendar = calendar;
	}

}
