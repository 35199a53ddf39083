/*
 * Shows received files in a horizontal list whose adapter holds the same records list this view
 * refills. refreshRecords reloads from disk in place, notifies the adapter, hides the view when
 * there are no records and tells the listener which case happened. onItemClick routes a clicked
 * record to install, open or a no-viewer tip. Without a listener, refreshes still update the list
 * but clicks do nothing.
 */
package com.dalsaria.haqu.ui.remotepush.viewer.withrecord;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.listener.ItemEventListener;
import com.dalsaria.haqu.ui.home.quicktransfer.adapter.QuickTransferAdapter;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.ui.remotepush.model.RemotePushModel;
import com.dalsaria.haqu.ui.remotepush.util.ApkFileOpener;
import com.dalsaria.haqu.ui.remotepush.util.FileTypeDetector;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送记录：the received files in a row, newest first. It shows only while there are any, over the
 * viewer for no records. A click installs an apk, opens a file some app views, and otherwise tells
 * that no app opens it.
 */
public class RemotePushPushWithRecordsViewer extends RelativeLayout implements ItemEventListener {

    private final RemotePushModel model = new RemotePushModel();
    /**
     * This instance is handed to the adapter, so it is changed in place with clear and addAll and
     * never replaced; a new list would leave the adapter showing the old one.
     */
    private final List<PushFileOpenTip> records = new ArrayList<>();
    private final QuickTransferAdapter adapter;
    private RecordsViewerListener listener;

    public RemotePushPushWithRecordsViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.theme_bg);
        // Together with the list's settings below, this lets children draw outside their own
        // bounds and the list's padding.
        setClipChildren(false);

        TextView titleView = new TextView(context);
        titleView.setText(R.string.remote_push_records_title);
        titleView.setTextSize(ScaleUtils.scaleTextSize(36));
        titleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(ScaleUtils.scaleWidth(88), ScaleUtils.scaleHeight(60), 0, 0);
        addView(titleView, titleParams);

        DBHorizontalRecyclerView recordList = new DBHorizontalRecyclerView(context);
        recordList.setId(R.id.remote_push_record_list);
        recordList.setClipChildren(false);
        recordList.setClipToPadding(false);
        // Passing this as the ItemEventListener routes item clicks to onItemClick.
        adapter = new QuickTransferAdapter(context, records, this);
        recordList.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScaleUtils.scaleHeight(400));
        listParams.addRule(CENTER_VERTICAL);
        listParams.setMargins(ScaleUtils.scaleWidth(58), 0, 0, 0);
        addView(recordList, listParams);
    }

    public void setOnRemotePushWithRecordsViewerListener(RecordsViewerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloading on each attach picks up files received while the view was detached.
        refreshRecords();
    }

    /**
     * Reads the records again and shows them, or hides this viewer when there are none.
     */
    public void refreshRecords() {
        records.clear();
        records.addAll(model.loadRecords(getContext()));
        adapter.notifyDataSetChanged();
        // GONE rather than INVISIBLE, so an empty viewer takes no space in the layout.
        setVisibility(records.isEmpty() ? GONE : VISIBLE);
        if (listener != null) {
            // The listener gets the live list itself, which the next refresh clears and refills.
            if (records.isEmpty()) {
                listener.onRecordsEmpty(records);
            } else {
                listener.onRecordsLoaded(records);
            }
        }
    }

    @Override
    public void onItemClick(int parentPosition, int position, View parentView, View itemView) {
        // The position indexes records as they stood at the last refresh.
        PushFileOpenTip record = records.get(position);
        if (listener == null) {
            return;
        }
        // An apk always goes to installApk with no canOpen query. Another file opens only when
        // some activity matches its view intent. A file that has no system MIME type and no known
        // extension is offered as application/octet-stream, and goes to postDeviceEvent when no
        // activity matches it.
        if (record.getType() == FileTypeDetector.TYPE_APK) {
            listener.installApk(record);
        } else if (ApkFileOpener.canOpen(getContext(), new File(record.getFilePath()))) {
            listener.openApk(record);
        } else {
            listener.postDeviceEvent(record);
        }
    }

    /**
     * The host implements this: the load results come from refreshRecords and the three click
     * outcomes from onItemClick.
     */
    public interface RecordsViewerListener {
        void onRecordsLoaded(List<PushFileOpenTip> tips);

        void onRecordsEmpty(List<PushFileOpenTip> tips);

        void openApk(PushFileOpenTip fileOpenTip);

        void installApk(PushFileOpenTip fileOpenTip);

        /**
         * No app on this device opens the file.
         */
        void postDeviceEvent(PushFileOpenTip fileOpenTip);
    }
}
