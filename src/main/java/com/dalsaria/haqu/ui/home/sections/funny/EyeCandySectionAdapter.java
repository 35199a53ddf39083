/*
 * Reuses the funny row for a second home section by changing only the view type the row is built
 * and bound with. On one distribution channel it reports no items, so the section drops out there.
 */
package com.dalsaria.haqu.ui.home.sections.funny;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.utils.device.DeviceInfo;
import com.wangjie.seizerecyclerview.c;

public class EyeCandySectionAdapter extends FunnySectionAdapter {

    public EyeCandySectionAdapter(VideoContract.VideoView listener) {
        super(listener);
    }

    @Override
    public int getDefaultViewType() {
        return ScreenItem.HOME_SEDUCTIVE;
    }

    @Nullable
    @Override
    public c onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        c holder = null;
        switch (viewType){
            case ScreenItem.HOME_SEDUCTIVE:
                // Storing the holder in the inherited funnyRow field is what the parent adapter's
                // getViewHolder returns later.
                holder = funnyRow = new FunnyRowViewHolder(this, parent);
                break;
        }
        return holder;
    }

    @Override
    public int getSourceItemCount() {
        // This section is hidden on yunos
        if ("yunos".equals(DeviceInfo.getInstance().getChannel())) {
            return 0;
        }
        return super.getSourceItemCount();
    }
}
