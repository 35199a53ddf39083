/*
 * Settings screen built on a vertical RecyclerView. SettingPresenter loads the SettingBean rows,
 * onSettingsLoaded keeps them and hands them to SettingAdapter, and a click acts on the row whose
 * title matches. Toggling the decode mode only records the choice in playerModel; it is applied to
 * PlayerConfig and saved to prefs when the fragment becomes invisible. Update checks run
 * presenter, then onUpdateLoaded, then presenter.downloadUpdate. Clearing the cache triggers a
 * delayed record event.
 */
package com.dalsaria.haqu.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Flowable;

import com.dalsaria.haqu.HaquApplication;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.SettingBean;
import com.dalsaria.haqu.provider.net.http.model.UpdateBean;
import com.dalsaria.haqu.ui.about.AboutUsDialog;
import com.dalsaria.haqu.ui.fragment.HomeRecyclerFragment;
import com.dalsaria.haqu.ui.main.NewMainActivity;
import com.dalsaria.haqu.ui.setting2.SettingAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.utils.analytics.EventTracker;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;
import com.dalsaria.hqplayer.PlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 设置页面
 */
public class SettingFragment extends HomeRecyclerFragment implements SettingContract.SettingItemListener {

    private View rootView;

    private HQVerticalRecyclerView recyclerView;
    private SettingAdapter settingAdapter;
    private List<SettingBean> settingList;

    private SettingPresenter presenter;

    private String playerModel = "";
    private int scrollY = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, the presenter and the adapter are created once and reused whenever the
        // fragment's view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting, container, false);
            presenter = new SettingPresenter(this);
            initRecyclerView();
            loadSettings();
        }
        return rootView;
    }

    public void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.fragment_setting_rv);
        // The adapter starts empty; rows arrive through onSettingsLoaded.
        settingAdapter = new SettingAdapter(getContext(), new ArrayList<SettingBean>(), this);
        recyclerView.setAdapter(settingAdapter);
    }

    private void loadSettings() {
        // onResume loads the list as well, so the first display fetches it twice.
        presenter.loadSettingList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // playerModel stays empty until the decode-mode row is clicked, so nothing is applied
        // before that.
        if (!CharSequenceUtils.isEmpty(playerModel)) {
            //离开页面时，若解码模式有变化则应用到播放器并保存
            String current_play_model = "软解";
            // An unset pref counts as 软解. Clicking once from 软解 sets playerModel to 硬解; that
            // differs, so on hide the width is set and 硬解 is saved. A later hide finds the two
            // equal and does nothing.
            current_play_model = PrefsUtil.getString(PrefsUtil.PrefKey.PLAYER_MODEL, current_play_model);
            if (!isVisibleToUser && !current_play_model.equals(playerModel)) {
                switch (playerModel) {
                    case "软解":
                        PlayerConfig.getInstance().setWidth(981);
                        PlayerConfig.getInstance().setHeight(358);
                        break;
                    case "硬解":
                        PlayerConfig.getInstance().setWidth(178);
                        break;
                }

                PrefsUtil.putString(PrefsUtil.PrefKey.PLAYER_MODEL, playerModel);
            }
        }

        if (isVisibleToUser) {
            subscribeEvents();
            Log.d("SettingFragment", "设置 setUserVisibleHint scrollY=" + scrollY);
            //如果滑动距离较大，则消息不显示
            if (scrollY > 40) {
                setMessageVisible(false);
            } else {
                setMessageVisible(true);
            }
        } else {
            unsubscribeEvents();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDataEvent() {
        super.onDataEvent();
        // The first event scrolls back to row 0. An event that arrives while row 0 is already
        // selected moves focus to the main menu, which requires the host to be a NewMainActivity.
        if (recyclerView.getSelectedPosition() == 0) {
            //回到了第一项
            ((NewMainActivity) getContext()).focusMenu();
        } else {
            recyclerView.setSelectedPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadSettingList();
    }

    @Override
    public void onItemClick(int pos, int subPos, View v, View itemView) {
        // Rows are matched by their title text, so settingList must already have been set by
        // onSettingsLoaded before any click.
        switch (settingList.get(pos).getTitle()) {
            case "解码模式":
                // Any value other than 软解 toggles to 软解. The shared list is changed in place and
                // handed back to the adapter.
                if ("软解".equals(settingList.get(pos).getValue())) {
                    playerModel = "硬解";
                    settingList.get(pos).setValue("硬解");
                } else {
                    playerModel = "软解";
                    settingList.get(pos).setValue("软解");
                }
                settingAdapter.replaceItems(settingList);
                break;
            case "意见反馈":
                ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.soon_to_be_shown));
                EventTracker.getInstance().trackEvent("shezhi_yijianfankui");
                break;
            case "检查新版本":
                // The row's isUpdate flag decides whether an update exists; the result of
                // checkUpdate comes back through onUpdateLoaded.
                if (settingList.get(pos).isUpdate()) {
                    ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.setting_fragment_backstage_downloading));
                    presenter.checkUpdate();
                } else {
                    ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.setting_fragment_latest_version));
                }
                EventTracker.getInstance().trackEvent("shezhi_jianchaxinbanben");
                break;
            case "清除缓存":
                // A value of 0MB means there is nothing to clear, so only a toast is shown.
                if ("0MB".equals(settingList.get(pos).getValue())) {
                    ToastUtils.showToast(getContext(), ResourceUtils.getStringSafe(R.string.setting_fragment_not_cache));
                } else {
                    presenter.clearCache(getContext());
                    settingList.get(pos).setValue("0MB");
                    settingAdapter.replaceItems(settingList);
                    EventTracker.getInstance().trackEvent("shezhi_qingchuhuancun");
                    // One second later ReloadSettingsConsumer posts RecordEvent(true).
                    // Flowable.timer emits on RxJava's computation scheduler by default, so that
                    // post runs off the main thread.
                    Flowable.timer(1L, TimeUnit.SECONDS)
                            .subscribe(ReloadSettingsConsumer.getInstance());
                }
                break;
            case "关于我们":
                new AboutUsDialog
                        .Builder(getContext())
                        .self()
                        .setVersionName(DeviceInfo.getVersionName(getContext()))
                        .build()
                        .show();
                EventTracker.getInstance().trackEvent("shezhi_guanyuwomen");
                break;
        }
    }

    @Override
    public void onUpdateLoaded(UpdateBean updateBean) {
        // A null bean starts no download; otherwise the bean's app URL goes to the presenter.
        if (updateBean != null) {
            presenter.downloadUpdate(getContext(), updateBean.getAppurl());
        }
    }

    @Override
    public void onUpdateFailed(String msg) {
        Context context = getContext();
        // getContext() returns null once the fragment is detached, so the application instance is
        // used for the toast instead.
        ToastUtils.showToast(context == null ? HaquApplication.getInstance() : context, ResourceUtils.getStringSafe(R.string.setting_fragment_download_fail));
        Log.e("SettingFragment", msg);
    }

    @Override
    public void onSettingsLoaded(List<SettingBean> settingBeans) {
        // The adapter receives the same list object that onItemClick later edits and passes back.
        this.settingList = settingBeans;
        settingAdapter.replaceItems(settingBeans);
    }
}
