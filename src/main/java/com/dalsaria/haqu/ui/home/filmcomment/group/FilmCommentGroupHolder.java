/*
 * Builds the film comment section view: a title above a horizontal list whose adapter is a
 * ReviewListAdapter. It takes the module and listener from the owning FilmCommentGroup when
 * constructed, shows the module title on each bind, and bindData pushes a new module into the list
 * adapter and a new review list into its inner grid adapter.
 */
package com.dalsaria.haqu.ui.home.filmcomment.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract.VideoView;
import com.dalsaria.haqu.ui.home.secondscreen.FilmReviewModule;
import com.dalsaria.haqu.ui.home.filmcomment.list.ReviewGridAdapter;
import com.dalsaria.haqu.ui.home.filmcomment.list.ReviewListAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;

class FilmCommentGroupHolder extends KeyAwareViewHolder {

    private final DBTextView title;
    private final DBHorizontalRecyclerView list;
    private final ReviewListAdapter adapter;
    /**
     * Owning group; its module is read again on every bind, so the title follows the latest
     * setContentHolder call.
     */
    private FilmCommentGroup group;

    FilmCommentGroupHolder(FilmCommentGroup group, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragment_film_comment_2, parent, false));
        this.group = group;
        title = itemView.findViewById(R.id.item_home_fragment_film_comment_2_title_tv);
        list = itemView.findViewById(R.id.item_home_fragment_film_comment_2_hrv);
        // The list gets a scaled height of 684 and sits 26 scaled units below the title, replacing
        // the layout params the inflated view carried.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(684));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_film_comment_2_title_tv);
        layoutParams.setMargins(0, ScaleUtils.scaleHeight(26), 0, 0);
        list.setLayoutParams(layoutParams);
        /**从group中获得*/
        FilmReviewModule data = group.getData();
        VideoView listener = group.getListener();

        bindKeyListener(list, group.getListener());
        // Starts with an empty item list, since ReviewListAdapter shows two fixed cells
        // regardless; the module read above may still be null if the group had none yet.
        adapter = new ReviewListAdapter(parent.getContext(), new ArrayList<Object>(), listener, data);
        list.setAdapter(adapter);
    }


    @Override
    public void onBindViewHolder(com.wangjie.seizerecyclerview.c holder, f item) {
        FilmReviewModule data = group.getData();
        // With no module the fixed fallback title is shown; a module whose title is empty hides
        // the title view entirely.
        String text = data == null ? "有态度的影评" : data.getTitle();
        if (CharSequenceUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
    }

    @Override
    public View getView() {
        return list;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return null;
    }

    public void bindData(FilmReviewModule data) {
        if (adapter != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
            // The inner grid adapter exists only after the list has created its grid cell; before
            // that it is null and the review list replacement is skipped.
            ReviewGridAdapter innerAdapter = adapter.getInnerAdapter();
            if (innerAdapter != null) {
                // data must be non-null here; FilmCommentGroup calls this only after checking its
                // module.
                innerAdapter.replaceItems(data.getFilmReviewList());
            }
        }
    }
}
