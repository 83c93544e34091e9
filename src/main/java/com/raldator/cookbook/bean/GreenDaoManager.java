/*
 * Lazily created singleton, using the holder-class idiom, that owns the app's DaoSession. init
 * must be called with a Context before getDaoSession, which returns null until then. init opens a
 * writable database through DaoMaster.DevOpenHelper and starts a new session on it.
 */
package com.raldator.cookbook.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class GreenDaoManager {
    public static final String DB_NAME = "cpw1c.sf6.x20.db";
    public DaoSession daoSession;

    public static class GreenDaoHolder {
        public static GreenDaoManager Instance = new GreenDaoManager();
    }

    public static GreenDaoManager getInstance() {
        return GreenDaoHolder.Instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void init(Context context) {
        // 创建数据库并打开会话
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

}
