package com.dalsaria.haqu.ui.setting;

import b.a.d.d;

import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.RecordEvent;

/**
 * 清除缓存后延时发送记录事件
 */

final class ReloadSettingsConsumer implements d {
    /**
     * A stateless singleton that ignores its argument and posts RecordEvent(true) each time it
     * runs.
     */
    private static final ReloadSettingsConsumer INSTANCE = new ReloadSettingsConsumer();

    private ReloadSettingsConsumer() {
    }

    public static d getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        EventBus.getInstance().post(new RecordEvent(true));
    }
}
