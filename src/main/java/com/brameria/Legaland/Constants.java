package com.brameria.Legaland;

/**
 * 常量池
 */
public interface Constants {

	/**
	 * A plain literal, so this is a compile-time constant: the compiler copies the value 2 into
	 * each class that reads it, reading it does not trigger initialization of this interface, and
	 * a changed value reaches those readers only when they are recompiled.
	 */
	int MAX_THREADS = 2;

	/******************************** log and http setting ******************************/
	
	/**服务器地址，可由系统属性 legaland.server 指定*/
	public static final String SERVER_URL = System.getProperty("legaland.server", "http://www.lawapp.example/api");
	/**
	 * Also a compile-time literal and therefore inlined like MAX_THREADS; it is one log tag shared
	 * by whatever code reads Constants.TAG and does not depend on the server setting.
	 */
	String TAG = "NetWorkImageView";

	/**
	 * BuildConfig.DEBUG is a static final boolean set from the literal true, so this field is a
	 * compile-time constant too and currently evaluates to true, which means log code guarded by
	 * it is kept and runs. Both values are inlined, so flipping BuildConfig.DEBUG only affects
	 * classes recompiled after the change. This flag is separate from the JPush debug mode, which
	 * the application class turns on unconditionally.
	 */
	boolean DEBUG = BuildConfig.DEBUG; // 是否打印log

	/** http请求连接超时时间 */
	int CONNECT_TIMEOUT = 60;

	/** 第二次缓存大小 */
	int LEVEL_TWO_CACHE_CAPACITY = 10;

	/** 用户登录 */
	String USER_LOGIN = SERVER_URL + "/User/Login";

	/** 手机号注册 */
	String REGISTER = SERVER_URL + "/User/Register";

	/** 判断手机号是否注册过 */
	String HASREGISTER = SERVER_URL + "/User/HasRegister";

	/** 检查验证码是否正确 */
	String CHECK_CODE = SERVER_URL + "/Phone/CheckCode";

	/** 修改手机号 */
	String UPDATEPHONE = SERVER_URL + "/User/UpdatePhone";

	/** 修改密码 */
	String MODIFYPASSWORD = SERVER_URL + "/User/UpdatePwd";

	/** 忘记密码 */
	String FINDPASSWORD = SERVER_URL + "/User/PhoneFindUPwd";

	/** 发送验证码 */
	String SEND_SMS = SERVER_URL + "/Phone/SendSms";

	/** 查询用户信息 */
	String GETUSERINFO = SERVER_URL + "/user/GetUserInfo";

	/** 反馈意见 */
	String FEEDBACK = SERVER_URL + "/FeedBack/Create";

	/**修改用户信息*/
	String UPDATEUSERINFO = SERVER_URL + "/User/UpdateUserInfo";

	/**判断用户是否完善了信息*/
	String GetPerfectData = SERVER_URL + "/user/GetPerfectData";

	/**判断用户是否完善了动态用户信息*/
	String PerfectUserInfo = SERVER_URL + "/User/PerfectUserInfo";

	/**判断律师是否需要激活*/
	String HasActivate = SERVER_URL + "/user/HasActivate";

	/** 搜索用户 */
	String SEARCH_USER = SERVER_URL + "/User/List";

	/** 检查通讯录联系人 */
	String GetContactList = SERVER_URL + "/User/CheckContactList";
	/** 搜索群 */
	String SEARCH_GROUP = SERVER_URL + "/GroupBase/List";

	/** 创建群 */
	String CREATEGROUP = SERVER_URL + "/GroupBase/Create";

	/** 获取我的群列表 */
	String GETMYGROUP = SERVER_URL + "/GroupBase/GetMyGroup";

	/** 修改群名称 */
	String CHANGE_GROUPiNFO = SERVER_URL + "/GroupBase/UpdateGroup";

	/** 查找群消息 */
	String GET_group_info = SERVER_URL + "/GroupBase/GetGroup";

	/** 获取群成员 */
	String GETGROUPMEMBER = SERVER_URL + "/GroupBase/GetGroupMember";

	/** 生成二维码图片 */
	String CREATEQRCODE = SERVER_URL + "/QRcode/Create";

	/** 获取二维码图片 */
	String GETQRCODE = SERVER_URL + "/QRcode/GetQRcode";

	/** 获取好友列表 */
	String GET_FRIENDS_LIST = SERVER_URL + "/FriendRef/List";

	/** 发布案件 */
	String PUBLISH_CASE = SERVER_URL + "/Case/AddCase";

