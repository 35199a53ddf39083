/*
 * Loads the menu, turns it into the category tag list and then into grouped list rows, and hands
 * the result to the view on the UI thread. The stream passes through CategoryPredicate, which
 * drops menus without categories, and FilteredTagsFunction, which calls back into getFilteredTags.
 * The view is held weakly, so a result that arrives after the view is gone is dropped.
 * buildClassificationData needs at least seven tags, because its first row reads the fixed indexes
 * 0 to 6.
 */
package com.dalsaria.haqu.ui.home.classification2;

import android.content.Context;
import android.content.res.TypedArray;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.provider.feed.CategoryRepository;
import com.dalsaria.haqu.provider.feed.MenuRepository;
import com.dalsaria.haqu.provider.net.http.model.ClassificationListAdapterData;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

public class ClassificationPresenter {
	private WeakReference<ClassificationContract.ClassificationView> viewRef;


	private final CategoryRepository menuRepository;
	private final MenuRepository classificationRepository;
	private Context context;

	public ClassificationPresenter(ClassificationContract.ClassificationView view, Context ctx) {

		viewRef = new WeakReference<>(view);
		menuRepository = new CategoryRepository();
		classificationRepository = new MenuRepository();
		this.context = ctx;
	}

	public void loadClassification() {
		// The menu request runs with a 1-second timeout; it is set back to 5 seconds when the
		// request ends: with data, with an answer the filter drops, or with an error.
		OkHttpClientManager.getInstance().setOkHttpTimeOut(1, TimeUnit.SECONDS);
		// Loading, filtering and mapping run on whatever scheduler loadMenu uses; only the
		// observer callbacks move to the UI thread.
		classificationRepository.loadMenu()
        .filter(CategoryPredicate.instance())
        .map(FilteredTagsFunction.create(this))
        .observeOn(SchedulerProvider.ui())
        .subscribe(new SimpleObserver<List<MenuBean.TagsBean>>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(List<MenuBean.TagsBean> tags) {
            // Rows are built from the same list later passed to showData, so the backgrounds set
            // on the tags are also seen through the tag list.
            List<ClassificationListAdapterData> list = buildClassificationData(tags);
            OkHttpClientManager.getInstance().setOkHttpTimeOut(5, TimeUnit.SECONDS);
            ClassificationContract.ClassificationView view = viewRef.get();
            if (view != null) {
							view.showData(list, tags);
						}
					}

					@Override
					public void onComplete() {
						OkHttpClientManager.getInstance().setOkHttpTimeOut(5, TimeUnit.SECONDS);
						super.onComplete();
					}

					@Override
					public void onError(ApiException e) {
						OkHttpClientManager.getInstance().setOkHttpTimeOut(5, TimeUnit.SECONDS);
						ClassificationContract.ClassificationView view = viewRef.get();
						if (view != null) {
							view.showError(e.getMessage());
						}
            // The view is told about the error before the base observer handles it.
            super.onError(e);
					}
				});
	}

	/**
	 * Package-private entry point that FilteredTagsFunction calls in the stream's map step; it
	 * returns a raw List.
	 */
	List getFilteredTags(MenuBean menuBean) {
		// 过滤菜单，添加图
		return filterTags(menuBean);
	}

	private List<MenuBean.TagsBean> filterTags(MenuBean menuBean) {
		// Removes and inserts directly on the list returned by getCate, and returns that same
		// list.
		List<MenuBean.TagsBean> temp = menuBean.getCate();
		List<MenuBean.PicBean> defaultPics = menuBean.getPic();
		ListIterator<MenuBean.TagsBean> iterator = temp.listIterator();
		// Removal goes through the iterator so the list can shrink while it is walked; the channel
		// check runs again for each tag.
		while (iterator.hasNext()) {
			MenuBean.TagsBean next = iterator.next();
			if ("yunos".equals(DeviceInfo.getInstance().getChannel())) {
				if (("羞羞".equals(next.getName())) || ("影视".equals(next.getName()))) {
					iterator.remove();
				}
			}
			// These two names are dropped on every channel; e.g. [热门, 动漫, 更多] leaves [动漫].
			if ("热门".equals(next.getName()) || "更多".equals(next.getName())) {
				iterator.remove();
			}
		}

		// The 随心看 entry with id -1 always comes first, so index 0 of the result never holds a
		// server category.
		temp.add(0, new MenuBean.TagsBean("-1", "随心看"));

		// 取image
		if (defaultPics != null) {
			// Pictures are matched by index after the insert, so picture 0 goes to 随心看; e.g. 3
			// pictures and 10 tags give pictures to tags 0 to 2 only, and pictures beyond the tag
			// count are ignored.
			for (int i = 0; i < defaultPics.size(); i++) {
				if (i < temp.size() && temp.get(i) != null) {
					temp.get(i).setPic(defaultPics.get(i).getPic());
				}
			}
		}
		return temp;
	}

	/**
	 * The first row (type 1) takes tag 0 as large, tags 1 and 2 as middle and tags 3 to 6 as
	 * small, so fewer than seven tags throws IndexOutOfBoundsException.
	 */
	public List<ClassificationListAdapterData> buildClassificationData(List<MenuBean.TagsBean> list) {
		List<ClassificationListAdapterData> adapterDataList = new ArrayList<>();

		List<MenuBean.TagsBean> largeList = new ArrayList<>();
		List<MenuBean.TagsBean> middleList = new ArrayList<>();
		List<MenuBean.TagsBean> smallList = new ArrayList<>();

		applyBackgrounds(list);

		// add first item -> row
		ClassificationListAdapterData adapterData = new ClassificationListAdapterData();
		adapterData.setType(1);
		largeList.add(list.get(0));
		adapterData.setTitleLarge(largeList);
		for(int i=1; i<=2; i++){
			middleList.add(list.get(i));
		}
		adapterData.setTitleMiddle(middleList);
		for(int i=3; i<=6; i++){
			smallList.add(list.get(i));
		}
		adapterData.setTitleSmall(smallList);
		adapterDataList.add(adapterData);

		// other page -> row
		List<MenuBean.TagsBean> normalList = null;
		// Tags from index 7 onward are cut into type 2 rows of six, with a shorter last row; e.g.
		// 20 tags leave 13, which give rows of 6, 6 and 1, so four rows in all.
		for (int i = 7; i < list.size(); i++) {
			// A new chunk starts when none exists yet or the last one is full; the full chunk has
			// already been added to its row.
			if (normalList == null || normalList.size() == 6) {
				normalList = new ArrayList<>();
			}
			normalList.add(list.get(i));
			if (normalList.size() == 6 || i == list.size() - 1) {
				ClassificationListAdapterData normalListAdapterData = new ClassificationListAdapterData();
				normalListAdapterData.setNormal(normalList);
				normalListAdapterData.setType(2);
				adapterDataList.add(normalListAdapterData);
			}
		}

		return adapterDataList;
	}

	private void applyBackgrounds(List<MenuBean.TagsBean> list) {
		// set background
    TypedArray resourceArray;
    // Without a context no backgrounds are set, and the tags keep whatever background they already
    // had.
    if (context != null) {
			resourceArray = context.getResources().obtainTypedArray(R.array.classification_list_bg);
			for(int i = 0; i<list.size(); i++){
				// Backgrounds are matched to tags by index; tags past the end of the array get
				// none.
				if (i < resourceArray.length()) {
					list.get(i).setBg(resourceArray.getResourceId(i,0));
				}
			}
			// The TypedArray must be recycled after use, as obtainTypedArray requires.
			resourceArray.recycle();
		}
	}
}
