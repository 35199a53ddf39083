/*
 * Supplies one ClassificationFragment per tag for a view pager, using each tag's id as the
 * category id. A null tag or an empty id falls back to "-0". As a FragmentStatePagerAdapter, it
 * saves the state of pages that go off screen and may destroy them.
 */
package com.dalsaria.haqu.ui.newclassification.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.home.classification.ClassificationFragment;
import com.dalsaria.haqu.utils.CharSequenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction:  分类FragmentAdapter
 */
public class ClassificationPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty so getCount returns 0 before any tags are set.
     */
    private List<MenuBean.TagsBean> tags = new ArrayList<>();

    public ClassificationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MenuBean.TagsBean tag = tags.get(position);
        String categoryId = "-0";
        if (tag != null) {
            categoryId = tag.getId();
            if (CharSequenceUtils.isEmpty(categoryId)) {
                categoryId = "-0";
            }
        }
        return ClassificationFragment.newInstance(categoryId);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    /**
     * Replaces the list without sending a change notification; a null list would make getCount
     * throw.
     */
    public void setTags(List<MenuBean.TagsBean> tags) {
        this.tags = tags;
    }
}
