/*
 * Builds a two-row RecyclerView adapter for a classification screen: position 0 is a poster tile
 * built in code (view type 3), and position 1 is an inflated panel holding two horizontal tag
 * lists (view type 4). The base class sends creation and binding through createItemViewHolder and
 * bindItemViewHolder to the methods here. Row content comes from the ClassificationListAdapterData
 * passed to setClassificationData, which must be set before the first bind because both bind
 * branches read it. The tile reports focus and clicks to the ItemEventListener. Key handling on
 * the tag lists points left navigation from the first tag back to the tile by its view id.
 */
package com.dalsaria.haqu.ui.home.classification3;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.provider.net.http.model.ClassificationListAdapterData;
import com.dalsaria.haqu.provider.net.http.model.MenuBean;
import com.dalsaria.haqu.ui.list.BaseListAdapter;
import com.dalsaria.haqu.utils.screen.LayoutUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageLoadUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassificationListAdapter2 extends BaseListAdapter {

    private ItemEventListener itemListener;
    private ItemBindListener focusListener;

    private ClassificationListAdapterData classificationData;

    /**
     * Shared by both tag recyclers, so every tag in either list gets the same scaled 24-unit gap
     * on its right side only.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = ScaleUtils.scaleSize(24);
        }
    };

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createClassificationViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ClassificationViewHolder) holder, position);
    }

    /**
     * The items list goes to the base class, but getItemCount below is fixed, so the size of that
     * list does not set the number of rows here.
     */
    public ClassificationListAdapter2(Context context, List<ClassificationListAdapterData> items, ItemEventListener itemListener, ItemBindListener focusListener) {
        super(context, items);
        this.itemListener = itemListener;
        this.focusListener = focusListener;
    }

    /**
     * Only swaps the reference and does not notify, so the new data shows up on the next bind.
     */
    public void setClassificationData(ClassificationListAdapterData classificationData) {
        this.classificationData = classificationData;
    }

    /**
     * Always two rows, whatever the items list holds: the tile and the tag panel.
     */
    @Override public int getItemCount() {
        return 2;
    }

    /**
     * Position 0 maps to type 3 and any other position to type 4, which with two rows means
     * position 1.
     */
    @Override public int getItemViewType(int position) {
        return position == 0 ? 3 : 4;
    }

    /**
     * Type 4 is inflated with attachToRoot false so that RecyclerView attaches it itself. Any type
     * other than 3 or 4 returns null.
     */
    protected ClassificationViewHolder createClassificationViewHolder(ViewGroup parent, int viewType) {
        ClassificationViewHolder viewHolder = null;
        switch (viewType) {
            case 3:
                RelativeLayout l = new RelativeLayout(context);
                // setupLeftLayout later replaces these params with new ones of the same 504×450
                // scaled size.
                l.setLayoutParams(new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(504), ScaleUtils.scaleHeight(450)));
                viewHolder = new ClassificationViewHolder(l, viewType);
                break;
            case 4:
                RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_classification_list_right, parent, false);
                viewHolder = new ClassificationViewHolder(rl, viewType);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    protected void bindViewHolder(ClassificationViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 3:
                // Overwrites the value the constructor read before the holder was bound, so focus
                // callbacks report the bound position (0).
                viewHolder.position = position;
                // Since this branch only runs at position 0, it loads the picture of the first
                // getTitleLarge entry, so that list needs at least one element of type
                // MenuBean.TagsBean.
                ImageLoadUtils.loadUrlWithPlaceholder(context, viewHolder.posterView, ((MenuBean.TagsBean) classificationData.getTitleLarge().get(position)).getPic(), 0, 0);
                break;
            case 4:
                // A tag list is refreshed only when its adapter exists and its data list is
                // non-null and non-empty; a null or empty list leaves the previously shown tags in
                // place.
                if (viewHolder.middleAdapter != null && classificationData.getTitleMiddle() != null && classificationData.getTitleMiddle().size() > 0) {
                    viewHolder.middleAdapter.setItems(classificationData.getTitleMiddle());
                    viewHolder.middleAdapter.notifyDataSetChanged();
                }
                if (viewHolder.smallAdapter != null && classificationData.getTitleSmall() != null && classificationData.getTitleSmall().size() > 0) {
                    viewHolder.smallAdapter.setItems(classificationData.getTitleSmall());
                    viewHolder.smallAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only one set of fields is filled, depending on the view type: the left-tile fields for type
     * 3 and the recycler fields for type 4. The other set stays null. The click and focus
     * callbacks react only to the tile's id.
     */
    public class ClassificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private TagListAdapter middleAdapter;
        private TagListAdapter smallAdapter;

        private RelativeLayout leftLayout;
        private View focusView;
        private ImageView focusImage;
        private ImageView bgImage;
        private ImageView posterView;

        private DBRelativeLayout rightLayout;
        private DBHorizontalRecyclerView middleRecycler;
        private DBHorizontalRecyclerView smallRecycler;

        /**
         * Reported by onFocusChange as both indexes. It holds RecyclerView.NO_POSITION from
         * construction until bindViewHolder sets it.
         */
        private int position;

        public ClassificationViewHolder(RelativeLayout layout, int viewType) {
            super(layout);
            // The holder is not bound yet, so getAdapterPosition returns NO_POSITION (-1) here.
            position = getAdapterPosition();
            switch (viewType) {
                case 3:
                    setupLeftLayout(layout);
                    break;
                case 4:
                    setupRightLayout(layout);
                    break;
                default:
                    break;
            }
        }

        private void setupLeftLayout(RelativeLayout layout) {
            leftLayout = layout;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(504), ScaleUtils.scaleHeight(450));
            // Disabling clipping lets the 556×502 focus frame views draw beyond the 504×450 tile
            // bounds.
            leftLayout.setClipChildren(false);
            leftLayout.setFocusable(true);
            leftLayout.setLayoutParams(params);
            // This id is what onFocusChange and onClick switch on, and what handleListKey uses as
            // the left focus target of the tag lists.
            leftLayout.setId(R.id.classification_list_left_rl);

            focusImage = new ImageView(context);
            // Children of a RelativeLayout draw in the order they are added, so the focus image
            // and focus view, added before bgView, sit under the tile and show only where they
            // extend past it.
            leftLayout.addView(focusImage);
            LayoutUtils.setLayoutWithRules(focusImage, -20, -20, -30, -30, 556, 502, new int[]{RelativeLayout.CENTER_IN_PARENT});

            focusView = new View(context);
            leftLayout.addView(focusView);
            LayoutUtils.setLayoutWithRules(focusView, -21, -21, -31, -31, 556, 502, new int[]{RelativeLayout.CENTER_IN_PARENT});

            View bgView = new RelativeLayout(context);
            leftLayout.addView(bgView);
            LayoutUtils.setLayoutWithRules(bgView, 0, 0, 0, 0, 504, 450, new int[]{RelativeLayout.CENTER_IN_PARENT});

            // The poster is added after the background image, so a loaded poster covers it; the
            // two text views, added last, draw on top of both.
            bgImage = new ImageView(context);
            ((ViewGroup) bgView).addView(bgImage);
            LayoutUtils.setLayout(bgImage, 0, 0, 0, 0, 504, 450);

            posterView = new ImageView(context);
            ((ViewGroup) bgView).addView(posterView);
            LayoutUtils.setLayout(posterView, 0, 0, 0, 0, 504, 450);

            TextView tipsText = new TextView(context);
            ((ViewGroup) bgView).addView(tipsText);
            LayoutUtils.setLayoutWithRules(tipsText, 0, 0, 0, 26, 390, 88, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
            tipsText.setTextSize(ScaleUtils.scaleTextSize(36));
            tipsText.setTextColor(0xffe5e9ee);
            tipsText.setText("更多精彩 更好陪伴");
            tipsText.setGravity(Gravity.CENTER);
            tipsText.setBackgroundResource(R.drawable.shape_classification_list_random);
            // The id must be set before the ABOVE rule below reads it with getId, or randomText
            // would have no anchor.
            tipsText.setId(R.id.classification_list_random_tv_describe);

            TextView randomText = new TextView(context);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(-2, -2);
            textLp.setMargins(ScaleUtils.scaleWidth(40), 0, 0, ScaleUtils.scaleHeight(30));
            textLp.addRule(RelativeLayout.ABOVE, tipsText.getId());
            randomText.setLayoutParams(textLp);
            randomText.setText("随心看");
            randomText.setTextSize(ScaleUtils.scaleTextSize(60));
            randomText.setTextColor(0xff2f2f42);
            randomText.getPaint().setFakeBoldText(true);
            ((ViewGroup) bgView).addView(randomText);

            ImageLoadUtils.loadResourceId(context, bgImage, R.mipmap.bg_classification_random_large, 0);
            // The unfocused frame image stays in focusImage; the focused highlight is toggled
            // separately as the background of focusView in onFocusChange.
            ImageLoadUtils.loadResourceId(context, focusImage, R.mipmap.unfocus_classification_list_large, 0);

            leftLayout.setOnFocusChangeListener(this);
            leftLayout.setOnClickListener(this);

            // Runs once per created tile holder, not on each bind.
            if (focusListener != null) {
                focusListener.onItemBind(leftLayout);
            }
        }

        /**
         * Both recyclers must exist in item_classification_list_right, because their methods are
         * called without null checks. The adapters start with empty lists that bindViewHolder
         * replaces.
         */
        private void setupRightLayout(RelativeLayout layout) {
            rightLayout = layout.findViewById(R.id.item_classification_list_right_rl);

            middleRecycler = layout.findViewById(R.id.item_classification_list_middle_hrv);
            middleRecycler.addItemDecoration(itemDecoration);
            middleAdapter = new TagListAdapter(context, new ArrayList(), 5, itemListener);
            middleRecycler.setAdapter(middleAdapter);
            // Keys the recycler does not handle go to handleListKey. The handler always returns
            // false.
            middleRecycler.setOnUnhandledKeyListener(event -> onMiddleKey(event));

            smallRecycler = layout.findViewById(R.id.item_classification_list_small_hrv);
            smallRecycler.addItemDecoration(itemDecoration);
            smallAdapter = new TagListAdapter(context, new ArrayList(), 6, itemListener);
            smallRecycler.setAdapter(smallAdapter);
            smallRecycler.setOnUnhandledKeyListener(event -> onSmallKey(event));
        }

        boolean onMiddleKey(KeyEvent event) {
            handleListKey(middleRecycler, event);
            return false;
        }

        boolean onSmallKey(KeyEvent event) {
            handleListKey(smallRecycler, event);
            return false;
        }

        /**
         * Sets the tile as the left focus target only when the selection is at index 0 and the key
         * is DPAD_LEFT. Nothing here clears that target for other positions. The local position
         * shadows the holder's field.
         */
        private void handleListKey(DBHorizontalRecyclerView recyclerView, KeyEvent event) {
            int position = recyclerView.getSelectedPosition();
            if (position == 0 && KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
                recyclerView.setFocusLeftId(R.id.classification_list_left_rl);
            }
        }

        /**
         * While the tile has focus, focusView shows the focused frame; when focus leaves, the
         * frame is cleared by setting the background to null. Either way, the listener gets the
         * stored position as both indexes and the tile as both views.
         */
        @Override public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.classification_list_left_rl:
                    if (hasFocus) {
                        ImageUtils.setBackground(focusView, R.mipmap.focus_classification_list_large);
                    } else {
                        ImageUtils.setBackground(focusView, null);
                    }
                    if (itemListener != null)
                        itemListener.onItemFocusChange(position, position, leftLayout, leftLayout, hasFocus);
                    break;
                default:
                    break;
            }
        }

        /**
         * Tile clicks report -1 for both indexes instead of the stored position.
         */
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.classification_list_left_rl:
                    if (itemListener != null)
                        itemListener.onItemClick(-1, -1, leftLayout, leftLayout);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives each newly built tile layout, once per tile holder creation.
     */
    public interface ItemBindListener {
        void onItemBind(RelativeLayout layout);
    }
}
