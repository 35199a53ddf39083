/*
 * View callbacks the presenter calls on the UI thread: showData gets the built list rows plus the
 * filtered tag list, and showError gets the failure message.
 */
package com.dalsaria.haqu.ui.home.classification2;

import com.dalsaria.haqu.provider.net.http.model.ClassificationListAdapterData;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;

import java.util.List;

public interface ClassificationContract {

	interface ClassificationView {

		void showData(List<ClassificationListAdapterData> data, List<MenuBean.TagsBean> tagList);

		void showError(String msg);
	}

}
