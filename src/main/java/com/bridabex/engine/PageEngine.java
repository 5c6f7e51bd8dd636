/*
 * Provides the shared base for form-driven list, add, update, delete, view, select and export
 * pages, each turning a servlet request into a page bean or a JSON message. Engine state is the
 * form, the SN context and the per-class properties: `initBase` loads the properties, and
 * `initForm` resolves the package's form from a static cache and prepares its table, so `setSn`
 * must come before `initForm`. The to-methods only pick a page name and set request attributes.
 * The do-methods read request parameters or a JSON body, go through the form or `DBUtil`, and wrap
 * the result with `message_success` or `message_error`.
 */
package com.bridabex.engine;

import com.alibaba.druid.support.json.JSONUtils;
import com.bridabex.date.DateUtil;
import com.bridabex.common.FileUtil;
import com.sn.util.json.JsonUtil;
import com.task.system.config.Services;
import com.task.system.config.Task;
import com.bridabex.Supper;
import com.bridabex.api.SN;
import com.bridabex.api.form.DefaultForm;
import com.bridabex.api.form.SupperForm;
import com.bridabex.bean.DataType;
import com.bridabex.bean.ExportConfigBean;
import com.bridabex.common.PropertiesUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.common.WebUtil;
import com.bridabex.db.DBUtil;
import com.bridabex.db.Field;
import com.bridabex.db.Field_Order;
import com.bridabex.db.Field_Query;
import com.bridabex.db.Field_Ref;
import com.bridabex.db.SupperField;
import com.bridabex.mess.Message;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class PageEngine extends Supper  implements PageSupper
{
	private SN sn;
	/**
	 * Form cache keyed by package name and shared by every engine instance in the JVM, so engines
	 * in one package share one form object and its mutable fields.
	 */
	static private final HashMap<String, SupperForm> map = new HashMap<>();
	private SupperForm form;
	/**
	 * Query values shown on the index page; `excute` fills this map only while it is empty, so
	 * values captured on the first call persist for later calls on this instance.
	 */
	private HashMap<String, String> list_query_param = new HashMap<>();
	public Properties properties = new Properties();

	public String getPropertiesValue(String key)
	{
		return getPropertiesValue(key, "");
	}

	public String getPropertiesValue(String key, String defaultValue)
	{
		return getPropertiesValue(key, defaultValue, String.class);
	}

	@SuppressWarnings("unchecked")
	public <T> T getPropertiesValue(String key, String defaultValue, Class<T> t)
	{
		if (t == Integer.class)
		{
			return (T) new Integer(Integer.parseInt(properties.getProperty(key, "0")));
		}
		else if (t == String.class)
		{
			return (T) properties.getProperty(key, defaultValue);
		}
		else
		{
			return (T) properties.get(key);
		}
	}

	public <T> HashMap<String, T> getPropertiesMap(String prefix, Class<T> t)
	{
		return getPropertiesMap(prefix, t, true);
	}

	public <T> HashMap<String, T> getPropertiesMap(String prefix, Class<T> t, boolean toUpperCase)
	{
		HashMap<String, T> field = new HashMap<>();
		for (Object o : properties.keySet())
		{
			// Matches the prefix plus dot anywhere in the key and strips every occurrence, so
			// prefix "col" maps "col.name" to "NAME" when uppercasing is on.
			if (String.valueOf(o).contains(prefix + "."))
			{
				String key = String.valueOf(o).replace(prefix + ".", "");
				T value = getPropertiesValue(String.valueOf(o), "", t);
				if (toUpperCase)
				{
					key = key.toUpperCase();
				}
				field.put(key, value);
			}
		}
		return field;
	}

	@Override
	public void init()
	{
	}

	public void initBase()
	{
		// Properties are looked up by the concrete subclass name, with the DEV flag choosing which
		// set `PropertiesUtil` returns.
		properties = PropertiesUtil.getProperties(this.getClass().getName(), StatusUtil.isDEV());
	}

	public void initForm()
	{
		initForm(true, false);
	}

	/**
	 * Only the first engine of a package loads the form, from the class named package + ".Form"
	 * via its no-arg constructor. A missing class or any load failure falls back to a
	 * `DefaultForm`, which is cached just the same, so a later fix to the Form class is not
	 * retried within this JVM.
	 */
	public void initForm(boolean table, boolean field)
	{
		String name = this.getClass().getPackage().getName();
		if (!map.containsKey(name))
		{
			try
			{
				form = (SupperForm) Class.forName(name + ".Form").newInstance();
			} catch (ClassNotFoundException e)
			{
				form = new DefaultForm();
			} catch (Exception e)
			{
				form = new DefaultForm();
				logger.error("加载表单异常" + name + ".Form", e);
			}
			map.put(name, form);
		}
		else
		{
			form = map.get(name);
		}
		// Runs on every call, including for a cached form, so the shared form's fields are rebuilt
		// each time an engine initialises.
		form.rebuildField();

		try
		{
			// Needs `sn` to be set beforehand. The two flags are passed straight to the form's
			// generator, and its failures are only logged, so initialisation continues with the
			// form as built.
			form.generatorDB(sn, table, field);
		} catch (Exception e)
		{
			e.printStackTrace();
			logger.warn("初始化initForm Exception:" + e.getMessage());
		}
	}

	public ResourcesBean html(String content)
	{
		// Text is encoded as UTF-8 and the resource gets an empty filename.
		return new ResourcesBean("", content.getBytes(StandardCharsets.UTF_8));
	}

	public ResourcesBean image_jpg(String filename, byte[] content)
	{
		return new ResourcesBean(filename + ".jpg", content);
	}

	public PageBean page_login()
	{
		return new PageBean().toLoginPage();
	}

	public PageBean page_index()
	{
		return new PageBean().toIndexPage();
	}

	public PageBean page(String name)
	{
		return new PageBean(name);
	}

	public FileBean file(String filePath)
	{
		return new FileBean(filePath);
	}

	public JavaScriptBean script(String content)
	{
		return new JavaScriptBean(content);
	}

	public StreamBean stream(String filename, byte[] b)
	{
		return new StreamBean(filename, b);
	}

	public Message message_success(Object obj, RequestPage page)
	{
		return new JsonMessageBean(obj, true, page);
	}

	public Message message_success(Object obj)
	{
		return new JsonMessageBean(obj, true);
	}

	public Message message_error(Object obj)
	{
		return new JsonMessageBean(obj, false);
	}

	public static String getParam_CurrentPageNum(HttpServletRequest request)
	{
		// Like the other paging helpers below, a missing parameter yields the string "0" rather
		// than null, so callers can parse it directly.
		String temp = request.getParameter("CurrentPageNum_");
		if (temp == null)
			temp = "0";
		return temp;
	}

	public static String getBody(HttpServletRequest request)
	{
		return WebUtil.getBody(request);
	}


	public static String getParam_gridId(HttpServletRequest request)
	{
		String temp = request.getParameter("gridId_");
		if (temp == null)
			temp = "0";
		return temp;
	}

	public static String getParam_PageSize(HttpServletRequest request)
	{
		String temp = request.getParameter("PageSize_");
		if (temp == null)
			temp = "0";
		return temp;
	}

	public static HashMap<String, String> getParamMap(HttpServletRequest request)
	{
		return getParamMap(request, "");
	}
	/**
	 * Every key containing the prefix is kept; with the default empty prefix that is every key. A
	 * leading "prefix." is stripped along with all "[]" and "#", e.g. prefix "q" turns "q.name[]"
	 * into "name". The value is built by `getParam`.
	 */
	public static HashMap<String, String> getParamMap(HttpServletRequest request, String prefix)
	{
		HashMap<String, String> map = new HashMap<>();
		for (String key : request.getParameterMap().keySet())
		{
			if (key.contains(prefix))
			{
				map.put(("#" + key).replace("#" + prefix + ".", "").replace("[]", "").replace("#", ""), getParam(request, key));
			}
		}
		return map;
	}
	/**
	 * Multi-valued parameters are joined with commas: values ["a","b"] build ",a,b", which becomes
	 * "a,b" once the leading comma is dropped. A missing key gives "" rather than null.
	 */
	public static String getParam(HttpServletRequest request, String key)
	{
		String value = "";
		String[] tmp = request.getParameterValues(key);
		if (tmp == null)
		{
			return "";
		}
		if (tmp.length == 1)
		{
			value = tmp[0];
		}
		else
		{
			for (String t : tmp)
			{
				value += "," + t;
			}
		}
		// 去除被自动加入的','
		if (value.startsWith(","))
		{
			value = value.replaceFirst(",", "");
		}
		return value;
	}

	public String getToken(HttpServletRequest request)
	{
		// The token is taken from the "token" parameter first, then the session attribute, then
		// the sso_sn_token cookie, matched case-insensitively; the last matching cookie wins.
		String token = request.getParameter("token");
		if (StringUtils.isEmpty(token))
		{
			HttpSession session = request.getSession();
			token = "" + session.getAttribute("token");
		}
		if (StringUtils.isEmpty(token))
		{
			Cookie[] cookies = request.getCookies();
			for (Cookie cookie : cookies)
			{
				if ("sso_sn_token".equalsIgnoreCase(cookie.getName()))
					token = cookie.getValue();
			}

		}
		return token;
	}

	public SupperForm getForm()
	{
		return form;
	}

	public void setForm(SupperForm form)
	{
		this.form = form;
	}
	/**
	 * Returns the content unchanged; subclasses may override it to substitute request-specific
	 * values.
	 */
	public String replaceContext(String content, HttpServletRequest request)
	{
		return content;
	}

	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response)
	{
		if (getForm() != null)
		{
			request.setAttribute("TITLE", getForm().getName());
		}
		else
		{
			request.setAttribute("TITLE", "-");
		}
		if (list_query_param.isEmpty())
		{
			list_query_param.putAll(getParamMap(request));
		}
		request.setAttribute("DATA", JsonUtil.parseString(list_query_param));
		return page("index");
	}

	@Override
	public Object toAdd(HttpServletRequest request, HttpServletResponse response)
	{
		// Request parameters are handed to the Add page as a JSON map of default values.
		HashMap<String, String> map = getParamMap(request);
		request.setAttribute("defaultValues", JSONUtils.toJSONString(map));
		return page("Add");
	}

	@Override
	public Object toUpd(HttpServletRequest request, HttpServletResponse response)
	{
		// GUID_ may hold several comma-separated ids; more than one marks the page as a batch
		// edit, and a missing GUID_ puts a not-found text into the same attribute.
		String guid = request.getParameter("GUID_");
		if (guid == null)
		{
			request.setAttribute("batch", "未找到guid");
		}
		else if (guid.split(",").length > 1)
		{
			request.setAttribute("batch", "(批量)");
		}
		return page("Upd");
	}

	@Override
	public Object toDel(HttpServletRequest request, HttpServletResponse response)
	{
		if (getParam(request, "GUID_").split(",").length > 1)
		{
			request.setAttribute("batch", "(批量)");
		}
		return page("Del");
	}

	@Override
	public Object toView(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap<String, String> paramMap = getParamMap(request);
		request.setAttribute("param", paramMap);
		return page("View");
	}
	
	@Override
	public Object toList(HttpServletRequest request, HttpServletResponse response)
	{
		return page("List");
	}
	
	public Object toExport(HttpServletRequest request, HttpServletResponse response)
	{
		return page("Export");
	}
	
	/**
	 * 统一跳转
	 * @param request
	 * @param response
	 * @return
	 */
	public Object toPage(HttpServletRequest request, HttpServletResponse response)
	{
		// The page name comes straight from the "page" parameter, with "" when it is absent.
		return page(getParam(request, "page"));
	}

	@Override
	public Object toSelect(HttpServletRequest request, HttpServletResponse response)
	{
		return page("Select");
	}

	public Object doFieldProp(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap<String, Object> map = new HashMap<>();
		String field_name = getParam(request, "field_name");//field name
		// The name is uppercased and compared case-sensitively against each field name, so it only
		// matches fields whose names are stored in upper case.
		field_name = field_name.toUpperCase();
		DBUtil dbUtil = sn.getDbUtil();
		try
		{
			if (form != null)
			{
				ArrayList<Field> fields = form.getFields();
				for (Field field : fields)
				{
					//字段
					if (field.getName().equals(field_name))
					{
						map.put("field", field);
						Field_Ref field_Ref = field.getField_Ref();
						//关联表
						map.put("field_Ref", field_Ref);
						if (field_Ref != null)
						{
							//计算后结构 key,display
							field_Ref.deal(dbUtil, new ArrayList<>());
						}
						//如果是日期
						if (field.getDataType().equals(DataType.Date))
						{
							// Writes into the shared cached form field, so the date default is
							// refreshed on every call and seen by any later request that reads
							// that field.
							field.setDefaultValue(DateUtil.getInstance().getLong() + "");
						}
					}
				}
			}
			else
			{
				logger.debug("Form Is null");
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			return message_error(e.getMessage());
		}
		return message_success(map);
	}

	/**
	 * 处理form相关的数据
	 * <br>字段相关的属性
	 */
	@Override
	public Object doFormProp(HttpServletRequest request, HttpServletResponse response)
	{
		// Returns the form's metadata in one JSON map, holding display columns, edit fields, query
		// fields, export fields and table name.
		HashMap<String, Object> map = new HashMap<>();
		DBUtil dbUtil = sn.getDbUtil();
		try
		{
			if (form != null)
			{
				ArrayList<Field> fields = form.getFields();
				for (Field field : fields)
				{
					//字段
					Field_Ref field_Ref = field.getField_Ref();
					//关联表
					//计算后结构 key,display
					if (field_Ref != null)
					{
						field_Ref.deal(dbUtil, new ArrayList<>());
					}
					//如果是日期
					if (field.getDataType().equals(DataType.Date))
					{
						field.setDefaultValue(DateUtil.getInstance().getLong() + "");
					}
				}
				map.put("tableDisplayFields", form.getTableColumnList());//列表元素
				map.put("fieldList", fields);//增删改页面元素
				map.put("fieldQueryList", form.getFields_Query());//查询元素
				map.put("fieldExportList", form.getFields_export());//导出元素
				map.put("Table", form.getTable());//表名
			}
			else
			{
				logger.debug("Form Is null");
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage(), e);

			// On failure the same keys are returned with empty values and a success flag, so the
			// client still receives the structure it expects.
			map.put("tableDisplayFields", new ArrayList<>());//列表元素
			map.put("fieldList", new ArrayList<>());//增删改页面元素
			map.put("fieldQueryList", new ArrayList<>());//查询元素
			map.put("fieldExportList", new ArrayList<>());//导出元素
			map.put("Table", "");//表名

			return message_success(map);
		}
		return message_success(map);
	}

	@Override
	public Object doAdd(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap<String, String> paramMap = getParamMap(request);
		try
		{

			if (form != null)
			{
				ArrayList<Field> fields = form.getFields();
				// Starting from "1=2" makes the OR chain false when no field is a primary key or
				// unique, so the duplicate check then finds no rows. With PK ID and unique CODE it
				// becomes "1=2 or ID={ID} or CODE={CODE}", using named placeholders passed along
				// with param.
				String uniqueCond = "1=2";
				HashMap<String, Object> param = new HashMap<>(paramMap);

				for (Field field : fields)
				{
					if (DataType.Date.equals(field.getDataType()))
					{
						Object object = param.get(field.getName());
						if (object != null)
						{
							// Date fields arrive as millisecond strings and become
							// `java.util.Date` values here; a non-numeric value throws and is
							// reported through the general catch as an error message.
							object = new Date(Long.parseLong(object + ""));
							param.put(field.getName(), object);
						}
					}
					if (field.isPK() || field.isUnique())
					{
						uniqueCond += " or " + field.getName() + "={" + field.getName() + "}";
					}
				}
				ArrayList<Object> columnList = new ArrayList<>();
				// Only rows with status_=1 count as duplicates, so rows with any other status do
				// not block an insert with the same key.
				String cond = "status_=1 and (" + uniqueCond + ") ";
				ArrayList<HashMap<String, Object>> list = sn.getDbUtil().list(form.getTable(), columnList, cond, new ArrayList<Object>(), param, 0, 0);
				if (list.size() > 0)
				{
					throw new Exception("数据不满足唯一性");
				}
				form.add(sn, param);
			}

		} catch (NoSuchAlgorithmException e)
		{
			return message_error(e.getMessage());
		} catch (SQLException e)
		{
			logger.debug(e.getMessage(), e);
			return message_error(e.getMessage());
		} catch (Exception e)
		{
			logger.debug(e.getMessage(), e);
			return message_error(e.getMessage());
		}

		return message_success("增加成功");
	}

	@Override
	public Object doUpd(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap<String, String> paramMap = getParamMap(request);
		HashMap<String, Object> dataMap = new HashMap<>(paramMap);
		try
		{
			String guids = "" + dataMap.get("GUID_");
			// Each comma-separated id is checked and updated in turn with its own copy of the
			// parameters. A failure on one id stops the loop, and this method does not undo
			// updates already made for earlier ids.
			for (String guid : guids.split(","))
			{
				if (form != null)
				{
					ArrayList<Field> fields = form.getFields();
					String uniqueCond = "1=2";
					ArrayList<SupperField> columnList = new ArrayList<>();
					ArrayList<Field_Order> orderList = new ArrayList<>();
					HashMap<String, Object> param = new HashMap<>(paramMap);
					param.put("GUID_", guid);
					for (Field field : fields)
					{
						if (DataType.Date.equals(field.getDataType()))
						{
							Object object = param.get(field.getName());
							if (object != null)
							{
								object = new Date(Long.parseLong(object + ""));
								param.put(field.getName(), object);
							}
						}
						if (field.isPK() || field.isUnique())
						{
							uniqueCond += " or " + field.getName() + "={" + field.getName() + "}";
						}
					}
					// The guid_<>{GUID_} term excludes the row being updated, so a record may keep
					// its own key and unique values.
					String cond = "status_=1 and guid_<>{GUID_} and (" + uniqueCond + ") ";
					ArrayList<HashMap<String, Object>> list = getForm().list(sn, columnList, cond, orderList, param, 0, 10);
					if (list.size() > 0)
					{
						throw new Exception("数据不满足唯一性");
					}
					form.upd(sn, guid, new HashMap<>(param));

				}
			}
		} catch (Exception e)
		{
			return message_error(e.getMessage());
		}
		return message_success("更新成功");
	}

	@Override
	public Object doDel(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap<String, String> paramMap = getParamMap(request);
		HashMap<String, Object> dataMap = new HashMap<>(paramMap);

		try
		{

			if (form != null)
			{
				String guids = "" + dataMap.get("GUID_");
				// Ids are deleted one by one in the given order; the first failure ends the loop
				// with an error message.
				for (String guid : guids.split(","))
				{
					form.del(sn, guid);
				}
			}
		} catch (Exception e)
		{
			return message_error(e.getMessage());
		}

		return message_success("删除成功");
	}

	@Override
	public Object doView(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap<String, String> paramMap = getParamMap(request);
		HashMap<String, Object> dataMap = new HashMap<>(paramMap);

		try
		{

			String guid = "" + dataMap.get("GUID_");
			// A batch of several ids has no single record to show, so an empty map is returned as
			// success.
			if (guid.split(",").length > 1)
			{
				return message_success(new HashMap());
			}
			ArrayList<String> column = new ArrayList<>();
			ArrayList<SupperField> fields = new ArrayList<>();
			fields.addAll(getForm().getFields());
			fields.addAll(getForm().getFields_compute());
			for (SupperField supperField : fields)
			{
				// Columns are the string forms of both the plain and computed fields; fields whose
				// string form is empty are left out of the select list.
				if (StringUtils.isNotEmpty(supperField.toString()))
				{
					column.add(supperField.toString());
				}
			}
			HashMap<String, Object> hashMap = form.view(sn, guid, column);
			return message_success(hashMap);
		} catch (Exception e)
		{
			return message_error(e.getMessage());
		}

	}
	public Object doQueryConfig(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			// Saved configuration is keyed by this engine's class name, the requested type and the
			// current user.
			String user_id_ = sn.getUser().getUser();
			String type_ = getParam(request, "type_");
			String json = Services.queryConfig(sn.getDbUtil(), this.getClass().getName(), type_,user_id_);
			return message_success(JsonUtil.parseObject(json));
		} catch (Exception e)
		{
			return message_error(e.getMessage());
		}

	}
	public Object doSaveConfig(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{

			String user_id_ = sn.getUser().getUser();
			String config_ = getParam(request, "config_");
			String type_ = getParam(request, "type_");

			// The form passed to `saveConfig` comes from the engine resolved for `Task.class`, not
			// from this engine's form.
			PageEngine engine = PageEngineUtil.getEngine(Task.class, sn);
			SupperForm form = engine.getForm();
			Services.saveConfig(sn,form,this.getClass().getName(), type_, user_id_, config_);
			return message_success("成功");
		} catch (Exception e)
		{
			return message_error(e.getMessage());
		}

	}
	public Object doExport(HttpServletRequest request, HttpServletResponse response)
	{
		String charset = getParam(request, "charset");
		String body = getParam(request, "column");

		try
		{

			// The "column" parameter is a JSON list of export settings; only checked entries whose
			// name matches a form field become columns.
			List<ExportConfigBean> fromJson = JsonUtil.parseList(body, ExportConfigBean.class);
			if (form != null)
			{

				ArrayList<Object> paramList = new ArrayList<>();
				String sql = "select ";
				for (ExportConfigBean bean : fromJson)
				{
					if (bean.isChecked())
					{
						String column = exportColumn(bean.getName());
						if (column != null)
						{
							// Double quotes in the display label are doubled so it stays a valid
							// quoted SQL alias: a label of Name "A" becomes as "Name ""A""".
							String display = String.valueOf(bean.getDisplay()).replace("\"", "\"\"");
							sql += "," + column + " as \"" + display + "\"";
						}
					}
				}
				// Removes the comma placed before the first column, turning "select ,A as ..."
				// into "select A as ...".
				sql = sql.replaceFirst(",", "");
				sql = sql + " from " + form.getTable();
				sql = sql + " where 1=1 ";
				ArrayList<Field_Order> orderList = form.getFields_order();
				if (!orderList.isEmpty())
				{
				}
				ArrayList<Object[]> list = sn.getDbUtil().query(sql, paramList.toArray(), 0, 0, new Object[0]);
				String csv = "";
				for (Object[] r : list)
				{
					String l = "";
					for (Object c : r)
					{
						// Every cell is quoted with inner quotes doubled, and rows are separated
						// by CRLF with no header row, e.g. values 1 and x"y give "1","x""y".
						l += ",\"" + (c + "").replace("\"", "\"\"") + "\"";
					}
					csv += "\r\n" + l.replaceFirst(",", "");
				}
				csv = csv.replaceFirst("\r\n", "");
				// The CSV is encoded in the requested charset and sent as Base64 text. An unknown
				// or empty charset name makes `getBytes` throw, which becomes an error message.
				String base64String = Base64.getEncoder().encodeToString(csv.getBytes(charset));
				return message_success(base64String);
			}

		} catch (Exception e)
		{
			return message_error(e.getMessage());
		}
		// Reached only when no form is set, returning a plain success text instead of file data.
		return message_success("成功");

	}
	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{

			String body = getBody(request);
			//body 获取
			logger.debug("收到请求内容：" + body);
			// The JSON body holds the paging window (min, max) and a query map keyed by field
			// name.
			Request req = parseRequest(body);
			RequestPage page = req.getPage();
			RequestQuery query = req.getQuery();

			int min = page.getMin();
			int max = page.getMax();

			ArrayList<Object> paramList = new ArrayList<>();

			ArrayList<Field_Order> orderList = new ArrayList<>();
			ArrayList<SupperField> columnList = new ArrayList<>();
			columnList.addAll(getForm().getFields_display());
			orderList.addAll(getForm().getFields_order());
			//查询条件
			ArrayList<Field_Query> fields_Query = getForm().getFields_Query();
			String where = "1=1";
			for (Field_Query field_Query : fields_Query)
			{
				String name = field_Query.getName();
				Object value = query.get(name);
				if (StringUtils.isNotEmpty(value + ""))
				{
					if (field_Query.isLike())
					{
						where = where.replace("1=1", name + " like ? and 1=1  ");
						paramList.add("%" + value + "%");
					}
					else
					{
						where = where.replace("1=1", name + " =? and 1=1 ");
						paramList.add(value);
					}
				}
			}

			ArrayList<HashMap<String, Object>> list = getForm().list(sn, columnList, where, orderList, paramList, min, max);
			// The count reuses the same where clause and parameters but ignores paging, so the
			// page reports the total matching rows.
			int count = getForm().count(sn, where, paramList, 0, 0);
			page.setTotalCount(count);
			return message_success(list, page);
		} catch (Exception e)
		{
			e.printStackTrace();
			return message_error(e.getMessage());
		}
	}

	/**
	 * Maps a requested export name onto a form field, case-insensitively after trimming, and
	 * returns the field's own spelling. Names that match no form field give null and are left out
	 * of the export.
	 */
	private String exportColumn(String name)
	{
		if (name == null || form == null)
		{
			return null;
		}
		for (Field field : form.getFields())
		{
			if (field.getName() != null && field.getName().equalsIgnoreCase(name.trim()))
			{
				return field.getName();
			}
		}
		return null;
	}

	/**
	 * 发送的请求类
	 * @param body
	 * @return
	 */
	public Request parseRequest(String body)
	{
		return JsonUtil.parseObject(body, Request.class);
	}

	@Override
	public Object doSelect(HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			String body = getBody(request);
			//body 获取
			logger.debug("收到请求内容：" + body);
			Request req = parseRequest(body);
			RequestPage page = req.getPage();
			RequestQuery query = req.getQuery();

			int min = page.getMin();
			int max = page.getMax();

			ArrayList<Object> paramList = new ArrayList<>();

			ArrayList<SupperField> columnList = new ArrayList<>();
			columnList.addAll(getForm().getFields_display());
			//查询条件
			ArrayList<Field_Query> fields_Query = getForm().getFields_Query();
			String where = "1=1";
			for (Field_Query field_Query : fields_Query)
			{
				String name = field_Query.getName();
				Object value = query.get(name);
				if (StringUtils.isNotEmpty(value + ""))
				{
					if (field_Query.isLike())
					{
						where = where.replace("1=1", name + " like ? and 1=1  ");
						paramList.add("%" + value + "%");
					}
					else
					{
						where = where.replace("1=1", name + " =? and 1=1 ");
						paramList.add(value);
					}
				}
			}

			// Unlike `doList`, the form's own order list is passed directly rather than copied.
			ArrayList<Field_Order> orderList = getForm().getFields_order();
			ArrayList<HashMap<String, Object>> list = getForm().list(sn, columnList, where, orderList, paramList, min, max);
			int count = getForm().count(sn, where, paramList, 0, 0);
			page.setTotalCount(count);
			return message_success(list, page);
		} catch (Exception e)
		{
			e.printStackTrace();
			return message_error(e.getMessage());
		}
	}



	/**
	 * 共同方法
	 *
	 * @param request
	 */
	@Override
	public void start(HttpServletRequest request)
	{
		// Copies each request parameter into a same-named request attribute, keeping only the
		// first value of multi-valued parameters.
		Enumeration<String> parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements())
		{
			String key = parameterNames.nextElement();
			String value = request.getParameter(key);
			request.setAttribute(key, value);
		}
	}

	@Override
	public void end(HttpServletRequest request)
	{
	}

	public HashMap<String, String> getList_query_param()
	{
		return list_query_param;
	}

	public void setList_query_param(HashMap<String, String> list_query_param)
	{
		this.list_query_param = list_query_param;
	}

	public void addList_query_param(String key, String value)
	{
		// Keys are uppercased, so adding "name" and then "NAME" leaves a single entry.
		list_query_param.put(key.toUpperCase(), value);
	}

	/**
	 * 获取模版内容
	 *
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public byte[] getFile(String fileName) throws IOException
	{

		// `Class.getResourceAsStream` resolves names without a leading slash relative to the
		// subclass's package.
		InputStream is = this.getClass().getResourceAsStream(fileName);
		return FileUtil.read(is);
	}

	public SN getSn()
	{
		return sn;
	}

	public void setSn(SN sn)
	{
		this.sn = sn;
	}
}
