/*
 * Serializable holder for one question-detail image, keeping a large and a medium image reference
 * as strings.
 */
package com.brameria.Legaland.answer.bean;

import java.io.Serializable;

/**
 *问题详情小图片
 * 
 */
public class ImagesBean implements Serializable{
	private static final long serialVersionUID = -1299221904959721832L;
	
	public String bigImg;
	public String midImg;
	
	@Override
	public String toString() {
		return "ImagesBean [bigImg=" + bigImg + ", midImg=" + midImg + "]";
	}
	
}
