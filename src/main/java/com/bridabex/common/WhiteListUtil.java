/*
 * Checks client IP addresses against white and black rule lists, which are loaded lazily from a
 * JSON file under configPath and written back on every change. Every public entry point except
 * addHistory calls init first, and init fills the shared static Vectors once. vali(String) sets
 * allowed when any white rule matches, then clears it when any black rule matches. add and del
 * change one list and then rewrite the file. The history list is kept in memory only: saveFile
 * writes just "white" and "black", and init never reads it back.
 */
package com.bridabex.common;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.bridabex.Supper;
import com.bridabex.exception.AuthException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteListUtil extends Supper
{
	private static final Logger logger = LoggerFactory.getLogger(WhiteListUtil.class);
	/**
	 * Read without a lock by the public methods; init is synchronized and checks it again, so
	 * concurrent first calls load the file once.
	 */
	private static volatile boolean isInit = false;

	public enum Type
	{
		white,
		black,
		history;
	}
	/**
	 * Filled by addHistory and add(history) and returned by getList, but never saved or loaded.
	 */
	private static Vector<String> historyList = new Vector<String>();
	private static Vector<String> whiteList = new Vector<String>();
	private static Vector<String> blackList = new Vector<String>();

	public static String configFilePath = configPath + "iptable.cnf";

	public static void vali(String currentIp) throws AuthException, IOException
	{
		//客户请求ip
		if (!isInit)
		{
			init();
		}
		boolean allowed = false;

		if (!whiteList.isEmpty())
		{
			for (String ip : whiteList)
			{
				if (vali(ip, currentIp))
				{
					allowed = true;
					break;
				}
			}
		}
		if (!blackList.isEmpty())
		{
			for (String ip : blackList)
			{
				if (vali(ip, currentIp))
				{
					allowed = false;
					break;
				}
			}
		}

		// Every address passes only when both lists are empty.
		if (whiteList.isEmpty() && blackList.isEmpty())
		{
			allowed = true;
		}

		if (!allowed)
		{
			logger.debug("whiteList=" + whiteList);
			logger.debug("blackList" + blackList);
			throw new AuthException("请求IP地址不允许访问");
		}

	}

	// "*" in a rule stands for one IPv4 octet (0-255)
	private static boolean vali(String ip, String currentIp)
	{
		String reg = ip.replace(".", "[.]").replace("*", "(([0-9])|([0-9][0-9])|([1][0-9][0-9])|([2][0-4][0-9])|([2][5][0-5]))");
		return RegUtil.test(";" + reg + ";", ";" + currentIp + ";");
	}

	/**
	 * Unlike add, this calls neither init nor saveFile.
	 */
	public static void addHistory(String ip)
	{
		if (!historyList.contains(ip))
		{
			historyList.add(ip);
		}

	}

	public static void add(String ip, Type type) throws UnsupportedEncodingException, IOException
	{
		if (!isInit)
		{
			init();
		}
		// The IPv6 loopback address is never stored in any list, and the file is not rewritten.
		if ("0:0:0:0:0:0:0:1".equals(ip))
		{
			return;
		}
		if (type == Type.white)
		{
			if (!whiteList.contains(ip))
			{
				whiteList.add(ip);
			}
		}
		else if (type == Type.history)
		{
			if (!historyList.contains(ip))
			{
				historyList.add(ip);
			}

		}
		else if (type == Type.black)
		{
			if (!blackList.contains(ip))
			{
				blackList.add(ip);
			}
		}
		else
		{
			// Only a null type reaches this branch, and the file is still rewritten afterwards.
			logger.warn("Type is not right");
		}

		saveFile();
	}

	/**
	 * Only white and black entries can be removed; any other type changes nothing but still
	 * rewrites the file.
	 */
	public static void del(String ip, Type type) throws UnsupportedEncodingException, IOException
	{
		if (!isInit)
		{
			init();
		}
		if (type == Type.white)
		{
			if (whiteList.contains(ip))
			{
				whiteList.remove(ip);
			}
		}
		else if (type == Type.black)
		{
			if (blackList.contains(ip))
			{
				blackList.remove(ip);
			}
		}

		saveFile();
	}

	/**
	 * The map holds the live Vectors, so a caller that changes them changes the rules without
	 * saving the file.
	 */
	public static HashMap<String, Vector<String>> getList() throws IOException
	{
		if (!isInit)
		{
			init();
		}
		HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
		map.put("white", whiteList);
		map.put("black", blackList);
		map.put("history", historyList);
		return map;
	}

	/**
	 * Overwrites the whole file with the current white and black lists.
	 */
	private static void saveFile() throws UnsupportedEncodingException, IOException
	{

		HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
		map.put("white", whiteList);
		map.put("black", blackList);
		String json = new Gson().toJson(map);
		FileUtil.write(configFilePath, json.getBytes("utf-8"));
	}

	@SuppressWarnings("unchecked")
	private static synchronized void init() throws IOException
	{
		if (isInit)
		{
			return;
		}
		// Set once the lists are read (in finally), so init runs only once even if the read throws.
		try
		{
			// Cleared before reading so that a repeated load cannot duplicate entries.
			whiteList.clear();
			blackList.clear();
			byte[] read = FileUtil.read(configFilePath);
			String json = new String(read, "utf-8");

			LinkedTreeMap<String, ArrayList<String>> m = new Gson().fromJson(json, LinkedTreeMap.class);
			// Gson gives null for empty JSON, which leaves both lists empty, so every address is
			// allowed.
			if (m == null)
			{
				return;
			}
			ArrayList<String> white = m.get("white");
			ArrayList<String> black = m.get("black");

			whiteList.addAll(white);
			blackList.addAll(black);
		} finally
		{
			isInit = true;
		}
	}
}
