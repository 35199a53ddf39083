/*
 * Lazily created singleton that reads HomeTagBean rows through the shared database helper, bound
 * to the application context. The holder class is initialised on the first getInstance call, which
 * builds the instance and opens the writable database once.
 */
package com.dalsaria.haqu.provider.db.dao;

import android.content.Context;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.provider.db.helper.HaquDatabaseHelper;
import com.dalsaria.haqu.provider.db.model.HomeTagBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HomeTagRepository {

    private HaquDatabaseHelper helper;

    private HomeTagRepository() {
    }

    public static HomeTagRepository getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Class initialisation of the holder runs once under the JVM's own locking, so concurrent
         * first calls still get one instance.
         */
        private static final HomeTagRepository instance = new HomeTagRepository(HaquApplication.getInstance());
    }

    private HomeTagRepository(Context context) {
        helper = HaquDatabaseHelper.getInstance(context);
        helper.getWritableDatabase();
    }

    public List<HomeTagBean> getTopTags() {
        List<HomeTagBean> list = null;
        try {
            Dao<HomeTagBean, Object> dataDao = helper.getDao(HomeTagBean.class);
            QueryBuilder builder = dataDao.queryBuilder();
            // false sorts descending, so the most clicked tags come first.
            builder.orderBy("tagClickCounts", false);
            list = dataDao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Callers always get a list, an empty one when the query throws.
        if (list != null) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }


}
