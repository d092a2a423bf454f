package com.brameria.Legaland.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.brameria.Legaland.server.BackendServer.Reply;
import com.brameria.Legaland.server.BackendServer.Req;
import com.brameria.Legaland.server.BackendServer.Upload;
import com.brameria.Legaland.server.State.Rec;

/**
 * The stand-in backend's endpoints, by resource: each reads and changes the one State. Routes are the lower-case
 * paths after /api/ (repeated slashes already collapsed); values go out as strings, lists as Result.list, 10005 for
 * no data or no more pages.
 */
final class Routes {

	private static final String[] PERFECT = { "Experience", "SuccessCase", "SocialJob", "Awards", "Education" };

	private final State st;
	private final String origin;

	Routes(State st, String origin) {
		this.st = st;
		this.origin = origin;
	}

	Reply handle(String route, Req r) {
		switch (route) {
		// User
		case "user/login": return login(r);
		case "user/register": return register(r);
		case "user/updatephone": return updatePhone(r);
		case "user/updatepwd": return updatePwd(r);
		case "user/phonefindupwd": return findPwd(r);
		case "user/getuserinfo": return userInfo(r);
		case "user/updateuserinfo": return updateUserInfo(r);
		case "user/getperfectdata": return perfectData(r);
		case "user/perfectuserinfo": return perfectUserInfo(r);
		case "user/hasactivate": return hasActivate(r);
		case "user/list": return userList(r);
		case "user/checkcontactlist": return checkContacts(r);
		case "user/uploadhead": return uploadPic(r, "UIPic");
		case "user/uploadlawyerpic": return uploadPic(r, "UILawPic");
		case "user/getad": return ads(r);
		case "oauth/gettoken": return token(r);
		// Phone
		case "phone/sendsms": return sendSms(r);
		case "phone/checkcode": return checkCode(r);
		// Friends and requests
		case "friendref/list": return friends(r);
		case "friendref/deletefriend": return deleteFriend(r);
		case "friendref/updatefriend": return remark(r);
		case "friendauth/list": return requests(r);
		case "friendauth/addfriend": return addFriend(r);
		case "friendauth/agreeaddfriend": return answerRequest(r, false);
		case "friendauth/joingroup": return joinGroup(r);
		case "friendauth/agreejoingroup": return answerRequest(r, true);
		case "friendauth/delete": return deleteRequest(r);
		// Groups
		case "groupbase/create": return createGroup(r);
		case "groupbase/list": return groupList(r);
		case "groupbase/getmygroup": return myGroups(r);
		case "groupbase/getgroup": return group(r);
		case "groupbase/updategroup": return updateGroup(r);
		case "groupbase/updategroupname": return updateGroupName(r);
		case "groupbase/exitgroup": return exitGroup(r);
		case "groupbase/deletegroup": return deleteGroup(r);
		case "groupbase/deletegroupmember": return removeMember(r);
		case "groupbase/addgroupmember": return addMember(r);
		case "groupbase/transfergroup": return transferGroup(r);
		// QR codes
		case "qrcode/create": return createQr(r);
		case "qrcode/getqrcode": return qr(r);
		// Fields
		case "field/fieldlist": return fields(r);
		case "field/updateuserfield": return updateUserField(r);
		// Salon (lawyer circle)
		case "salon/getsalonlist": return salonList(r);
		case "salon/getmysalonlist": return mySalonList(r);
		case "salon/getsalonbysalonid": return salon(r);
		case "salon/salonreplylist": return salonReplies(r);
		case "salon/addsalon": return addSalon(r);
		case "salon/delsalon": return delSalon(r);
		case "salon/addsalonreply": return addSalonReply(r);
		case "salon/delsalonreply": return delSalonReply(r);
		case "salon/addcollect": return addCollect(r);
		case "salon/delsaloncollect": return delCollect(r);
		case "salon/scollectlist": return collects(r);
		case "salontag/getsalontaglist": return tags();
		// Questions
		case "question/qlist": return questions(r);
		case "question/qrecommend": return recommended(r);
		case "question/detailforlawyer": return questionDetail(r);
		case "reply/create": return createReply(r);
		// Orders and services
		case "sorder/list": return orders(r);
		case "sorder/getordercount": return orderCount(r);
		case "sorder/getorderdetail": return orderDetail(r);
		case "sorder/acceptorder": return acceptOrder(r);
		case "sorder/sendremind": return remind(r);
		case "sorder/lawyerserver": return lawyerServer(r);
		case "sorder/lawyerserverdetail": return serviceDetail(r);
		case "sorder/openoneservice": return openOne(r);
		case "sorder/openallservice": return openAll(r);
		// Money
		case "bank/list": return cards(r);
		case "bank/getvalidbank": return validBank(r);
		case "bank/addbank": return addBank(r);
		case "bank/submitwithdraw": return withdraw(r);
		case "balance/withdrawlist": return withdrawals(r);
		case "balance/list": return ledger(r);
		// Others
		case "feedback/create": return feedback(r);
		case "report/create": return report(r);
		case "clientversion/getclientversion": return version();
		default: return Reply.fail("接口不存在：" + route);
		}
	}

	// ================================================================ helpers

	private static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	/** An absolute URL for a stored value: an upload path, a seeded picture's name, or a URL already. */
	private String url(String v) {
		if (v == null || v.isEmpty()) {
			return "";
		}
		if (v.startsWith("http://") || v.startsWith("https://")) {
			return v;
		}
		return v.startsWith("/") ? origin + v : origin + "/img/" + v + ".png";
	}

	private String pic(Rec u) {
		return url(u == null || u.s("UIPic").isEmpty() ? "default_head" : u.s("UIPic"));
	}

	private String groupPic(Rec g) {
		return url(g.s("GBPic").isEmpty() ? "default_group" : g.s("GBPic"));
	}

	private static Reply noData() {
		return new Reply(10005, "暂无数据", o("list", new ArrayList<>()));
	}

	private static Reply list(List<?> items) {
		return items.isEmpty() ? noData() : Reply.ok(o("list", items));
	}

	/** A whole list whose callers read only 10000 (an empty one shows as empty rather than as an error). */
	private static Reply whole(List<?> items) {
		return Reply.ok(o("list", items));
	}

