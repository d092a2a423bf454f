/*
 * Serializable holder of a token with its timeout and timestamp, all kept as raw text; nothing
 * here parses them, so callers convert MinutesTimeOut and TimeStamp themselves.
 */
package com.brameria.Legaland.common.bean;

import java.io.Serializable;

/**
 * @category Token
 */
public class TokenBean implements Serializable {

	private static final long serialVersionUID = -8869925608627130779L;
	public String Token;
	public String MinutesTimeOut;
	public String TimeStamp;

	@Override
	public String toString() {
		return "TokenBean [Token=" + Token + ", MinutesTimeOut="
				+ MinutesTimeOut + ", TimeStamp=" + TimeStamp + "]";
	}

}
