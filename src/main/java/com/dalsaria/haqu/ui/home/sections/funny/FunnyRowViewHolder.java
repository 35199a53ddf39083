/*
 * Builds and binds the row that shows a section's funny items: a title above a horizontal list,
 * with the list's item adapter fed from the owning section adapter. The constructor reads the
 * owner's section, listener and default view type, sizes the list below the title, wires key
 * handling and attaches the item adapter. Binding later only refreshes the title. The view type
 * read here decides both the fallback title and the type the item adapter hands to its listener.
 */
package com.dalsaria.haqu.ui.home.sections.funny;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.FunnyModule;
import com.dalsaria.haqu.ui.home.sections.funny.item.FunnyItemAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class FunnyRowViewHolder extends KeyAwareViewHolder {
    private final int viewType;
    private final FunnySectionAdapter owner;
    private final DBHorizontalRecyclerView recyclerView;
    private final DBTextView titleView;
    private List<HomeSecondScreenBean.FunnyBean> funnyList;
    private final FunnyItemAdapter itemAdapter;

    FunnyRowViewHolder(FunnySectionAdapter owner, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_fragment_funny, parent, false));

        this.owner = owner;
        titleView = itemView.findViewById(R.id.item_home_fragment_funny_title_tv);
        recyclerView = itemView.findViewById(R.id.item_home_fragment_funny_hrv);
        // Replaces the inflated layout parameters with full width and a height scaled by
        // ScaleUtils, anchored below the title with a scaled top margin.
        RelativeLayout.LayoutParams upLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(400));
        upLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_funny_title_tv);
        upLayoutParams.setMargins(0, ScaleUtils.scaleHeight(26), 0, 0);
        recyclerView.setLayoutParams(upLayoutParams);

        FunnyModule section = owner.getSection();

        VideoContract.VideoView listener = owner.getListener();

        // Read from the owner once, so a subclass overriding getDefaultViewType gives this row its
        // type.
        viewType = owner.getDefaultViewType();

        if (section != null) {
            funnyList = section.getFunnyList();
        }

        bindKeyListener(recyclerView, listener);

        // The items come from the section as it was when the holder was built. With no section, or
        // a null list, an empty list is passed in, so the item adapter never gets null.
        itemAdapter = new FunnyItemAdapter(parent.getContext(),
                funnyList == null ? new ArrayList<HomeSecondScreenBean.FunnyBean>() : funnyList,
                listener, viewType);

        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void onBindViewHolder(c holder, f loadMoreHelper) {
        FunnyModule section = owner.getSection();

        String title = section == null ? "" : section.getTitle();

        // Without section data, fall back to the default title of the view type
        if (section == null) {
            switch (viewType) {
                case ScreenItem.HOME_FUNNY:
                    title = "搞笑";
                    break;
                case ScreenItem.HOME_SEDUCTIVE:
                    title = "养眼";
                    break;
            }
        }

        // An empty title, as with no section and a view type not in the switch, removes the title
        // view from layout instead of showing blank text.
        if (CharSequenceUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        // The item adapter is what this row reports as its list adapter.
        return getItemAdapter();
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    public FunnyItemAdapter getItemAdapter() {
        return itemAdapter;
    }
}
