/*
 * Single app-wide ORMLite SQLite helper that owns the schema for the three bean tables and hands
 * out cached Dao objects. getInstance builds it once on the application context; the repositories
 * then call getWritableDatabase, which makes Android run onCreate on a fresh file or onUpgrade
 * when the version rises. Because the version is the app's version code, a higher version code
 * drops and recreates every table, discarding stored tags, play records and home data.
 */
package com.dalsaria.haqu.provider.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.provider.db.model.HomeTagBean;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class HaquDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The name of the database file on the file system
     */
    private static final String DATABASE_NAME = "haqu_db";
    /**
     * The version of the database, taken from the app's version code.
     */
    private static final int DATABASE_VERSION = Integer.valueOf(DeviceInfo.getInstance().getVersionCode());
    /**
     * Dao cache keyed by simple class name, filled lazily by getDao.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private static HaquDatabaseHelper instance;

    /**
     * Called by the {@link #getInstance(android.content.Context)} method.
     */
    public HaquDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("HaquDb", DATABASE_VERSION + "");
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // create tables in the database on first creation
            TableUtils.createTableIfNotExists(connectionSource, HomeTagBean.class);
            TableUtils.createTableIfNotExists(connectionSource, PlayRecordBean.class);
            TableUtils.createTableIfNotExists(connectionSource, HomeDataVM.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Tables are dropped with errors ignored and then recreated through onCreate, so no
            // rows survive an upgrade.
            TableUtils.dropTable(connectionSource, HomeTagBean.class, true);
            TableUtils.dropTable(connectionSource, PlayRecordBean.class, true);
            TableUtils.dropTable(connectionSource, HomeDataVM.class, true);

            onCreate(database, connectionSource);
            Log.d("OrmDBHelperCustom", "oldVersion:" + oldVersion);
        } catch (Exception e) {
        }

    }

    public synchronized static HaquDatabaseHelper getInstance(Context context) {
        if (instance == null) {

            // Only the application context is passed on, so the long-lived singleton does not keep
            // the caller's context, which may be an Activity.
            Context appContext = context.getApplicationContext();

            synchronized (HaquDatabaseHelper.class) {

                if (instance == null) {
                    instance = new HaquDatabaseHelper(appContext);
                }
            }

        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clss) throws SQLException {
        Dao dao = null;
        String className = clss.getSimpleName();
        // Synchronized so concurrent callers never build two Dao objects for one class; the first
        // call per class asks ORMLite and stores the result for later calls.
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clss);
            daos.put(className, dao);
        }
        return dao;
    }

}
