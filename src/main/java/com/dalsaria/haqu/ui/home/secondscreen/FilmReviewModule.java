/*
 * Splits the bean's film reviews into one lead review and the list of the rest, for a
 * second-screen row; the getters return what bindData set.
 */
package com.dalsaria.haqu.ui.home.secondscreen;

import android.support.annotation.NonNull;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.CollectionUtils;

import java.util.List;

public class FilmReviewModule extends ScreenItem<HomeSecondScreenBean> {
    public static final String TITLE_FILM_COMMENT = "有态度的影评";
    private HomeSecondScreenBean.FilmreviewBean filmReview;
    private List<HomeSecondScreenBean.FilmreviewBean> filmReviewList;

    public FilmReviewModule(@NonNull HomeSecondScreenBean data) {
        super(data);
    }

    @Override
    public void bindData(HomeSecondScreenBean bean) {
        List<HomeSecondScreenBean.FilmreviewBean> filmreview = bean.getFilmreview();
        // When CollectionUtils reports the list empty, both fields keep their earlier values,
        // which start as null, so callers must handle null.
        if (!CollectionUtils.isEmpty(filmreview)) {
            filmReview = filmreview.get(0);
            // Example: four reviews give the first as filmReview and the other three as
            // filmReviewList; the removal changes the list object obtained from the bean.
            filmreview.remove(0);
            filmReviewList = filmreview;
        }
    }

    @Override
    public int getType() {
        return HOME_FILM_COMMENT;
    }

    public HomeSecondScreenBean.FilmreviewBean getFilmReview() {
        return filmReview;
    }

    public List<HomeSecondScreenBean.FilmreviewBean> getFilmReviewList() {
        return filmReviewList;
    }

}
