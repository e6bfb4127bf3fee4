package com.app.changjiangchuan.greendao;

import android.content.Context;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds the one DaoSession of the app database. init must run (App.onCreate) before any
 * getDaoSession call.
 */
public class DaoManager {

    private static final String DB_NAME = "changjiangchuan.db";

    private static volatile DaoManager daoManager;

    private DaoSession daoSession;

    public static DaoManager getInstance() {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager();
                }
            }
        }
        return daoManager;
    }

    /**
     * Opens (and creates on first use) the database. The schema is at version 1, so DevOpenHelper's
     * drop-all-tables upgrade never runs.
     */
    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Logs the SQL and bound values of every query built through QueryBuilder.
     */
    public void setDebug(boolean debug) {
        QueryBuilder.LOG_SQL = debug;
        QueryBuilder.LOG_VALUES = debug;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
