package com.sn.web.util;

import java.nio.charset.StandardCharsets;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the maker's web helper, which is not published: a Spring RestTemplate that reads
 * and writes String bodies as UTF-8.
 */
public class RestTemplateUtil {
	public static RestTemplate restTemplate() {
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(StandardCharsets.UTF_8));
		return restTemplate;
	}
}
