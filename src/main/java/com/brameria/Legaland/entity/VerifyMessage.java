/*
 * Keeps one verification message whose identity rests only on id, which xUtils treats as its
 * unique key. equals and hashCode both look only at id, so copies with different content count as
 * the same message in sets and maps. Messages are ordered newest first by FATime, which is parsed
 * through DateUtil after "/" is turned into "-". The slideView field holds a view object next to
 * the data.
 */
package com.brameria.Legaland.entity;

import com.brameria.Legaland.message.view.SlideView;
import com.brameria.Legaland.uilts.DateUtil;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;

public class VerifyMessage implements Comparable<VerifyMessage> {

	public SlideView slideView;
	public String UIPhone;

	/**
	 * This key is the only input to equals and hashCode, so changing it on an object already in a
	 * HashSet or HashMap leaves that object filed under its old hash.
	 */
	@Id
	@Unique
	public String id;

	public VerifyMessage() {
		super();
	}

	/**
	 * Sets every field except slideView, which stays null.
	 */
	public VerifyMessage(String uIPhone, String id, String fAID, String fAContent, int fAAgree, String fATime,
			int verifyType, int msgType, String messageCommand, String uIID, String uIName, String uIPic, String gBID,
			String gBName, String gBPic) {
		super();
		UIPhone = uIPhone;
		this.id = id;
		FAID = fAID;
		FAContent = fAContent;
		FAAgree = fAAgree;
		FATime = fATime;
		VerifyType = verifyType;
		MsgType = msgType;
		MessageCommand = messageCommand;
		UIID = uIID;
		UIName = uIName;
		UIPic = uIPic;
		GBID = gBID;
		GBName = gBName;
		GBPic = gBPic;
	}

	/**
	 * Hashes only id, which matches equals. A null id gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Two messages with null ids are equal. Every other field, slideView included, is ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VerifyMessage other = (VerifyMessage) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// UIPhone is left out of this text.
		return "VerifyMessage [slideView=" + slideView + ", id=" + id + ", FAID=" + FAID + ", FAContent=" + FAContent
				+ ", FAAgree=" + FAAgree + ", FATime=" + FATime + ", VerifyType=" + VerifyType + ", MsgType=" + MsgType
				+ ", MessageCommand=" + MessageCommand + ", UIID=" + UIID + ", UIName=" + UIName + ", UIPic=" + UIPic
				+ ", GBID=" + GBID + ", GBName=" + GBName + ", GBPic=" + GBPic + "]";
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public String getUIPhone() {
		return UIPhone;
	}

	public void setUIPhone(String uIPhone) {
		UIPhone = uIPhone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFAID() {
		return FAID;
	}

	public void setFAID(String fAID) {
		FAID = fAID;
	}

	public String getFAContent() {
		return FAContent;
	}

	public void setFAContent(String fAContent) {
		FAContent = fAContent;
	}

	public int getFAAgree() {
		return FAAgree;
	}

	public void setFAAgree(int fAAgree) {
		FAAgree = fAAgree;
	}

	public String getFATime() {
		return FATime;
	}

	public void setFATime(String fATime) {
		FATime = fATime;
	}

	public int getVerifyType() {
		return VerifyType;
	}

	public void setVerifyType(int verifyType) {
		VerifyType = verifyType;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	public String getMessageCommand() {
		return MessageCommand;
	}

	public void setMessageCommand(String messageCommand) {
		MessageCommand = messageCommand;
	}

	public String getUIID() {
		return UIID;
	}

	public void setUIID(String uIID) {
		UIID = uIID;
	}

	public String getUIName() {
		return UIName;
	}

	public void setUIName(String uIName) {
		UIName = uIName;
	}

	public String getUIPic() {
		return UIPic;
	}

	public void setUIPic(String uIPic) {
		UIPic = uIPic;
	}

	public String getGBID() {
		return GBID;
	}

	public void setGBID(String gBID) {
		GBID = gBID;
	}

	public String getGBName() {
		return GBName;
	}

	public void setGBName(String gBName) {
		GBName = gBName;
	}

	public String getGBPic() {
		return GBPic;
	}

	public void setGBPic(String gBPic) {
		GBPic = gBPic;
	}

	public String FAID;
	public String FAContent;
	public int FAAgree;
	public String FATime;
	public int VerifyType;
	public int MsgType;
	public String MessageCommand;
	public String UIID;
	public String UIName;
	public String UIPic;
	public String GBID;
	public String GBName;
	public String GBPic;

	/**
	 * Orders by parsed FATime, newest first, because the argument's time is the receiver of
	 * compareTo. For example, if this parses to 1000 ms and o parses to 2000 ms, the result is
	 * positive, so o comes first.
	 */
	@Override
	public int compareTo(VerifyMessage o) {
		// When anything below throws, such as a null FATime or an unparsable time, messages with a
		// parsable time sort before those without one, and two without one compare as 0.
		int index = -1;
		try {
			String fatime = getFATime();
			String ofatime = o.getFATime();
			// Slash-separated times are rewritten with dashes so that the same DateUtil parser
			// accepts both separators.
			if (fatime.contains("/")) {
				fatime = fatime.replace("/", "-");
			}
			if (ofatime.contains("/")) {
				ofatime = ofatime.replace("/", "-");
			}
			Long faTime = DateUtil.getMillisecondsFromyyyy_MM_dd_HHmm(fatime);
			Long ofaTime = DateUtil.getMillisecondsFromyyyy_MM_dd_HHmm(ofatime);
			index = ofaTime.compareTo(faTime);
		} catch (Exception e) {
			e.printStackTrace();
			// Checks each side again on its own. If this parses and o does not, the result is -1
			// and this sorts first. If neither parses, the result is 0.
			boolean parsable = isParsable(getFATime());
			index = parsable == isParsable(o.getFATime()) ? 0 : (parsable ? -1 : 1);
		}
		return index;
	}

	/**
	 * Runs the same slash-to-dash step and the same parser as compareTo. A null time throws inside
	 * the try and gives false.
	 */
	private static boolean isParsable(String time) {
		try {
			DateUtil.getMillisecondsFromyyyy_MM_dd_HHmm(time.replace("/", "-"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
