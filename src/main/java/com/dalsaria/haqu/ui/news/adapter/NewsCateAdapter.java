/*
 * Binds category beans to focusable menu cells and reports clicks and focus selections to a
 * NewsActionListener. Each bind attaches a CateFocusListener and a CateClickListener that capture
 * the position; focus changes come back through onFocusChanged, which recolours the cell, toggles
 * its focus frame and posts a delayed message that DelayedSelectHandler turns into onCateFocused.
 * lastFocusTime and focusedView are shared between the gain and loss paths so that a quick focus
 * exit cancels the pending selection.
 */
package com.dalsaria.haqu.ui.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.NewsCateBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.news.listener.NewsActionListener;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsCateAdapter extends BaseListAdapter<NewsCateBean.CateBean, NewsCateAdapter.CateViewHolder> {
    private final Handler handler;
    /**
     * Time in milliseconds when a cell last gained focus; the loss path compares against it to
     * tell whether the 400 ms selection may still be queued.
     */
    private long lastFocusTime;
    private NewsActionListener listener;
    /**
     * Last view that gained focus; only its loss can cancel the pending select message.
     */
    private View focusedView;

    class CateViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout contentLayout;
        private final View focusView;
        private final TextView titleView;

        CateViewHolder(View view) {
            super(view);
            this.contentLayout = view.findViewById(R.id.item_news_cate_menu_view);
            this.focusView = view.findViewById(R.id.item_news_cate_menu_focus);
            this.titleView = view.findViewById(R.id.item_news_cate_menu_name_tv);
            // The cell is 220 by 110 before ScaleUtils scaling, and clipChildren is off so the
            // focus frame may draw beyond the cell.
            this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScaleUtils.scaleX(220), ScaleUtils.scaleY(110)));
            this.contentLayout.setClipChildren(false);
            this.contentLayout.setFocusable(true);
            LayoutUtils.setMarginsAndSize(this.focusView, 0, -23, -25, -40, 255, 174);
            this.titleView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.titleView.setGravity(Gravity.CENTER);
            this.titleView.setTextSize(ScaleUtils.scaleTextSize(40));
            this.titleView.setTextColor(-5066062);
        }
    }

    private static final class DelayedSelectHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the adapter reachable; once it is
         * collected, handleMessage does nothing.
         */
        private WeakReference<NewsCateAdapter> adapterRef;

        DelayedSelectHandler(NewsCateAdapter newsCateAdapter) {
            this.adapterRef = new WeakReference<>(newsCateAdapter);
        }

        @Override
        public void handleMessage(Message message) {
            NewsCateAdapter newsCateAdapter = this.adapterRef.get();
            if (newsCateAdapter != null) {
                switch (message.what) {
                    // What 8 is the select message posted by onFocusChanged; arg1 holds the
                    // focused position, which is passed on only if a listener is set.
                    case 8:
                        if (newsCateAdapter.listener != null) {
                            newsCateAdapter.listener.onCateFocused(message.arg1);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public NewsCateAdapter(Context context, List<NewsCateBean.CateBean> list, NewsActionListener newsActionListener) {
        super(context, list);
        this.lastFocusTime = 0;
        this.listener = newsActionListener;
        this.handler = new DelayedSelectHandler(this);
    }

    @Override
    protected CateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_cate_menu, parent, false));
    }

    @Override
    protected void bindItemViewHolder(CateViewHolder viewHolder, int i) {
        NewsCateBean.CateBean cateBean = this.items.get(i);
        if (cateBean != null) {
            viewHolder.titleView.setText(cateBean.getName());
            // Both branches set a colour, so a recycled holder does not keep the previous item's
            // colour; a null bean leaves text and colour as they were.
            if (cateBean.isFocus()) {
                viewHolder.titleView.setTextColor(-65434);
            } else {
                viewHolder.titleView.setTextColor(-5066062);
            }
        }
        // Listeners are replaced on every bind so that the captured position, bean and holder
        // match the current item.
        viewHolder.contentLayout.setOnFocusChangeListener(CateFocusListener.create(this, i, cateBean, viewHolder));
        viewHolder.contentLayout.setOnClickListener(CateClickListener.create(this, i));
    }

    // Focusing a category selects it after 400 ms unless focus leaves it sooner.
    void onFocusChanged(int position, NewsCateBean.CateBean cateBean, CateViewHolder cateViewHolder, View view, boolean hasFocus) {
        if (hasFocus) {
            this.lastFocusTime = System.currentTimeMillis();
            // Each focus gain posts a new message with the position in both arg1 and arg2; the
            // handler reads only arg1.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(8, position, position), 400);
            this.focusedView = view;
            // A selected category keeps its highlight colour; only unselected titles turn white
            // while focused.
            if (!(cateBean == null || cateBean.isFocus())) {
                cateViewHolder.titleView.setTextColor(Color.WHITE);
            }
            ImageUtils.setBackground(cateViewHolder.focusView, ResourceUtils.getDrawableSafe(R.mipmap.focus_news_cate_meun));
        } else {
            // Example: focus gained at t=1000 and lost at t=1150 gives a gap of 150 < 400, so the
            // selection is cancelled; if it is lost at t=1500 the message has already been
            // handled. removeMessages(8) drops every queued select message, not just this cell's.
            if (view == this.focusedView && System.currentTimeMillis() - this.lastFocusTime < 400) {
                this.handler.removeMessages(8);
            }
            if (!(cateBean == null || cateBean.isFocus())) {
                cateViewHolder.titleView.setTextColor(-5066062);
            }
            ImageUtils.setBackground(cateViewHolder.focusView, null);
        }
    }

    void onItemClick(int i, View view) {
        if (this.listener != null) {
            this.listener.onCateClicked(i);
        }
    }

    /**
     * Replaces the list contents in place without a notify call, so the RecyclerView shows the
     * change only after one.
     */
    public void replaceData(List<NewsCateBean.CateBean> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return this.items.size() == 0 ? 0 : this.items.size();
    }
}
