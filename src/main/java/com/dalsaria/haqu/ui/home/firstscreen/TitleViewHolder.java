/*
 * Holds the first-screen title row: a horizontal list sized to full width and a scaled height of
 * 434. Its adapter is a RollAdapter built from the rolls of the owning adapter's model at
 * construction time. Key handling is bound to the same list with the section's video callback.
 * bindRolls later carries fresh rolls down to the roll adapter and to its nested ad adapter.
 */
package com.dalsaria.haqu.ui.home.firstscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.RollPlayModule;
import com.dalsaria.haqu.ui.home.firstscreen.roll.AdRollAdapter;
import com.dalsaria.haqu.ui.home.firstscreen.roll.RollAdapter;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.List;

class TitleViewHolder extends KeyAwareViewHolder {

    private final DBHorizontalRecyclerView rollView;
    private final RollAdapter rollAdapter;
    /**
     * Stays null when the owning adapter has no model yet, so the roll adapter then starts with
     * null items.
     */
    private List<HomeFirstScreenBean.RollBean> rolls;

    TitleViewHolder(HomeFirstScreenAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_title, parent, false));
        rollView = itemView.findViewById(R.id.item_home_fragment_hrv);

        VideoContract.VideoView callback = adapter.getCallback();
        RollPlayModule model = adapter.getModel();
        if (model != null) {
            rolls = model.getRolls();
        }
        rollView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScaleUtils.scaleHeight(434)));


        bindKeyListener(rollView, callback);
        rollAdapter = new RollAdapter(parent.getContext(), rolls, callback);
        rollView.setAdapter(rollAdapter);
    }

    @Override
    public void onBindViewHolder(c c, f payload) {

    }

    @Override
    public View getView() {
        return rollView;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return rollAdapter;
    }

    /**
     * The ad adapter exists only after the roll adapter has created its ad-type cell. Until then,
     * only the roll adapter's items change.
     */
    public void bindRolls(List<HomeFirstScreenBean.RollBean> list) {
        if (rollAdapter != null) {
            rollAdapter.setRolls(list);
            AdRollAdapter adAdapter = rollAdapter.getAdRollAdapter();
            if (adAdapter != null) {
                adAdapter.replaceItems(list);
            }
        }
    }
}
