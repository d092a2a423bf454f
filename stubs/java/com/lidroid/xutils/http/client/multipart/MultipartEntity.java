/*
 * Stand-in for xUtils 2 MultipartEntity: a multipart/form-data HttpEntity whose parts are built by
 * httpmime's MultipartEntityBuilder (file parts with their file name, text parts as UTF-8 text/plain).
 */
package com.lidroid.xutils.http.client.multipart;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MultipartEntity implements HttpEntity {

	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
			.setBoundary(UUID.randomUUID().toString().replace("-", ""))
			.setCharset(StandardCharsets.UTF_8);
	private HttpEntity built;

	public void addPart(String name, ContentBody body) {
		builder.addPart(name, body);
		built = null;
	}

	private HttpEntity entity() {
		if (built == null) {
			built = builder.build();
		}
		return built;
	}

	@Override
	public boolean isRepeatable() {
		return entity().isRepeatable();
	}

	@Override
	public boolean isChunked() {
		return entity().isChunked();
	}

	@Override
	public long getContentLength() {
		return entity().getContentLength();
	}

	@Override
	public Header getContentType() {
		return entity().getContentType();
	}

	@Override
	public Header getContentEncoding() {
		return entity().getContentEncoding();
	}

	@Override
	public InputStream getContent() throws IOException {
		return entity().getContent();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		entity().writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		return entity().isStreaming();
	}

	@Override
	@Deprecated
	public void consumeContent() throws IOException {
		entity().consumeContent();
	}
}
