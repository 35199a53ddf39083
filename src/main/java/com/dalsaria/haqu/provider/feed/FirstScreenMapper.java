package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.HomeFirstScreenBean;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;
import com.dalsaria.xfunc.func.XFunc1;

/**
 * Bridges mapBean to HomeRepository.buildFirstScreen; each instance holds the repository it was
 * made for, so that building the screen also stores its view model.
 */
final class FirstScreenMapper implements XFunc1<HomeFirstScreenBean, FirstScreenItem> {

    private final HomeRepository repository;

    private FirstScreenMapper(HomeRepository repository) {
        this.repository = repository;
    }

    public static XFunc1<HomeFirstScreenBean, FirstScreenItem> of(HomeRepository repository) {
        return new FirstScreenMapper(repository);
    }

    @Override
    public FirstScreenItem call(HomeFirstScreenBean homeFirstScreen) {
        return repository.buildFirstScreen(homeFirstScreen);
    }
}
