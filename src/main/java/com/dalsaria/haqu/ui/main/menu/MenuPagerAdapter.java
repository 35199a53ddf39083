/*
 * Supplies one fragment per menu tab to a view pager, choosing the fragment by the tab's name. The
 * list starts empty, so the pager has no pages until setPageList is called, and that method only
 * replaces the reference. Names not in the switch, such as "答题赢钱" from MainPresenter.buildMenu,
 * fall through to a classification page keyed by the tab's id.
 */
package com.dalsaria.haqu.ui.main.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsaria.haqu.provider.net.http.model.MenuBean.TagsBean;
import com.dalsaria.haqu.ui.home.quicktransfer.QuickTransferFragment;
import com.dalsaria.haqu.ui.home.classification.ClassificationFragment;
import com.dalsaria.haqu.ui.home.hot.HotFragment;
import com.dalsaria.haqu.ui.hotchannel.list.HotChannelFragment;
import com.dalsaria.haqu.ui.playrecord.PlayRecordFragment;
import com.dalsaria.haqu.ui.setting.SettingFragment;
import com.dalsaria.haqu.ui.smallvideo.SmallVideoFragment;
import com.dalsaria.haqu.ui.topic.TopicFragment;
import com.dalsaria.haqu.utils.CharSequenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部Tab栏目的适配
 */

public class MenuPagerAdapter extends FragmentPagerAdapter {


    private List<TagsBean> tags_ = new ArrayList<>();


    public MenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position, so each call builds a new instance. Switching on the name throws
     * NullPointerException if getName returns null.
     */
    @Override
    public Fragment getItem(int position) {
        TagsBean tagsBean = tags_.get(position);
        switch (tagsBean.getName()) {
            case "精选":
                return new HotFragment();
            case "专题":
                return new TopicFragment();
            case "分类":
                // "分类" uses the classification2 fragment, not the ClassificationFragment imported
                // for the default case.
                return new com.dalsaria.haqu.ui.home.classification2.ClassificationFragment();
            case "我的":
                return new PlayRecordFragment();
            case "设置":
                return new SettingFragment();
            case "频道":
                return HotChannelFragment.newInstance("63");
            case "快传":
                return new QuickTransferFragment();
            case "小视频":
                return new SmallVideoFragment();
            case "搜索":
                return new Fragment();
            default:
                // Example: a tag named "答题赢钱" with id "-6" yields
                // ClassificationFragment.newInstance("-6"); an empty id becomes "-0".
                String id = "-0";
                if (tagsBean != null) {
                    id = tagsBean.getId();
                    if (CharSequenceUtils.isEmpty(id)) {
                        id = "-0";
                    }
                }
                return ClassificationFragment.newInstance(id);
        }
    }


    @Override
    public int getCount() {
        return tags_.size();
    }

    public void setPageList(List<TagsBean> tags) {
        tags_ = tags;
    }
}
