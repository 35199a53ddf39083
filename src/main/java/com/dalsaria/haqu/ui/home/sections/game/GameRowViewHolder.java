/*
 * Builds and binds a game-style row: a title over two stacked horizontal lists, the upper one
 * filled from the module's games and the lower one from its more-games list. The constructor reads
 * the listener, default view type and module from the owning GameSectionAdapter. It then lays out
 * both lists, binds key handling to each and attaches one adapter per list. Binding only refreshes
 * the title, and the owner later pushes new lists into both adapters through the getters here.
 */
package com.dalsaria.haqu.ui.home.sections.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.HomeSecondScreenBean;
import com.dalsaria.haqu.ui.home.screen.ScreenItem;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.ui.list.KeyAwareViewHolder;
import com.dalsaria.haqu.ui.home.hot.VideoContract;
import com.dalsaria.haqu.ui.home.secondscreen.GameModule;
import com.dalsaria.haqu.ui.home.gamedown.GameDownAdapter;
import com.dalsaria.haqu.ui.home.gamedown.GameUpAdapter;
import com.dalsaria.haqu.utils.CharSequenceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.view.DBTextView;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f;

import java.util.ArrayList;
import java.util.List;

class GameRowViewHolder extends KeyAwareViewHolder {
    private final GameSectionAdapter section;
    private final DBHorizontalRecyclerView upRecyclerView;
    private final DBTextView titleView;
    private final GameUpAdapter upAdapter;
    private final GameDownAdapter downAdapter;
    private List<HomeSecondScreenBean.GameBean> upGames;
    private List<HomeSecondScreenBean.GameBean> downGames;
    private final int viewType;

    GameRowViewHolder(GameSectionAdapter section, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_fragment_game, parent, false));

        this.section = section;
        titleView = itemView.findViewById(R.id.item_home_fragment_game_title_tv);
        upRecyclerView = itemView.findViewById(R.id.item_home_fragment_game_up_hrv);
        DBHorizontalRecyclerView downRecyclerView = itemView.findViewById(R.id.item_home_fragment_game_down_hrv);
        // Both lists get the same scaled height. The upper one sits below the title and the lower
        // one below the upper list, each with its own scaled top margin.
        RelativeLayout.LayoutParams upLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(330));
        upLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_game_title_tv);
        upLayoutParams.setMargins(0, ScaleUtils.scaleHeight(26), 0, 0);
        upRecyclerView.setLayoutParams(upLayoutParams);

        RelativeLayout.LayoutParams downLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(330));
        downLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_home_fragment_game_up_hrv);
        downLayoutParams.setMargins(0, ScaleUtils.scaleHeight(24), 0, 0);
        downRecyclerView.setLayoutParams(downLayoutParams);

        VideoContract.VideoView listener = section.getListener();

        // Taken from the owner, so the documentary subclass gives this row its own type for the
        // title fallback and for both adapters.
        viewType = section.getDefaultViewType();

        GameModule data = section.getData();

        // With no module yet both lists stay null and are replaced by empty lists below, so the
        // adapters are always created with non-null data.
        if (data != null) {
            upGames = data.getGames();
            downGames = data.getMoreGames();
        }

        bindKeyListener(upRecyclerView, listener);
        bindKeyListener(downRecyclerView, listener);

        upAdapter = new GameUpAdapter(parent.getContext(),
                upGames == null ? new ArrayList<HomeSecondScreenBean.GameBean>() : upGames, listener, viewType);
        downAdapter = new GameDownAdapter(parent.getContext(),
                downGames == null ? new ArrayList<HomeSecondScreenBean.GameBean>() : downGames, listener, viewType);

        upRecyclerView.setAdapter(upAdapter);
        downRecyclerView.setAdapter(downAdapter);
    }

    @Override
    public void onBindViewHolder(c holder, f loadMoreHelper) {
        GameModule data = section.getData();

        // Example: no module and view type HOME_GAME give the game default title. A type outside
        // the switch keeps the empty string, and the title view is hidden.
        String title = data == null ? "" : data.getTitle();

        // Without section data, fall back to the default title of the view type
        if (data == null) {
            switch (viewType) {
                case ScreenItem.HOME_DOCUMENTARY:
                    title = "纪实";
                    break;
                case ScreenItem.HOME_GAME:
                    title = "游戏";
                    break;
            }
        }

        // Gone rather than invisible, so an empty title takes no space.
        if (CharSequenceUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        return null;
    }

    @Override
    public View getView() {
        // Only the upper list is exposed as this holder's view.
        return upRecyclerView;
    }

    /**
     * Used by GameSectionAdapter.notifyDataSetChanged to replace the list contents after new data
     * arrives.
     */
    GameUpAdapter getUpAdapter() {
        return upAdapter;
    }

    GameDownAdapter getDownAdapter() {
        return downAdapter;
    }
}
