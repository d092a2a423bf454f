package com.brameria.Legaland.task.result;

/**
 * 服务器返回的统一结构：Code 10000 成功，10005 无数据；Result 为结果节点的 JSON 文本
 */
public class BaseResult {

	public int Code;
	public String Message;
	public String Result;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}
}
