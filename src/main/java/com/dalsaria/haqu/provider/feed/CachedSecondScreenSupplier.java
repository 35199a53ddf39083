/*
 * Reads the second-screen view model cached in the local home-data table, for
 * HomeRepository.loadCachedSecondScreen to run on the database scheduler. Each call of the shared
 * instance builds a new HomeDataRepository and looks up the row with id 2.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.provider.db.dao.HomeDataRepository;
import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.home.screen.SecondScreenItem;

import java.util.concurrent.Callable;

final class CachedSecondScreenSupplier implements Callable {

    private static final CachedSecondScreenSupplier INSTANCE = new CachedSecondScreenSupplier();

    private CachedSecondScreenSupplier() {
    }

    public static Callable<SecondScreenItem> instance() {
        return INSTANCE;
    }

    @Override
    public SecondScreenItem call() {
        HomeDataRepository repository = new HomeDataRepository(HaquApplication.getInstance());
        HomeDataVM dataVM = repository.getById(2);
        //可能出现还没有存入出单例
        if (dataVM != null) {
            ScreenItem item = dataVM.getVm();
            // Null is returned both when the row is absent and when it holds a ScreenItem that is
            // not a SecondScreenItem, so the caller sees the same result for both cases.
            if (item instanceof SecondScreenItem) {
                return (SecondScreenItem) item;
            }
        }
        return null;
    }
}
