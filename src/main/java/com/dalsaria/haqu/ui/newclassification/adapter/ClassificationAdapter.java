/*
 * Builds the focusable left-hand category list for the new classification screen, one
 * RelativeLayout row per tag, with the views created in code. Each bound row gets a focus listener
 * and a click listener that call back into onItemFocusChanged and onItemClicked. When a row gains
 * focus, it turns pink, shows the underline drawable, and posts a message that calls
 * onFocusDelayed 300 ms later unless focus leaves first. Focus and click events are also passed to
 * the ClassificationCallback.
 */
package com.dalsaria.haqu.ui.newclassification.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.newclassification.listener.ClassificationCallback;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @desction: 新版分类左侧adapter
 */
public class ClassificationAdapter extends BaseListAdapter<MenuBean.TagsBean, RecyclerView.ViewHolder> {

    /**
     * Caches the underline drawable weakly so it can be reused across rows; once the garbage
     * collector clears it, the next focus gain loads it again.
     */
    private WeakReference<Drawable> focusDrawable;

    /**
     * Position of the row that most recently gained focus; it is passed to the callback with every
     * later focus change.
     */
    private int currentPosition;

    /**
     * Created in the constructor with Handler's no-argument constructor, so the adapter must be
     * built on a thread with a Looper, normally the main thread.
     */
    private final FocusHandler handler;
    private final ClassificationCallback callback;

    private View focusedView;
    /**
     * Time in milliseconds when focusedView gained focus; used to tell a quick pass-through from a
     * settled focus.
     */
    private long focusTime = 0;

    public ClassificationAdapter(Context context, List<MenuBean.TagsBean> tags, ClassificationCallback callback) {
        super(context, tags);
        this.callback = callback;
        handler = new FocusHandler(this);
    }

    /**
     * Only swaps the backing list; nothing here notifies the RecyclerView, so the caller must
     * trigger a refresh. The list must not be null, because getItemCount reads its size.
     */
    public void setTags(List<MenuBean.TagsBean> tags) {
        items = tags;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // The context must be set from the parent before the ItemHolder is constructed, because
        // ItemHolder builds its child views from this outer field.
        context = parent.getContext();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setFocusable(true);
        layout.setClipChildren(false);
        layout.setLayoutParams(LayoutUtils.createLayoutParams(0, 0, 245, 80));
        return new ItemHolder(layout);
    }

    /**
     * Listeners are recreated on every bind, so a recycled holder always reports the position it
     * currently shows, not the one it was first bound to.
     */
    protected void bindItem(final ItemHolder itemHolder, final int position) {
        itemHolder.itemLayout.setOnFocusChangeListener(FocusChangeListener.create(this, position, itemHolder));
        itemHolder.itemLayout.setOnClickListener(ClickListener.create(this, position, itemHolder));

        MenuBean.TagsBean menu = items.get(position);

        // A null entry keeps whatever text and colours the recycled holder last showed.
        if (menu != null) {
            String name = menu.getName();
            itemHolder.nameText.setText(name);
            itemHolder.focusedText.setText(name);

            itemHolder.nameText.setVisibility(View.VISIBLE);

            // The tag's own focus flag picks the selected look (pink text plus underline) or the
            // plain grey look with a transparent underline.
            if (menu.isFocus()) {
                ImageUtils.setFocusBackground(itemHolder.focusView, R.mipmap.focus_home_left_menu_line);
                itemHolder.nameText.setTextColor(0xffff0066);
                if (itemHolder.nameText.getVisibility() == View.GONE) {
                    itemHolder.iconContainer.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.focusView.setBackgroundColor(Color.TRANSPARENT);
                itemHolder.nameText.setTextColor(0xff999999);
                if (itemHolder.nameText.getVisibility() == View.GONE) {
                    itemHolder.iconContainer.setVisibility(View.GONE);
                }

            }
        }
    }

    void onItemFocusChanged(final int position, final ItemHolder holder, final View view, boolean hasFocus) {
        if (hasFocus) {
            // Records when and where focus arrived, then posts message 10 with arg1 as the
            // position. For example, if focus lands on row 3 and stays, onFocusDelayed(3) runs
            // after 300 ms.
            focusTime = System.currentTimeMillis();
            currentPosition = position;
            handler.sendMessageDelayed(handler.obtainMessage(10, position, position), 300);

            this.focusedView = view;
            holder.nameText.setTextColor(0xffff0066);

            Drawable drawable;
            // Reloads the drawable when there is no cache yet or the weak reference was cleared.
            // If loading fails and returns null, the call below tries the resource once more
            // instead of passing null.
            if (focusDrawable == null || focusDrawable.get() == null) {
                drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_left_menu_line);
                focusDrawable = new WeakReference<Drawable>(drawable);
            } else {
                drawable = focusDrawable.get();
            }
            ImageUtils.setFocusBackground(holder.focusView, (drawable == null
                    ? ResourceUtils.getDrawableSafe(R.mipmap.focus_home_left_menu_line) : drawable));
        } else {
            // If the same view loses focus less than 300 ms after gaining it, the pending delayed
            // message is cancelled, so scrolling quickly through rows does not fire onFocusDelayed
            // for each one. removeMessages(10) drops every pending message with that code, not
            // only this row's.
            if (view == focusedView && System.currentTimeMillis() - focusTime < 300) {
                handler.removeMessages(10);
            }
            ImageUtils.setFocusBackground(holder.focusView, null);
            holder.nameText.setTextColor(0xff999999);
        }
        // Runs for both gain and loss. On a loss, currentPosition still holds the last row that
        // gained focus.
        if (callback != null) {
            this.callback.onItemFocusChanged(currentPosition, position, view, holder.nameText, hasFocus);
        }
    }