	/** One page (1-based) of the list; empty past the end. */
	private static <T> List<T> page(List<T> all, Req r, String curName, String rowsName) {
		int cur = Math.max(1, r.num(curName, 1));
		int rows = r.num(rowsName, 10);
		if (rows <= 0) {
			rows = 10;
		}
		long from = (long) (cur - 1) * rows;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + rows)));
	}

	private static int compareIds(String a, String b) {
		return a.length() != b.length() ? Integer.compare(a.length(), b.length()) : a.compareTo(b);
	}

	/** Oldest first: by the time field, then by id. */
	private static Comparator<Rec> byTime(String timeKey, String idKey) {
		return Comparator.comparing((Rec x) -> x.s(timeKey)).thenComparing((x, y) -> compareIds(x.s(idKey), y.s(idKey)));
	}

	/** Newest first: by the time field, then by id. */
	private static List<Rec> newest(List<Rec> list, String timeKey, String idKey) {
		list.sort(byTime(timeKey, idKey).reversed());
		return list;
	}

	private Rec user(String id) {
		return st.get("user", id);
	}

	private static String masked(String phone) {
		return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
	}

	private static Reply bool(boolean done, String failMessage) {
		return done ? Reply.ok("成功", true) : new Reply(10001, failMessage, false);
	}

	private String userFieldNames(Rec u) {
		List<String> names = new ArrayList<>();
		for (String f : u.list("fields")) {
			if (!st.fieldName(f).isEmpty()) {
				names.add(st.fieldName(f));
			}
		}
		return String.join(",", names);
	}

	// ================================================================ User

	private Reply login(Req r) {
		Rec u = st.userByPhone(r.p("UIPhone"));
		if (u == null || !u.is("role", "lawyer") || u.s("pwd").isEmpty() || !u.is("pwd", r.text("UIPwd"))) {
			return Reply.err(10004, "手机号或密码错误");
		}
		if (!r.p("ClientID").isEmpty()) {
			u.set("ClientID", r.p("ClientID"));
		}
		u.set("Position", r.p("Position"));
		return Reply.ok("登录成功", o("UIPhone", u.s("UIPhone"), "HXUIID", u.s("UIID"), "HXUIPwd", u.s("hxpwd"),
				"UIName", u.s("UIName"), "UIID", u.s("UIID"), "UIPic", pic(u), "Token", st.hex(16)));
	}

	private Reply token(Req r) {
		Rec u = user(r.p("UserId", "UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		long minutes = 1440;
		return Reply.ok(o("Token", st.hex(16), "MinutesTimeOut", String.valueOf(minutes), "TimeStamp",
				String.valueOf(System.currentTimeMillis() + minutes * 60000)));
	}

	private Reply register(Req r) {
		String phone = r.p("UIPhone");
		if (!State.isPhone(phone)) {
			return Reply.fail("手机号格式不正确");
		}
		if (st.userByPhone(phone) != null) {
			return Reply.fail("该手机号已注册");
		}
		if (r.text("UIPwd").isEmpty() || r.p("UIName").isEmpty() || r.p("UILawNumber").isEmpty()
				|| r.p("UIFirm").isEmpty()) {
			return Reply.fail("请完整填写注册信息");
		}
		List<Upload> pics = r.files("file1");
		Rec u = st.add("user", State.rec("UIID", st.newId(), "role", "lawyer", "UIPhone", phone, "pwd", r.text("UIPwd"),
				"UIName", r.p("UIName"), "active", "0", "UISex", "", "province", "", "city", "", "UIFirm", r.p("UIFirm"),
				"UILawNumber", r.p("UILawNumber"), "UIEmail", "", "UISignature", "", "fields", "", "LBMoney", "0",
				"UIPic", "", "UILawPic", pics.isEmpty() ? "" : st.store(pics.get(0).bytes, pics.get(0).filename),
				"UIRegType", r.p("UIRegType"), "ClientID", r.p("ClientID"), "hxpwd", st.hex(8)));
		st.ensureServices(u);
		return Reply.ok("注册成功，请等待审核", "");
	}

	private Reply updatePhone(Req r) {
		Rec u = user(r.p("UIID"));
		String phone = r.p("UIPhone");
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		if (!u.is("pwd", r.text("UIPwd"))) {
			return Reply.fail("密码错误");
		}
		if (!State.isPhone(phone)) {
			return Reply.fail("手机号格式不正确");
		}
		Rec other = st.userByPhone(phone);
		if (other != null && other != u) {
			return Reply.fail("该手机号已注册");
		}
		if (!st.smsMatches(phone, "0", r.p("Number"))) {
			return Reply.fail("验证码错误");
		}
		st.smsUsed(phone, "0");
		u.set("UIPhone", phone);
		return Reply.ok("手机号修改成功，请重新登录", "");
	}

	private Reply updatePwd(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		if (!u.is("pwd", r.text("oldPassword"))) {
			return Reply.fail("原密码错误");
		}
		if (r.text("newPassword").isEmpty()) {
			return Reply.fail("新密码不能为空");
		}
		u.set("pwd", r.text("newPassword"));
		return Reply.ok("修改成功", "");
	}

	private Reply findPwd(Req r) {
		Rec u = st.userByPhone(r.p("UIPhone"));
		if (u == null) {
			return Reply.fail("该手机号未注册");
		}
		if (r.text("NewPassword").isEmpty()) {
			return Reply.fail("新密码不能为空");
		}
		u.set("pwd", r.text("NewPassword"));
		return Reply.ok("密码已重置", "");
	}

	private Reply userInfo(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		String me = r.p("LoginUserId");
		Rec remark = st.friendship(me, u.s("UIID"));
		String frName = remark == null ? "" : remark.s("FRName");
		String isFriend = remark == null ? "0" : "1";
		Map<String, Object> m = o("UIID", u.s("UIID"), "UIName", u.s("UIName"), "UISex", u.s("UISex"), "UIPic", pic(u),
				"UIProvince", st.regionName(u.s("province")), "UICity", st.regionName(u.s("city")), "UISignature",
				u.s("UISignature"), "UserField", userFieldNames(u), "UIFirm", u.s("UIFirm"), "FRName", frName,
				"IsMyFriend", isFriend);
		if (!me.isEmpty() && !me.equals(u.s("UIID"))) {
			return Reply.ok(m); // a peer's card: no phone, money or licence
		}
		String id = u.s("UIID");
		m.put("UIEmail", u.s("UIEmail"));
		m.put("UIPhone", u.s("UIPhone"));
		m.put("UILawNumber", u.s("UILawNumber"));
		m.put("UILawPic", url(u.s("UILawPic")));
		m.put("GroupBaseCount", String.valueOf(st.where("member", "UIID", id).size()));
		m.put("CaseCount", "0");
		m.put("SalonCount", String.valueOf(st.where("post", "user", id).size()));
		m.put("ReplyCount", String.valueOf(st.where("qreply", "user", id).size()));
		m.put("LBMoney", u.s("LBMoney").isEmpty() ? "0" : u.s("LBMoney"));
		m.put("BankCard", String.valueOf(st.where("card", "UIID", id).size()));
		return Reply.ok(m);
	}

	private Reply updateUserInfo(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		// every caller fills one or two fields: an empty one stays as it is; the phone changes only by UpdatePhone
		String sex = r.p("UISex");
		if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1")) {
			return Reply.fail("性别不正确");
		}
		String[][] map = { { "UISex", "UISex" }, { "ProvinceCode", "province" }, { "CityCode", "city" },
				{ "UIName", "UIName" }, { "UIEmail", "UIEmail" }, { "UILawNumber", "UILawNumber" },
				{ "UISignature", "UISignature" }, { "UIFirm", "UIFirm" }, { "ClientID", "ClientID" } };
		copyFilled(r, u, map);
		return Reply.ok("修改成功", "");
	}

	/** Copies each parameter the request fills into the record's field: { parameter, field } pairs. */
	private static void copyFilled(Req r, Rec target, String[][] map) {
		for (String[] f : map) {
			if (!r.p(f[0]).isEmpty()) {
				target.set(f[1], r.p(f[0]));
			}
		}
	}

	private Reply perfectData(Req r) {
		Rec u = user(r.p("UIID"));
		int type = r.num("type", 0);
		if (u == null || type < 1 || type > 5) {
			return Reply.fail("参数错误");
		}
		return Reply.ok(o("Content", u.s(PERFECT[type - 1])));
	}

	private Reply perfectUserInfo(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		for (String k : PERFECT) {
			if (r.has(k)) {
				u.set(k, r.text(k));
				return Reply.ok("提交成功", "");
			}
		}
		return Reply.fail("没有要保存的内容");
	}

	private Reply hasActivate(Req r) {
		Rec u = user(r.p("uiid"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		return Reply.ok(u.is("active", "1") ? "1" : "0");
	}

	private Reply userList(Req r) {
		String key = r.p("key"), province = r.p("province"), city = r.p("city"), fiid = r.p("fiid");
		List<Object> out = new ArrayList<>();
		for (Rec u : st.all("user")) {
			if (!u.is("role", "lawyer") || u.is("UIID", r.p("userId"))) {
				continue;
			}
			if (!key.isEmpty() && !u.s("UIName").contains(key) && !u.s("UIFirm").contains(key) && !u.is("UIPhone", key)) {
				continue;
			}
			if (!st.regionMatches(u.s("province"), province) || !st.regionMatches(u.s("city"), city)
					|| (!fiid.isEmpty() && !u.list("fields").contains(fiid))) {
				continue;
			}
			List<Object> fields = new ArrayList<>();
			for (String f : u.list("fields")) {
				fields.add(o("FIName", st.fieldName(f), "FIID", f));
			}
			out.add(o("UIID", u.s("UIID"), "UIName", u.s("UIName"), "UIPic", pic(u), "UIProvince",
					st.regionName(u.s("province")), "UICity", st.regionName(u.s("city")), "UserField", fields,
					"UISex", u.s("UISex"), "UISignature", u.s("UISignature"), "UIFirm", u.s("UIFirm")));
		}
		return list(page(out, r, "cur", "rows"));
	}

	private Reply checkContacts(Req r) {
		String me = r.p("UserId");
		List<Object> out = new ArrayList<>();
		for (String entry : State.split(r.text("PhoneStr"), "\\|")) {
			int c = entry.indexOf(',');
			String phone = c < 0 ? entry : entry.substring(0, c);
			String name = c < 0 ? "" : entry.substring(c + 1).trim();
			String digits = phone.replaceAll("\\D", "");
			if (digits.length() == 13 && digits.startsWith("86")) {
				digits = digits.substring(2);
			}
			Rec u = st.userByPhone(digits);
			if (u != null && !u.is("role", "lawyer")) {
				u = null;
			}
			int sate = u == null ? 0 : st.friendship(me, u.s("UIID")) != null ? 1 : 2;
			out.add(o("phone", phone.trim(), "userId", u == null ? "" : u.s("UIID"), "sate", sate, "username",
					name.isEmpty() && u != null ? u.s("UIName") : name, "uipic", u == null ? "" : pic(u)));
		}
		return Reply.ok(out);
	}

	private Reply uploadPic(Req r, String field) {
		Rec u = user(r.p("UIID"));
		List<Upload> files = r.files("file");
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		if (files.isEmpty()) {
			return Reply.fail("没有收到图片");
		}
		u.set(field, st.store(files.get(0).bytes, files.get(0).filename));
		return Reply.ok("上传成功", url(u.s(field)));
	}

	private Reply ads(Req r) {
		Rec u = user(r.p("UIID"));
		String id = u == null ? "" : u.s("UIID");
		int hot = 0, mine = 0, newOrders = 0;
		for (Rec q : st.table("question").values()) {
			hot += isHot(q) ? 1 : 0;
			mine += thread(q.s("ID"), id) != null ? 1 : 0;
		}
		for (Rec x : st.table("order").values()) {
			newOrders += x.is("lawyer", id) && x.is("OPState", "1") ? 1 : 0;
		}
		List<Rec> ads = st.all("ad");
		ads.sort(Comparator.comparingInt((Rec a) -> Integer.parseInt(a.s("Sort").isEmpty() ? "0" : a.s("Sort"))));
		List<Object> list = new ArrayList<>();
		for (Rec a : ads) {
			list.add(o("ADID", a.s("ADID"), "ADDes", a.s("ADDes"), "ADImgUrl", url(a.s("ADImgUrl")), "ADTranUrl",
					url(a.s("ADTranUrl")), "Sort", a.s("Sort")));
		}
		return Reply.ok(o("QCount", String.valueOf(st.table("question").size()), "QRecommendCount",
				String.valueOf(u == null ? 0 : recommendFor(u).size()), "QHotCount", String.valueOf(hot),
				"QIReplyCount", String.valueOf(mine), "OrderCount", String.valueOf(newOrders), "ADImgList", list));
	}

	// ================================================================ Phone

	private Reply sendSms(Req r) {
		String phone = r.p("phone"), type = r.p("sendType");
		if (!State.isPhone(phone)) {
			return Reply.fail("手机号格式不正确");
		}
		boolean registered = st.userByPhone(phone) != null;
		if (type.equals("0") && registered) {
			return Reply.fail("该手机号已注册");
		}
		if ((type.equals("3") || type.equals("4")) && !registered) {
			return Reply.fail("该手机号未注册");
		}
		if (!type.matches("[0-4]")) {
			return Reply.fail("发送类型不正确");
		}
		st.sendSms(phone, type);
		return Reply.ok("验证码已发送", "");
	}

	private Reply checkCode(Req r) {
		return st.smsMatches(r.p("phone"), null, r.p("number")) ? Reply.ok("验证成功", true)
				: new Reply(10001, "验证码错误", false);
	}

	// ================================================================ Friends and requests

	private Reply friends(Req r) {
		String me = r.p("userId");
		List<Object> out = new ArrayList<>();
		for (Rec f : st.all("friend")) {
			Rec u = f.is("UIID", me) ? user(f.s("FriendID")) : null;
			if (u != null) {
				String nick = f.s("FRName").isEmpty() ? u.s("UIName") : f.s("FRName");
				out.add(o("HXUserId", u.s("UIID"), "UserRefId", u.s("UIID"), "UIName", u.s("UIName"), "FRName", nick,
						"UIPic", pic(u)));
			}
		}
		return whole(out);
	}

	private Reply deleteFriend(Req r) {
		String me = r.p("UserID"), him = r.p("UserRefID");
		boolean were = st.friendship(me, him) != null;
		st.unfriend(me, him);
		return bool(were, "对方不是您的好友");
	}

	private Reply remark(Req r) {
		Rec f = st.friendship(r.p("UserId"), r.p("UserRefID"));
		if (f != null) {
			f.set("FRName", r.p("FRName"));
		}
		return bool(f != null, "对方不是您的好友");
	}

	private Reply requests(Req r) {
		String me = r.p("userId");
		boolean groups = r.p("isGroup").equals("1");
		List<Object> out = new ArrayList<>();
		for (Rec fa : newest(st.all("fa"), "FATime", "FAID")) {
			boolean toMe = fa.is("to", me), fromMe = fa.is("from", me);
			if ((!toMe && !fromMe) || fa.s("GBID").isEmpty() == groups) {
				continue;
			}
			Rec other = user(toMe ? fa.s("from") : fa.s("to"));
			Rec g = st.get("group", fa.s("GBID"));
			out.add(o("FAID", fa.s("FAID"), "UIID", other == null ? "" : other.s("UIID"), "UIName",
					other == null ? "" : other.s("UIName"), "UIPic", pic(other), "UIPhone",
					other == null ? "" : other.s("UIPhone"), "FAContent", fa.s("FAContent"), "FAAgree", fa.s("FAAgree"),
					"VerifyType", toMe ? "0" : "1", "MsgType", groups ? "1" : "0", "FATime", fa.s("FATime"), "GBID",
					fa.s("GBID"), "GBName", g == null ? fa.s("GBName") : g.s("GBName"), "GBPic",
					g == null ? (groups ? url("default_group") : "") : groupPic(g), "GBUserId",
					!groups ? "" : g == null ? fa.s("to") : g.s("owner")));
		}
		return whole(out);
	}

	private Reply addFriend(Req r) {
		String me = r.p("UserID"), him = r.p("UserRefID");
		if (user(me) == null || user(him) == null || me.equals(him)) {
			return new Reply(10001, "用户不存在", false);
		}
		if (st.friendship(me, him) != null) {
			return new Reply(10001, "对方已经是您的好友", false);
		}
		Rec fa = pending(me, him, "");
		if (fa == null) {
			fa = st.add("fa", State.rec("FAID", st.newId(), "from", me, "to", him, "GBID", "", "FAAgree", "0"));
		}
		fa.set("FAContent", r.text("FAContent")).set("FATime", State.now());
		return Reply.ok("请求已发送", true);
	}

	private Rec pending(String from, String to, String gbid) {
		for (Rec fa : st.table("fa").values()) {
			if (fa.is("from", from) && fa.is("to", to) && fa.is("GBID", gbid) && fa.is("FAAgree", "0")) {
				return fa;
			}
		}
		return null;
	}

	private Reply joinGroup(Req r) {
		String me = r.p("UserID");
		Rec g = st.get("group", r.p("GBID"));
		if (g == null || user(me) == null) {
			return new Reply(10001, "群不存在", false);
		}
		if (st.member(g.s("GBID"), me) != null) {
			return new Reply(10001, "您已在该群中", false);
		}
		Rec fa = pending(me, g.s("owner"), g.s("GBID"));
		if (fa == null) {
			fa = st.add("fa", State.rec("FAID", st.newId(), "from", me, "to", g.s("owner"), "GBID", g.s("GBID"),
					"FAAgree", "0"));
		}
		fa.set("GBName", g.s("GBName")).set("FAContent", r.text("FAContent")).set("FATime", State.now());
		return Reply.ok("申请已发送", true);
	}

	/** AgreeAddFriend / AgreeJoinGroup: FAAgree 1 agrees (friends both ways, or a new member), 2 refuses. */
	private Reply answerRequest(Req r, boolean group) {
		Rec fa = st.get("fa", r.p("FAID"));
		String agree = r.p("FAAgree");
		if (fa == null || fa.s("GBID").isEmpty() == group) {
			return new Reply(10001, "申请不存在", false);
		}
		if (!agree.equals("1") && !agree.equals("2")) {
			return new Reply(10001, "参数错误", false);
		}
		if (agree.equals("1")) {
			if (group) {
				Rec g = st.get("group", fa.s("GBID"));
				if (g == null) {
					return new Reply(10001, "群已解散", false);
				}
				if (st.member(g.s("GBID"), fa.s("from")) == null && full(g)) {
					return new Reply(10001, "群成员已满", false);
				}
				st.addMember(g.s("GBID"), fa.s("from"));
			} else {
				st.befriend(fa.s("from"), fa.s("to"), "");
			}
		}
		fa.set("FAAgree", agree);
		return Reply.ok(agree.equals("1") ? "已同意" : "已拒绝", true);
	}

	private Reply deleteRequest(Req r) {
		String from = r.p("UserID"), to = r.p("UserRefID");
		boolean any = st.table("fa").values().removeIf(fa -> fa.is("from", from) && fa.is("to", to));
		return bool(any, "没有这条申请");
	}

	// ================================================================ Groups

	private boolean full(Rec g) {
		int size = 200;
		try {
			size = Integer.parseInt(g.s("GBSize"));
		} catch (NumberFormatException e) {
			// no size given: the usual 200
		}
		return st.members(g.s("GBID")).size() >= size;
	}

	private Reply createGroup(Req r) {
		Rec owner = user(r.p("UserID"));
		if (owner == null) {
			return Reply.fail("用户不存在");
		}
		if (r.p("GBName").isEmpty()) {
			return Reply.fail("群名称不能为空");
		}
		List<Upload> pics = r.files("file1", "file");
		Rec g = st.add("group", State.rec("GBID", st.newId(), "owner", owner.s("UIID"), "GBName", r.p("GBName"), "GBDes",
				r.text("GBDes"), "FIID", r.p("FIID"), "province", r.p("ProvinceCode", "GBProvince"), "city",
				r.p("CityCode", "GBCity"), "GBSize", r.p("GBSize").isEmpty() ? "200" : r.p("GBSize"), "GBType",
				r.p("GBType").isEmpty() ? "1" : r.p("GBType"), "GBPic",
				pics.isEmpty() ? "" : st.store(pics.get(0).bytes, pics.get(0).filename), "CreateTime", State.now()));
		st.addMember(g.s("GBID"), owner.s("UIID"));
		for (String id : State.split(r.text("GroupRefUser"), "[,|;\\s]+")) {
			if (user(id) != null && !full(g)) {
				st.addMember(g.s("GBID"), id);
			}
		}
		return Reply.ok("创建成功", "创建成功");
	}

	private Map<String, Object> groupItem(Rec g) {
		return o("GBID", g.s("GBID"), "GBName", g.s("GBName"), "GBPic", groupPic(g), "Count",
				String.valueOf(st.members(g.s("GBID")).size()), "FIName", st.fieldName(g.s("FIID")), "GBProvince",
				st.regionName(g.s("province")), "GBCity", st.regionName(g.s("city")), "GBDes", g.s("GBDes"), "UIID",
				g.s("owner"));
	}

	private Reply groupList(Req r) {
		String type = r.p("gbType"), key = r.p("key"), fiid = r.p("fiid");
		List<Object> out = new ArrayList<>();
		for (Rec g : st.all("group")) {
			if ((type.isEmpty() || g.is("GBType", type)) && (key.isEmpty() || g.s("GBName").contains(key))
					&& st.regionMatches(g.s("province"), r.p("province")) && st.regionMatches(g.s("city"), r.p("city"))
					&& (fiid.isEmpty() || g.is("FIID", fiid))) {
				out.add(groupItem(g));
			}
		}
		return list(page(out, r, "cur", "rows"));
	}

	private Reply myGroups(Req r) {
		String me = r.p("userId"), type = r.p("gbType");
		List<Object> out = new ArrayList<>();
		for (Rec g : newest(st.all("group"), "CreateTime", "GBID")) {
			if (st.member(g.s("GBID"), me) != null && (type.isEmpty() || g.is("GBType", type))) {
				out.add(groupItem(g));
			}
		}
		return list(out);
	}

	private String memberName(Rec m) {
		Rec u = user(m.s("UIID"));
		return !m.s("GRUName").isEmpty() ? m.s("GRUName") : u == null ? "" : u.s("UIName");
	}

	private Reply group(Req r) {
		Rec g = st.get("group", r.p("GBID"));
		if (g == null) {
			return Reply.fail("群不存在");
		}
		String me = r.p("UIID");
		Rec mine = st.member(g.s("GBID"), me);
		Rec owner = user(g.s("owner"));
		List<Rec> ms = st.members(g.s("GBID"));
		ms.sort(Comparator.comparing((Rec m) -> !m.is("UIID", g.s("owner"))));
		List<Object> members = new ArrayList<>();
		for (Rec m : ms) {
			members.add(o("UserId", m.s("UIID"), "UserName", memberName(m), "UserPic", pic(user(m.s("UIID")))));
		}
		Map<String, Object> m = groupItem(g);
		m.put("IsJion", mine == null ? "0" : "1");
		m.put("GBSize", g.s("GBSize"));
		m.put("GBType", g.s("GBType"));
		m.put("FIID", g.s("FIID"));
		m.put("GRUName", mine == null ? "" : memberName(mine));
		m.put("UIName", owner == null ? "" : owner.s("UIName"));
		m.put("UIPic", pic(owner));
		m.put("GroupRefUser", members);
		return Reply.ok(m);
	}

	private Rec ownedGroup(Req r) {
		Rec g = st.get("group", r.p("GBID"));
		return g != null && g.is("owner", r.p("UserID")) ? g : null;
	}

	private Reply updateGroup(Req r) {
		Rec g = ownedGroup(r);
		if (g == null) {
			return new Reply(10001, "只有群主可以修改群资料", false);
		}
		String[][] map = { { "ProvinceCode", "province" }, { "CityCode", "city" }, { "FIID", "FIID" },
				{ "GBDes", "GBDes" }, { "GBName", "GBName" } };
		copyFilled(r, g, map);
		return Reply.ok("修改成功", true);
	}

	/** GroupBase/UpdateGroupName: GBName renames the group (owner only), GRUName sets my name in it. */
	private Reply updateGroupName(Req r) {
		Rec g = st.get("group", r.p("GBID"));
		Rec m = g == null ? null : st.member(g.s("GBID"), r.p("UserID"));
		if (m == null) {
			return new Reply(10001, "您不在该群中", false);
		}
		if (!r.p("GRUName").isEmpty()) {
			m.set("GRUName", r.p("GRUName"));
		} else if (!r.p("GBName").isEmpty() && g.is("owner", r.p("UserID"))) {
			g.set("GBName", r.p("GBName"));
		} else {
			return new Reply(10001, "只有群主可以修改群名称", false);
		}
		return Reply.ok("修改成功", true);
	}

	private Reply exitGroup(Req r) {
		Rec g = st.get("group", r.p("GBID"));
		String me = r.p("UserID");
		if (g == null || st.member(g.s("GBID"), me) == null) {
			return new Reply(10001, "您不在该群中", false);
		}
		if (g.is("owner", me)) {
			return new Reply(10001, "群主不能退群，请先转让或解散该群", false);
		}
		st.removeMember(g.s("GBID"), me);
		return Reply.ok("已退出该群", true);
	}

	private Reply deleteGroup(Req r) {
		Rec g = ownedGroup(r);
		if (g == null) {
			return new Reply(10001, "只有群主可以解散该群", false);
		}
		st.remove("group", g.s("GBID"));
		st.table("member").values().removeIf(m -> m.is("GBID", g.s("GBID")));
		st.remove("qrcode", "1:" + g.s("GBID"));
		return Reply.ok("该群已解散", true);
	}

	private Reply removeMember(Req r) {
		Rec g = st.get("group", r.p("GBID"));
		String id = r.p("UserID");
		if (g == null || st.member(g.s("GBID"), id) == null || g.is("owner", id)) {
			return new Reply(10001, "不能移除该成员", false);
		}
		st.removeMember(g.s("GBID"), id);
		return Reply.ok("已移出该群", true);
	}

	private Reply addMember(Req r) {
		Rec g = st.get("group", r.p("GBID"));
		String id = r.p("UserID");
		if (g == null || user(id) == null) {
			return new Reply(10001, "群或用户不存在", false);
		}
		if (st.member(g.s("GBID"), id) == null && full(g)) {
			return new Reply(10001, "群成员已满", false);
		}
		st.addMember(g.s("GBID"), id);
		return Reply.ok("添加成功", true);
	}

	private Reply transferGroup(Req r) {
		Rec g = ownedGroup(r);
		String to = r.p("NewUserID");
		if (g == null) {
			return new Reply(10001, "只有群主可以转让该群", false);
		}
		if (st.member(g.s("GBID"), to) == null || to.equals(g.s("owner"))) {
			return new Reply(10001, "只能转让给群成员", false);
		}
		g.set("owner", to);
		return Reply.ok("转让成功", true);
	}

	// ================================================================ QR codes

	private Reply createQr(Req r) {
		String uiid = r.p("UIID"), gbid = r.p("GBID");
		boolean isUser = !uiid.isEmpty();
		String id = isUser ? uiid : gbid;
		if (isUser ? user(id) == null : st.get("group", id) == null) {
			return Reply.fail(isUser ? "用户不存在" : "群不存在");
		}
		List<Upload> files = r.files("file");
		if (files.isEmpty()) {
			return Reply.fail("没有收到二维码图片");
		}
		String type = isUser ? "0" : "1";
		Rec q = st.add("qrcode", State.rec("key", type + ":" + id, "QPic", st.store(files.get(0).bytes,
				files.get(0).filename), "QCode", r.p("QCode").isEmpty() ? id : r.p("QCode"), "QType", type));
		return Reply.ok("生成成功", o("QPic", url(q.s("QPic")), "QCode", q.s("QCode"), "QType", type));
	}

	private Reply qr(Req r) {
		String id = r.p("ID"), type = r.p("type").equals("1") ? "1" : "0";
		Rec q = st.get("qrcode", type + ":" + id);
		if (q == null && type.equals("1") && st.get("group", id) != null) {
			// no client makes a group's code: the server draws it, "GBID,1", which the app's scanners open as a group
			q = st.add("qrcode", State.rec("key", "1:" + id, "QPic", st.store(qrPng(id + ",1"), "qr.png"), "QCode",
					id + ",1", "QType", "1"));
		}
		Map<String, Object> m = o("QPic", q == null ? "" : url(q.s("QPic")), "QCode", q == null ? "" : q.s("QCode"),
				"QType", type);
		if (type.equals("0")) {
			Rec u = user(id);
			if (u == null) {
				return Reply.fail("用户不存在");
			}
			m.put("HeadPic", pic(u));
			m.put("UName", u.s("UIName"));
			m.put("USex", u.s("UISex"));
		} else {
			Rec g = st.get("group", id);
			if (g == null) {
				return Reply.fail("群不存在");
			}
			m.put("HeadPic", groupPic(g));
			m.put("GBName", g.s("GBName"));
		}
		return Reply.ok(m);
	}

	/** A PNG of the QR code of the text (zxing), black modules on white. */
	private static byte[] qrPng(String text) {
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
					com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (com.google.zxing.WriterException | java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ================================================================ Fields

	private Reply fields(Req r) {
		boolean other = r.p("IsShowOther").equals("1");
		List<Object> out = new ArrayList<>();
		for (Rec f : st.all("field")) {
			if (other || !f.is("other", "1")) {
				out.add(o("FIID", f.s("FIID"), "FIName", f.s("FIName"), "FIIcon", url(f.s("FIIcon"))));
			}
		}
		return list(out);
	}

	private Reply updateUserField(Req r) {
		Rec u = user(r.p("UserID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		List<String> ids = State.split(r.text("FIIDS"), "[,|]");
		for (String id : ids) {
			if (st.get("field", id) == null) {
				return Reply.fail("领域不存在：" + id);
			}
		}
		u.set("fields", String.join(",", ids));
		return Reply.ok("修改成功", "");
	}

	// ================================================================ Salon (posts, replies, collections, tags)

	private List<Object> salonImages(Rec p) {
		List<Object> out = new ArrayList<>();
		for (String img : p.list("images")) {
			out.add(o("SImgPath", url(img), "MicroImgPath", url(State.thumb(img))));
		}
		return out;
	}

	private Map<String, Object> salonItem(Rec p, String viewer) {
		Rec u = user(p.s("user"));
		Rec tag = st.get("tag", p.s("STID"));
		Rec c = collect(viewer, p.s("SalonID"));
		List<String> imgs = p.list("images");
		return o("SalonID", p.s("SalonID"), "SalonTime", p.s("SalonTime"), "SalonDescription", p.s("SalonDescription"),
				"STID", p.s("STID"), "STName", tag == null ? "" : tag.s("STName"), "STColor",
				tag == null ? "" : tag.s("Color"), "R", tag == null ? "0" : tag.s("R"), "G", tag == null ? "0" : tag.s("G"),
				"B", tag == null ? "0" : tag.s("B"), "UIName", u == null ? "" : u.s("UIName"), "UIPic", pic(u),
				"UserID", p.s("user"), "Type", imgs.isEmpty() ? "0" : "1", "SalonImgCount", String.valueOf(imgs.size()),
				"SalonImg", salonImages(p), "SImgPath", imgs.isEmpty() ? "" : url(imgs.get(0)), "MicroImgPath",
				imgs.isEmpty() ? "" : url(State.thumb(imgs.get(0))), "IsCollect", c == null ? "0" : "1", "CID",
				c == null ? "" : c.s("CID"), "ReplyCount", String.valueOf(st.where("sreply", "SalonID", p.s("SalonID")).size()),
				"Province", st.regionName(p.s("province")), "City", st.regionName(p.s("city")));
	}

	private Rec collect(String user, String salonId) {
		for (Rec c : st.table("collect").values()) {
			if (c.is("user", user) && c.is("SalonID", salonId)) {
				return c;
			}
		}
		return null;
	}

	private Reply salonList(Req r) {
		String tag = r.p("STID"), text = r.p("Content"), viewer = r.p("LoginUserId");
		List<Object> out = new ArrayList<>();
		for (Rec p : newest(st.all("post"), "SalonTime", "SalonID")) {
			if ((tag.isEmpty() || p.is("STID", tag)) && (text.isEmpty() || p.s("SalonDescription").contains(text))
					&& st.regionMatches(p.s("province"), r.p("Province")) && st.regionMatches(p.s("city"), r.p("City"))) {
				out.add(salonItem(p, viewer));
			}
		}
		return list(page(out, r, "intCurrentPage", "intPageSize"));
	}

	/** One user's posts grouped by day, newest day first; a page counts days. */
	private Reply mySalonList(Req r) {
		String who = r.p("strUserID");
		Map<String, List<Object>> days = new LinkedHashMap<>();
		for (Rec p : newest(st.all("post"), "SalonTime", "SalonID")) {
			if (p.is("user", who)) {
				Map<String, Object> item = salonItem(p, who);
				days.computeIfAbsent(p.s("SalonTime").substring(0, Math.min(10, p.s("SalonTime").length())),
						k -> new ArrayList<>()).add(item);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, List<Object>> d : days.entrySet()) {
			String[] ymd = (d.getKey() + "--").split("-");
			out.add(o("Year", ymd[0], "Month", ymd[1], "Day", ymd[2], "SalonList", d.getValue()));
		}
		return list(page(out, r, "intCurrentPage", "intPageSize"));
	}

	private Reply salon(Req r) {
		Rec p = st.get("post", r.p("SalonID"));
		if (p == null) {
			return Reply.fail("该动态已删除");
		}
		return Reply.ok(salonItem(p, r.p("LoginUserId")));
	}

	private Reply salonReplies(Req r) {
		String id = r.p("SalonID");
		List<Object> out = new ArrayList<>();
		for (Rec x : newest(st.all("sreply"), "CreateTime", "ID")) {
			if (x.is("SalonID", id)) {
				Rec u = user(x.s("user"));
				out.add(o("ID", x.s("ID"), "Content", x.s("Content"), "CreateTime", x.s("CreateTime"), "UIID", x.s("user"),
						"UIName", u == null ? "" : u.s("UIName"), "UIPic", pic(u)));
			}
		}
		return list(page(out, r, "intCurrentPage", "intPageSize"));
	}

	private Reply addSalon(Req r) {
		Rec u = user(r.p("UserID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		if (st.get("tag", r.p("STID")) == null) {
			return Reply.fail("请选择标签");
		}
		List<Upload> files = r.files("images");
		if (r.text("SalonDescription").trim().isEmpty() && files.isEmpty()) {
			return Reply.fail("内容不能为空");
		}
		List<String> imgs = new ArrayList<>();
		for (Upload f : files) {
			imgs.add(st.storeWithThumb(f.bytes, f.filename));
		}
		Rec p = st.add("post", State.rec("SalonID", st.newId(), "user", u.s("UIID"), "STID", r.p("STID"),
				"SalonDescription", r.text("SalonDescription"), "province", r.p("Province"), "city", r.p("City"),
				"SalonTime", State.now(), "images", String.join(",", imgs)));
		return Reply.ok("发布成功", p.s("SalonID"));
	}

	private Reply delSalon(Req r) {
		Rec p = st.get("post", r.p("SalonID"));
		if (p == null || !p.is("user", r.p("UserID"))) {
			return Reply.fail("只能删除自己的动态");
		}
		st.remove("post", p.s("SalonID"));
		st.table("sreply").values().removeIf(x -> x.is("SalonID", p.s("SalonID")));
		st.table("collect").values().removeIf(x -> x.is("SalonID", p.s("SalonID")));
		return Reply.ok("删除成功", "");
	}

	private Reply addSalonReply(Req r) {
		Rec u = user(r.p("UIID", "UserID"));
		Rec p = st.get("post", r.p("SalonID"));
		String text = r.text("Content").isEmpty() ? r.text("SRContent") : r.text("Content");
		if (u == null || p == null) {
			return Reply.fail("该动态已删除");
		}
		if (text.trim().isEmpty()) {
			return Reply.fail("评论内容不能为空");
		}
		Rec x = st.add("sreply", State.rec("ID", st.newId(), "SalonID", p.s("SalonID"), "user", u.s("UIID"), "Content",
				text, "CreateTime", State.now()));
		return Reply.ok("评论成功", x.s("ID"));
	}

	private Reply delSalonReply(Req r) {
		Rec x = st.get("sreply", r.p("ID"));
		String me = r.p("UIID");
		Rec p = x == null ? null : st.get("post", x.s("SalonID"));
		if (x == null || !(x.is("user", me) || (p != null && p.is("user", me)))) {
			return Reply.fail("只能删除自己的评论");
		}
		st.remove("sreply", x.s("ID"));
		return Reply.ok("删除成功", "");
	}

	private Reply addCollect(Req r) {
		Rec u = user(r.p("UIID", "UserID"));
		Rec p = st.get("post", r.p("SalonID"));
		if (u == null || p == null) {
			return Reply.fail("该动态已删除");
		}
		if (collect(u.s("UIID"), p.s("SalonID")) != null) {
			return Reply.fail("已收藏过该条数据");
		}
		Rec c = st.add("collect", State.rec("CID", st.newId(), "user", u.s("UIID"), "SalonID", p.s("SalonID"), "time",
				State.now()));
		return Reply.ok("收藏成功", c.s("CID"));
	}

	private Reply delCollect(Req r) {
		return st.remove("collect", r.p("CID")) != null ? Reply.ok("已取消收藏", "") : Reply.fail("收藏不存在");
	}

	private Reply collects(Req r) {
		String me = r.p("UserId");
		List<Object> out = new ArrayList<>();
		for (Rec c : newest(st.all("collect"), "time", "CID")) {
			Rec p = c.is("user", me) ? st.get("post", c.s("SalonID")) : null;
			if (p != null) {
				out.add(salonItem(p, me));
			}
		}
		return list(page(out, r, "intCurrentPage", "intPageSize"));
	}

	private Reply tags() {
		List<Object> out = new ArrayList<>();
		for (Rec t : st.all("tag")) {
			out.add(o("STID", t.s("STID"), "STName", t.s("STName"), "Color", t.s("Color"), "R", t.s("R"), "G", t.s("G"),
					"B", t.s("B")));
		}
		return list(out);
	}

	// ================================================================ Questions and replies

	/** The lawyer's answer to the question (the top of his thread), or null. */
	private Rec thread(String qid, String lawyer) {
		if (lawyer.isEmpty()) {
			return null;
		}
		for (Rec x : st.table("qreply").values()) {
			if (x.is("QID", qid) && x.is("user", lawyer) && x.s("parent").isEmpty()) {
				return x;
			}
		}
		return null;
	}

	private List<Rec> followUps(Rec top) {
		List<Rec> out = st.where("qreply", "parent", top.s("ID"));
		out.sort(byTime("CreatTime", "ID"));
		return out;
	}

	private int answers(Rec q) {
		int n = 0;
		for (Rec x : st.table("qreply").values()) {
			n += x.is("QID", q.s("ID")) && x.s("parent").isEmpty() ? 1 : 0;
		}
		return n;
	}

	private boolean isHot(Rec q) {
		return q.is("hot", "1") || answers(q) >= 3;
	}

	private Map<String, Object> questionItem(Rec q, String viewer) {
		Rec asker = user(q.s("user"));
		Rec adopted = st.get("qreply", q.s("adopt"));
		Rec mine = thread(q.s("ID"), viewer);
		String last = "";
		int unread = 0;
		if (mine != null) {
			for (Rec x : followUps(mine)) {
				if (!x.is("user", viewer)) {
					last = x.s("Content");
					unread += x.is("read", "1") ? 0 : 1;
				}
			}
		}
		List<Object> imgs = new ArrayList<>();
		for (String img : q.list("images")) {
			imgs.add(o("ImageUrl", url(State.thumb(img))));
		}
		return o("ID", q.s("ID"), "UAccount", asker == null ? "" : masked(asker.s("UIPhone")), "NikeName",
				asker == null ? "" : asker.s("UIName"), "UHeadImgUrl", pic(asker), "CreatTime", q.s("CreatTime"),
				"Content", q.s("Content"), "Adopt", adopted == null ? "0" : "1", "MyAdopt",
				adopted != null && adopted.is("user", viewer) ? "1" : "0", "ReplyCount", String.valueOf(answers(q)),
				"Province", st.regionName(q.s("province")), "City", st.regionName(q.s("city")), "FIName",
				st.fieldName(q.s("FIID")), "LastReply", last, "Unread", String.valueOf(unread), "AppImgs", imgs);
	}

	/** The pool ("" UIID) or the questions the lawyer answered, by field, unanswered or hot, newest first. */
	private Reply questions(Req r) {
		String uiid = r.p("UIID"), fiid = r.p("FIID");
		boolean noReply = r.p("IsNoReply").equals("1"), hot = r.p("IsHot").equals("1");
		List<Object> out = new ArrayList<>();
		for (Rec q : newest(st.all("question"), "CreatTime", "ID")) {
			if ((uiid.isEmpty() || thread(q.s("ID"), uiid) != null) && (fiid.isEmpty() || q.is("FIID", fiid))
					&& (!noReply || answers(q) == 0) && (!hot || isHot(q))) {
				out.add(questionItem(q, uiid));
			}
		}
		return list(page(out, r, "cur", "rows"));
	}

	/** Unanswered questions in the lawyer's fields (all unanswered ones when he has chosen none). */
	private List<Rec> recommendFor(Rec u) {
		List<Rec> out = new ArrayList<>();
		List<String> fields = u.list("fields");
		for (Rec q : newest(st.all("question"), "CreatTime", "ID")) {
			if (answers(q) == 0 && (fields.isEmpty() || fields.contains(q.s("FIID")))) {
				out.add(q);
			}
		}
		return out;
	}

	private Reply recommended(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		List<Object> out = new ArrayList<>();
		for (Rec q : recommendFor(u)) {
			Map<String, Object> m = questionItem(q, u.s("UIID"));
			m.remove("MyAdopt");
			m.remove("LastReply");
			out.add(m);
		}
		return list(page(out, r, "cur", "rows"));
	}

	private Map<String, Object> replyItem(Rec x) {
		Rec u = user(x.s("user"));
		String type = u == null ? "0" : u.is("role", "lawyer") ? "1" : u.is("role", "admin") ? "3" : "2";
		return o("ID", x.s("ID"), "Content", x.s("Content"), "CreatTime", x.s("CreatTime"), "UIID", x.s("user"),
				"UIName", u == null ? "" : u.s("UIName"), "Nickname", u == null ? "" : u.s("UIName"), "UHeadImgUrl",
				pic(u), "UType", type);
	}

	/** The question with the viewing lawyer's thread (his answer and its follow-ups), which it marks read. */
	private Reply questionDetail(Req r) {
		Rec q = st.get("question", r.p("id"));
		if (q == null) {
			return Reply.fail("问题不存在");
		}
		String me = r.p("UIID");
		Rec asker = user(q.s("user"));
		List<Object> images = new ArrayList<>();
		for (String img : q.list("images")) {
			images.add(o("bigImg", url(img), "midImg", url(State.thumb(img))));
		}
		List<Object> threads = new ArrayList<>();
		Rec mine = thread(q.s("ID"), me);
		if (mine != null) {
			List<Object> follow = new ArrayList<>();
			for (Rec x : followUps(mine)) {
				follow.add(replyItem(x));
				if (!x.is("user", me)) {
					x.set("read", "1");
				}
			}
			Map<String, Object> top = replyItem(mine);
			top.put("ReplyList", follow);
			threads.add(top);
		}
		Rec adopted = st.get("qreply", q.s("adopt"));
		return Reply.ok(o("list", o("ID", q.s("ID"), "CreatTime", q.s("CreatTime"), "Content", q.s("Content"), "FIName",
				st.fieldName(q.s("FIID")), "UAccount", asker == null ? "" : masked(asker.s("UIPhone")), "UIName",
				asker == null ? "" : asker.s("UIName"), "UHeadImgUrl", pic(asker), "Province",
				st.regionName(q.s("province")), "City", st.regionName(q.s("city")), "Adopt", adopted == null ? "0" : "1",
				"MyAdopt", adopted != null && adopted.is("user", me) ? "1" : "0", "Images", images, "Replys", threads)));
	}

	/** A lawyer's answer: the first starts his thread, later ones (or with RID) go under it. */
	private Reply createReply(Req r) {
		Rec u = user(r.p("UIID"));
		Rec q = st.get("question", r.p("QID"));
		String text = r.text("Content");
		if (u == null || q == null) {
			return Reply.fail("问题不存在");
		}
		if (text.trim().isEmpty()) {
			return Reply.fail("回复内容不能为空");
		}
		Rec parent = st.get("qreply", r.p("RID"));
		if (parent != null && !parent.s("parent").isEmpty()) {
			parent = st.get("qreply", parent.s("parent"));
		}
		if (parent != null && (!parent.is("QID", q.s("ID")) || !parent.is("user", u.s("UIID")))) {
			return Reply.fail("只能在自己的回答下继续回复");
		}
		Rec top = parent != null ? parent : thread(q.s("ID"), u.s("UIID"));
		st.add("qreply", State.rec("ID", st.newId(), "QID", q.s("ID"), "user", u.s("UIID"), "Content", text,
				"CreatTime", State.now(), "parent", top == null ? "" : top.s("ID"), "read", "1"));
		return Reply.ok("回复成功", "回复成功");
	}

	// ================================================================ Orders and the lawyer's services

	private Map<String, Object> orderItem(Rec x) {
		Rec type = st.get("service", x.s("STID"));
		return o("SOID", x.s("SOID"), "OPState", x.s("OPState"), "TotalMoney", x.s("TotalMoney"), "CreateTime",
				x.s("CreateTime"), "UIID", x.s("client"), "STID", x.s("STID"), "STName",
				type == null ? "" : type.s("STName"), "STPic", type == null ? "" : url(type.s("STPic")), "TimeFormat",
				x.s("TimeFormat"));
	}

	private Reply orders(Req r) {
		String me = r.p("UIID"), state = r.p("state");
		List<Object> out = new ArrayList<>();
		for (Rec x : newest(st.all("order"), "CreateTime", "SOID")) {
			if (x.is("lawyer", me) && x.is("OPState", state)) {
				out.add(orderItem(x));
			}
		}
		return list(page(out, r, "cur", "rows"));
	}

	private Reply orderCount(Req r) {
		String me = r.p("uiid");
		int[] n = new int[5];
		for (Rec x : st.table("order").values()) {
			int s = x.s("OPState").matches("[1-4]") ? Integer.parseInt(x.s("OPState")) : 0;
			if (x.is("lawyer", me) && s > 0) {
				n[s]++;
			}
		}
		return Reply.ok(o("OrderCount1", String.valueOf(n[1]), "OrderCount2", String.valueOf(n[2]), "OrderCount3",
				String.valueOf(n[3]), "OrderCount4", String.valueOf(n[4])));
	}

	private Reply orderDetail(Req r) {
		Rec x = st.get("order", r.p("SOID"));
		if (x == null) {
			return Reply.fail("订单不存在");
		}
		Map<String, Object> m = orderItem(x);
		String[] keys = { "PayState", "PayType", "PayMoney", "Contact", "Phone", "Des", "BudgetPrice", "SOComment",
				"Remind" };
		for (String k : keys) {
			m.put(k, x.s(k));
		}
		if (x.s("PayMoney").isEmpty()) {
			m.put("PayMoney", x.s("TotalMoney"));
		}
		if (x.s("Remind").isEmpty()) {
			m.put("Remind", "0");
		}
		m.put("Province", st.regionName(x.s("province")));
		m.put("City", st.regionName(x.s("city")));
		return Reply.ok(m);
	}

	private Reply acceptOrder(Req r) {
		Rec x = st.get("order", r.p("SOID"));
		if (x == null || !x.is("lawyer", r.p("UIID"))) {
			return Reply.fail("订单不存在");
		}
		if (!x.is("OPState", "1")) {
			return Reply.fail("该订单已受理");
		}
		x.set("OPState", "2").set("Remind", "0");
		return Reply.ok("受理成功", "");
	}

	private Reply remind(Req r) {
		Rec x = st.get("order", r.p("SOID"));
		if (x == null || !x.is("lawyer", r.p("UIID"))) {
			return Reply.fail("订单不存在");
		}
		if (!x.is("OPState", "2")) {
			return Reply.fail("只有已受理的订单可以提醒");
		}
		if (!x.s("Remind").isEmpty() && !x.is("Remind", "0")) {
			return Reply.fail("已经提醒过客户了");
		}
		x.set("Remind", "1");
		return Reply.ok("已提醒客户", "");
	}

	private Map<String, Object> serviceItem(Rec s) {
		Rec type = st.get("service", s.s("STID"));
		return o("USID", s.s("USID"), "IsDel", s.s("IsDel"), "STID", s.s("STID"), "STName",
				type == null ? "" : type.s("STName"), "STPic", type == null ? "" : url(type.s("STPic")), "USPrice",
				s.s("USPrice"), "USUnit", type == null ? "" : type.s("USUnit"));
	}

	private Reply lawyerServer(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null || !u.is("role", "lawyer")) {
			return Reply.fail("用户不存在");
		}
		List<Object> out = new ArrayList<>();
		for (Rec s : st.all("uservice")) {
			if (s.is("UIID", u.s("UIID"))) {
				out.add(serviceItem(s));
			}
		}
		return Reply.ok(o("OrderSwitch", u.s("OrderSwitch"), "list", out));
	}

	private Reply serviceDetail(Req r) {
		Rec s = st.get("uservice", r.p("USID"));
		return s == null ? Reply.fail("服务不存在") : Reply.ok(serviceItem(s));
	}

	private Reply openOne(Req r) {
		Rec s = st.get("uservice", r.p("USID"));
		String open = r.p("IsOpen"), price = r.p("USPrice");
		if (s == null) {
			return Reply.fail("服务不存在");
		}
		if (!open.equals("0") && !open.equals("1")) {
			return Reply.fail("参数错误");
		}
		if (!price.isEmpty()) {
			try {
				double v = Double.parseDouble(price);
				if (v < 0) {
					return Reply.fail("价格不正确");
				}
				s.set("USPrice", String.format(java.util.Locale.ROOT, "%.2f", v));
			} catch (NumberFormatException e) {
				return Reply.fail("价格不正确");
			}
		}
		s.set("IsDel", open);
		return Reply.ok(open.equals("0") ? "开启成功" : "关闭成功", "");
	}

	private Reply openAll(Req r) {
		Rec u = user(r.p("UIID"));
		String open = r.p("IsOpen");
		if (u == null || !u.is("role", "lawyer")) {
			return Reply.fail("用户不存在");
		}
		if (!u.is("active", "1")) {
			return Reply.fail("您的账号尚未通过审核");
		}
		if (!open.equals("0") && !open.equals("1")) {
			return Reply.fail("参数错误");
		}
		u.set("OrderSwitch", open);
		return Reply.ok(open.equals("0") ? "开启成功" : "关闭成功", "");
	}

	// ================================================================ Bank cards, withdrawals, balance

	private Rec bankOf(String cardNo) {
		for (Rec b : st.table("bank").values()) {
			for (String prefix : b.list("prefix")) {
				if (cardNo.startsWith(prefix)) {
					return b;
				}
			}
		}
		return null;
	}

	private Reply cards(Req r) {
		String me = r.p("UIID");
		List<Object> out = new ArrayList<>();
		for (Rec c : st.all("card")) {
			if (c.is("UIID", me)) {
				Rec b = bankOf(c.s("BankNo"));
				out.add(o("BID", c.s("BID"), "BName", c.s("BName"), "BankNo", c.s("BankNo"), "BankName",
						b == null ? "" : b.s("BankName"), "BranchName", c.s("BranchName"), "Province",
						st.regionName(c.s("province")), "City", st.regionName(c.s("city"))));
			}
		}
		return list(page(out, r, "Cur", "rows"));
	}

	private Reply validBank(Req r) {
		Rec b = bankOf(r.p("bankNo").replaceAll("\\s", ""));
		return b == null ? Reply.fail("无法识别的银行卡号") : Reply.ok(b.s("BankName"));
	}

	/** Bank/AddBank: Type 2 adds a card, 1 replaces the user's card (the one with this number, else the first). */
	private Reply addBank(Req r) {
		Rec u = user(r.p("UIID", "UserID"));
		String no = r.p("BankNo", "CardNo").replaceAll("\\s", "");
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		if (r.p("BName", "UserName").isEmpty() || r.p("BranchName").isEmpty()) {
			return Reply.fail("请完整填写银行卡信息");
		}
		if (!no.matches("\\d{12,19}") || bankOf(no) == null) {
			return Reply.fail("您输入的账号不正确，请重新输入");
		}
		Rec card = null;
		if (r.p("Type").equals("1")) {
			for (Rec c : st.table("card").values()) {
				if (c.is("UIID", u.s("UIID")) && (card == null || c.is("BankNo", no))) {
					card = c;
				}
			}
		}
		if (card == null) {
			card = st.add("card", State.rec("BID", st.newId(), "UIID", u.s("UIID")));
		}
		card.set("BName", r.p("BName", "UserName")).set("BankNo", no).set("BranchName", r.p("BranchName"))
				.set("province", r.p("ProvinceCode", "Province")).set("city", r.p("CityCode", "City"));
		return Reply.ok(r.p("Type").equals("1") ? "修改成功" : "绑定成功", "");
	}

	private Reply withdraw(Req r) {
		Rec u = user(r.p("UIID"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		String phone = r.p("UIPhone").isEmpty() ? u.s("UIPhone") : r.p("UIPhone");
		if (!u.is("UIPhone", phone) || !st.smsMatches(phone, "4", r.p("Number"))) {
			return Reply.fail("验证码错误");
		}
		int money, balance = Integer.parseInt(u.s("LBMoney").isEmpty() ? "0" : u.s("LBMoney"));
		try {
			money = Integer.parseInt(r.p("Money"));
		} catch (NumberFormatException e) {
			return Reply.fail("提现金额不正确");
		}
		if (money <= 0 || money > balance) {
			return Reply.fail(money <= 0 ? "提现金额不正确" : "余额不足");
		}
		if (st.where("card", "UIID", u.s("UIID")).isEmpty()) {
			return Reply.fail("请先绑定银行卡");
		}
		st.smsUsed(phone, "4");
		u.set("LBMoney", String.valueOf(balance - money));
		String now = State.now();
		st.add("withdraw", State.rec("ID", st.newId(), "UIID", u.s("UIID"), "LFBalance", String.valueOf(money),
				"BWState", "提现中", "CreateTime", now));
		st.add("ledger", State.rec("ID", st.newId(), "UIID", u.s("UIID"), "LFMoney", "-" + money, "LRemark", "提现",
				"LFCreateTime", now, "LFBalance", u.s("LBMoney")));
		return Reply.ok("提交成功", "");
	}

	private Reply withdrawals(Req r) {
		String me = r.p("UIID");
		List<Object> out = new ArrayList<>();
		for (Rec w : newest(st.all("withdraw"), "CreateTime", "ID")) {
			if (w.is("UIID", me)) {
				out.add(o("ID", w.s("ID"), "LFBalance", w.s("LFBalance"), "CreateTime", w.s("CreateTime"), "BWState",
						w.s("BWState"), "LFMoney", "-" + w.s("LFBalance"), "LFCreateTime", w.s("CreateTime"), "LRemark",
						"提现"));
			}
		}
		return list(page(out, r, "Cur", "rows"));
	}

	private Reply ledger(Req r) {
		String me = r.p("UIID");
		List<Object> out = new ArrayList<>();
		for (Rec l : newest(st.all("ledger"), "LFCreateTime", "ID")) {
			if (l.is("UIID", me)) {
				out.add(o("ID", l.s("ID"), "LFMoney", l.s("LFMoney"), "LFCreateTime", l.s("LFCreateTime"), "LRemark",
						l.s("LRemark"), "LFBalance", l.s("LFBalance"), "CreateTime", l.s("LFCreateTime"), "BWState", ""));
			}
		}
		return list(page(out, r, "Cur", "rows"));
	}

	// ================================================================ Feedback, reports, version

	private Reply feedback(Req r) {
		if (r.text("FContent").trim().isEmpty()) {
			return Reply.fail("反馈内容不能为空");
		}
		st.add("feedback", State.rec("ID", st.newId(), "UserID", r.p("UserID"), "FContent", r.text("FContent"),
				"CreateTime", State.now()));
		return Reply.ok("反馈成功", "");
	}

	private Reply report(Req r) {
		String type = r.p("ReportType"), target = r.p("ReportUGID");
		if (!type.equals("0") && !type.equals("1")) {
			return Reply.fail("举报类型不正确");
		}
		if (type.equals("0") ? user(target) == null : st.get("group", target) == null) {
			return Reply.fail(type.equals("0") ? "用户不存在" : "群不存在");
		}
		if (r.text("ReportContent").trim().isEmpty()) {
			return Reply.fail("举报内容不能为空");
		}
		st.add("report", State.rec("ID", st.newId(), "ReportType", type, "ReportUGID", target, "ReportContent",
				r.text("ReportContent"), "UserID", r.p("UserID", "UIID"), "CreateTime", State.now()));
		return Reply.ok("举报成功", "");
	}

	private Reply version() {
		List<Rec> v = st.all("version");
		if (v.isEmpty()) {
			return Reply.fail("暂无版本信息");
		}
		Rec x = v.get(v.size() - 1); // the newest
		return Reply.ok(o("VersionCode", x.s("VersionCode"), "VersionName", x.s("VersionName"), "VersionDes",
				x.s("VersionDes"), "FMURI", url(x.s("FMURI")), "IsNeedUpdate", x.s("IsNeedUpdate").isEmpty() ? "0"
						: x.s("IsNeedUpdate")));
	}
}
