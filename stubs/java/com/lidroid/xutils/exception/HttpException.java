/*
 * Stand-in for xUtils 2 HttpException: the failure handed to RequestCallBack.onFailure (an HTTP
 * status of 300 or more, or the I/O error that stopped the request).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
