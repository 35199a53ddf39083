/*
 * Singleton RxJava Consumer that ignores the value it receives and posts RecordEvent(true) on the
 * app EventBus; SettingFragment fires it one second after clearing the cache.
 */
package com.dalsaria.haqu.ui.setting;

import io.reactivex.functions.Consumer;

import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.RecordEvent;

/**
 * 清除缓存后延时发送记录事件
 */

final class ReloadSettingsConsumer implements Consumer {
    private static final ReloadSettingsConsumer INSTANCE = new ReloadSettingsConsumer();

    private ReloadSettingsConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        EventBus.getInstance().post(new RecordEvent(true));
    }
}
