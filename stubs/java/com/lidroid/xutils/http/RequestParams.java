/*
 * Stand-in for xUtils 2 RequestParams: the request headers and the form body parameters of a send,
 * kept in the order they were added (duplicates included).
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/** The body parameters as application/x-www-form-urlencoded text, UTF-8 encoded. */
	public String getFormBody() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
				if (p[1] != null) {
					sb.append(URLEncoder.encode(p[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
