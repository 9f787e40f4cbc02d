/*
 * Turns server reply strings into beans. Every entry point first parses the text with getObject,
 * which gives null for null or malformed input. The status methods read "success" and "message";
 * the list methods read the "list" array through getList, whose empty fallback makes their loops
 * run zero times. Fields are read with the opt methods, so missing keys become empty strings or
 * the given defaults rather than exceptions. The class keeps no state, but getMailList checks the
 * file system for attachments that are already saved.
 */
package com.selvabex.json;

import android.os.Environment;

import com.selvabex.beans.AdminNews;
import com.selvabex.beans.Attachment;
import com.selvabex.beans.BoxLetter;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.HomeWork;
import com.selvabex.beans.Mail;
import com.selvabex.beans.NewsComment;
import com.selvabex.beans.NewsMenu;
import com.selvabex.beans.SchoolClass;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.beans.SchoolNews;
import com.selvabex.beans.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的JSON
 * 状态: {"success":true|false,"message":".."}; 列表: {"success":true,"message":"","list":[..]}.
 * A reply that is refused or not JSON gives an empty list (never null).
 */
public class JsonParser {

	/** 附件保存的文件夹 */
	private static final String ATTACHMENT_DIR = "/hepin/attachment/";

	/** 请求是否成功 */
	public static boolean isSuccess(String result) {
		JSONObject obj = getObject(result);
		// A missing or malformed reply counts as failure, and so does a reply without a "success"
		// key.
		return obj != null && obj.optBoolean("success", false);
	}

	/** 失败原因 */
	public static String getErrorCode(String result) {
		JSONObject obj = getObject(result);
		// When the reply is not JSON, the raw text is returned as the reason, so a plain-text
		// marker string is passed through unchanged.
		if (obj == null) {
			return result;
		}
		// A JSON reply without "message" gives an empty reason.
		return obj.optString("message", "");
	}

	/** 登录返回的用户信息, 被拒绝时为null */
	public static UserInfo getUserInfo(String result) {
		JSONObject obj = getObject(result);
		// Unparseable and refused replies both give null.
		if (obj == null || !obj.optBoolean("success", false)) {
			return null;
		}
		JSONObject user = obj.optJSONObject("user");
		// A successful reply without a "user" object also gives null.
		if (user == null) {
			return null;
		}
		UserInfo userInfo = new UserInfo(user.optString("session_key"), user.optString("id"), user.optString("headPic"),
				user.optString("username"), user.optString("name"), user.optBoolean("hasRepairAdmin"),
				user.optBoolean("hasNoticeAdmin"), user.optBoolean("hasLeaveAdmin"), user.optBoolean("hasPropertyAdmin"),
				getClassInfoList(user.optJSONArray("classInfoList")), getClassInfoList(user.optJSONArray("masterInfoList")));
		// setUserType reads masterInfoList, which the constructor has set.
		userInfo.setUserType(user.optString("userType"));
		// isBoss falls back to 2 when the key is absent.
		userInfo.setIsBoss(user.optInt("isBoss", 2));
		return userInfo;
	}

