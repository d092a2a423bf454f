/*
 * Stand-in for xUtils 2 StringBody: a text part of a MultipartEntity, sent as text/plain in UTF-8
 * (httpmime's StringBody does the work).
 */
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.entity.ContentType;

import java.nio.charset.StandardCharsets;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) {
		super(text, ContentType.create("text/plain", StandardCharsets.UTF_8));
	}
}
