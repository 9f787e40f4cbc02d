/*
 * Stores a user profile as a single row and ties it to the class data held in ClassInfoTable.
 * Saving inserts the profile row, then passes the user's class list and master list to
 * ClassInfoTable under the tags "class" and "master". Loading reads the first profile row and
 * rebuilds both lists from those tags. Clearing empties this table and cascades through
 * ClassInfoTable to the menu table. The ClassInfoTable is fetched lazily from the helper's table
 * factory before each of these operations.
 */
package com.selvabex.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.db.DbHelper;

import java.util.List;

public class UserInfoTable extends AbstractTable{

    private static final String TAG=UserInfoTable.class.getSimpleName();

    private static final String TABLE_NAME="UserInfo";

    private static final String ID = "id";
    private static final String SESSION_KEY = "session_key";
    private static final String HEAD_PIC = "headPic";
    private static final String NAME = "name";
    private static final String USER_NAME="username";
    private static final String USER_TYPE = "userType";
    private static final String REPAIR_ADMIN = "repair_admin";
    private static final String NOTICE_ADMIN = "notice_admin";
    private static final String LEAVE_ADMIN = "leave_admin";
    private static final String PROPERTY_ADMIN = "property_admin";
    /**
     * Kept as an int value rather than a boolean; getUserInfo passes it through unchanged via
     * setIsBoss.
     */
    private static final String IS_BOSS = "is_boss";
    /**
     * Holds the ids string from getClassInfoIds; getUserInfo reads neither this column nor
     * MASTER_INFO_LIST, rebuilding both lists from ClassInfoTable instead.
     */
    private static final String CLASS_INFO_LIST = "classInfoList";
    private static final String MASTER_INFO_LIST = "masterInfoList";

    private ClassInfoTable mClassInfoTable;

    public UserInfoTable(DbHelper dbHelper){
        super(dbHelper);
    }

    @Override
    public String getCreateText() {
        StringBuilder sb = new StringBuilder();
        // Column order here need not match anything else, because saves fill columns by name
        // through ContentValues and reads look columns up by name.
        sb.append(START).append(TABLE_NAME).append(" ( ")
                .append(SESSION_KEY).append(VARCHAR)
                .append(ID).append(VARCHAR)
                .append(HEAD_PIC).append(VARCHAR)
                .append(USER_NAME).append(VARCHAR)
                .append(NAME).append(VARCHAR)
                .append(USER_TYPE).append(VARCHAR)
                .append(REPAIR_ADMIN).append(BOOLEAN)
                .append(NOTICE_ADMIN).append(BOOLEAN)
                .append(LEAVE_ADMIN).append(BOOLEAN)
                .append(PROPERTY_ADMIN).append(BOOLEAN)
                .append(IS_BOSS).append(INTEGER)
                .append(CLASS_INFO_LIST).append(VARCHAR)
                .append(MASTER_INFO_LIST).append(END_VARCHAR);
        return sb.toString();
    }

    @Override
    public String getDeleteText() {
        return "drop table "+TABLE_NAME;
    }

    /**
     * Returns true for any non-null userInfo, and the insert's row id and the two
     * saveClassInfoList results do not affect it; null input writes nothing.
     */
    public boolean saveUserInfo(UserInfo userInfo){
        initClassInfoTableIfNeed();
        boolean flag = false;
        if(userInfo!=null){
            ContentValues values=new ContentValues();
            values.put(SESSION_KEY,userInfo.getSession_key());
            values.put(ID,userInfo.getId());
            values.put(HEAD_PIC,userInfo.getHeadPic());
            values.put(USER_NAME,userInfo.getUsername());
            values.put(NAME,userInfo.getName());
            values.put(USER_TYPE,userInfo.getUserType());
            // SQLite has no boolean type, so these flags are stored as 1 or 0 and decoded in
            // getUserInfo by comparing getInt with 0.
            values.put(REPAIR_ADMIN,userInfo.isHasRepairAdmin());
            values.put(NOTICE_ADMIN,userInfo.isHasNoticeAdmin());
            values.put(LEAVE_ADMIN,userInfo.isHasLeaveAdmin());
            values.put(PROPERTY_ADMIN,userInfo.isHasPropertyAdmin());
            values.put(IS_BOSS,userInfo.getIsBoss());
            values.put(CLASS_INFO_LIST,userInfo.getClassInfoIds());
            values.put(MASTER_INFO_LIST,userInfo.getMasterInfoIds());
            SQLiteDatabase mWriter = dbHelper.getWritableDatabase();
            // insert adds a row rather than replacing one, so saving again without clearTable
            // leaves the earlier rows, and getUserInfo reads whichever row the query returns
            // first.
            mWriter.insert(TABLE_NAME, null, values);
            if(userInfo.getMasterInfoList()!=null&&userInfo.getMasterInfoList().size()>0){
                Log.e(TAG, "userInfo.getMasterInfoList().size=" + userInfo.getMasterInfoList().size());
            }else{
                Log.e(TAG, "userInfo.getMasterInfoList()==null");
            }
            // Both lists go to the same ClassInfo table; the type tag is what keeps class and
            // master entries apart when they are read back.
            mClassInfoTable.saveClassInfoList(userInfo.getClassInfoList(), "class");
            mClassInfoTable.saveClassInfoList(userInfo.getMasterInfoList(), "master");
            Log.e(TAG, "\u951f\u82a5\u50a8\u951f\u7f34\u7678\u62f7");
            flag=true;
        }
        return flag;
    }

