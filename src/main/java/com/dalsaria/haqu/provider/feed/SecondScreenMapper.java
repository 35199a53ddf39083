/*
 * Bridges mapBean to HomeRepository.buildSecondScreen. A new instance per request holds the
 * repository, so mapping a bean also saves the built item to the home-data table.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.SecondScreenItem;
import com.dalsaria.xfunc.func.XFunc1;

final class SecondScreenMapper implements XFunc1<HomeSecondScreenBean, SecondScreenItem> {

    private final HomeRepository repository;

    private SecondScreenMapper(HomeRepository repository) {
        this.repository = repository;
    }

    public static XFunc1<HomeSecondScreenBean, SecondScreenItem> of(HomeRepository repository) {
        return new SecondScreenMapper(repository);
    }

    @Override
    public SecondScreenItem call(HomeSecondScreenBean homeSecondScreen) {
        return repository.buildSecondScreen(homeSecondScreen);
    }
}
