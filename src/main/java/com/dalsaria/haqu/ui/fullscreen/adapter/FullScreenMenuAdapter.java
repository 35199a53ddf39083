/*
 * Drives a focus-driven menu list. Each row shows a title from items and takes its color from the
 * matching entry in focusStates. When a row's menu view gains focus, its holder highlights the row
 * and posts a delayed message through MenuHandler. If focus stays 400 ms, the handler calls
 * Listener.onFocusDelayed; if focus leaves sooner, the message is removed. Every focus change and
 * click also goes to the Listener at once. setListener must run before any row takes focus,
 * because it creates the handler the holders post to.
 */
package com.dalsaria.haqu.ui.fullscreen.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FullScreenMenuAdapter extends BaseListAdapter {
    /**
     * Receives clicks, immediate focus changes and the delayed focus notice; it may stay null, and
     * each call site checks for that.
     */
    private FullScreenMenuAdapter.Listener listener;
    /**
     * Created only in setListener and holds this adapter weakly; each holder posts its delayed
     * focus message here.
     */
    private FullScreenMenuAdapter.MenuHandler menuHandler;

    /**
     * One flag per row, read by position in bindMenuViewHolder, where true paints the highlight
     * color; it must be at least as long as items or binding a later row throws.
     */
    private ArrayList<Boolean> focusStates = new ArrayList<>();


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder always builds a MenuViewHolder.
        bindMenuViewHolder((FullScreenMenuAdapter.MenuViewHolder) viewHolder, position);
    }


    public FullScreenMenuAdapter(Context context, List items) {
        super(context, items);
    }

    public void setFocusStates(ArrayList<Boolean> arrayList) {
        // Keeps the caller's list itself, so the caller's later edits show on the next bind; no
        // refresh is requested here.
        this.focusStates = arrayList;
    }

    public void setTitles(List<String> list) {
        // Replaces the backing items with the titles; the caller refreshes the list and keeps
        // focusStates the same length.
        this.items = list;
    }

    public void setListener(FullScreenMenuAdapter.Listener listener) {
        this.listener = listener;
        // Each call makes a new handler. A message still queued on an older handler reaches the
        // current listener, because that handler reads the listener through the same adapter.
        this.menuHandler = new FullScreenMenuAdapter.MenuHandler(this);
    }

    protected FullScreenMenuAdapter.MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View contentVew = LayoutInflater.from(context).inflate(R.layout.item_full_screen_menu, parent, false);
        return new FullScreenMenuAdapter.MenuViewHolder(contentVew);
    }

    protected void bindMenuViewHolder(FullScreenMenuAdapter.MenuViewHolder holder, int position) {
        String title = (String) items.get(position);
        // A null title skips setText, so a recycled holder keeps the text it showed before.
        if (title != null)
            holder.titleView.setText(title);
        // Uses the same pink and gray as onFocusChange, so a rebind matches the live look only
        // while focusStates follows real focus.
        if (focusStates.get(position))
            holder.titleView.setTextColor(0xFFFF0066);
        else holder.titleView.setTextColor(0xFF999999);
    }



    /**
     * 主要作用，处理定时任务
     */
    private static final class MenuHandler extends Handler {

        /**
         * Weak, so a queued message does not keep the adapter alive; once the adapter is
         * collected, handleMessage drops the message.
         */
        private WeakReference<FullScreenMenuAdapter> adapterRef;

        MenuHandler(FullScreenMenuAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            FullScreenMenuAdapter adapter = this.adapterRef.get();//拿到适配器
            if (adapter != null)
                switch (msg.what) {
                    //焦点延迟通知
                    case 9:
                        // Message 9 carries the row position in arg1 and the title TextView in
                        // obj, as built in onFocusChange.
                        if (adapter.listener != null) {
                            TextView title = (TextView) msg.obj;
                            adapter.listener.onFocusDelayed(msg.arg1, title);//msg.arg1 就是holder.getAdapterPosition()的位置
                        }
                        break;
                }
        }
    }


    /**
     * 菜单项，获得焦点后延迟通知
     */
    class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private final DBRelativeLayout menuView;//菜单
        /**
         * Wall-clock time of the last focus gain, compared against 400 ms when focus leaves.
         */
        private long focusTime;//焦点时间
        private final DBTextView titleView;//标题
        /**
         * The view that last gained focus; the cancel on focus loss applies only when the losing
         * view is this one.
         */
        private View focusedView;//获得焦点的View
        private final DBView focusView;//焦点图片

        MenuViewHolder(View itemView) {
            super(itemView);
            menuView = itemView.findViewById(R.id.item_full_screen_menu_view);
            titleView = itemView.findViewById(R.id.item_full_screen_menu_title_tv);
            focusView = itemView.findViewById(R.id.item_full_screen_menu_focus);

            menuView.setOnClickListener(this);
            menuView.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Read once for the delayed message; the listener call further down reads the position
            // again.
            int adapterPosition = this.getAdapterPosition();
            switch (view.getId()) {
                //处理焦点
                case R.id.item_full_screen_menu_view:
                    if (hasFocus) {//获取焦点
                        // The timestamp is taken before posting, so the leave check can measure
                        // the dwell. The message uses what 9, with arg1 and arg2 both set to the
                        // position.
                        this.focusTime = System.currentTimeMillis();
                        //发送——焦点延迟通知——延迟0.4s发送
                        FullScreenMenuAdapter.this.menuHandler.sendMessageDelayed(FullScreenMenuAdapter.this.menuHandler.obtainMessage(9, adapterPosition, adapterPosition, titleView), 400L);
                        this.focusedView = view;
                        ImageUtils.setDrawable(focusView, R.mipmap.focus_full_screen_menu);
                        titleView.setTextColor(0xFFFF0066);
                    }
                    //失去焦点
                    else {

                        //焦点停留时间不足延迟时间时，取消延迟通知
                        if (view == this.focusedView && System.currentTimeMillis() - this.focusTime < 400L) {
                            // Clears every queued what-9 message on this handler. Example: focus
                            // at t=1000 and leave at t=1250 gives 250 < 400, so the notice is
                            // dropped; a leave at t=1500 comes after delivery.
                            FullScreenMenuAdapter.this.menuHandler.removeMessages(9);
                        }
                        // Runs on every focus loss, whether or not a message was removed.
                        titleView.setTextColor(0xFF999999);
                        ImageUtils.setDrawable(focusView, null);
                    }

                    //处理焦点
                    if (FullScreenMenuAdapter.this.listener != null)
                        FullScreenMenuAdapter.this.listener.onItemFocusChange(this.getAdapterPosition(), (View) (view.getParent()), titleView, hasFocus);
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_full_screen_menu_view:
                    // The position is read at click time and is RecyclerView.NO_POSITION while the
                    // row is being removed.
                    if (FullScreenMenuAdapter.this.listener != null)
                        FullScreenMenuAdapter.this.listener.onItemClick(this.getAdapterPosition());
                    break;
            }

        }


    }


    /**
     * Host callbacks. onItemFocusChange passes the menu view's parent as itemView, and
     * onFocusDelayed fires only after focus rests 400 ms.
     */
    public interface Listener {

        void onItemClick(int index);

        void onItemFocusChange(int index, View itemView, View title, boolean hasFocus);

        void onFocusDelayed(int index, View menuTitle);


    }
}
