/*
 * Opens the local database file named by DB_NAME through greenDAO's open helper, which receives
 * the application context by injection.
 */
package com.garrimex.wssq.data.local;

import android.content.Context;

import com.garrimex.wssq.data.local.dao.DaoMaster;
import com.garrimex.wssq.di.qualifier.ApplicationContext;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;

/**
 * 创建数据库表
 */

 public class DbOpenHelper extends DaoMaster.OpenHelper {

    private static final String DB_NAME = "wssq-db";   //数据库名称



    @Inject
    public DbOpenHelper(@ApplicationContext Context context   ) {
        super(context, DB_NAME);
    }

    /**
     * Left empty, so a higher schema version alters no tables and keeps the existing data.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }


}