	/** 获取案件列表 */
	String CASE_LIST = SERVER_URL + "/Case/GetCaseList";

	/** 获取地域列表 */
	String FIELD_CHOICE = SERVER_URL + "/Field/FieldList";

	/** 更新地域信息 */
	String UPDATEFIELD = SERVER_URL + "/Field/UpdateUserField";

	/** 离开群组 */
	String quiteGroup = SERVER_URL + "/GroupBase/ExitGroup";

	/** 解散群组 */
	String dissolveGroup = SERVER_URL + "/GroupBase/DeleteGroup";

	/** 删除某个好友 */
	String delFriend = SERVER_URL + "/FriendRef/DeleteFriend";

	/**上传个人背景图，头像图片**/
	String UPLOADPERSONALHEADER = SERVER_URL + "/User/UpLoadHead";

	/**上传律师的证件照片**/
	String UPLOADUILAWPIC = SERVER_URL + "/User/UpLoadLawyerPic";

	/**根据案件id查询案件**/
	String GETCASEBYCID = SERVER_URL + "/Case/GetCaseByCID";

	/**更换案件负责人**/
	String UpdateCBState = SERVER_URL + "/CaseBidd/UpdateCBState";
	
	/**举报**/
	String report = SERVER_URL + "/Report/Create";
	
	/**获取任务log*/
	String GETCASELOGLIST=SERVER_URL+"/TeamCaseLog/GetTeamCaseLogList";

	/** ---------------------更新-------------------------------- */
	//查看认证申请列表
	String verfiy=SERVER_URL+"/FriendAuth/List";
	//分享下载地址
	String shareUrl="http://www.lawapp.example/download/app/";
	//分享内容
	String shareContent = "我邀请您下载并注册律脉APP，下载地址："+shareUrl;
	//删除已认證的好友
	String delverify=SERVER_URL+"/FriendAuth/Delete";
	//查看版本
	String GETCLIENTVERSION=SERVER_URL+"/ClientVersion/GetClientVersion";
	//获取钱包的流水
	String WithdrawList=SERVER_URL+"/Balance/WithdrawList";
	//提交修改银行卡信息
	String SubmitWithdraw=SERVER_URL+"/Bank/SubmitWithdraw";
	//获取银行卡信息
	String GetBankList = SERVER_URL + "/bank/list";
	//添加银行卡信息
	 String AddBank=SERVER_URL+"/Bank/AddBank";
	//设置提现的银行卡
	 String SetBank=SERVER_URL+"/Bank/SetBank";
	 //获取钱包余额
	 String BalanceList=SERVER_URL+"/Balance/List";
	//获取律生服务订单列表
	 String GetOrdersList=SERVER_URL+"/SOrder/List";
	//提醒律师或客户
	 String SendRemind=SERVER_URL+"/SOrder/SendRemind";
	//律师认单接口
	 String DoAcceptOrders=SERVER_URL+"/SOrder/AcceptOrder";
	//律师获取律生订单数量
	 String GetSCodeCount=SERVER_URL+"/SOrder/GetOrderCount";
	//获取有效银行卡
	 String GetValidBank=SERVER_URL+"/Bank/GetValidBank";
	//律师开启/关闭单笔服务
	 String OpenOneService=SERVER_URL+"/SOrder/OpenOneService";
	//律师开启/关闭查看所有服务
	 String OpenAllService=SERVER_URL+"/SOrder/OpenAllService";
	//获取律生设置里面的各种服务的状态
	 String GetLawyerServer=SERVER_URL+"/SOrder/LawyerServer";
	//律师律生服务详情
	 String GetLawyerServerDetail=SERVER_URL+"/SOrder/LawyerServerDetail";
	//获取问题列表
	 String GetQuestionList=SERVER_URL+"/Question/QList";
	//获取问题详情
	 String GetQuestionDetail=SERVER_URL+"/Question/DetailForLawyer";
	 //获取问题捡漏
	  String  GetQRecommend=SERVER_URL+"/Question/QRecommend";
	    //律师获取自己所在圈子列表
	    String GetLvQuanList=SERVER_URL+"/Salon/GetSalonList";
	 //律师获取自己的圈子
	    String GetMyLvQuanList=SERVER_URL+"/Salon/GetMySalonList";
	    //根据圈子id查询圈子详情
	    String GetSalonBySalonID=SERVER_URL+"/Salon/GetSalonBySalonID";
	    //圈子论坛帖子列表
	    String SalonReplyList=SERVER_URL+"/Salon/SalonReplyList";
	    //发布圈子并自动绑定为活动
	    String PublishLvQuan=SERVER_URL+"/Salon/AddSalon";
	    //申请加入圈子
	    String AddSalonReply=SERVER_URL+"/Salon/AddSalonReply";
	    //加入收藏
	    String AddCollect=SERVER_URL+"/Salon/AddCollect";
	    //退出圈子
	    String DelSalon=SERVER_URL+"/Salon/DelSalon";
	    //取消收藏
	    String DelSalonCollect=SERVER_URL+"/Salon/DelSalonCollect";
	    //根据用户Id获取所收藏的圈子 	
	    String SCollectList=SERVER_URL+"/Salon/SCollectList";
	    //获取活动类型列表
	    String GetActiveList=SERVER_URL+"/SalonTag/GetSalonTagList";
	    //获取首页轮播图
	    String GetAds=SERVER_URL+"/User/GetAD";
	    //根据圈子id查询圈子信息
	    String GetSalonDetailBySalonID=SERVER_URL+"/Salon/GetSalonBySalonID";
	    //获取活动类型列表
	    String GetSalonTagList=SERVER_URL+"/SalonTag/GetSalonTagList";
	    //发布评论或者动态的评论
	    String CreatrReply=SERVER_URL+ "/Reply/Create";
	    //根據帖子id刪除帖子
	    String DelSalonReply=SERVER_URL+"/Salon/DelSalonReply";
	    //获取笔记（收藏）列表
	    String GETNOTELIST = SERVER_URL + "/Note/List";
	    //删除我的笔记（收藏）
	    String delshouCang = SERVER_URL + "/Note/Delete";
	    //添加笔记（收藏）
	    String shouCang = SERVER_URL + "/Note/AddNote";
	    //上传文件
		String uploadChatFile = SERVER_URL + "/File/UpLoadFile";

