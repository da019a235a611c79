/*
 * Creates and opens the app's local SQLite database through ORMLite, with one table for each of
 * four model classes whose mapping comes from those classes. The base helper calls onCreate the
 * first time the file is created and onUpgrade when the version number rises.
 */
package com.dalderia.mall.provider;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import com.j256.ormlite.table.TableUtils;

import app.util3.LogUtils;

import com.dalderia.mall.model.CategoryModel;
import com.dalderia.mall.model.MessageModel;
import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.model.UserInfoModel;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final static String tag = LogUtils.makeLogTag(DatabaseHelper.class);

    private final static String databaseName = "zte.db";
    /**
     * onUpgrade runs only when this number is raised above the version recorded in the existing
     * database file.
     */
    private final static int databaseVersion = 1;

    public DatabaseHelper(Context context) {
        // Passes the application context so the helper does not keep a reference to whichever
        // Activity or Service constructed it.
        super(context.getApplicationContext(), databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves an existing table alone, so repeating these calls does
            // no harm.
            TableUtils.createTableIfNotExists(connectionSource, CategoryModel.class);
            TableUtils.createTableIfNotExists(connectionSource, MessageModel.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchHistoryModel.class);
            TableUtils.createTableIfNotExists(connectionSource, UserInfoModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

}
