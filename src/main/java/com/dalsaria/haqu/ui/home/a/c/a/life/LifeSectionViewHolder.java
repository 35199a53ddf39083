/*
 * Builds the life row's view: a title above a horizontal list of fixed, scaled height. The list's
 * LifeAdapter is filled once, in the constructor, from the section's module, and gets an empty
 * list when there is none. Later binding only refreshes the title from the same section, so key
 * handling, adapter and list stay as they were created.
 */
package com.dalsaria.haqu.ui.home.a.c.a.life;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.LifeModule;
import com.dalsaria.haqu.ui.home.a.c.a.life.adapter.LifeAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class LifeSectionViewHolder extends KeyAwareViewHolder {

    private final LifeSection section;
    private final LifeAdapter adapter;
    private final DBHorizontalRecyclerView recyclerView;
    private final DBTextView titleView;
    private List<HomeSecondScreenBean.LifeBean> lifeList;

    LifeSectionViewHolder(LifeSection section, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_life, parent, false));
        this.section = section;
        titleView = itemView.findViewById(R.id.item_home_fragment_life_title_tv);
        recyclerView = itemView.findViewById(R.id.item_home_fragment_life_hrv);
        // Width -1 matches the parent; the list's height and top margin are set here in code after
        // inflation, so they replace the params the layout gave it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, ScaleUtils.scale(684));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_life_title_tv);
        layoutParams.setMargins(0,ScaleUtils.scale(26),0,0);
        recyclerView.setLayoutParams(layoutParams);
        VideoContract.VideoView listener = section.getListener();
        LifeModule lifeData = this.section.getLifeData();
        bindKeyListener(recyclerView, listener);

        if (lifeData != null)
            lifeList = lifeData.getLifeList();

        adapter = new LifeAdapter(parent.getContext(), lifeList == null ? new ArrayList<>() : lifeList, listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(c holder, f section) {
        LifeModule lifeData = this.section.getLifeData();
        // Without a module the fixed fallback title is shown; with one, the module's own title is
        // used, and an empty title hides the view so no blank gap is left.
        String title = lifeData == null ? "生活" : lifeData.getTitle();
        if (CharSequenceUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public View getView() {
        // Returns the inner list, not itemView, so callers get the view that holds the tiles.
        return recyclerView;
    }

    @Override
    public LifeAdapter getAdapter() {
        return adapter;
    }
}
