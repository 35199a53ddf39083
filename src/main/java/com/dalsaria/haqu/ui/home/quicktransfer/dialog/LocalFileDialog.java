/*
 * Shows a confirmation dialog with an open button and a delete button, built entirely in code, and
 * reports the chosen action to a FileActionListener. Each button has a larger halo view behind it.
 * When a button gains focus its own background is cleared and the matching halo shows the focus
 * image, and losing focus reverses this. Clicks and focus changes are both routed by view id, so
 * the ids set on the two buttons tie the layout to onClick and setFocusDrawable; the dialog does
 * not dismiss itself on either action.
 */
package com.dalsaria.haqu.ui.home.quicktransfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.image.ImageUtils;

/**
 * @description: 文件管理弹框(打开和删除)
 */
public class LocalFileDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    /**
     * May be null, in which case clicks do nothing.
     */
    private FileActionListener listener;
    /**
     * Halo views behind the open and delete buttons. They are only assigned in
     * createContentLayout, so focus handling relies on onCreate having run.
     */
    private View openFocusView;
    private View deleteFocusView;

    public LocalFileDialog(@NonNull Context context, @StyleRes int themeResId, FileActionListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is fixed at 822 by 262 scaled units.
        setContentView(createContentLayout(), new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(822), ScaleUtils.scaleHeight(262)));
    }

    private RelativeLayout createContentLayout() {
        // Views are added in the order title, two halos, two buttons, so each button draws above
        // its halo.
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(laParams);
        rootLayout.setBackgroundResource(R.drawable.shape_dialog_local_file);

        //提示文字
        TextView tvTitle = new TextView(context);
        tvTitle.setText("您确定将此文件");
        tvTitle.setTextSize(ScaleUtils.scaleTextSize(36));
        tvTitle.setTextColor(0xffffffff);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParams.setMargins(0, ScaleUtils.scaleHeight(42), 0, 0);
        tvTitle.setLayoutParams(rlParams);
        rootLayout.addView(tvTitle);

        openFocusView = new View(context);
        // A halo 292 wide at left margin 80 centres a 220-wide button at margin 116, since 80 +
        // (292 - 220) / 2 = 116. Vertically, a halo 154 high at bottom margin 20 would centre an
        // 80-high button at 57, against the button's 58.
        RelativeLayout.LayoutParams focusParam = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(292), ScaleUtils.scaleHeight(154));
        focusParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        focusParam.setMargins(ScaleUtils.scaleWidth(80), 0, 0, ScaleUtils.scaleHeight(20));
        openFocusView.setLayoutParams(focusParam);
        rootLayout.addView(openFocusView);

        deleteFocusView = new View(context);
        focusParam = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(292), ScaleUtils.scaleHeight(154));
        focusParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Mirror image of the open halo, pinned to the bottom right.
        focusParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        focusParam.setMargins(0, 0, ScaleUtils.scaleWidth(80), ScaleUtils.scaleHeight(20));
        deleteFocusView.setLayoutParams(focusParam);
        rootLayout.addView(deleteFocusView);

        // 打开文件
        TextView tvOpen = new TextView(context);
        tvOpen.setText("打开");
        // onClick and setFocusDrawable match on this id.
        tvOpen.setId(R.id.dialog_local_file_tv_open);
        tvOpen.setTextSize(ScaleUtils.scaleTextSize(36));
        tvOpen.setTextColor(0xffffffff);
        tvOpen.setBackgroundResource(0);
        tvOpen.setGravity(Gravity.CENTER);
        tvOpen.setBackgroundResource(R.mipmap.bg_local_file_manage_button);
        RelativeLayout.LayoutParams openParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(220), ScaleUtils.scaleHeight(80));
        openParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        openParams.setMargins(ScaleUtils.scaleWidth(116), 0, 0, ScaleUtils.scaleHeight(58));
        tvOpen.setLayoutParams(openParams);
        // The buttons must be focusable for D-pad navigation to reach them and trigger
        // onFocusChange.
        tvOpen.setFocusable(true);
        rootLayout.addView(tvOpen);

        // 删除文件
        TextView tvDelete = new TextView(context);
        tvDelete.setText("删除");
        tvDelete.setId(R.id.dialog_local_file_tv_delete);
        tvDelete.setTextSize(ScaleUtils.scaleTextSize(36));
        tvDelete.setTextColor(0xffffffff);
        tvDelete.setBackgroundResource(R.mipmap.bg_local_file_manage_button);
        tvDelete.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleWidth(220), ScaleUtils.scaleHeight(80));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.setMargins(0, 0, ScaleUtils.scaleWidth(116), ScaleUtils.scaleHeight(58));
        tvDelete.setLayoutParams(deleteParams);
        tvDelete.setFocusable(true);
        rootLayout.addView(tvDelete);

        // The dialog itself handles both events for both buttons and tells them apart by id.
        tvOpen.setOnClickListener(this);
        tvOpen.setOnFocusChangeListener(this);
        tvDelete.setOnClickListener(this);
        tvDelete.setOnFocusChangeListener(this);
        return rootLayout;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.dialog_local_file_tv_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.dialog_local_file_tv_open:
                if (listener != null) {
                    listener.onOpen();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus the button's own background is removed so only the halo image shows. On blur
        // the halo is cleared and the button background is restored from the resource used at
        // creation.
        if (hasFocus) {
            setFocusDrawable(v, openFocusView, deleteFocusView, ResourceUtils.getDrawableSafe(R.mipmap.focus_local_file_manage_dialog));
            ImageUtils.setBackground(v, null);
        } else {
            setFocusDrawable(v, openFocusView, deleteFocusView, null);
            ImageUtils.setBackground(v, ResourceUtils.getDrawableSafe(R.mipmap.bg_local_file_manage_button));
        }
    }

    /**
     * Maps the button to its halo by id; passing a null drawable clears the halo.
     */
    private void setFocusDrawable(View v, View tvOpen, View tvDelete, Drawable drawable) {
        switch (v.getId()) {
            case R.id.dialog_local_file_tv_delete:
                ImageUtils.setBackground(tvDelete,drawable);
                break;
            case R.id.dialog_local_file_tv_open:
                ImageUtils.setBackground(tvOpen,drawable);
                break;
        }
    }

    /**
     * Callback for the two dialog actions; each is called once per click on the matching button.
     */
    public interface FileActionListener{
        void onOpen();
        void onDelete();
    }

}