	/*****************************************案件*********************************/
	/** 获取所有与我相关的团队案件列表 ，根据UserID */
	String GETTEAMCASELIST = SERVER_URL + "/TeamCase/GetCaseList";

	/** 通过团队满ID获取案件 */
	String GETTEAMCASEBYTCID = SERVER_URL + "/TeamCase/GetTeamCaseByCID";

	/** 添加案件 */
	String ADDTEAMCASE = SERVER_URL + "/TeamCase/AddTeamCase";

	/** 更新案件 */
	String UPDATETEAMCASE = SERVER_URL + "/TeamCase/UpdateTeamCase";

	/** 删除团队案件 */
	String DELTEAMCASE = SERVER_URL + "/TeamCase/DelTeamCase";

	/******************************* 团队 *****************************************/
	/** 添加团队 */
	String ADDSOLON = SERVER_URL + "/Salon/AddSalon";

	/**********************************
	 * 案件成员
	 ************************************************/

	/** 添加用户案件关系 */
	String AddCaseUserTask = SERVER_URL + "/CaseUser/AddCaseUser";

	/** 删除案件成员 */
	String del_case_member = SERVER_URL + "/CaseUser/DelCaseUser";

	/********************************** 任务 *********************************************/

	/** 发布任务 */
	String PUBLISHTEAMTASK = SERVER_URL + "/TeamCaseTask/PublicTeamTask";

	/** 删除任务 */
	String delTask = SERVER_URL + "/TeamCaseTask/DelTeamCaseTask";

	/** 任务列表 */
	String GETTEAMCASETASKLIST = SERVER_URL + "/TeamCaseTask/GetTeamCaseTaskList";
	/** 修改任务 */
	String UpdateTeamTask = SERVER_URL + "/TeamCaseTask/UpdateTeamTask";

	/** 添加竞标关系 */
	String ADDCASEBIDD = SERVER_URL + "/CaseBidd/AddCaseBidd";

	/** 获取竞标列表 */
	String GETCBLIST = SERVER_URL + "/CaseBidd/GetCBList";


	/** 添加团队任务 */
	String ADDTEAMCASETASK = SERVER_URL + "/TeamCaseTask/AddTeamCaseTask";

	/******************************** 团队成员 ****************************/
	/** 添加团队成员 */
	String ADDSALONUSER = SERVER_URL + "/SalonUser/AddSalonUser";
	/** 添加团队案件的LOG信息 */
	String ADDTEAMCASELOG = SERVER_URL + "/TeamCaseLog/AddTeamCaseLog";

	/** 修改团队成员 */
	String UPDATESALONUSER = SERVER_URL + "/SalonUser/UpdateSalonUser";

	/** 查询团队成员列表 */
	String GETSALONCHECKLIST = SERVER_URL + "/SalonUser/GetSalonList";
}
