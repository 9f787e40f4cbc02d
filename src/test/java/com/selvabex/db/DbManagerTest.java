/*
 * Tests DbManager's storage of the signed-in user on the Robolectric app database.
 * TestSupport.reset drops the DbManager singleton, so each test gets a new manager. Saves and
 * updates finish on a worker thread, so each write sits between a thread snapshot and
 * joinThreadsSince before anything is read back. One test covers save, update and clear, including
 * both class lists and their menus. The other opens the helper at version 2 and expects the user
 * and class data to be gone.
 */
package com.selvabex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvabex.TestSupport;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.ClassInfo.ClassSiteMenu;
import com.selvabex.beans.UserInfo;
import com.selvabex.db.table.ClassInfoTable;
import com.selvabex.db.table.DbTableAarry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user in the database, with the class lists and their menus, as login and logout keep it. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void savesReadsUpdatesAndClearsTheUserWithClassListsAndMenus() throws Exception {
		DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
		// The four booleans come back through isHasRepairAdmin, isHasNoticeAdmin, isHasLeaveAdmin
		// and isHasPropertyAdmin in that order. The two lists come back as the class list and the
		// master list, as the assertions below read them.
		UserInfo teacher = new UserInfo("k1", "2", "http://h/2.png", "teacher", "王老师", false, true, false, true,
				classes(new ClassInfo("c0101", "一年级一班", "g01", "一年级",
						Arrays.asList(new ClassSiteMenu("0208", "班级圈"), new ClassSiteMenu("0209", "相册")))),
				classes(new ClassInfo("c0102", "一年级二班", "g01", "一年级",
						Arrays.asList(new ClassSiteMenu("0210", "作业")))));
		teacher.setUserType("1");
		teacher.setIsBoss(1);
		// The snapshot is taken just before the write, so only the threads the write starts are
		// joined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		db.saveUserInfo(teacher);
		TestSupport.joinThreadsSince(before);

		UserInfo u = db.getUserInfo();
		// All scalar fields are joined into one string, so a failure shows every value at once.
		assertEquals("2|http://h/2.png|teacher|王老师|1|1", u.getId() + "|" + u.getHeadPic() + "|" + u.getUsername()
				+ "|" + u.getName() + "|" + u.getUserType() + "|" + u.getIsBoss());
		assertTrue(!u.isHasRepairAdmin() && u.isHasNoticeAdmin() && !u.isHasLeaveAdmin() && u.isHasPropertyAdmin());
		assertEquals("c0101 一年级一班 g01 一年级 [0208 班级圈, 0209 相册]", describe(u.getClassInfoList()));
		assertEquals("c0102 一年级二班 g01 一年级 [0210 作业]", describe(u.getMasterInfoList()));

		UserInfo student = new UserInfo("k2", "1", "", "student", "李明", false, false, false, false,
				classes(new ClassInfo("c0101", "一年级一班", "g01", "一年级", Arrays.asList(new ClassSiteMenu("0208", "班级圈")))),
				classes());
		student.setUserType("0");
		before = Thread.getAllStackTraces().keySet();
		db.updateUserInfo(student);
		TestSupport.joinThreadsSince(before);

		u = db.getUserInfo();
		// The student never had isBoss set and reads back as 2, not the teacher's 1, so the update
		// does not keep the earlier value.
		assertEquals("李明 0 2", u.getName() + " " + u.getUserType() + " " + u.getIsBoss());
		assertEquals("c0101 一年级一班 g01 一年级 [0208 班级圈]", describe(u.getClassInfoList()));
		// The student's empty master list reads back empty, replacing the teacher's saved class.
		assertEquals("", describe(u.getMasterInfoList()));

		db.clearUserInfo();
		assertNull(db.getUserInfo());
	}

	@Test
	public void anUpgradeDropsAndRecreatesEveryTable() throws Exception {
		DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
		UserInfo student = new UserInfo("k2", "1", "", "student", "李明", false, false, false, false,
				classes(new ClassInfo("c0101", "一年级一班", "g01", "一年级", Arrays.asList(new ClassSiteMenu("0208", "班级圈")))),
				classes());
		student.setUserType("0");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		db.saveUserInfo(student);
		TestSupport.joinThreadsSince(before);
		assertEquals("李明", db.getUserInfo().getName());

		// Opening a helper with version 2 on the same database runs SQLiteOpenHelper's upgrade
		// path when the stored version is lower. The two asserts after it expect the user and
		// class tables to be empty.
		new DbHelper(RuntimeEnvironment.getApplication(), 2).getWritableDatabase();
		assertNull(db.getUserInfo());
		assertEquals("", describe(DbTableAarry.getInstance().get(2, ClassInfoTable.class).getClassInfoList("class")));
	}

	private static List<ClassInfo> classes(ClassInfo... list) {
		return new ArrayList<>(Arrays.asList(list));
	}

	/**
	 * Renders each class as id, name, grade id and grade name, with its menus in brackets and
	 * classes separated by "; ". An empty list gives an empty string.
	 */
	private static String describe(List<ClassInfo> list) {
		StringBuilder sb = new StringBuilder();
		for (ClassInfo c : list) {
			sb.append(sb.length() > 0 ? "; " : "").append(c.getClassid()).append(' ').append(c.getClassname()).append(' ')
					.append(c.getGradeid()).append(' ').append(c.getGradename()).append(" [");
			for (ClassSiteMenu m : c.getClassSiteMenuList())
				sb.append(m == c.getClassSiteMenuList().get(0) ? "" : ", ").append(m.getMenuid()).append(' ').append(m.getNmenuname());
			sb.append(']');
		}
		return sb.toString();
	}
}
