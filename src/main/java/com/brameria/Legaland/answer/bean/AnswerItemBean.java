package com.brameria.Legaland.answer.bean;

import com.brameria.Legaland.message.view.SlideView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回答listview的bean
 * 
 */
public class AnswerItemBean implements Serializable{
	private static final long serialVersionUID = -3062343996841527237L;
	public SlideView slideView;
	public String Adopt;//是否采纳	int	0 未采纳 1 已采纳
	public String MyAdopt;//是否已为我采纳	int	0未 1是
	public String ID;//问题ID	string
	public String UAccount;//用户名称
	public String CreateTime;//创建时间	进行时间美化
	public String Content;//问题内容
	public String ReplyCount;//问题回复数量	int	如果为0，则判定为无回答
	public String Province;//省份
	public String City;//城市
	public String Unread;//	未读数量	未登录账号，或问题所有者，数量为问题的所有回复数量；非问题所有者，则为回复数量的未读数量	int
	public ArrayList<String> AppImgs = new ArrayList<String>();//	缩略图集合
	public String FIName;//法律领域
	
	public String UHeadImgUrl;//用户头像
	public String NikeName;//用户昵称
	public String LastReply;//最后一次回答时间
	/**
	 * A field added to the bean should be added here as well, or it will be missing from logged
	 * output.
	 */
	@Override
	public String toString() {
		return "AnswerItemBean [slideView=" + slideView + ", Adopt=" + Adopt
				+ ", MyAdopt=" + MyAdopt + ", ID=" + ID + ", UAccount="
				+ UAccount + ", CreateTime=" + CreateTime + ", Content="
				+ Content + ", ReplyCount=" + ReplyCount + ", Province="
				+ Province + ", City=" + City + ", Unread=" + Unread
				+ ", AppImgs=" + AppImgs + ", FIName=" + FIName
				+ ", UHeadImgUrl=" + UHeadImgUrl + ", NikeName=" + NikeName
				+ ", LastReply=" + LastReply + "]";
	}
	
}
