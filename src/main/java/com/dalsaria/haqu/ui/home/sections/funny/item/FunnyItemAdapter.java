/*
 * Feeds the funny row's horizontal list with picture tiles and turns their focus and click events
 * into calls on the shared video listener. The tile count is capped, and tiles without data keep a
 * placeholder picture. Each tile holder caches its focus drawable weakly and passes the category
 * type given at construction along with the clicked position.
 */
package com.dalsaria.haqu.ui.home.sections.funny.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.utils.CollectionUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.widget.HQFocusView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FunnyItemAdapter extends BaseListAdapter<HomeSecondScreenBean.FunnyBean, RecyclerView.ViewHolder> {
    private final VideoContract.VideoView listener;
    /**
     * The row's view type, forwarded unchanged to the listener on click.
     */
    private int categoryType;

    public FunnyItemAdapter(Context context, List<HomeSecondScreenBean.FunnyBean> funnyBeen,
                            VideoContract.VideoView listener, int type) {
        super(context, funnyBeen);
        this.listener = listener;
        this.categoryType = type;
    }

    // At most 3 items; an empty list shows 3 placeholders
    @Override
    public int getItemCount() {
        // Examples: 2 items give 2 tiles, 5 items give 3, and an empty list gives 3 tiles that
        // bind skips.
        return !CollectionUtils.isEmpty(items) && items.size() <= 3 ? items.size() : 3;
    }

    @Override
    protected FunnyItemAdapter.FunnyItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_fragment_funny_item, parent, false);
        return new FunnyItemViewHolder(rootView);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        FunnyItemAdapter.FunnyItemViewHolder holder = (FunnyItemAdapter.FunnyItemViewHolder) rawHolder;
        // With an empty list the tile count exceeds the data, so the lookup is skipped and the
        // placeholder set in the holder constructor stays.
        if (!CollectionUtils.isEmpty(items)) {

            HomeSecondScreenBean.FunnyBean bean = items.get(position);

            // A null entry also keeps the placeholder; otherwise the picture is loaded with the
            // same default resource as its placeholder.
            if (bean!=null) {
                ImageLoadUtils.loadUrlWithPlaceholder(context, holder.picView,
                        bean.getPic(), 0, R.mipmap.icon_home_funny_defaults);
            }
        }
    }

    class FunnyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private final DBImageView picView;
        private final HQFocusView focusView;
        /**
         * Weak so the drawable can be reclaimed; if that happens it is loaded again on the next
         * focus gain.
         */
        private WeakReference<Drawable> focusPicRef;

        FunnyItemViewHolder(View itemView) {
            super(itemView);

            DBRelativeLayout itemContainer = itemView.findViewById(R.id.item_home_fragment_funny_item_view);
            picView = itemView.findViewById(R.id.item_home_fragment_funny_item_pic_iv);
            focusView = itemView.findViewById(R.id.item_home_fragment_funny_item_focus);

            itemContainer.setOnClickListener(this);
            itemContainer.setOnFocusChangeListener(this);

            // Set once here so unbound tiles show the default picture.
            ImageUtils.setPlaceholder(picView, R.mipmap.icon_home_funny_defaults);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_funny_item_view:
                    if (hasFocus) {
                        Drawable focusPic;
                        if (focusPicRef == null || focusPicRef.get() == null) {
                            focusPic = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_funny);
                            focusPicRef = new WeakReference<>(focusPic);
                        } else {
                            focusPic = focusPicRef.get();
                        }
                        focusView.setFocusPic(focusPic);
                    } else {
                        focusView.setFocusPic(null);
                    }

                    if (listener != null) {
                        // Reports both gain and loss of focus, passing the tile's parent and the
                        // tile itself; the two leading arguments are always zero.
                        listener.onItemFocusChanged(0, 0, (View) v.getParent(), v, hasFocus);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_fragment_funny_item_view:
                    if (listener != null) {
                        // Sends the adapter position of the clicked tile together with the row's
                        // category type.
                        listener.onRangeInserted(getAdapterPosition(), categoryType);
                    }
                    break;
            }
        }
    }

}
