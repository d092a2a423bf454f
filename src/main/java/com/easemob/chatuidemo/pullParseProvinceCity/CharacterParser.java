package com.easemob.chatuidemo.pullParseProvinceCity;

import com.easemob.util.HanziToPinyin;

/**
 * 汉字转拼音：汉字换成全拼（小写），其它字符原样保留
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(chs)) {
			buffer.append(token.target);
		}
		return buffer.toString();
	}
}
