/*
 * Stores and reads HomeDataVM rows through the shared HaquDatabaseHelper, fetching the ORMLite Dao
 * from the helper's cache on each call. Every method catches SQLException and only prints it, so
 * callers see a failure as a missing effect or a null result, never as an exception.
 */
package com.dalsaria.haqu.provider.db.dao;

import android.content.Context;

import com.dalsaria.haqu.provider.db.helper.HaquDatabaseHelper;
import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class HomeDataRepository {
    private final HaquDatabaseHelper helper;

    public HomeDataRepository(Context context) {
        helper = HaquDatabaseHelper.getInstance(context);
        // Opening the writable database here makes the helper create or upgrade the tables before
        // any Dao is used.
        helper.getWritableDatabase();
    }

    public void save(HomeDataVM homeDataVM) {
        try {
            Dao<HomeDataVM, Object> dataDao = helper.getDao(HomeDataVM.class);
            // createOrUpdate inserts a new row or overwrites the row with the same id; a null
            // argument is ignored.
            if (homeDataVM != null) dataDao.createOrUpdate(homeDataVM);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<HomeDataVM> getAll() {
        List<HomeDataVM> list = null;
        try {
            Dao<HomeDataVM, Object> dataDao = helper.getDao(HomeDataVM.class);
            list = dataDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when the query fails, so callers must check before use.
        return list;
    }

    public HomeDataVM getById(int typeId) {
        HomeDataVM homeDataVM = null;
        try {
            Dao<HomeDataVM, Object> dataDao = helper.getDao(HomeDataVM.class);
            // The id is passed as a string, so typeId 7 is looked up as "7"; the result is null
            // when no row matches or the query fails.
            homeDataVM = dataDao.queryForId(String.valueOf(typeId));
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return homeDataVM;
    }

    public void deleteAll() {
        try {
            Dao<HomeDataVM, Object> dataDao = helper.getDao(HomeDataVM.class);
            // Rows come from getAll, which yields null when its query fails, and each row is then
            // deleted with its own statement.
            List<HomeDataVM> list = getAll();
            if (!CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    HomeDataVM dataVM = list.get(i);
                    dataDao.delete(dataVM);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
