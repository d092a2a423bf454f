package com.brameria.Legaland.task.result;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class BaseResultTest {

	@Test
	public void objectOrArrayResultIsKeptAsJsonText() {
		BaseResult obj = JSONObject.parseObject(
				"{\"Code\":10000,\"Message\":\"成功\",\"Result\":{\"list\":[{\"STID\":\"1\"}],\"Count\":2}}",
				BaseResult.class);
		assertEquals(10000, obj.getCode());
		assertEquals("成功", obj.Message);
		JSONObject result = JSONObject.parseObject(obj.getResult());
		assertEquals("1", result.getJSONArray("list").getJSONObject(0).getString("STID"));
		assertEquals(2, result.getIntValue("Count"));

		BaseResult arr = JSONObject.parseObject("{\"Code\":10000,\"Result\":[{\"a\":1},{\"a\":2}]}", BaseResult.class);
		assertEquals(2, JSONObject.parseArray(arr.Result).size());

		BaseResult plain = JSONObject.parseObject("{\"Code\":10000,\"Result\":\"1\"}", BaseResult.class);
		assertEquals("1", plain.Result);
	}
}
