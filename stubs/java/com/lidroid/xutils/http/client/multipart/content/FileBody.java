/*
 * Stand-in for xUtils 2 FileBody: a file part of a MultipartEntity, sent with the file's name
 * (httpmime's FileBody does the work).
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file) {
		super(file);
	}
}
