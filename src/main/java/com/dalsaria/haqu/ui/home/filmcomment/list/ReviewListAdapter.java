/*
 * Lays out the film comment section as two fixed cells: a large review picture at position 0 and a
 * four-column grid of further reviews at position 1. The module given at construction or through
 * setData supplies the large picture on each bind, while the grid cell copies the module's review
 * list into a new ReviewGridAdapter only when its holder is created; later review lists reach that
 * grid through getInnerAdapter. Keys the grid leaves unhandled go through ReviewKeyListener to
 * handleKey, which turns Up on the top row and Down on the bottom row into listener calls.
 */
package com.dalsaria.haqu.ui.home.filmcomment.list;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.haqu.ui.home.secondscreen.FilmReviewModule;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 有态度的影评
 */
public class ReviewListAdapter extends BaseListAdapter {

    private final VideoView listener;
    /**
     * 页面对应的数据集合
     */
    private FilmReviewModule data;
    /**
     * Review list captured when the grid cell was built; setData does not read it again.
     */
    private List<HomeSecondScreenBean.FilmreviewBean> reviews;
    /**
     * Grid adapter made by the grid cell's holder; null until that holder exists, and replaced
     * whenever the grid cell is created again.
     */
    private ReviewGridAdapter innerAdapter;


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReviewHolder) holder, position);
    }

    /**
     * items goes to the base class but does not change the cell count, which is fixed at two.
     */
    public ReviewListAdapter(Context context, List<Object> items, VideoView listener, FilmReviewModule module) {
        super(context, items);
        data = module;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // Two cells, whatever the items list holds.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 is the large picture cell and type 1 the grid cell; no other type is produced.
        return position == 0 ? 0 : 1;
    }

    protected ReviewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_film_comment_max, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_film_comment_mix, parent, false);
                break;
        }
        return new ReviewHolder(view, viewType);
    }

    protected void bindHolder(ReviewHolder holder, int position) {
        // Only the large cell binds here; the grid cell fills itself when created and is refreshed
        // through the inner adapter.
        switch (getItemViewType(position)) {
            case 0:
                if (data != null) {
                    HomeSecondScreenBean.FilmreviewBean filmReview = data.getFilmReview();
                    if (filmReview != null) {
                        // Needs both the module and its single review; otherwise the picture view
                        // keeps its previous content.
                        ImageLoadUtils.loadUrlWithPlaceholder(context, holder.pic, filmReview.getPic(), 0, R.mipmap.icon_film_comment_max_defaults);
                    }
                }
                break;
        }
    }


    public void setData(FilmReviewModule data) {
        // Stores the module only; the caller refreshes, and the grid keeps its old list until its
        // items are replaced.
        this.data = data;
    }

    class ReviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        /**
         * Each holder fills only the fields of its own layout: pic, focus and container for type
         * 0, list for type 1; the others stay null.
         */
        private DBImageView pic;
        private DBView focus;
        private HQVerticalRecyclerView list;
        private DBRelativeLayout container;
        private WeakReference<Drawable> focusDrawableRef;

        ReviewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 0:
                    bindMaxLayout(itemView);
                    break;
                case 1:
                    bindMixLayout(itemView);
                    break;
            }
        }

        private void bindMixLayout(View itemView) {
            list = itemView.findViewById(R.id.item_home_fragment_film_comment_mix_vrv);
            // The four columns here match the divisor 4 in handleKey and the first-row limit in
            // the item decoration below.
            list.setNumColumns(4);
            list.setColumnWidth(ScaleUtils.scaleWidth(260));
            list.setClipChildren(false);
            list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // Positions 0 to 3 form the first row with four columns, so only that row gets
                    // a scaled gap of 24 below it.
                    if (childAdapterPosition <= 3) {
                        outRect.bottom = ScaleUtils.scaleHeight(24);
                    }
                }
            });
            // A null module leaves reviews unchanged, so a grid cell created again without a
            // module reuses the list captured before.
            if (data != null) {
                reviews = data.getFilmReviewList();
            }
            innerAdapter = new ReviewGridAdapter(ReviewListAdapter.this.context, reviews == null ? new ArrayList<HomeSecondScreenBean.FilmreviewBean>() : reviews, listener);
            list.setAdapter(innerAdapter);

            // Keys the grid leaves unhandled are routed to handleKey of this holder.
            list.setOnUnhandledKeyListener(ReviewKeyListener.wrap(this));
        }

        //        处理右侧的影评
        boolean handleKey(KeyEvent event) {
            // Up on the first row calls onVisible, and Down on the last row calls onUpdate; both
            // consume the event. Only ACTION_DOWN is examined. Everything else returns false, so
            // default navigation goes on.
            // Row is the selected index divided by the column count, e.g. selection 5 is row 1.
            int row = this.list.getSelectedPosition() / 4;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (row == 0 && listener != null) {
                            listener.onVisible();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // The bottom row is the last cell index divided by four: eight cells give
                        // (8 - 1) / 4 = 1 and five cells also give 1, so row 1 is the bottom in
                        // both cases.
                        if (row == (innerAdapter.getItemCount() - 1) / 4 && listener != null) {
                            listener.onUpdate();
                            return true;
                        }
                }
            }
            return false;

        }


        private void bindMaxLayout(View itemView) {
            container = itemView.findViewById(R.id.item_home_fragment_film_comment_max_view);
            pic = itemView.findViewById(R.id.item_home_fragment_film_comment_max_pic_iv);
            focus = itemView.findViewById(R.id.item_home_fragment_film_comment_max_pic_focus);
            container.setOnFocusChangeListener(this);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_fragment_film_comment_max_view:
                    if (listener != null) {
                        // A click on the large picture reports a replay, with no position or
                        // review data.
                        listener.onReplay();
                    }
                    break;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.item_home_fragment_film_comment_max_view:
                    if (hasFocus) {
                        Drawable drawable = null;
                        // Same weak cache pattern as the grid cells, using the large frame
                        // drawable.
                        if (focusDrawableRef == null || focusDrawableRef.get() == null) {
                            drawable = ResourceUtils.getDrawableSafe(R.mipmap.focus_home_film_comment_max);
                            focusDrawableRef = new WeakReference<>(drawable);
                        } else {
                            drawable = focusDrawableRef.get();
                        }
                        ImageUtils.setFocusDrawable(focus, drawable);
                    } else {
                        ImageUtils.setFocusDrawable(focus, null);
                    }
                    if (listener != null) {
                        // Forwards the focus change with the container's parent, in the same form
                        // as the grid cells.
                        listener.onItemFocusChanged(0, 0, (View) v.getParent(), v, hasFocus);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null until the grid cell's holder has been created; FilmCommentGroupHolder checks
     * for that before replacing the grid items.
     */
    public ReviewGridAdapter getInnerAdapter() {
        return innerAdapter;
    }
}
