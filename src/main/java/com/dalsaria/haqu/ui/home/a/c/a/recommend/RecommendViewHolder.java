/*
 * Builds a recommend row: a title over a horizontal list of fixed, scaled height. The list's
 * RecommendAdapter receives the section's videos, listener and view type once, in the constructor.
 * The view type comes from the section's getDefaultViewType, so the same holder serves both the
 * strong-recommend row and the hot row, and binding only recomputes the title for that type.
 */
package com.dalsaria.haqu.ui.home.a.c.a.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.HotRankModule;
import com.dalsaria.haqu.ui.home.secondscreen.RecommendModule;
import com.dalsaria.haqu.ui.home.recommend.RecommendAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class RecommendViewHolder extends KeyAwareViewHolder {

    private final DBTextView title;
    private final RecommendSectionBase section;
    private final RecommendAdapter adapter;
    private final DBHorizontalRecyclerView recyclerView;
    private List<VideoItemBean> items;
    private final int sectionType;

    RecommendViewHolder(RecommendSectionBase section, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_recommend, parent, false));
        this.section = section;
        this.title = itemView.findViewById(R.id.item_home_fragment_strong_recommend_title_tv);
        this.recyclerView = itemView.findViewById(R.id.item_home_fragment_strong_recommend_hrv);
        // Width -1 matches the parent; the height and top margin are set in code and replace the
        // inflated params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, ScaleUtils.scale(260));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_strong_recommend_title_tv);
        layoutParams.setMargins(0,ScaleUtils.scale(26),0,0);
        recyclerView.setLayoutParams(layoutParams);
        VideoContract.VideoView listener = section.getListener();

        // A virtual call: RecommendSection answers HOME_HOT_ROW, and the base class answers
        // HOME_STRONG_RECOMMEND.
        this.sectionType = this.section.getDefaultViewType();
        RecommendModule data = this.section.getData();

        if (data != null)
            this.items = data.getVideos();

        // Key events of the list go to the same listener the adapter receives.
        bindKeyListener(recyclerView, listener);


        // If there are no videos at this point, the adapter gets an empty list; onBindViewHolder
        // does not pass it new ones.
        adapter = new RecommendAdapter(parent.getContext(), items == null ? new ArrayList<VideoItemBean>() : items, listener, sectionType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(c holder, f section) {
        RecommendModule data = this.section.getData();
        // Starts empty, so with no module, a view type matching neither case hides the title.
        String titleTxt = "";
        if (data == null) {
            switch (sectionType) {
                case ScreenItem.HOME_STRONG_RECOMMEND:
                    titleTxt = "重磅推荐";
                    break;
                case ScreenItem.HOME_HOT_ROW:
                    titleTxt = HotRankModule.TITLE_HOT_ROW;
                    break;
            }

        } else {
            // With a module, the title comes from it for this type, and an empty result also hides
            // the title view.
            titleTxt = data.getTitleFor(sectionType);
        }

        if (CharSequenceUtils.isEmpty(titleTxt)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleTxt);
        }
    }


    @Override
    public View getView() {
        // Callers get the inner list as this holder's view.
        return recyclerView;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return adapter;
    }
}
