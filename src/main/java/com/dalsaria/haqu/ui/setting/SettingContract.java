package com.dalsaria.haqu.ui.setting;

import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.SettingBean;
import com.dalsaria.haqu.provider.net.http.model.UpdateBean;

import java.util.List;

/**
 * 设置页面接口: SettingPresenter reports the setting list and the update check through it; the
 * setting list's clicks come through ItemEventListener.
 */
interface SettingContract {

    interface SettingItemListener extends ItemEventListener {

        void onSettingsLoaded(List<SettingBean> settingBeans);

        void onUpdateLoaded(UpdateBean updateBean);

        void onUpdateFailed(String msg);
    }
}
