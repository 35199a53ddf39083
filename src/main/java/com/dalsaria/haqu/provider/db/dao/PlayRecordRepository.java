/*
 * Keeps play history as PlayRecordBean rows converted from VideoItemBean, through a lazily built
 * singleton on the application context. save writes one record per call, getRecent returns the
 * stored rows in reverse query order with a cap, and clear removes every row. Database errors are
 * printed and swallowed.
 */
package com.dalsaria.haqu.provider.db.dao;

import android.content.Context;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.provider.db.helper.HaquDatabaseHelper;
import com.dalsaria.haqu.provider.db.model.PlayRecordBean;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PlayRecordRepository {
    private HaquDatabaseHelper helper;

    public static PlayRecordRepository getInstance() {
        return SingletonHolder.instance;
    }

    private PlayRecordRepository() {

    }

    private static class SingletonHolder {
        private static final PlayRecordRepository instance = new PlayRecordRepository(HaquApplication.getInstance());
    }

    private PlayRecordRepository(Context context) {
        helper = HaquDatabaseHelper.getInstance(context);
        helper.getWritableDatabase();
    }

    public void save(VideoItemBean videoBean) {
        try {
            // Each save converts the video to a record, and createOrUpdate then replaces an
            // existing record with the same id rather than adding a second one.
            PlayRecordBean playRecordBean = new PlayRecordBean(videoBean);
            Dao<PlayRecordBean, Object> dataDao = helper.getDao(PlayRecordBean.class);
            if (playRecordBean != null)
                dataDao.createOrUpdate(playRecordBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<PlayRecordBean> getRecent() {
        List<PlayRecordBean> list = null;
        try {
            Dao<PlayRecordBean, Object> dataDao = helper.getDao(PlayRecordBean.class);
            QueryBuilder builder = dataDao.queryBuilder();
            // All rows are loaded and then walked from the end; with 50 rows the result holds rows
            // 50 down to 11, because the loop returns as soon as 40 are collected.
            List<PlayRecordBean> newlist = builder.query();
            if (newlist != null && newlist.size() > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < newlist.size(); i++) {
                    list.add(newlist.get(newlist.size() - 1 - i));
                    if (list.size() == 40) {
                        return list;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // An empty list, never null, when there are no rows or the query fails.
        if (list != null) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    public void clear() {
        try {
            Dao<PlayRecordBean, Object> dataDao = helper.getDao(PlayRecordBean.class);
            List<PlayRecordBean> list = dataDao.queryForAll();
            if (list != null && list.size() > 0) {
                // One delete call removes the whole loaded list.
                dataDao.delete(list);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
