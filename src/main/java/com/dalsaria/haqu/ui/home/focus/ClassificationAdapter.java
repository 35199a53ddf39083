/*
 * Builds the rows of a vertical classification list in code. Each row is either one horizontal
 * video list (view type 3) or a series grid of up to four two-tile columns (view type 4).
 * getItemViewType maps each item's data type to one of those two layouts, and createRowHolder
 * makes a bare RelativeLayout that the holder fills with that type's children. bindRowHolder then
 * loads the data. Keys the horizontal lists leave unhandled come back through the row key
 * listeners into dispatchPrimaryKey or dispatchSecondaryKey, which report edges and row changes to
 * the ItemView listener, the same one also given to both nested adapters.
 */
package com.dalsaria.haqu.ui.home.focus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.ClassificationAdapterData;
import com.dalsaria.haqu.provider.net.http.model.VideoItemBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.classification.ClassificationContract;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAdapter extends BaseListAdapter<ClassificationAdapterData, RecyclerView.ViewHolder> {

  private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      if (parent.getChildAdapterPosition(view) == 0) {
        outRect.left = ScaleUtils.scaleX(14);
      }
    }
  };

  /**
   * May be null, and every use below checks it first. The same instance is passed into each nested
   * adapter, so item events and row key events reach one receiver.
   */
  private final ClassificationContract.ItemView listener;

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return createRowHolder(parent, viewType);
  }

  @Override
  protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createItemViewHolder only returns what createRowHolder builds, a
    // ClassificationRowHolder.
    bindRowHolder((ClassificationRowHolder) holder, position);
  }

  public ClassificationAdapter(Context context, ClassificationContract.ItemView listener, List<ClassificationAdapterData> items) {
    super(context, items);
    this.listener = listener;
  }

  /**
   * Any data type other than 4 or 5, including unknown ones, falls back to view type 3. For
   * example, type 5 yields 4 and type 7 yields 3. The result must match the cases in
   * createRowHolder, bindRowHolder and the holder constructor.
   */
  @Override
  public int getItemViewType(int position) {
    int type;
    // data types 4 and 5 share the two-row layout, everything else uses the single row
    switch (items.get(position).getType()) {
      case 3:
        type = 3;
        break;
      case 4:
        type = 4;
        break;
      case 5:
        type = 4;
        break;
      default:
        type = 3;
        break;
    }
    return type;
  }

  /**
   * All three branches build the same full-width, wrap-content container with child clipping off,
   * so frames drawn past a child's bounds stay visible. The view type only changes which children
   * the holder adds. The type-4 branch uses the adapter's context rather than the parent's.
   */
  protected ClassificationRowHolder createRowHolder(ViewGroup parent, int viewType) {
    RelativeLayout relativeLayout;
    switch (viewType) {
      case 3:
        relativeLayout = new RelativeLayout(parent.getContext());
        relativeLayout.setClipChildren(false);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        break;
      case 4:
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setClipChildren(false);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        break;
      default:
        relativeLayout = new RelativeLayout(parent.getContext());
        relativeLayout.setClipChildren(false);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        break;
    }
    return new ClassificationRowHolder(relativeLayout, viewType);
  }

  /**
   * A null item returns early, so a recycled holder keeps whatever it showed before. The switch
   * uses the view type, not the raw data type, so a type-5 item lands in case 4 and an unknown
   * type in case 3.
   */
  protected void bindRowHolder(ClassificationRowHolder rowHolder, final int position) {
    ClassificationAdapterData data = items.get(position);
    if (data == null) {
      return;
    }
    switch (getItemViewType(position)) {
      case 3:
        // Only data type 3 shows its title, and the list is then placed below it by the title's id
        // with a scaled 20 gap. Other single-row types hide the title and use a scaled 26 gap from
        // the top.
        if (3 == data.getType()) {
          rowHolder.primaryTitle.setVisibility(View.VISIBLE);
          rowHolder.primaryTitle.setPadding(0, ScaleUtils.scaleY(25), 0, 0);
          rowHolder.primaryTitle.setText(data.getTitle());
          rowHolder.listLayoutParams.addRule(RelativeLayout.BELOW, R.id.classification_titleTv);
          rowHolder.listLayoutParams.setMargins(0, ScaleUtils.scaleY(20), 0, 0);
          rowHolder.primaryList.setLayoutParams(rowHolder.listLayoutParams);
        } else {
          rowHolder.primaryTitle.setPadding(0, 0, 0, 0);
          rowHolder.primaryTitle.setVisibility(View.GONE);
          rowHolder.listLayoutParams.setMargins(0, ScaleUtils.scaleY(26), 0, 0);
          rowHolder.primaryList.setLayoutParams(rowHolder.listLayoutParams);
        }

        rowHolder.rowAdapter.replaceItems(data.getAllVideoList());
        rowHolder.rowAdapter.setFocusedPosition(position);

        // A fresh listener is made on every bind, so it carries this row's current adapter
        // position rather than the one from the holder's first bind.
        rowHolder.primaryList.setOnUnhandledKeyListener(PrimaryRowKeyListener.create(this, rowHolder, position));
        break;
      case 4:
        rowHolder.secondaryTitle.setText(data.getTitle());
        // The series adapter reports this row index as the first argument of each click and focus
        // callback.
        rowHolder.seriesAdapter.setClassificationPosition(position);

        // Type 4 shows the news list. The only other data type mapped to this case, 5, shows the
        // hot list.
        if (data.getType() == 4) {
          rowHolder.seriesAdapter.replaceItems(data.getNewsList());
        } else {
          rowHolder.seriesAdapter.replaceItems(data.getHotList());
        }
        rowHolder.secondaryList.setOnUnhandledKeyListener(SecondaryRowKeyListener.create(this, rowHolder, position));

        break;
      default:
        break;
    }
  }

  /**
   * Always returns false, so the key is reported as not consumed even when it caused a listener
   * call or a shake.
   */
  boolean handleSecondaryRowKey(ClassificationRowHolder rowHolder, int position, KeyEvent event) {
    dispatchSecondaryKey(rowHolder.secondaryList, event, position);
    return false;
  }

  boolean handlePrimaryRowKey(ClassificationRowHolder rowHolder, int position, KeyEvent event) {
    dispatchPrimaryKey(rowHolder.primaryList, event, position);
    return false;
  }


  /**
   * Acts only on a key's first press, so holding a direction does nothing here. Right on the last
   * item shakes that item and stops. Left on item 0 makes the list unfocusable and reports the
   * left edge. Up or down reports this row and the selected column. For example, with 6 items and
   * item 5 selected, right shakes; with item 2 selected, right matches no branch.
   */
  private void dispatchPrimaryKey(DBHorizontalRecyclerView primaryList, KeyEvent event, int position) {
    RecyclerView.Adapter adapter = primaryList.getAdapter();
    if (adapter == null) {
      return;
    }
    if (event.getRepeatCount() == 0) {
      if (primaryList.getSelectedPosition() == adapter.getItemCount() - 1
          && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
        ScaleAnimator.shakeView(primaryList.getLayoutManager().findViewByPosition(primaryList.getSelectedPosition()), true, true);
        return;
      } else if (primaryList.getSelectedPosition() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        primaryList.setFocusable(false);
        if (listener != null) {
          listener.onLeftEdge();
        }
      } else if ((event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
        if (listener != null) {
          listener.onPreviousRow(position, primaryList.getSelectedPosition());
        }
      } else if ((event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
        if (listener != null) {
          listener.onNextRow(position, primaryList.getSelectedPosition());
        }
      }
    }
  }

  /**
   * Unlike the primary handler, there is no right-edge shake, and up or down report a row change
   * only while the list view itself does not hold focus.
   */
  private void dispatchSecondaryKey(DBHorizontalRecyclerView secondaryList, KeyEvent event, int position) {
    RecyclerView.Adapter adapter = secondaryList.getAdapter();
    if (adapter == null) {
      return;
    }
    if (event.getRepeatCount() == 0) {
      if (secondaryList.getSelectedPosition() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
          && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        secondaryList.setFocusable(false);
        if (listener != null) {
          listener.onLeftEdge();
        }
      } else if ((event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
        // Row 0 never reports onPreviousRow, so pressing up on the first row goes nowhere through
        // this path.
        if (listener != null && !secondaryList.isFocused() && position != 0) {
          listener.onPreviousRow(position, secondaryList.getSelectedPosition());
        }
      } else if ((event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
        if (listener != null && !secondaryList.isFocused()) {
          listener.onNextRow(position, secondaryList.getSelectedPosition());
        }
      }
    }
  }

  /**
   * Only the fields for the holder's view type are created. For type 3 the series fields stay null
   * and for type 4 the primary ones do, so bind code must stay inside the matching case.
   */
  class ClassificationRowHolder extends RecyclerView.ViewHolder {

    private DBHorizontalRecyclerView primaryList;
    private SeriesAdapter seriesAdapter;
    /**
     * Fully qualified because it is the same-named adapter from the series package, distinct from
     * this package's SeriesAdapter held in seriesAdapter.
     */
    private com.dalsaria.haqu.ui.home.series.SeriesAdapter rowAdapter;
    private DBHorizontalRecyclerView secondaryList;
    private TextView primaryTitle;
    private RelativeLayout.LayoutParams listLayoutParams;
    private TextView secondaryTitle;

    ClassificationRowHolder(View itemView, int viewType) {
      super(itemView);
      RelativeLayout relativeLayout = (RelativeLayout) itemView;
      switch (viewType) {
        case 3:
          buildPrimaryRow(relativeLayout);
          break;
        case 4:
          buildSeriesRow(relativeLayout);
          break;
        default:
          break;
      }
    }

    /**
     * The title sits near the top, and the list, 555 high, is aligned to the parent bottom; both
     * are sized through LayoutUtils.applyLayout. The adapter starts empty and is filled on bind.
     */
    private void buildSeriesRow(RelativeLayout relativeLayout) {
      secondaryTitle = new TextView(context);
      secondaryTitle.setTextColor(Color.WHITE);
      secondaryTitle.setTypeface(Typeface.DEFAULT_BOLD);
      secondaryTitle.setTextSize(ScaleUtils.scaleTextSize(30));
      relativeLayout.addView(secondaryTitle);
      LayoutUtils.applyLayout(secondaryTitle, 0, 25, 0, 0,
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      secondaryList = new DBHorizontalRecyclerView(context);
      secondaryList.setClipChildren(false);
      secondaryList.setUseOriginKeyDownTime(true);
      relativeLayout.addView(secondaryList);
      seriesAdapter = new SeriesAdapter(context, new ArrayList<VideoItemBean>(), listener);
      secondaryList.setAdapter(seriesAdapter);
      LayoutUtils.applyLayout(secondaryList, 0, 75, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, 555, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
    }

    /**
     * The title gets a fixed id because bindRowHolder places the list below it by that id. It
     * starts hidden and is shown only for data type 3. The list height is scaleY(254), and its
     * params object is kept for later changes.
     */
    private void buildPrimaryRow(RelativeLayout relativeLayout) {
      primaryTitle = new TextView(context);
      primaryTitle.setTextColor(Color.WHITE);
      primaryTitle.setId(R.id.classification_titleTv);
      primaryTitle.setTypeface(Typeface.DEFAULT_BOLD);
      primaryTitle.setTextSize(ScaleUtils.scaleTextSize(30));
      primaryTitle.setVisibility(View.GONE);
      relativeLayout.addView(primaryTitle);
      LayoutUtils.applyLayout(primaryTitle, 0, 0, 0, 0,
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      primaryList = new DBHorizontalRecyclerView(context);
      listLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils
              .scaleY(254));
      primaryList.setLayoutParams(listLayoutParams);
      primaryList.setClipChildren(false);
      primaryList.setUseOriginKeyDownTime(true);
      rowAdapter = new com.dalsaria.haqu.ui.home.series.SeriesAdapter(context,
          new ArrayList<VideoItemBean>(), listener);
      primaryList.setAdapter(rowAdapter);
      relativeLayout.addView(primaryList);
    }
  }
}
