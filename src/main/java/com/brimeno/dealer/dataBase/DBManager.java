package com.brimeno.dealer.dataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        //因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        //所以要确保context已初始化,我们可以把实例化DBManager(上下文)的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }

    /**
     * 添加url
     */
    public void addUrl(String url) {
        // The url is bound as a parameter, so quotes inside it cannot break the SQL.
        // The handle stays open for later calls on this manager; closeDB closes it.
        db.execSQL("insert into urls(url) values(?)", new Object[]{url});
    }

    /**
     * 查询所有url,按id倒序
     */
    public List<String> queryUrl() {
        List<String> list=new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id descending returns the newest url first.
        // An empty table gives an empty list, never null.
        String sql="SELECT * FROM urls ORDER BY ID DESC";
        Cursor cursor=db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            // The column is looked up by name, so the column order from SELECT * does not matter.
            list.add(cursor.getString(cursor.getColumnIndex("url")));
        }
        cursor.close();
        return list;
    }
    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close();
    }
}
