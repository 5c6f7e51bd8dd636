/*
 * Sends HTTP requests through one RestTemplate shared by all instances and returns each response
 * body as a string. Form posts copy the parameters into a multi-value map. The JSON post and the
 * GET both attach the token under two header names, token and tokenId, and declare a UTF-8 JSON
 * content type.
 */
package com.bridabex.common;

import com.sn.web.util.RestTemplateUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public class HTTPClientUtil {
	Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Built once at class load by RestTemplateUtil and reused by every call from every instance.
	 */
	private final static RestTemplate restTemplate = RestTemplateUtil.restTemplate();
	public HTTPClientUtil() {

	}

	public String invokePostForm(String url, HashMap<String, String> param) throws IOException {
		LinkedMultiValueMap<String, String> map = new LinkedMultiValueMap<String, String>();
		// POST请求要设置的表单项里面的数据
        Set<String> keys = param.keySet();
        Iterator<String> it = keys.iterator();
        String key;
        // Each key gets exactly one value, and iteration follows HashMap order, so the order of
        // fields in the body is not fixed.
        while (it.hasNext()) {
        	key = it.next();
            map.add(key, param.get(key));
        }
		
		ResponseEntity<String> response = restTemplate.postForEntity(url, map, String.class);
		// getBody is null when the response carries no body.
		return response.getBody();
	}
	
	/**
	 * Post方式发送String参数，服务端获取的参数名称为null
	 * @param url
	 * @param token
	 * @param info
	 * @return String
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public String invokePostMethod(String url,String token,String info) throws UnsupportedEncodingException, IOException {
		// Content-Type 头部为 Media Type（媒体类型），即用于定义网络文件的类型和网页的编码，决定浏览器将以什么形式、什么编码读取这个文件，我们在发送请求时，务必要设置这个。Content-Type 属性的属性值很多，常见的属性值如下：
		// text/html	HTML格式
		// text/plain	纯文本格式
		// text/xml	XML格式
		// image/gif	gif图片格式
		// image/jpeg	jpg图片格式
		// image/png	png图片格式
		//
		// application/xhtml+xml	XHTML格式
		// application/xml	XML数据格式
		// application/atom+xml	Atom XML聚合格式
		// application/json	JSON数据格式
		// application/pdf	pdf格式
		// application/msword	Word文档格式
		// application/octet-stream	二进制流数据（如常见的文件下载）
		// application/x-www-form-urlencoded	<form encType=””>中默认的encType，form表单数据被编码为key/value格式发送到服务器（表单默认的提交数据的格式）
		//
		// multipart/form-data	需要在表单中进行文件上传时，就需要使用该格式
		
		HttpHeaders headers = new HttpHeaders();
		headers.set("token", token);
		headers.set("tokenId", token);
		headers.set("content-type", "application/json; charset=utf-8");
		
		// info is sent as the raw body, so it must already be JSON text that matches the declared
		// content type.
		HttpEntity<String> requestEntity = new HttpEntity<String>(info,headers);
		ResponseEntity<String> response = restTemplate.postForEntity(url, requestEntity,String.class);
		return response.getBody();
	}

	public String invokeGetMethod(String url,String token) throws IOException {
        HttpHeaders headers = new HttpHeaders();
		headers.set("token", token);
		headers.set("tokenId", token);
		headers.set("content-type", "application/json; charset=utf-8");
		
		// This entity carries headers only; exchange is used because getForEntity cannot send
		// request headers.
		HttpEntity<String> requestEntity = new HttpEntity<String>(headers);
		ResponseEntity<String> response = restTemplate.exchange(url,HttpMethod.GET, requestEntity, String.class);
		return response.getBody();
	}
}