    void onItemClicked(int position, ItemHolder holder, View view) {
        if (callback != null) {
            // Passes the clicked row's parent view and the row's underline view, with the position
            // given twice.
            callback.onItemClicked(position, position, (View) view.getParent(), holder.focusView);
        }
    }

    /**
     * Static, and holding the adapter only weakly, so a pending delayed message does not keep the
     * adapter alive. If the adapter has been collected, the message is ignored.
     */
    private static final class FocusHandler extends Handler {

        private WeakReference<ClassificationAdapter> activityRef;

        FocusHandler(ClassificationAdapter adapter) {
            this.activityRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            ClassificationAdapter adapter = activityRef.get();
            if (adapter != null) {
                switch (msg.what) {
                    case 10:
                        if (adapter.callback != null) {
                            adapter.callback.onFocusDelayed(msg.arg1);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Non-static inner class so it can read the adapter's context field while building its views.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private View focusView;
        private RelativeLayout iconContainer;
        private RelativeLayout.LayoutParams iconContainerParams;
        private ImageView iconView;
        private TextView nameText, focusedText;
        private RelativeLayout.LayoutParams nameParams;

        public ItemHolder(RelativeLayout itemView) {
            super(itemView);
            this.itemLayout = itemView;

            // Name label centred in the row, grey by default. Its id is set twice below, and the
            // second id is the one that remains.
            nameText = new TextView(context);
            nameText.setId(R.id.home_menu_name);
            nameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            nameParams.setMargins(ScaleUtils.scaleWidth(10), 0, 0, 0);
            nameText.setLayoutParams(nameParams);
            nameText.setTextColor(0xff999999);
            nameText.setId(R.id.menu_title_tv);
            nameText.setTextSize(ScaleUtils.scaleTextSize(32));
            itemView.addView(nameText);


            // Underline strip at the bottom centre of the row; it receives the focus drawable or a
            // transparent background.
            focusView = new View(context);
            RelativeLayout.LayoutParams focusViewParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(60), ScaleUtils.scaleHeight(13));
            focusViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            focusViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            focusViewParams.setMargins(ScaleUtils.scaleWidth(10), 0, 0, ScaleUtils.scaleHeight(10));
            focusView.setLayoutParams(focusViewParams);
            focusView.setId(R.id.item_home_focused);
            itemView.addView(focusView);

            // Hidden container holding an icon followed by a pink copy of the name; its content is
            // laid out with rules relative to menu_iv.
            iconContainer = new RelativeLayout(context);
            iconContainerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            iconContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconContainer.setLayoutParams(iconContainerParams);
            iconContainer.setVisibility(View.GONE);
            itemView.addView(iconContainer);

            iconView = new ImageView(context);
            RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scaleHeight(36), ScaleUtils.scaleHeight(34));
            iconViewParams.setMargins(0, ScaleUtils.scaleHeight(4),0, 0);
            iconView.setLayoutParams(iconViewParams);
            iconView.setId(R.id.menu_iv);
            iconContainer.addView(iconView);

            focusedText = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF,R.id.menu_iv);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(ScaleUtils.scaleWidth(6), 0, 0, 0);
            focusedText.setLayoutParams(params);
            focusedText.setTextColor(0xffff0066);
            focusedText.setTextSize(ScaleUtils.scaleTextSize(32));
            iconContainer.addView(focusedText);
        }
    }
}
