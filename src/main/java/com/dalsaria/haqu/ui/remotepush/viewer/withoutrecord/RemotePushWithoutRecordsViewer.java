/*
 * An empty-state view built in code. It holds a centred description image with a text line below
 * it that shows the upload address from RemotePushDevicePresenter. The text is filled on attach,
 * not at construction.
 */
package com.dalsaria.haqu.ui.remotepush.viewer.withoutrecord;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.remotepush.device.RemotePushDevicePresenter;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

/**
 * 暂无推送记录：how a phone sends files here, with the address to upload to.
 */
public class RemotePushWithoutRecordsViewer extends RelativeLayout {

    private final TextView addressView;

    public RemotePushWithoutRecordsViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.theme_bg);

        ImageView describeView = new ImageView(context);
        // The id lets the address text be placed BELOW the image with addRule.
        describeView.setId(R.id.remote_push_describe);
        describeView.setImageResource(R.mipmap.icon_quick_transfer_describe);
        LayoutParams describeParams = new LayoutParams(ScaleUtils.scaleWidth(1206), ScaleUtils.scaleHeight(453));
        describeParams.addRule(CENTER_IN_PARENT);
        addView(describeView, describeParams);

        addressView = new TextView(context);
        addressView.setTextSize(ScaleUtils.scaleTextSize(36));
        addressView.setTextColor(Color.WHITE);
        LayoutParams addressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addressParams.addRule(CENTER_HORIZONTAL);
        addressParams.addRule(BELOW, R.id.remote_push_describe);
        addressParams.setMargins(0, ScaleUtils.scaleHeight(40), 0, 0);
        addView(addressView, addressParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The address is read on every attach, so the text shows the value current at that moment
        // rather than at construction.
        addressView.setText(getContext().getString(R.string.remote_push_upload_tip, RemotePushDevicePresenter.getUploadAddress()));
    }
}
