/*
 * Holds process-wide static state shared between screens: the signed-in user, cached menu, grade
 * and contact lists, and the items the user has currently selected. The clear methods reset each
 * item's own selection flag before emptying a list, so the item objects themselves no longer
 * report being selected.
 */
package com.selvabex.base;

import android.content.Context;

import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.NewsMenu;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.beans.SchoolClass;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.beans.UserInfo;
import com.selvabex.tools.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态变量类
 */
public class Variables {

	public static String wcfInfo = "";
	public static UserInfo userInfo = null;
	public static String isBoss = null;
	public static List<Photo> selectedPhotoList = new ArrayList<Photo>();
	public static List<PhotoAlbum> allPhotoAlbumList = null;
	public static List<SchoolClass> selectedClassList = new ArrayList<SchoolClass>();
	public static List<SchoolGrade> userSchoolGradeList = null;
	public static String subject = "";
	public static String cade = "";
	
	public static List<NewsMenu> adminSchoolMenuList = null;
	public static List<NewsMenu> adminClassMenuList = null;
	public static List<SchoolGrade> adminGradeList = null;
	public static List<NewsMenu> schoolMenuList = null;
	public static List<ContactGroup> teaContactList = null;
	public static List<ContactGroup> stuContactList = null;
	public static List<ContactMember> teaSelectedList = new ArrayList<ContactMember>();
	public static List<ContactMember> stuSelectedList = new ArrayList<ContactMember>();
	
	public static void clearClassCache() {
		for (SchoolClass schoolClass : selectedClassList) {
			schoolClass.setSelected(false);
		}
		selectedClassList.clear();
	}

	/**
	 * Also blanks each description and deletes the file of any photo marked temporary, so those
	 * files are gone after this call.
	 */
	public static void clearPhotoList() {
		for (Photo photo : selectedPhotoList) {
			photo.setSelected(false);
			photo.setDescription("");
			if(photo.isTemporary()){
				FileUtils.deleteFile(photo.getPath());
			}
		}
		selectedPhotoList.clear();
	}
	
	/**
	 * Resets only the user, isBoss and the two admin menu lists; selections, contact lists and the
	 * other caches keep their values.
	 */
	public static void clearAll(Context context) {
		userInfo = null;
		isBoss = null;
		adminSchoolMenuList = null;
		adminClassMenuList = null;
 	}

	/**
	 * 清除发布通知里面的数据
	 */
	public static void clearAddNotice() {
		// Clears the photo selection first, deleting temporary photo files, then the teacher and
		// student contact selections; the null checks cover these public lists having been
		// reassigned to null.
		Variables.clearPhotoList();
		if(teaSelectedList != null){
			for(ContactMember contactMember : teaSelectedList){
				contactMember.setSelected(false);
			}
			teaSelectedList.clear();
		}
		if(stuSelectedList != null){
			for(ContactMember contactMember : stuSelectedList){
				contactMember.setSelected(false);
			}
			stuSelectedList.clear();
		}
	}

}
