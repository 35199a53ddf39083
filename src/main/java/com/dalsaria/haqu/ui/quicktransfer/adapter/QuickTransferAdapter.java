/*
 * Adapter for a horizontal row of quick-transfer tiles, each showing an icon and a label taken
 * from a QuickTransferItemBean. BaseListAdapter calls createItemViewHolder and bindItemViewHolder,
 * which forward to newItemViewHolder and bindItem. Tiles are built in code, with no XML: a
 * fixed-size root holds a shadow layer, a focus layer and a dark inner panel that carries the
 * picture and name. Focus and click events on a tile swap its focus background and are then passed
 * to the ItemEventListener with the tile's position.
 */
package com.dalsaria.haqu.ui.quicktransfer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.QuickTransferItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

import java.util.List;

public class QuickTransferAdapter extends BaseListAdapter {
    /**
     * Optional receiver of focus and click events; every call on it is guarded by a null check.
     */
    private ItemEventListener listener;

    public QuickTransferAdapter(Context context, List<QuickTransferItemBean> dataSet, ItemEventListener listener) {
        super(context, dataSet);
        this.listener = listener;
    }

    /**
     * Passed as the first argument of every listener callback.
     */
    private int type;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 创建item 内部ViewHolder
     */
    protected ItemViewHolder newItemViewHolder(ViewGroup parent, int viewTypeKey) {
        // The root tile is 476 by 300 scaled units, with a 45-unit left margin as the gap between
        // tiles.
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                ScaleUtils.scaleWidth(476), ScaleUtils.scaleHeight(300)
        );
        rootParams.setMargins(ScaleUtils.scaleWidth(45), 0, 0, 0);
        root.setLayoutParams(rootParams);
        return new ItemViewHolder(root);
    }

    /**
     * 绑定数据   部分赋值
     */
    protected void bindItem(ItemViewHolder holder, final int position) {
        // The data is read only when the list holds items, but the focus and click handlers are
        // attached either way.
        if (items != null && items.size() > 0) {
            holder.picView.setImageResource(((QuickTransferItemBean) items.get(position)).getPicResource());
            holder.nameView.setText(((QuickTransferItemBean) items.get(position)).getItemName());
        }
        // The lambdas capture the position from this bind, so events report the position the
        // holder had when it was last bound.
        holder.rootLayout.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(holder, position, v, hasFocus));
        holder.rootLayout.setOnClickListener(v -> onItemClick(position, v));
    }

    /**
     * 绑定焦点的变化事件
     */
    void onItemFocusChange(ItemViewHolder holder, int position, View v, boolean hasFocus) {
        if (hasFocus) {
            // The focused drawable goes onto the dedicated focus layer, not the root, so the
            // always-present shadow layer stays visible underneath.
            ImageUtils.setBackground(holder.focusView, R.mipmap.focus_quick_transfer);
        } else {
            ImageUtils.setBackground(holder.focusView, null);
        }
        if (listener != null) {
            // The root layout is passed as both view arguments of the focus callback.
            listener.onItemFocusChanged(type, position, holder.rootLayout, holder.rootLayout, hasFocus);
        }
    }

    /**
     * 绑定点击事件
     */
    void onItemClick(int position, View v) {
        if (listener != null) {
            // The click callback receives the clicked view's parent as its third argument and the
            // clicked view itself as the fourth.
            listener.onItemClicked(type, position, (View) v.getParent(), v);
        }
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewTypeKey) {
        return newItemViewHolder(parent, viewTypeKey);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * item ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rootLayout;//外层容器
        private View focusView;//焦点View
        private ImageView picView;//海报
        private TextView nameView;//标签

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = (RelativeLayout) itemView;
            // The root must be focusable to receive focus-change events and to be reachable by key
            // navigation.
            rootLayout.setFocusable(true);
            // Clipping is off because the shadow and focus layers extend past the tile's bounds.
            rootLayout.setClipChildren(false);
            buildItemLayout(rootLayout);
        }

        private void buildItemLayout(RelativeLayout root) {
            //阴影
            View bgView = new View(context);
            bgView.setBackgroundResource(R.mipmap.focus_quick_transfer_default);
            root.addView(bgView);
            // The 522 by 346 size is the 476 by 300 tile plus 23 on each side, matching the -23
            // offsets, so the shadow surrounds the tile.
            LayoutUtils.layoutView(bgView, -23, -23, -23, -23, 522, 346);

            //焦点
            focusView = new View(context);
            root.addView(focusView);
            // The focus layer uses 31 on each side: 476 + 62 = 538 and 300 + 62 = 362, so it
            // reaches further out than the shadow.
            LayoutUtils.layoutView(focusView, -31, -31, -31, -31, 538, 362);

            //中间层
            RelativeLayout wrapper = new RelativeLayout(context);
            wrapper.setClipChildren(false);
            // The panel is added after the shadow and focus layers, so it draws on top of them and
            // only their outer rims show around it.
            root.addView(wrapper);
            wrapper.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
            LayoutUtils.layoutView(wrapper, 0, 0, 0, 0, -1, -1);

            //中间偏上的海报
            picView = new ImageView(context);
            picView.setId(R.id.quick_transfer_item_pic);
            RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleWidth(183), ScaleUtils.scaleHeight(134)
            );
            picParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            picParams.setMargins(0, ScaleUtils.scaleHeight(60), 0, 0);
            picView.setLayoutParams(picParams);
            wrapper.addView(picView);

            //下面的标题
            nameView = new TextView(context);
            nameView.setTextSize(ScaleUtils.scaleTextSize(32));
            nameView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            tvParams.setMargins(0, 0, 0, 28);
            tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nameView.setLayoutParams(tvParams);
            wrapper.addView(nameView);
        }

    }
}
