/*
 * Shows one series row as up to four fixed-size columns, each holding a top and a bottom tile.
 * Column i shows item i on top and item i + 4 below, so at most eight items appear. Each bind
 * attaches small listener objects that carry the column index back into this adapter. Clicks go
 * straight to the ItemView listener, while applyFirstFocus and applySecondFocus restyle a tile
 * before reporting. Every callback also passes classificationPosition, which the owning
 * ClassificationAdapter sets on each bind, and both tiles share one focus drawable cached through
 * a weak reference.
 */
package com.dalsaria.haqu.ui.home.focus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.classification.ClassificationContract;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SeriesAdapter extends BaseListAdapter<VideoItemBean, RecyclerView.ViewHolder> {

  /**
   * The index of the owning row in the classification list. It is 0 until
   * setClassificationPosition runs, and it is reported as the first argument of every listener
   * call.
   */
  private int classificationPosition;

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  @Override
  protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItemHolder((SeriesViewHolder) holder, position);
  }

  private final ClassificationContract.ItemView listener;

  // at most four columns are shown
  @Override
  public int getItemCount() {
    // Each column pairs items i and i + 4. For example, 6 items give 4 columns: columns 0 and 1
    // have bottom items 4 and 5, and columns 2 and 3 have none. 3 items give 3 columns with no
    // bottom items. Items past index 7 are never shown.
    return items.size() <= 4 ? items.size() : 4;
  }

  /**
   * Weak, so the drawable can be reclaimed when nothing else holds it. The focus methods load it
   * again whenever get() returns null.
   */
  private WeakReference<Drawable> focusDrawableRef;

  SeriesAdapter(Context context, List<VideoItemBean> list, ClassificationContract.ItemView listener) {
    super(context, list);
    this.listener = listener;
  }

  protected SeriesViewHolder createItemHolder(ViewGroup parent, int viewType) {
    RelativeLayout relativeLayout = new RelativeLayout(context);
    relativeLayout.setClipChildren(false);
    // Every column gets the same scaled size, 396 by 569, whatever it holds.
    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScaleUtils.scaleX(396), ScaleUtils.scaleY(569)));
    return new SeriesViewHolder(relativeLayout);
  }

  protected void bindItemHolder(SeriesViewHolder rowHolder, final int position) {

    // each column shows item "position" on top and item "position + 4" below
    final VideoItemBean data = items.get(position);
    // A null top item skips the text and image updates, leaving whatever a recycled holder showed
    // before.
    if (data != null) {
      rowHolder.topTitle.setText(data.getTitle(""));
      rowHolder.topDuration.setText(data.getDuration("00:00"));
      ImageLoadUtils.loadUrlWithPlaceholder(context, rowHolder.topCover, data.getPic("SSS"), 0,
              R.mipmap.icon_series_default);
    }

    final VideoItemBean data_last = position + 4 < items.size() ? items.get(position + 4) : null;
    // A column with no item four places on has no bottom cell: hidden, it takes no focus or click.
    rowHolder.bottomLayout.setVisibility(position + 4 < items.size() ? View.VISIBLE : View.INVISIBLE);
    if (data_last != null) {
      rowHolder.bottomTitle.setText(data_last.getTitle(""));
      rowHolder.bottomDuration.setText(data_last.getDuration("00:00"));
      ImageLoadUtils.loadUrlWithPlaceholder(context, rowHolder.bottomCover, data_last.getPic("SSS"), 0,
              R.mipmap.icon_series_default);
    }

    // New listeners on every bind carry the current column index. Both tiles report that column
    // index, not an item index, so the bottom tile's item is position + 4.
    rowHolder.topLayout.setOnClickListener(SeriesPrimaryClickListener.create(this, position));
    rowHolder.bottomLayout.setOnClickListener(SeriesSecondaryClickListener.create(this, position));
    rowHolder.topLayout.setOnFocusChangeListener(ItemFocusListener.create(this, rowHolder, position));
    rowHolder.bottomLayout.setOnFocusChangeListener(RowFocusListener.create(this, rowHolder, position));

  }

  void onItemClick(int position, View v) {
    if (listener != null) {
      listener.onItemClick(classificationPosition, position);
    }
  }

  /**
   * A bottom-tile click is reported through onItemLongClick, with the column index rather than the
   * item index.
   */
  void onItemSecondaryClick(int position, View v) {
    if (listener != null) {
      listener.onItemLongClick(classificationPosition, position);
    }
  }


  /**
   * On focus, the title marquees without limit (repeat limit -1, started by setSelected(true)),
   * the focus frame gets the shared drawable and the mask turns to the highlight color. On focus
   * loss, the title returns to END ellipsis and its resting color, the frame is cleared and the
   * mask goes back to dark. In both cases the listener gets the row, the column, the tile's parent
   * column view and the tile.
   */
  void applyFirstFocus(SeriesViewHolder rowHolder, int position, View v, boolean hasFocus) {
    if (hasFocus) {
      rowHolder.topTitle.setMarqueeRepeatLimit(-1);
      rowHolder.topTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      rowHolder.topTitle.setSelected(true);

      Drawable drawable = null;
      // Reuse the cached drawable while it is alive; otherwise load it and cache it again.
      if (focusDrawableRef == null || focusDrawableRef.get() == null) {
        drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_series);
        focusDrawableRef = new WeakReference<>(drawable);
      } else {
        drawable = focusDrawableRef.get();
      }
      ImageUtils.setBackground(rowHolder.topFocus, drawable);
      rowHolder.topMask.setBackgroundResource(R.color.bg_red_FFFF0066);
    } else {
      rowHolder.topTitle.setTextColor(ResourceUtils.getColorSafe(R.color.ad_title_white_FFCCCCCC));
      rowHolder.topTitle.setEllipsize(TextUtils.TruncateAt.END);
      ImageUtils.setBackground(rowHolder.topFocus, null);
      rowHolder.topMask.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
    }
    if (listener != null) {
      listener.onItemFocusChanged(classificationPosition, position, (View) v.getParent(), v, hasFocus);
    }
  }

  /**
   * The same steps as applyFirstFocus, applied to the bottom tile. On focus loss its title is set
   * to Color.LTGRAY rather than the resource color the top tile uses.
   */
  void applySecondFocus(SeriesViewHolder rowHolder, int position, View v, boolean hasFocus) {
    if (hasFocus) {
      rowHolder.bottomTitle.setMarqueeRepeatLimit(-1);
      rowHolder.bottomTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      rowHolder.bottomTitle.setSelected(true);

      Drawable drawable = null;
      if (focusDrawableRef == null || focusDrawableRef.get() == null) {
        drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_series);
        focusDrawableRef = new WeakReference<>(drawable);
      } else {
        drawable = focusDrawableRef.get();
      }
      ImageUtils.setBackground(rowHolder.bottomFocus, drawable);
      rowHolder.bottomMask.setBackgroundResource(R.color.bg_red_FFFF0066);
    } else {
      rowHolder.bottomTitle.setTextColor(Color.LTGRAY);
      rowHolder.bottomTitle.setEllipsize(TextUtils.TruncateAt.END);
      ImageUtils.setBackground(rowHolder.bottomFocus, null);
      rowHolder.bottomMask.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
    }
    if (listener != null) {
      listener.onItemFocusChanged(classificationPosition, position, (View) v.getParent(), v, hasFocus);
    }
  }

  /**
   * Both tiles are built once per holder; each bind only changes their text, images, visibility
   * and listeners.
   */
  class SeriesViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout rootLayout;
    // up
    private RelativeLayout topLayout;
    private TextView topTitle;
    private ImageView topCover;
    private TextView topDuration;
    private View topMask;
    private View topFocus;

    private RelativeLayout bottomLayout;
    private TextView bottomTitle;
    private ImageView bottomCover;
    private TextView bottomDuration;
    private View bottomMask;
    private View bottomFocus;

    public SeriesViewHolder(View itemView) {
      super(itemView);
      // createItemHolder always passes a RelativeLayout. Any other view would leave every field
      // null.
      if (itemView instanceof RelativeLayout) {
        rootLayout = (RelativeLayout) itemView;
        buildLayout(rootLayout);
      }
    }

    /**
     * Tiles are 372 by 260, and the bottom tile starts at 284, leaving a 24 gap between them.
     * Inside each tile the children are added in draw order: resting frame, focus frame, cover,
     * mask, title, duration, so later ones paint over earlier ones. The frames use negative
     * margins to reach past the tile edges, which shows only because clipping is off on the tile,
     * the column and the list.
     */
    private void buildLayout(RelativeLayout relativeLayout) {
      topLayout = new RelativeLayout(context);
      topLayout.setId(R.id.item_classification_view_up);
      relativeLayout.addView(topLayout);
      LayoutUtils.applyLayout(topLayout, 0, 0, 0, 0, 372, 260);

      // focus
      View topFocusDefaults = new View(context);
      topFocusDefaults.setBackgroundResource(R.mipmap.focus_home_series_defaults);
      topLayout.addView(topFocusDefaults);
      LayoutUtils.applyLayout(topFocusDefaults, -23, -23, -30, -27, 418, 306);

      topFocus = new View(context);
      topLayout.addView(topFocus);
      topFocus.setId(R.id.item_home_focused);
      LayoutUtils.applyLayout(topFocus, -26, -26, -26, -26, 424, 312);

      topCover = new ImageView(context);
      topLayout.addView(topCover);
      LayoutUtils.applyLayout(topCover, 0, 0, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 208);

      topMask = new View(context);
      topMask.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
      topLayout.addView(topMask);
      // Mask and title both start at 208 with height 52, filling the strip under the 208-high
      // cover up to the tile's 260 height.
      LayoutUtils.applyLayout(topMask, 0, 208, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 52, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});

      topTitle = new TextView(context);
      topLayout.addView(topTitle);
      LayoutUtils.applyLayout(topTitle, 0, 208, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 52);

      topDuration = new TextView(context);
      topLayout.addView(topDuration);
      LayoutUtils.applyLayout(topDuration, 0, 10, 10, 0,
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});

      styleItems(topLayout, topCover, topTitle, topDuration);

      bottomLayout = new RelativeLayout(context);
      bottomLayout.setId(R.id.item_classification_view_down);
      relativeLayout.addView(bottomLayout);
      LayoutUtils.applyLayout(bottomLayout, 0, 284, 0, 0,
              372, 260);
      // focus
      View bottomFocusDefaults = new View(context);
      bottomFocusDefaults.setBackgroundResource(R.mipmap.focus_home_series_defaults);
      bottomLayout.addView(bottomFocusDefaults);
      LayoutUtils.applyLayout(bottomFocusDefaults, -23, -24, -30, -23, 418, 308, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});

      bottomFocus = new View(context);
      bottomLayout.addView(bottomFocus);
      bottomFocus.setId(R.id.item_home_focused);
      LayoutUtils.applyLayout(bottomFocus, -26, -26, -26, -26, 424, 312, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});

      bottomCover = new ImageView(context);
      bottomLayout.addView(bottomCover);
      LayoutUtils.applyLayout(bottomCover, 0, 0, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 208);

      bottomMask = new View(context);
      bottomMask.setBackgroundColor(ResourceUtils.getColorSafe(R.color.black_FF222222));
      bottomLayout.addView(bottomMask);
      LayoutUtils.applyLayout(bottomMask, 0, 208, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 52, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});

      bottomTitle = new TextView(context);
      bottomLayout.addView(bottomTitle);
      LayoutUtils.applyLayout(bottomTitle, 0, 208, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 52);

      bottomDuration = new TextView(context);
      bottomLayout.addView(bottomDuration);
      LayoutUtils.applyLayout(bottomDuration, 0, 10, 10, 0,
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});

      styleItems(bottomLayout, bottomCover, bottomTitle, bottomDuration);
    }

    /**
     * Makes each tile focusable so D-pad focus can land on it. It also applies the shared cover
     * placeholder and single-line title styling that ends in an ellipsis.
     */
    private void styleItems(RelativeLayout seriesLayout, ImageView cover, TextView title, TextView duration) {
      seriesLayout.setFocusable(true);
      seriesLayout.setClipChildren(false);
      cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
      cover.setImageResource(R.mipmap.icon_small_video_defaults);
      title.setId(R.id.item_video_name);
      title.setSingleLine(true);
      title.setEllipsize(TextUtils.TruncateAt.END);
      title.setTextColor(ResourceUtils.getColorSafe(R.color.ad_title_white_FFCCCCCC));
      title.setGravity(Gravity.CENTER_VERTICAL);
      title.setPadding(ScaleUtils.scale(18), 0, ScaleUtils.scale(10), 0);
      title.setTextSize(ScaleUtils.scaleTextSize(24));

      ImageUtils.setBackground(duration, R.drawable.shape_time_bg);
      duration.setTextColor(ResourceUtils.getColorSafe(R.color.remote_push_white_thirty_percent));
      duration.setGravity(Gravity.CENTER);
      duration.setPadding(ScaleUtils.scaleX(5), 0, ScaleUtils.scaleX(5), 0);
      duration.setTextSize(ScaleUtils.scaleTextSize(14));
    }
  }

  /**
   * Called by ClassificationAdapter on each bind of a series row, so callbacks follow the row's
   * current index.
   */
  public void setClassificationPosition(int classificationPosition) {
    this.classificationPosition = classificationPosition;
  }
}
