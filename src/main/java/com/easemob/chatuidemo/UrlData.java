/*
 * Every server endpoint the app calls is a string constant made by appending a path to HOME_URL,
 * which is the configured server base plus a trailing slash. Activities read these constants and
 * send them with xUtils HttpUtils, adding their own headers and parameters. Because the fields are
 * static, they are all built once when the class is first loaded.
 */
package com.easemob.chatuidemo;

import com.brameria.Legaland.Constants;
/**
 * 所有服务器接口Url
 *
 */
public class UrlData {
	public static final String TAG = "NetWorkImageView";
	// 注意：需要在每个http开头的接口后加上/，不然在拼接的时候会出现错误
	public static final String HOME_URL = Constants.SERVER_URL + "/";

	/**
	 * Each constant is a base plus a path, and the server path is appended exactly as written,
	 * including the letter case of each segment.
	 */
	public static final String GET_USERINFO = HOME_URL + "user/GetUserInfo";// 获取所有人信息
	public static final String REPORT_USER = HOME_URL + "Report/Create";// 举报用户
	public static final String SEARCH_FRIEND = HOME_URL + "User/List";// 查找好友
	public static final String FIELD_CHOICE = HOME_URL+ "/Field/FieldList"; //新的领域接口
	public static final String FRIEND_AUTH = HOME_URL+ "FriendAuth/List";// 好友验证
	public static final String FRIEND_RESULT = HOME_URL+ "FriendAuth/AgreeAddFriend";// 好友请求结果
	public static final String FRIEND_LOOKUP = HOME_URL+ "FriendRef/List";// 查看好友列表
	public static final String JOIN_GROUP = HOME_URL+ "FriendAuth/JoinGroup";// 加群申请
	public static final String UPDATE_FRIEND = HOME_URL + "FriendRef/UpdateFriend";// 更新好友信息
	public static final String CREAT_GROUP = HOME_URL + "GroupBase/Create";// 创建群
	public static final String DELETE_FRIEND_AUTH = HOME_URL+ "FriendAuth/Delete";// 好友删除功能
	public static final String USER_LOGIN = HOME_URL+ "User/Login";// 登陆
	public static final String ADD_FRIEND = HOME_URL+ "FriendAuth/AddFriend";// 添加好友
	public static final String Get_Token = HOME_URL+ "OAuth/GetToken";// 返回token
	public static final String USER_UPLOADHEAD = HOME_URL+ "User/UpLoadHead";// 用户上传头像
	public static final String UPDATE_GROUP = HOME_URL+ "GroupBase/UpdateGroup";// 修改群相关信息
	public static final String UPDATE_GROUPNAME = HOME_URL+ "GroupBase/UpdateGroupName";// 修改群名称
	public static final String DELETE_GROUP_MEMBER = HOME_URL+ "GroupBase/DeleteGroupMember";// 踢出群成员
	public static final String ADD_GROUP_MEMBER = HOME_URL+ "GroupBase/AddGroupMember";// 添加群成员
	public static final String GROUP_AUTH = HOME_URL+ "FriendAuth/AgreeJoinGroup";// 群认证
	public static final String TRANSFER_GROUP = HOME_URL+ "GroupBase/TransferGroup";// 群主移交
	public static final String DELETE_GROUP = HOME_URL+ "GroupBase/DeleteGroup";// 群解散
	public static final String EXIT_GROUP = HOME_URL+ "GroupBase/ExitGroup";// 退出群
	public static final String DELETE_USER = HOME_URL+ "FriendRef/DeleteFriend";// 删除用户
	public static final String SEARCH_GROUP = HOME_URL+ "/GroupBase/List";// 查找群
	public static final String GET_GROUP = HOME_URL	+ "GroupBase/GetGroup";// 查找群
	public static final String QUERY_GROUP = HOME_URL+ "GroupBase/GetMyGroup";// 查看群
	public static final String GET_QRCODE = HOME_URL+ "QRcode/GetQRcode";// 生成二维码
	public static final String CheckContactList = HOME_URL+ "User/CheckContactList";// 查找好友
	public static String uploadChatFile = HOME_URL + "/File/UpLoadFile";// 私聊，群聊文件上传

}
