/*
 * Shows two horizontal rows: three fixed entries, and the received files that refreshFiles reloads
 * from RemotePushModel into the files list. onCreate builds both rows and attaches the device
 * presenter so its broadcasts reach onReceive. Each onResume starts the ticker and reloads the
 * files, onPause stops the ticker, and onDestroy detaches the presenter. onRecyclerViewKeyEvent
 * keeps focus inside a row at its ends.
 */
package com.dalsaria.haqu.ui.quicktransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.provider.net.http.model.QuickTransferItemBean;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.home.quicktransfer.adapter.QuickTransferAdapter;
import com.dalsaria.haqu.ui.remotepush.device.RemotePushDevicePresenter;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.ui.remotepush.model.RemotePushModel;
import com.dalsaria.haqu.ui.remotepush.util.ApkFileOpener;
import com.dalsaria.haqu.utils.ActivityNavigator;
import com.dalsaria.haqu.utils.ResourceUtils;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 快传：the address a phone uploads to, the clock, a row of entries (文件快传, 本地文件, 示例云盘) and a
 * row of the received files, read again whenever a file arrives or the screen comes back.
 */
public class QuickTransferActivity extends BaseActivity implements QuickTransferContract.ResultListener,
        RemotePushDevicePresenter.RemotePushDeviceListener {

    private final RemotePushModel model = new RemotePushModel();
    private final List<QuickTransferItemBean> entries = new ArrayList<>();
    /**
     * refreshFiles changes this list in place rather than replacing it, so it stays the same list
     * object given to filesAdapter in onCreate.
     */
    private final List<PushFileOpenTip> files = new ArrayList<>();
    private QuickTransferAdapter filesAdapter;
    private TextView timeView;
    private TimeTicker timeTicker;
    private RemotePushDevicePresenter devicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_transfer);
        timeView = findViewById(R.id.quick_transfer_tv_time);
        TextView addressView = findViewById(R.id.quick_transfer_tv_address);
        // Read only once here, so a network change while the screen is open is not shown.
        addressView.setText(getString(R.string.quick_transfer_address, RemotePushDevicePresenter.getUploadAddress()));

        // Same order as the home tab: onItemClicked dispatches on these positions.
        entries.add(new QuickTransferItemBean("文件快传", R.mipmap.icon_quick_transfer_file));
        entries.add(new QuickTransferItemBean("本地文件", R.mipmap.icon_quick_transfer_local_file));
        entries.add(new QuickTransferItemBean("示例云盘", R.mipmap.icon_quick_transfer_air));
        DBHorizontalRecyclerView entryList = findViewById(R.id.quick_transfer_rv_entries);
        // This adapter class comes from ui.quicktransfer.adapter, not the imported one used for
        // the file row.
        entryList.setAdapter(new com.dalsaria.haqu.ui.quicktransfer.adapter.QuickTransferAdapter(this, entries, this));
        entryList.setOnUnhandledKeyListener(QuickTransferKeyListener.create(this, entryList)::onKeyEvent);

        DBHorizontalRecyclerView fileList = findViewById(R.id.quick_transfer_rv_files);
        // Must exist before refreshFiles runs, which first happens in onResume or on a broadcast
        // after the presenter is attached below.
        filesAdapter = new QuickTransferAdapter(this, files, this);
        fileList.setAdapter(filesAdapter);
        fileList.setOnUnhandledKeyListener(QuickTransferKeyListener.create(this, fileList)::onKeyEvent);

        timeTicker = new TimeTicker(this);
        devicePresenter = new RemotePushDevicePresenter();
        // A broadcast arriving between attach and setListener meets a null listener and is
        // dropped, since the receiver checks for one.
        devicePresenter.attach(this);
        devicePresenter.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeTicker.setRunning(true);
        // This is also the first load, because onCreate never reads the files.
        refreshFiles();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timeTicker.setRunning(false);
    }

    @Override
    protected void onDestroy() {
        // Detaching only here keeps the receiver registered while paused, so files arriving then
        // still trigger refreshFiles.
        devicePresenter.detach(this);
        super.onDestroy();
    }

    @Override
    public void onResult(String str) {
        timeView.setText(str);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshFiles();
    }

    private void refreshFiles() {
        files.clear();
        files.addAll(model.loadRecords(this));
        filesAdapter.notifyDataSetChanged();
    }

    /**
     * An entry: 文件快传 shows what arrives, 本地文件 manages the received files, the cloud entry is not
     * there yet.
     */
    @Override
    public void onItemClicked(int parentPosition, int position, View parentView, View itemView) {
        if (position == 0) {
            ActivityNavigator.startRemotePushActivity(this);
        } else if (position == 1) {
            ActivityNavigator.startQuickTransferLocalFileActivity(this);
        } else {
            ToastUtils.showToast(this, ResourceUtils.getStringSafe(R.string.soon_to_be_shown));
        }
    }

    /**
     * A received file: an apk is installed, any other file opened.
     */
    @Override
    public void onItemClick(int position, int row, View parent, View v) {
        super.onItemClick(position, row, parent, v);
        // Uses row, not position, to index files, so row must lie in 0..files.size()-1 or get
        // throws IndexOutOfBoundsException.
        ApkFileOpener.open(this, new File(files.get(row).getFilePath()));
    }

    /**
     * LEFT on a row's first item or RIGHT on its last shakes that item and keeps the focus.
     */
    boolean onRecyclerViewKeyEvent(DBHorizontalRecyclerView recyclerView, KeyEvent event) {
        // Handles only the first ACTION_DOWN of a press; key-ups, auto-repeats and a row without
        // an adapter return false.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0 || recyclerView.getAdapter() == null) {
            return false;
        }
        int position = recyclerView.getSelectedPosition();
        // With 3 items: LEFT at 0 sets first, RIGHT at 2 sets last because 2 == 3 - 1, and RIGHT
        // at 1 sets neither.
        boolean first = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position == 0;
        boolean last = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && position == recyclerView.getAdapter().getItemCount() - 1;
        if (first || last) {
            // The third argument is last, so the left and right edges call shakeView differently;
            // returning true consumes the key.
            ScaleAnimator.shakeView(recyclerView.getLayoutManager().findViewByPosition(position), true, last);
            return true;
        }
        return false;
    }
}
