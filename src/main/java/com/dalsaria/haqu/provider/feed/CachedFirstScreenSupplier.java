/*
 * Reads the first-screen view model that was cached in the local home-data table, so that
 * HomeRepository.loadCachedFirstScreen can wrap it in an Observable on the database scheduler. One
 * shared instance is handed out, and each call opens a new HomeDataRepository and looks up the row
 * with id 1.
 */
package com.dalsaria.haqu.provider.feed;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.provider.db.dao.HomeDataRepository;
import com.dalsaria.haqu.provider.db.model.HomeDataVM;
import com.dalsaria.haqu.ui.home.screen.FirstScreenItem;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;

import java.util.concurrent.Callable;

final class CachedFirstScreenSupplier implements Callable {

    private static final CachedFirstScreenSupplier INSTANCE = new CachedFirstScreenSupplier();

    private CachedFirstScreenSupplier() {
    }

    public static Callable<FirstScreenItem> instance() {
        return INSTANCE;
    }

    @Override
    public FirstScreenItem call() {
        HomeDataRepository repository = new HomeDataRepository(HaquApplication.getInstance());
        HomeDataVM dataVM = repository.getById(1);
        //可能出现还没有存入出单例
        if (dataVM != null) {
            ScreenItem item = dataVM.getVm();
            // A missing row and a stored ScreenItem of another subtype both give null, so callers
            // must treat null as "no cache".
            if (item instanceof FirstScreenItem) {
                return (FirstScreenItem) item;
            }
        }
        return null;
    }
}
