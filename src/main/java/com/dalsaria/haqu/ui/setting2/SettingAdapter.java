/*
 * Binds a list of SettingBean entries to rows inflated from item_setting, showing each entry's
 * title and value, plus a tip image when the entry is flagged as an update. It builds on
 * BaseListAdapter's inherited context and items fields and creates and binds rows through that
 * class's hooks. Each row's holder shows a highlight background while focused and forwards clicks
 * on its inner container to the ItemEventListener with the row's adapter position.
 */
package com.dalsaria.haqu.ui.setting2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.SettingBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;

import java.util.List;

/**
 * 设置适配器
 */
public class SettingAdapter extends BaseListAdapter<SettingBean, RecyclerView.ViewHolder> {

    private ItemEventListener clickListener;

    public SettingAdapter(Context context, List<SettingBean> data, ItemEventListener clickListener) {
        super(context, data);
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a SettingViewHolder, and createSettingViewHolder is declared to
        // return that type, which is what lets the cast in bindItemViewHolder hold.
        return createSettingViewHolder(parent, viewType);
    }

    protected SettingViewHolder createSettingViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's XML layout params be applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView((SettingViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    protected void bindItemView(SettingViewHolder holder, int position) {
        SettingBean itemBean = items.get(position);
        // A null entry leaves the holder's views untouched, so a recycled row keeps what it last
        // showed.
        if (itemBean != null) {
            holder.titleView.setText(itemBean.getTitle());
            holder.describeView.setText(itemBean.getValue());
            // Both branches set visibility because holders are recycled; GONE also frees the tip's
            // space in the row.
            if (itemBean.isUpdate()) {
                holder.tipView.setVisibility(View.VISIBLE);
            } else {
                holder.tipView.setVisibility(View.GONE);
            }
        }
    }

    class SettingViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnFocusChangeListener {

        private final TextView titleView;
        private final TextView describeView;
        private final ImageView tipView;
        private final View focusView;

        SettingViewHolder(View view) {
            super(view);
            DBRelativeLayout dbRelativeLayout = view.findViewById(R.id.item_setting_view);
            titleView = view.findViewById(R.id.item_setting_title_tv);
            describeView = view.findViewById(R.id.item_setting_describe_tv);
            tipView = view.findViewById(R.id.item_setting_tip_iv);
            focusView = view.findViewById(R.id.item_setting_focus);
            // Clicks are taken on the inner container, while focus is tracked on the row's root
            // view.
            dbRelativeLayout.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus sets the highlight drawable on the overlay view and losing focus
            // clears it with null, so a row shows the highlight only while it has focus.
            if (hasFocus) {
                ImageUtils.setBackgroundResource(focusView, R.mipmap.focus_setting_item);
            } else {
                ImageUtils.setBackgroundImage(focusView, null);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.item_setting_view: {
                    if (clickListener != null) {
                        int itemPos = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an adapter item, for
                        // example after a removal before the next layout, so the click is dropped.
                        if (itemPos == RecyclerView.NO_POSITION) {
                            break;
                        }
                        // The position fills both index arguments, followed by the container's
                        // parent and the clicked container.
                        clickListener.onItemClick(itemPos, itemPos,
                                (View) v.getParent(), v);
                    }
                    break;
                }
            }
        }
    }
}
