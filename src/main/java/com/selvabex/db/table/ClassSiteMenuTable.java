/*
 * Stores menu entries belonging to a class, one row per menu together with the owning class id,
 * and rebuilds them per class. ClassInfoTable drives it: it writes a class's menus after saving
 * the class row and reads them back by class id when loading classes. It also clears this table
 * when clearing its own. All columns are varchar.
 */
package com.selvabex.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvabex.beans.ClassInfo;
import com.selvabex.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassSiteMenuTable extends AbstractTable{
    private static final String TABLE_NAME="ClassSiteMenu";

    private static final String MENU_ID="menuid";
    private static final String MENU_NAME="menuname";
    private static final String CLASS_ID="classid";

    public ClassSiteMenuTable(DbHelper dbHelper){
        super(dbHelper);
    }

    @Override
    public String getCreateText() {
        StringBuilder sb = new StringBuilder();
        // Builds, for example, "create table ClassSiteMenu ( menuid varchar,menuname
        // varchar,classid varchar)", with END_VARCHAR closing the column list.
        sb.append(START).append(TABLE_NAME).append(" ( ")
                .append(MENU_ID).append(VARCHAR)
                .append(MENU_NAME).append(VARCHAR)
                .append(CLASS_ID).append(END_VARCHAR);
        return sb.toString();
    }

    @Override
    public String getDeleteText() {
        return "drop table "+TABLE_NAME;
    }

    /**
     * Returns true for a null or empty list without touching the database, and true after
     * committing all rows. It returns false if any insert reports failure or an exception occurs,
     * in which case nothing from this call is kept.
     */
    public boolean saveClassSiteMenuList(List<ClassInfo.ClassSiteMenu> classSiteMenuList,String id){
        boolean flag=false;
        if(classSiteMenuList!=null&&classSiteMenuList.size()>0){
            SQLiteDatabase mWriter=null;
            SQLiteStatement stat=null;
            try{
                mWriter=dbHelper.getWritableDatabase();
                StringBuilder sb=new StringBuilder();
                sb.append("insert into ").append(TABLE_NAME).append(" ( ")
                        .append(MENU_ID).append(",")
                        .append(MENU_NAME).append(",")
                        .append(CLASS_ID).append(" ) values(?,?,?)");
                stat=mWriter.compileStatement(sb.toString());
                mWriter.beginTransaction();
                for(ClassInfo.ClassSiteMenu classSiteMenu:classSiteMenuList){
                    stat.bindString(1,classSiteMenu.getMenuid());
                    stat.bindString(2,classSiteMenu.getNmenuname());
                    // Every row gets the same id, which links these menus to their class.
                    stat.bindString(3,id);
                    // a failed insert leaves the transaction uncommitted
                    if (stat.executeInsert()<0){
                        return flag;
                    }
                }
                // Marks the batch for commit; the endTransaction in finally then commits it, or
                // rolls it back when this line was not reached.
                mWriter.setTransactionSuccessful();
                flag=true;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(stat!=null){
                    stat.close();
                }
                if(mWriter!=null){
                    try{
                        mWriter.endTransaction();
                        mWriter.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else{
            flag=true;
        }
        return flag;
    }

    public List<ClassInfo.ClassSiteMenu> getClassSiteMenuList(String id){
        ClassInfo.ClassSiteMenu menu;
        List<ClassInfo.ClassSiteMenu> menuList=new ArrayList<>();
        SQLiteDatabase mReader = dbHelper.getReadableDatabase();
        // Returns an empty list when no row has this class id.
        String sql="select * from  "+TABLE_NAME+" where classid = ?";
        Cursor cursor=mReader.rawQuery(sql,new String[]{id});
        while(cursor.moveToNext()){
            String menuid=cursor.getString(cursor.getColumnIndex(MENU_ID));
            String menuname=cursor.getString(cursor.getColumnIndex(MENU_NAME));
            menu=new ClassInfo.ClassSiteMenu(menuid,menuname);
            menuList.add(menu);
        }
        cursor.close();
        return menuList;
    }

    @Override
    public void clearTable() {
        // Deletes every menu row regardless of class.
        SQLiteDatabase writer=dbHelper.getWritableDatabase();
        String sql="delete from "+TABLE_NAME;
        writer.execSQL(sql);
    }
}
