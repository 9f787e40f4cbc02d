/*
 * Persists class entries tagged with a type string, along with their nested menu lists, splitting
 * each entry across this table and ClassSiteMenuTable. UserInfoTable saves its class and master
 * lists here under the tags "class" and "master", and reads them back by the same tag. Every
 * public operation first fetches the menu table lazily from the helper's table factory. It then
 * saves, loads or clears class rows and cascades to the menu rows keyed by class id.
 */
package com.selvabex.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvabex.beans.ClassInfo;
import com.selvabex.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoTable extends AbstractTable{
    private static final String TABLE_NAME="ClassInfo";

    private static final String CLASS_ID = "classid";
    private static final String CLASS_NAME = "classname";
    private static final String GRADE_ID = "gradeid";
    private static final String GRADE_NAME = "gradename";
    /**
     * Written on save but not read back by getClassInfoList, which rebuilds the menus from the
     * menu table instead.
     */
    private static final String CLASS_SITE_MENU_IDS = "classSiteMenuIds";
    /**
     * Holds the type string passed to saveClassInfoList, which is the only filter getClassInfoList
     * uses.
     */
    private static final String TYPE="type";


    private ClassSiteMenuTable mClassSiteMenuTable;

    public ClassInfoTable(DbHelper dbHelper){
        super(dbHelper);
    }

    @Override
    public String getCreateText() {
        StringBuilder sb=new StringBuilder();
        sb.append(START).append(TABLE_NAME).append(" ( ")
                .append(CLASS_ID).append(VARCHAR)
                .append(CLASS_NAME).append(VARCHAR)
                .append(GRADE_ID).append(VARCHAR)
                .append(GRADE_NAME).append(VARCHAR)
                .append(CLASS_SITE_MENU_IDS).append(VARCHAR)
                .append(TYPE).append(END_VARCHAR);
        return sb.toString();
    }

    @Override
    public String getDeleteText() {
        return "drop table "+TABLE_NAME;
    }

    /**
     * Returns true for a null or empty list; otherwise it returns true only when all class rows
     * commit and no exception is thrown. A null field makes bindString throw, which lands in the
     * catch and returns false.
     */
    public boolean saveClassInfoList(List<ClassInfo> classInfoList, String type){
        boolean flag = false;
        if(classInfoList!=null&&classInfoList.size()>0){
            initClassSiteMenuTableIfNeed();
            SQLiteDatabase mWriter=null;
            SQLiteStatement stat = null;
            try {
                mWriter = dbHelper.getWritableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(TABLE_NAME).append("(")
                        .append(CLASS_ID).append(",")
                        .append(CLASS_NAME).append(",")
                        .append(GRADE_ID).append(",")
                        .append(GRADE_NAME).append(",")
                        .append(CLASS_SITE_MENU_IDS).append(",")
                        .append(TYPE)
                        .append(" ) values(?,?,?,?,?,?)");
                stat = mWriter.compileStatement(sb.toString());
                mWriter.beginTransaction();
                for (ClassInfo classInfo : classInfoList) {
                    stat.bindString(1, classInfo.getClassid());
                    stat.bindString(2, classInfo.getClassname());
                    stat.bindString(3, classInfo.getGradeid());
                    stat.bindString(4, classInfo.getGradename());
                    stat.bindString(5, classInfo.getClassSiteMenuIds());
                    stat.bindString(6, type);
                    // a failed insert leaves the transaction uncommitted
                    if (stat.executeInsert() < 0) {
                        return flag;
                    }
                }
                // Class rows commit here, before any menus are written, so the menu saves below
                // run in their own transactions and cannot roll these rows back.
                mWriter.setTransactionSuccessful();
                mWriter.endTransaction();
                for (ClassInfo classInfo : classInfoList) {
                    // Each class's menus are stored under its class id, and the return values of
                    // these saves do not affect flag.
                    mClassSiteMenuTable.saveClassSiteMenuList(classInfo.getClassSiteMenuList(), classInfo.getClassid());
                }
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stat != null) {
                    stat.close();
                }
                if (mWriter != null) {
                    try {
                        mWriter.endTransaction();
                        mWriter.close();
                    } catch (Exception ex) {/*NOP*/}
                }
            }
        }else{
            flag=true;
        }
        return flag;
    }

    /**
     * Runs one menu query per class row, so loading n classes costs n+1 queries; an unknown type
     * yields an empty list.
     */
    public List<ClassInfo> getClassInfoList(String type){
        initClassSiteMenuTableIfNeed();
        ClassInfo classInfo;
        List<ClassInfo> classInfoList=new ArrayList<>();
        SQLiteDatabase mReader = dbHelper.getReadableDatabase();
        String sql="select * from  "+TABLE_NAME+" where type = ?";
        Cursor cursor=mReader.rawQuery(sql, new String[]{type});
        while(cursor.moveToNext()){
            String classid=cursor.getString(cursor.getColumnIndex(CLASS_ID));
            String classname=cursor.getString(cursor.getColumnIndex(CLASS_NAME));
            String gradeid=cursor.getString(cursor.getColumnIndex(GRADE_ID));
            String gradename=cursor.getString(cursor.getColumnIndex(GRADE_NAME));
            List<ClassInfo.ClassSiteMenu> classSiteMenuList=mClassSiteMenuTable.getClassSiteMenuList(classid);
            classInfo=new ClassInfo(classid,classname,gradeid,gradename,classSiteMenuList);
            classInfoList.add(classInfo);
        }
        cursor.close();
        return classInfoList;
    }

    @Override
    public void clearTable() {
        initClassSiteMenuTableIfNeed();
        SQLiteDatabase writer=dbHelper.getWritableDatabase();
        String sql="delete from "+TABLE_NAME;
        writer.execSQL(sql);
        // Clears the menu rows too, so the class and menu tables are emptied together.
        mClassSiteMenuTable.clearTable();
    }

    /**
     * Resolves the table registered under key 3 on first use and caches it in the field.
     */
    private void initClassSiteMenuTableIfNeed(){
        if(mClassSiteMenuTable ==null){
            mClassSiteMenuTable=dbHelper.getTableFactory().get(3, ClassSiteMenuTable.class);
        }
    }
}
