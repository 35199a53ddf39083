/*
 * Stateless singleton Action that unregisters the Flowable passed to call from the shared EventBus
 * under the ExitEvent key, the counterpart of the fragment's observe call for that type.
 */
package com.dalsaria.haqu.ui.fragment;

import io.reactivex.Flowable;

import com.dalsaria.haqu.core.bus.EventBus;
import com.dalsaria.haqu.event.ExitEvent;
import com.dalsaria.xfunc.func.Action;

final class UnregisterAction implements Action {

    private static final UnregisterAction instance = new UnregisterAction();

    private UnregisterAction() {
    }

    public static Action getInstance() {
        return instance;
    }

    @Override
    public void call(Object observer) {
        EventBus.getInstance().unregister(ExitEvent.class, (Flowable<ExitEvent>) observer);
    }
}
