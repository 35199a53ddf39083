/*
 * Holds one category block: an inflated layout with a title above a horizontal list of tag cards
 * driven by a CateAdapter. The constructor pulls the listener and the current model from its
 * CategoryTypeAdapter and builds the tag adapter from the model's random tags. It then passes that
 * adapter to the listener through showAlbumInfo. Binding later updates only the title and the gap
 * between title and list, so the tag list built at construction is kept. getView and getAdapter
 * expose the list and its adapter.
 */
package com.dalsaria.haqu.ui.home.series.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.home.category.adapter.CateAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.ContentCategoryModule;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class CategoryViewHolder extends KeyAwareViewHolder {

    private CategoryTypeAdapter typeAdapter;

    private final DBTextView titleView;
    private final DBHorizontalRecyclerView recyclerView;

    private final RelativeLayout.LayoutParams recyclerLayoutParams;

    private List<MenuBean.TagsBean> tags;

    private final CateAdapter tagAdapter;

    @Override
    public BaseListAdapter getAdapter() {
        return getTagAdapter();
    }

    CategoryViewHolder(CategoryTypeAdapter typeAdapter, ViewGroup parent) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_home_fragment_cate, parent, false));

        this.typeAdapter = typeAdapter;
        titleView = itemView.findViewById(R.id.item_home_fragment_cate_title_tv);
        recyclerView = itemView.findViewById(R.id.item_home_fragment_cate_hrv);

        // The list is placed below the title at a height of 150 scaled design pixels. The same
        // params object is kept so onBindViewHolder can change its top margin.
        recyclerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(150));
        recyclerLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_cate_title_tv);
        recyclerView.setLayoutParams(recyclerLayoutParams);



        VideoContract.VideoView listener = typeAdapter.getListener();
        ContentCategoryModule cateData = typeAdapter.getCateData();

        // Without a model, tags stays null and the tag adapter starts with an empty list.
        if(cateData != null)this.tags = cateData.getRandomTags();

        bindKeyListener(this.recyclerView, listener);


        //适配器填充.
        tagAdapter = new CateAdapter(parent.getContext(), tags == null ? new ArrayList<>() : tags, listener);
        this.recyclerView.setAdapter(tagAdapter);
        // showAlbumInfo receives the tag adapter only when a listener was given.
        if (listener != null) {
            listener.showAlbumInfo(tagAdapter);
        }
    }



    @Override
    public void onBindViewHolder(c viewHolder, f holderData) {
        ContentCategoryModule cateData = typeAdapter.getCateData();
        // With no model, the title and the margin keep their earlier state.
        if (cateData != null) {
            // titleText is reused to carry the top margin. A non-empty title such as "Drama"
            // becomes "20", which is parsed to 20 and scaled; an empty title becomes null, giving
            // a margin of 0.
            String titleText = cateData.getTitle();
            if (CharSequenceUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.GONE);
                titleText = null;
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleText);
                titleText = "20";
            }

            recyclerLayoutParams.setMargins(0
                    , ScaleUtils.scaleHeight(titleText == null ? 0 : Integer.parseInt(titleText))
                    , 0
                    , 0);
            recyclerView.setLayoutParams(recyclerLayoutParams);
        }
    }



    /**
     * Returns the tag list rather than the whole item view.
     */
    @Override
    public View getView() {
        return recyclerView;
    }

    public CateAdapter getTagAdapter() {
        return tagAdapter;
    }
}