	/**
	 * Builds the class list; a null array gives an empty list. The menus of each class come from
	 * its "classSiteMenuList", and a class without that array gets an empty menu list.
	 */
	private static List<ClassInfo> getClassInfoList(JSONArray array) {
		List<ClassInfo> list = new ArrayList<ClassInfo>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			List<ClassInfo.ClassSiteMenu> menus = new ArrayList<ClassInfo.ClassSiteMenu>();
			JSONArray menuArray = o.optJSONArray("classSiteMenuList");
			if (menuArray != null) {
				for (int j = 0; j < menuArray.length(); j++) {
					JSONObject m = menuArray.optJSONObject(j);
					menus.add(new ClassInfo.ClassSiteMenu(m.optString("menuid"), m.optString("nmenuname")));
				}
			}
			list.add(new ClassInfo(o.optString("classid"), o.optString("classname"), o.optString("gradeid"),
					o.optString("gradename"), menus));
		}
		return list;
	}

	/** 新闻列表 (getnewslist) */
	public static List<SchoolNews> getSchoolNewsList(String result) {
		List<SchoolNews> list = new ArrayList<SchoolNews>();
		// getList never returns null, so a refused or unreadable reply yields an empty list here
		// rather than an exception.
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			list.add(new SchoolNews(o.optString("newslist_image"), o.optString("newslist_head"), o.optString("newslist_point"),
					o.optString("newslist_time"), o.optString("news_info_detailed"), o.optString("news_id")));
		}
		return list;
	}

	/** 管理员新闻列表 (getAdmNews) */
	public static List<AdminNews> getAdminNewsList(String result) {
		List<AdminNews> list = new ArrayList<AdminNews>();
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// A news item without "status" gets "0".
			list.add(new AdminNews(o.optString("id"), o.optString("title"), o.optString("date"), o.optString("url"),
					o.optString("status", "0")));
		}
		return list;
	}

	/** 管理员栏目树 (getadminmenu) */
	public static List<NewsMenu> getAdminNewsMenuList(String result) {
		// Only the top-level "list" is read here; getNewsMenuList handles the nesting below it.
		return getNewsMenuList(getList(result));
	}

	/**
	 * Recurses into each node's "newsMenuList"; a missing array ends the recursion with an empty
	 * list. A node without "islast" gets "true" and is treated as a leaf.
	 */
	private static List<NewsMenu> getNewsMenuList(JSONArray array) {
		List<NewsMenu> list = new ArrayList<NewsMenu>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			list.add(new NewsMenu(o.optString("programa_id"), o.optString("programa_name"), o.optString("islast", "true"),
					getNewsMenuList(o.optJSONArray("newsMenuList"))));
		}
		return list;
	}

	/** 校长信箱留言 (getpagewords, getwords) */
	public static List<BoxLetter> getBoxLetterList(String result) {
		List<BoxLetter> list = new ArrayList<BoxLetter>();
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			// A letter without "status" gets "0".
			list.add(new BoxLetter(o.optString("id"), o.optString("words_content"), o.optString("reply_content"),
					o.optString("status", "0")));
		}
		return list;
	}

	/** 新闻评论 (getnewsrep) */
	public static List<NewsComment> getNewsCommentList(String result) {
		List<NewsComment> list = new ArrayList<NewsComment>();
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			list.add(new NewsComment(o.optString("name"), o.optString("date"), o.optString("content")));
		}
		return list;
	}

	/** 通讯录分组, 老师和学生相同 (get_contacts_tea, get_contacts_stu) */
	public static List<ContactGroup> getContactGroupList(String result) {
		List<ContactGroup> list = new ArrayList<ContactGroup>();
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			List<ContactMember> members = new ArrayList<ContactMember>();
			JSONArray memberArray = o.optJSONArray("memberList");
			if (memberArray != null) {
				for (int j = 0; j < memberArray.length(); j++) {
					JSONObject m = memberArray.optJSONObject(j);
					members.add(new ContactMember(m.optString("memberName"), m.optString("headPic")));
				}
			}
			// A group without "memberList" gets an empty member list.
			list.add(new ContactGroup(o.optString("groupName"), members));
		}
		return list;
	}

	/** 收件箱 (getmail); each attachment is saved under external storage, named by mail id and file name */
	public static List<Mail> getMailList(String result) {
		List<Mail> list = new ArrayList<Mail>();
		JSONArray array = getList(result);
		// The directory is built once per call from the external storage root followed by
		// ATTACHMENT_DIR.
		String dir = Environment.getExternalStorageDirectory().toString() + ATTACHMENT_DIR;
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			String id = o.optString("id");
			ArrayList<Attachment> attachments = new ArrayList<Attachment>();
			JSONArray attArray = o.optJSONArray("attachments");
			if (attArray != null) {
				for (int j = 0; j < attArray.length(); j++) {
					JSONObject a = attArray.optJSONObject(j);
					String name = a.optString("name");
					// The mail id is prefixed to keep equal file names from different mails apart:
					// mail "12" with file "a.doc" gives <storage>/hepin/attachment/12_a.doc.
					String savePath = dir + id + "_" + name;
					// The last argument records whether a file already exists at that path at the
					// moment of parsing.
					attachments.add(new Attachment(name, a.optString("url"), savePath, new File(savePath).exists()));
				}
			}
			// A mail without "read" counts as unread.
			list.add(new Mail(id, o.optString("subject"), o.optString("sender"), o.optString("time"), o.optString("text"),
					o.optBoolean("read", false), attachments));
		}
		return list;
	}

	/** 作业列表 (homework_stu_info, homework_tea_info) */
	public static List<HomeWork> getHomeWorkList(String result) {
		List<HomeWork> list = new ArrayList<HomeWork>();
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			ArrayList<String> paths = new ArrayList<String>();
			JSONArray pathArray = o.optJSONArray("pathList");
			if (pathArray != null) {
				for (int j = 0; j < pathArray.length(); j++) {
					// Each element is taken in its string form.
					paths.add(pathArray.optString(j));
				}
			}
			// Missing fields get defaults: classname becomes the literal text "null" and issumbit
			// becomes "否".
			list.add(new HomeWork(o.optString("id"), o.optString("title"), o.optString("content"), o.optString("time"),
					o.optString("realname"), o.optString("classname", "null"), o.optString("issumbit", "否"), paths));
		}
		return list;
	}

	/** 年级及班级 (getbj) */
	public static List<SchoolGrade> getSchoolGradeList(String result) {
		List<SchoolGrade> list = new ArrayList<SchoolGrade>();
		JSONArray array = getList(result);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			String gradename = o.optString("gradename");
			List<SchoolClass> classes = new ArrayList<SchoolClass>();
			JSONArray classArray = o.optJSONArray("schoolClassList");
			if (classArray != null) {
				for (int j = 0; j < classArray.length(); j++) {
					JSONObject c = classArray.optJSONObject(j);
					// A class without its own "gradename" takes its grade's name.
					classes.add(new SchoolClass(c.optString("classid"), c.optString("classname"), c.optString("gradename", gradename)));
				}
			}
			list.add(new SchoolGrade(gradename, classes));
		}
		return list;
	}

	/** 列表回复的 "list"; a refused or unreadable reply gives an empty array */
	private static JSONArray getList(String result) {
		JSONObject obj = getObject(result);
		JSONArray array = obj != null ? obj.optJSONArray("list") : null;
		// Gives an empty array when the reply fails to parse or when "list" is missing or is not
		// an array.
		return array != null ? array : new JSONArray();
	}

	/**
	 * Null or non-JSON text gives null; the JSONException is swallowed.
	 */
	private static JSONObject getObject(String result) {
		if (result == null) {
			return null;
		}
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			return null;
		}
	}
}