    /**
     * Returns null when the table is empty; otherwise only the first row is used, and both class
     * lists are attached from ClassInfoTable regardless of which row that is.
     */
    public UserInfo getUserInfo(){
        initClassInfoTableIfNeed();
        UserInfo userInfo=null;
        SQLiteDatabase mReader = dbHelper.getReadableDatabase();
        String sql="select * from  "+TABLE_NAME;
        boolean isRepairAdmin=false;
        boolean isNoticeAdmin=false;
        boolean isLeaveAdmin=false;
        boolean isPropertyAdmin=false;
        Cursor cursor=mReader.rawQuery(sql,null);
        if(cursor.moveToFirst()){
            String sessionKey=cursor.getString(cursor.getColumnIndex(SESSION_KEY));
            String id=cursor.getString(cursor.getColumnIndex(ID));
            String headPic=cursor.getString(cursor.getColumnIndex(HEAD_PIC));
            String username=cursor.getString(cursor.getColumnIndex(USER_NAME));
            String name=cursor.getString(cursor.getColumnIndex(NAME));
            String userType=cursor.getString(cursor.getColumnIndex(USER_TYPE));
            // Any nonzero stored value counts as true: 1 gives true and 0 gives false.
            if(cursor.getInt(cursor.getColumnIndex(REPAIR_ADMIN))==0){
                isRepairAdmin=false;
            }else{
                isRepairAdmin=true;
            }
            if(cursor.getInt(cursor.getColumnIndex(NOTICE_ADMIN))==0){
                isNoticeAdmin=false;
            }else{
                isNoticeAdmin=true;
            }
            if(cursor.getInt(cursor.getColumnIndex(LEAVE_ADMIN))==0){
                isLeaveAdmin=false;
            }else{
                isLeaveAdmin=true;
            }
            if(cursor.getInt(cursor.getColumnIndex(PROPERTY_ADMIN))==0){
                isPropertyAdmin=false;
            }else{
                isPropertyAdmin=true;
            }
            int isBoss=cursor.getInt(cursor.getColumnIndex(IS_BOSS));
            // getClassInfoList returns a new list, empty when no rows carry the tag, so the null
            // branches below log only for empty lists.
            List<ClassInfo> classInfoList=mClassInfoTable.getClassInfoList("class");
            List<ClassInfo> masterInfoList=mClassInfoTable.getClassInfoList("master");
            if(classInfoList!=null&&classInfoList.size()>0){
                Log.e(TAG, "classInfoList.size=" + classInfoList.size());
            }else{
                Log.e(TAG, "classInfoList==null");
            }
            if(masterInfoList!=null&&masterInfoList.size()>0){
                Log.e(TAG, "masterInfoList.size=" + masterInfoList.size());
            }else{
                Log.e(TAG, "masterInfoList==null");
            }
            userInfo=new UserInfo(sessionKey,id,headPic,username,name,isRepairAdmin,isNoticeAdmin,isLeaveAdmin,isPropertyAdmin
                    ,classInfoList,masterInfoList);
            // userType and isBoss are not constructor arguments, so they are set afterward.
            userInfo.setUserType(userType);
            userInfo.setIsBoss(isBoss);
        }
        cursor.close();
        return userInfo;
    }

    private void initClassInfoTableIfNeed(){
        if(mClassInfoTable==null){
            mClassInfoTable=dbHelper.getTableFactory().get(2, ClassInfoTable.class);
        }
    }

    @Override
    public void clearTable() {
        initClassInfoTableIfNeed();
        String sql="delete from "+TABLE_NAME;
        dbHelper.getWritableDatabase().execSQL(sql);
        // Cascades so the class and menu tables are emptied along with the profile.
        mClassInfoTable.clearTable();
    }
}
