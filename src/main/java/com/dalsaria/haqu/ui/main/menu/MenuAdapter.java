/*
 * Binds the main menu tabs to RecyclerView rows for focus-driven navigation. Each row uses one of
 * two layouts chosen by name: the "答题赢钱" entry gets a picture row, all others a text row with
 * optional badge icons. Per-position listener objects forward focus and clicks back into the
 * adapter, which draws or clears the focus frame and calls the ClassificationCallback. Gaining
 * focus on a text row also posts a message to MenuHandler that reaches onFocusDelayed after 300 ms
 * unless focus leaves sooner.
 */
package com.dalsaria.haqu.ui.main.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.MenuBean.TagsBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.newclassification.listener.ClassificationCallback;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Menu适配器
 */

public class MenuAdapter extends BaseListAdapter {

  /**
   * May be null; every use below is guarded.
   */
  private final ClassificationCallback callback;
  private final MenuHandler handler;
  /**
   * Together with lastFocusTime, records the last text row to gain focus and when, so
   * onItemFocusChange can cancel the delayed notice if that same view loses focus within 300 ms.
   */
  private View focusedView;
  private long lastFocusTime = 0L;

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return createMenuViewHolder(parent, viewType);
  }

  @Override
  protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindMenuItem((MenuViewHolder) holder, position);
  }

  public MenuAdapter(Context context, List<TagsBean> items, ClassificationCallback callback) {
    super(context, items);
    this.callback = callback;
    this.handler = new MenuHandler(this);
  }

  /**
   * Only swaps the list reference held by the base adapter; nothing here notifies the
   * RecyclerView.
   */
  public void setMenuList(List<TagsBean> items) {
    this.items = items;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * Type 1 is matched by name alone, so renaming that tab in MainPresenter.buildMenu would move it
   * to the text layout.
   */
  @Override public int getItemViewType(int position) {
    if ("答题赢钱".equals(((TagsBean) items.get(position)).getName())) {
      return 1;
    }
    return 2;
  }

  /**
   * Passes viewType to the holder so it looks up ids from the layout it just inflated.
   */
  protected MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
    MenuViewHolder holder;
    switch (viewType) {
      case 1:
        holder = new MenuViewHolder(
            LayoutInflater.from(this.context)
                .inflate(R.layout.item_activity_main_menu_pic, parent, false),
            viewType);
        break;
      default:
        holder = new MenuViewHolder(
            LayoutInflater.from(this.context)
                .inflate(R.layout.item_activity_main_menu, parent, false),
            viewType);
        break;
    }
    return holder;
  }

  protected void bindMenuItem(MenuViewHolder holder,
      int position) {
    // A null entry is skipped without touching the holder.
    TagsBean bean = (TagsBean) this.items.get(position);
    if (bean != null) {
      switch (getItemViewType(position)) {
        case 1:
          if ("答题赢钱".equals(bean.getName())) {
            holder.picIcon.setImageResource(R.mipmap.icon_home_menu_money);
          }
          // Listeners are rebuilt on every bind so each captures this bind's position and holder.
          holder.picLayout.setOnFocusChangeListener(MenuPicFocusListener.create(this, holder, position));
          holder.picLayout.setOnClickListener(MenuPicClickListener.create(this, position, holder));
          break;
        default:
          if ("笑话大全".equals(bean.getName())) {
            holder.moneyIcon.setImageResource(R.mipmap.icon_home_menu_money);
            holder.moneyIcon.setVisibility(View.VISIBLE);
            holder.clickIcon.setImageResource(R.mipmap.icon_main_menu_click_me);
            holder.titleText.setVisibility(View.GONE);
          } else {
            if ("设置".equals(bean.getName())) {
              // The new badge shows only while the stored SETTING_VERSION_UPDATE value is exactly
              // 1; a missing value reads as 0.
              boolean hasNew = PrefsUtil.getInt(PrefsUtil.PrefKey.SETTING_VERSION_UPDATE, 0) == 1;
              if (hasNew) {
                holder.clickIcon.setImageResource(R.mipmap.icon_home_menu_new);
                holder.clickIcon.setVisibility(View.VISIBLE);
              } else {
                holder.clickIcon.setVisibility(View.GONE);
              }
            } else {
              holder.clickIcon.setVisibility(View.GONE);
            }
            holder.titleText.setText(bean.getName());
            holder.titleText.setVisibility(View.VISIBLE);
            holder.moneyIcon.setVisibility(View.GONE);
          }
          holder.itemLayout.setOnFocusChangeListener(MenuItemFocusListener.create(this,position,bean,holder));
          holder.itemLayout.setOnClickListener(MenuItemClickListener.create(this,position,holder));

          // A preset isFocus flag draws the short frame with the same layout values
          // onItemFocusChange uses; a "笑话大全" row or an unflagged row has its frame cleared.
          if (bean.isFocus()) {
            if (!"笑话大全".equals(bean.getName())) {
              LayoutUtils.applyFocusLayout(holder.focusView, 0, -19, 0, -19, 161, 96, new int[]{13});
              ImageUtils.setImageRes(holder.focusView, R.mipmap.focus_main_menu_short);
              break;
            }
            ImageUtils.setDrawable(holder.focusView, null);
            break;
          }
          ImageUtils.setDrawable(holder.focusView, null);
          break;
      }
    }
  }

  /**
   * Static with a weak reference so a pending delayed message does not hold the adapter; once the
   * adapter is collected, messages are ignored. Only what 5 is handled, with arg1 carrying the
   * position.
   */
  private static final class MenuHandler extends Handler {
    private WeakReference<MenuAdapter> adapterRef;

    MenuHandler(MenuAdapter adapter) {
      this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
      MenuAdapter adapter = (MenuAdapter) this.adapterRef.get();
      if (adapter != null) {
        switch (msg.what){
          case 5:
            if (adapter.callback != null) {
              adapter.callback.onFocusDelayed(msg.arg1);
            }
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Picture rows swap the picFocus image and report focus at once; unlike text rows they post no
   * delayed message.
   */
  void onPicFocusChange(MenuViewHolder mHolder, int position, View v, boolean hasFocus) {
    if (hasFocus) {
      ImageUtils.setImageRes(mHolder.picFocus, R.mipmap.focus_home_menu_pic);
    } else {
      ImageUtils.setDrawable(mHolder.picFocus, null);
    }
    if (this.callback != null) {
      this.callback.onItemFocusChanged(position, mHolder.picLayout, mHolder.picFocus, mHolder.picFocus, hasFocus);
    }
  }

  /**
   * Reports the clicked view's parent, with the position as both index arguments.
   */
  void onPicClick(int position, MenuViewHolder mHolder, View v) {
    if (this.callback != null) {
      this.callback.onMenuItemSelected(position, position, (View) v.getParent(), mHolder.picFocus);
    }
  }
  /**
   * Example: focus is gained at t=1000, so message 5 is due at 1300. If the same view loses focus
   * at 1200, 200 < 300 and the message is removed, so onFocusDelayed never runs; leaving at 1400
   * finds it already delivered. removeMessages drops every pending what-5 message, not only this
   * position's.
   */
  void onItemFocusChange(int position, TagsBean bean, MenuViewHolder mHolder, View v, boolean hasFocus){
    if (hasFocus) {
      this.lastFocusTime = System.currentTimeMillis();
      // 焦点停留300ms后才通知回调，快速移走时撤销
      this.handler.sendMessageDelayed(this.handler.obtainMessage(5, position, position), 300L);
      this.focusedView = v;
      // "笑话大全" rows get the longer frame image and layout; other rows get the short one, with any
      // title drawable cleared.
      if ("笑话大全".equals(bean.getName())) {
        LayoutUtils.applyFocusLayout(mHolder.focusView, 0, -20, 0, -20, 196, 98, new int[]{13});
        ImageUtils.setImageRes(mHolder.focusView, R.mipmap.focus_main_menu_long);
      } else {
        LayoutUtils.applyFocusLayout(mHolder.focusView, 0, -19, 0, -19, 161, 96, new int[]{13});
        ImageUtils.setImageRes(mHolder.focusView, R.mipmap.focus_main_menu_short);
        ImageUtils.setDrawable(mHolder.titleText, null);
      }
    } else if (v == this.focusedView && System.currentTimeMillis() - this.lastFocusTime < 300L) {
      this.handler.removeMessages(5);
    }
    // Any focus loss clears the frame and title drawables, whether or not a message was cancelled.
    if(!hasFocus){
      ImageUtils.setDrawable(mHolder.focusView, null);
      ImageUtils.setDrawable(mHolder.titleText, null);
    }
    // onItemFocusChanged runs at once on both gain and loss; only onFocusDelayed waits.
    if (this.callback != null) {
      this.callback.onItemFocusChanged(position, mHolder.itemLayout, mHolder.titleText, mHolder.focusView, hasFocus);
    }
  }

  void onItemClick(int position, MenuViewHolder mHolder, View v){
    if (this.callback != null) {
      this.callback.onMenuItemSelected(position, position, (View) v.getParent(), mHolder.focusView);
    }
  }
  /**
   * Only the fields for its view type are looked up and the rest stay null, so binding must follow
   * the branch that matches getItemViewType. moneyIcon in a text row and picIcon in a picture row
   * share one id, each in its own layout.
   */
  class MenuViewHolder extends RecyclerView.ViewHolder {
    private DBRelativeLayout itemLayout;
    private ImageView clickIcon;
    private TextView titleText;
    private DBRelativeLayout picLayout;
    private DBImageView picFocus;
    private ImageView moneyIcon;
    private DBImageView focusView;
    private DBImageView picIcon;

    MenuViewHolder(View itemView, int viewType) {
      super(itemView);
      switch (viewType) {
        case 1:
          this.picLayout = itemView.findViewById(R.id.item_main_menu_pic_rl);
          this.picFocus = itemView.findViewById(R.id.item_main_menu_pic_focus);
          this.picIcon = itemView.findViewById(R.id.item_main_menu_pic_iv);
          break;
        default:
          this.itemLayout = itemView.findViewById(R.id.item_main_menu_rl);
          this.focusView = itemView.findViewById(R.id.item_main_menu_focus);
          this.clickIcon = itemView.findViewById(R.id.item_main_menu_click_iv);
          this.titleText = itemView.findViewById(R.id.item_main_menu_tv);
          this.moneyIcon = itemView.findViewById(R.id.item_main_menu_pic_iv);
          break;
      }
    }
  }
}
