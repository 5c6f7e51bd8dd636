package com.bridabex.engine;

import com.bridabex.common.FileUtil;
import com.sn.util.json.JsonUtil;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.common.WebUtil;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.exception.NoLoginException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.HtmlUtils;

/**
 * 发布器.
 */
@WebServlet(name = "PageServlet" , urlPatterns = {"/task/*"})
public final class PageServlet extends HttpServlet {
	public static final Logger logger = LoggerFactory.getLogger(PageServlet.class);
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("all")
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request,response);
	}

	@SuppressWarnings("all")
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		//默认相关参数
		String uri = request.getRequestURI();
		String context = request.getContextPath();
		String accept = request.getHeader("accept");
		String basePath = request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+request.getContextPath()+"/";
		//每次进入必须重新设置basePath参数
		request.setAttribute("basePath", basePath);

		//正式开始各种操作
		String path = uri.replace(context, "").replace("fn_", "fn/");
		// Example: URI /app//task/demo/fn_save with context /app becomes //task/demo/fn/save, then
		// /task/demo/fn/save; the next step drops the leading slash, giving task/demo/fn/save.
		path = path.replaceAll("/+", "/");//去掉所有的双//
		path = path.startsWith("/") ? path.replaceFirst("/", "") : path;//去掉开头/

		// Static lookup maps the path onto the classpath, for example task/demo/page.css becomes
		// /com/task/demo/page.css; the extension only picks the content type.
		String filePath = "/com/"+path;
		File file = new File(filePath);
		String extension = FileUtil.extension(file);

		InputStream is = this.getClass().getClassLoader().getResourceAsStream(filePath);
		// A resource that exists but reports no available bytes is not served here; it falls
		// through to task dispatch.
		if(is!=null&&is.available()!=0){
			//文件夹中直接包含这个文件，按照文件返回
			byte[] read = FileUtil.read(is);
			String contentType = FileUtil.contentType(extension);
			String content = new String(read, StandardCharsets.UTF_8);
			//基本参数替换
			replaceContext(content, request);
			//渲染图片
			WebUtil.image(contentType, response, file.getName(), read);
			return;
		}
		// Closes the stream left open by the empty-resource case before dispatch continues.
		if(is!=null){
			is.close();
		}

		//解析taskPath
		String taskPath = path.split("fn/")[0].split("/param/")[0]+"/";
		// Example: task/demo/fn/save cut at "fn/" gives task/demo/, plus "/" gives task/demo//,
		// collapsed to task/demo/. The class name then becomes com.task.demo..Task, and runs of
		// dots collapse to com.task.demo.Task.
		taskPath = taskPath.replaceAll("/+", "/");//去掉所有的双//
		//解析ClassName
		String className = ("com."+taskPath.replace("/",".")+".Task").replaceAll("\\.+", ".");

		// Full URL, used in the debug log and handed to the error page as the return address.
		String url = basePath+path;
		String user = ContextHolderUser.getUser();
		String currentIp = request.getRemoteAddr();
		// Used when the path has no /fn/ segment.
		String fn = "excute";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		logger.debug("ip:"+currentIp+";访问地址="+url);
		try {
			//编码统一转换
			request.setCharacterEncoding("utf-8");
			response.setCharacterEncoding("utf-8");

			//函数解析
			if(path.contains("/fn/")){
				String fn_ = path.split("/fn/")[1];
				// Takes the segment after the first /fn/ up to the next slash, so
				// task/demo/fn/save/param/x gives "save".
				fn = fn_.split("/")[0];
			}
			//参数解析1
			if(path.contains("/param/")){
				String param_ = path.split("/param/")[1];
				// The JSON parameter segment ends at the first slash after /param/, so the
				// URL-encoded JSON must not contain a raw slash. It is URL-decoded and parsed as
				// an object whose entries seed paramMap.
				String param = param_.split("/")[0];
				if(StringUtils.isNotEmpty(param_)){
					HashMap fromJson = JsonUtil.parseObject(URLDecoder.decode(param, "utf-8"), HashMap.class);
					paramMap.putAll(fromJson);
				}
			}
			//对于fn函数可以不穿，不传是excute函数
			request.setAttribute("taskPath", taskPath);
			//对都跨域进行统一处理
			response.addHeader("Access-Control-Allow-Origin", "*");
			// An empty path is only logged; no body is written.
			if("".equals(path)){
				logger.error("path为空");
			}else if(path.startsWith("task/")){
				//类 帮助任务解析实现类
				PageEngine pageEngine = PageEngineUtil.getEngine(className, ContextHolderSN.getContext());
				HashMap<String, String> requestParams = PageEngine.getParamMap(request);
				if(requestParams!=null){
					// Request parameters are merged after the path JSON, so a request parameter
					// overrides a path value with the same key.
					paramMap.putAll(requestParams);
				}
				logger.info("paramMap:"+paramMap);
				request.setAttribute("param_json", JsonUtil.parseString(paramMap));
				request.setAttribute("param", paramMap);
				// Each parameter also becomes an attribute named param.<key>, so a template can
				// use ${param.id}.
				for(String key:paramMap.keySet()){
					request.setAttribute("param."+key, paramMap.get(key));
				}
				// 根据fn调用相应的执行方法
				Object rs = invokeMethod(pageEngine, fn, request, response, "");
				// A null result writes nothing here; the response holds only what the invoked
				// method wrote itself.
				if(rs!=null){
					if(rs instanceof PageBean){
						// First six characters of a random UUID, available to templates as
						// ${random}.
						String random = UUID.randomUUID().toString().substring(0,6);
						request.setAttribute("random", random);
						PageBean page_ = (PageBean) rs;
						String t_page = "";
						// A page path of exactly "/" forwards to /index.jsp; any other value
						// assembles the page inline from the engine's resources.
						if ("/".equals(page_.getPath())) {
							t_page = page_.getPath() + "index.jsp";
							request.getRequestDispatcher(t_page).forward(request,response);
						} else {
							// Page layout: the form's doc type, a fixed head with library
							// includes, then resources named from pageName. These are
							// <name>_header.html, <name>.css and <name>_ext.css in a style block,
							// and <name>.html inside the #app cell. After them come <name>.js and
							// <name>_ext.js in a script block, and <name>_footer.html.
							String content = "";
							content += pageEngine.getForm().getDoc_type()+"\r\n";
							content += "<html style='height:100%'>\r\n";
							content += "<head>\r\n";
							content += "<meta name='content-type' content='text/html; charset=UTF-8'>";
							content += "<meta http-equiv='Content-Type' content='text/html;charset=utf-8'>";
							content += "<meta http-equiv='X-UA-Compatible' content='IE=edge' />";
							content += "<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1'>\r\n";
							// ${TITLE} and ${batch} are filled from attributes or parameters of
							// those names; if neither exists, the final cleanup in replaceContext
							// blanks them.
							content += "<title>${TITLE}${batch}</title>\r\n";
							content += "<base href='${basePath}'>\r\n";
							//js类引入
							content += "<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/jquery/jquery.min.js'></script>\r\n";
							content += "<script src=\"${basePath}scripts_/resources/vue/vue.min.js\"></script>\r\n";
							content += "<link  href=\"${basePath}scripts_/resources/elementui/index.css\" rel=\"stylesheet\">\r\n";
							content += "<script src=\"${basePath}scripts_/resources/elementui/index.js\"></script>\r\n";
							content += "<script src=\"${basePath}scripts_/resources/elementui/lang/zh-CN.js\"></script>\r\n";
							content += "<script>Vue.use(ELEMENT, { size: 'small', zIndex: 3000 });</script>\r\n";
							content += "<script>ELEMENT.locale(ELEMENT.lang.zhCN )</script>";
							content += "<script type='text/javascript' src='${basePath}scripts_/resources/wf/canvas-particle.js'></script>";
							content += "<script type='text/javascript' src='${basePath}scripts_/resources/qrcode/qrcode.min.js'></script>";
							//百宝箱引入
							content += "<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/window/index.js'></script>\r\n";
							content += "<link type='text/css' rel='stylesheet' href='${basePath}scripts_/resources/window/index.css' />\r\n";
							//默认css，js引入
							content += "<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/default/index.js'></script>\r\n";
							content += "<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/default/md5.js'></script>\r\n";
							content += "<link type='text/css' rel='stylesheet' href='${basePath}scripts_/resources/default/index.css' />\r\n";
							content += "";
							//HEADER
							content += "\r\n"+ResourcesUtil.getFileContent(pageEngine, page_.getPageName()+"_header", "html");
							//CSS
							content += "<style type='text/css'>\r\n";
							content += ResourcesUtil.getFileContent(pageEngine, page_.getPageName(), "css");
							content += "\r\n";
							content += ResourcesUtil.getFileContent(pageEngine, page_.getPageName()+"_ext", "css");
							content += "</style>\r\n";
							//BODY
							content += "</head>\r\n";
							content += "<body style='width:99%;height:99%;margin:auto;'>\r\n";
							content += "<table border=0 cellpadding='0' cellspacing='0' align='center' style='width:100%;height:100%'>\r\n";
							content += "<tr style='width:100%;height:auto;'><td id='app' size='mini' valign='top'style='width:100%;height:100%'>" + ResourcesUtil.getFileContent(pageEngine, page_.getPageName(), "html") + "</td></tr>\r\n";
							content += "</table>\r\n";
							content += "</body>\r\n";
							//JS
							content += "<script type='text/javascript'>\r\n";
							content += ResourcesUtil.getFileContent(pageEngine, page_.getPageName(), "js");
							content += "\r\n";
							content += ResourcesUtil.getFileContent(pageEngine, page_.getPageName()+"_ext", "js");
							content += "\r\n</script>\r\n";
							//FOOT
							content += "\r\n"+ResourcesUtil.getFileContent(pageEngine, page_.getPageName()+"_footer", "html");
							content += "</html>\r\n";
							//基本参数替换
							content = replaceContext(content, request);
							// Placeholders are resolved over the whole assembled page, including
							// the loaded resource files, before it is written.
							WebUtil.html(response, content);
						}
					}else if(rs instanceof JavaScriptBean){
						JavaScriptBean bean = (JavaScriptBean) rs;
						WebUtil.javascript(response, bean.getContent());
					}else if(rs instanceof FileBean){
						FileBean bean = (FileBean) rs;
						// FileBean is sent from its file path, while StreamBean below sends bytes
						// it already holds under a given file name.
						WebUtil.stream_file(response, bean.getFilePath());
					}else if(rs instanceof StreamBean){
						StreamBean bean = (StreamBean) rs;
						WebUtil.stream(response, bean.getFilename(), bean.getB());
					}else if(rs instanceof JsonMessageBean){
						// The message is serialised first, so placeholders inside its JSON text
						// are replaced too.
						String json = replaceContext(JsonUtil.parseString(rs), request);
						WebUtil.json(response, json);
					}else if(rs instanceof ResourcesBean){
						ResourcesBean resources = (ResourcesBean) rs;
						byte[] content = resources.getContent();
						// Any content type containing "image" is sent as raw bytes; anything else
						// is decoded as UTF-8, placeholders are resolved, and it is sent as HTML.
						if(resources.getContentType().contains("image")){
							WebUtil.image(response, resources.getFilename(), content);
						}else{
							WebUtil.html(response, replaceContext(new String(content, StandardCharsets.UTF_8),request));
						}
					}else{
						// Any other result type, such as a map or list, is serialised to JSON.
						WebUtil.json(response, JsonUtil.parseString(rs));
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			//如果是异常返回到统一的错误界面
			String msg = "";
			// The message holds user, IP, path and merged parameters for the error page.
			msg+="当前用户["+user+"]<br>";
			msg+="当前IP["+currentIp+"]<br>";
			msg+="当前资源["+path+"]<br>";
			msg+="当前参数["+paramMap+"]<br>";
			request.setAttribute("error_message", msg+"出现错误:" + e.getMessage());
			// Callers that accept JSON get a JsonMessageBean with success false instead of a
			// forward.
			if (accept != null && accept.contains("application/json")) {
				WebUtil.json(response, JsonUtil.parseString(new JsonMessageBean("Excetion:"+e.getMessage(), false)));
			} else {
				// goto carries the URL passed through AuthUtil.createRSA, and gotoUrl carries it
				// unchanged.
				String url_ = AuthUtil.createRSA(url);
				request.setAttribute("goto",url_);//防止地址丢失部分
				request.setAttribute("gotoUrl",url);//地址
				String trans_url = "/error.jsp";
				// A NoLoginException, including one unwrapped by invokeMethod, routes to
				// /login.jsp; every other exception goes to /error.jsp.
				if (e instanceof NoLoginException) {
					trans_url = "/login.jsp";
				}
				logger.error("进入异常页面["+trans_url+"]");
				request.getRequestDispatcher(trans_url).forward(request,response);
			}
		}
	}

	// 根据fn调用相应的执行方法
	public Object invokeMethod(Object owner, String methodName, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Delegates to the five-argument form with an empty json argument.
		return this.invokeMethod(owner, methodName, request, response, "");
	}

	//对于文件内基本参数全部统一替换，图片等参数替换，文本替换等
	public String replaceContext(String content, HttpServletRequest request) {
		// Replaces ${name} placeholders in a fixed order: request attributes HTML-escaped, then
		// session attributes unescaped, then request parameters escaped. After those come the
		// basePath and path fallbacks, and last the removal of any leftover placeholder. The first
		// match wins, so an attribute shadows a session value or parameter with the same name.
		// Each group has its own try, so an error stops only the rest of that group.
		try {
			Enumeration<String> attributeNames = request.getAttributeNames();
			while(attributeNames.hasMoreElements()){
				String key = attributeNames.nextElement();
				// The key goes into the pattern unquoted, so a dot in param.id matches any
				// character. quoteReplacement keeps $ and \ in the value literal, and a null
				// attribute becomes the text "null".
				content = content.replaceAll("\\$\\{[ ]*" + key + "[ ]*\\}", Matcher.quoteReplacement(HtmlUtils.htmlEscape(request.getAttribute(key)+"")));
			}
		} catch (Exception e) {
		}
		try {
			Enumeration<String> attributeNames = request.getSession().getAttributeNames();
			while(attributeNames.hasMoreElements()){
				String key = attributeNames.nextElement();
				content = content.replaceAll("\\$\\{[ ]*" + key + "[ ]*\\}", Matcher.quoteReplacement(request.getSession().getAttribute(key)+""));
			}
		} catch (Exception e) {
		}
		try {
			Enumeration<String> parameterNames = request.getParameterNames();
			while(parameterNames.hasMoreElements()){
				String key = parameterNames.nextElement();
				content = content.replaceAll("\\$\\{[ ]*" + key + "[ ]*\\}", Matcher.quoteReplacement(HtmlUtils.htmlEscape(request.getParameter(key))));
			}
		} catch (Exception e) {
		}

		// Applies only where no basePath attribute matched first; the fallback is the context path
		// plus "/", for example /app/.
		content = content.replaceAll("\\$\\{[ ]*basePath[ ]*\\}", Matcher.quoteReplacement(request.getContextPath() + "/"));
		// getPathInfo can be null, which yields "null/".
		content = content.replaceAll("\\$\\{[ ]*path[ ]*\\}", Matcher.quoteReplacement(request.getPathInfo() + "/"));
		// Blanks every remaining placeholder made of letters, digits, dots or underscores, so
		// ${missing} becomes an empty string.
		content = content.replaceAll("\\$\\{[ ]*[0-9a-zA-Z._]*[ ]*\\}", "");
		return content;
	}

	// 根据fn调用相应的执行方法
	public Object invokeMethod(Object owner, String methodName, HttpServletRequest request, HttpServletResponse response, String json) throws Exception {
		Class<? extends Object> ownerClass = owner.getClass();
		// A null or empty name falls back to excute.
		if(methodName == null||"".equals(methodName)){
			methodName = "excute";
		}
		//处理前
		try {
			// The optional start(HttpServletRequest) hook runs first; if it is absent or fails,
			// the error is printed and dispatch continues.
			Method method = ownerClass.getMethod("start", new Class[] { HttpServletRequest.class });
			method.invoke(owner, new Object[] { request });
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The target must be a public method taking exactly (HttpServletRequest,
			// HttpServletResponse); getMethod also finds inherited public methods.
			Method method = ownerClass.getMethod(methodName, new Class[] { HttpServletRequest.class, HttpServletResponse.class });
			return method.invoke(owner, new Object[] { request, response });
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NoSuchMethodException) {
				throw new Exception("系统无法找到操作资源，请检查你的地址是否正确.");
			} else if (e instanceof ClassNotFoundException) {
				throw new Exception("系统无法找到类资源，请检查你的地址是否正确.");
			} else if (e instanceof InvocationTargetException) {
				// NoLoginException is unwrapped from the reflective wrapper so that doPost can
				// send the user to the login page.
				if (e.getCause() instanceof NoLoginException) {
					throw (NoLoginException) e.getCause();
				}
				throw new Exception("系统编译错误，请系统管理员.", e.getCause());
			} else {
				throw new Exception(methodName+"Exception:" + e.getMessage(), e);
			}
		} finally {
			//处理后
			try {
				// Sits in finally, so end(HttpServletRequest) runs after both a successful return
				// and a thrown exception; its own failures are printed and ignored.
				Method method = ownerClass.getMethod("end", new Class[] { HttpServletRequest.class });
				method.invoke(owner, new Object[] { request });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
