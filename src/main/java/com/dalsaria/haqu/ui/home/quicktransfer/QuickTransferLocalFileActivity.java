/*
 * Lists the regular files in the directory that DeviceEventBus reports, in a five-column grid with
 * a "row x/y" tip in the corner. onCreate builds the views around an empty list, then loadFiles
 * runs the scan through LocalFileListMapper between SchedulerProvider.io() and
 * SchedulerProvider.mainThread(), and either installs the result in the adapter and fileList or
 * closes the screen. Focus changes store the focused row in selectedIndex and update the tip; the
 * Menu key opens LocalFileDialog, whose onOpen and onDelete act on fileList at that index.
 * handleKey adds DPAD_DOWN behaviour: a shake at the last item, and a jump to the last item from
 * positions above the gaps in a partial last row.
 */
package com.dalsaria.haqu.ui.home.quicktransfer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.dalsaria.haqu.R;
import com.dalsaria.haqu.base.rx.scheduler.SchedulerProvider;
import com.dalsaria.haqu.base.rx.observer.SimpleObserver;
import com.dalsaria.haqu.base.rx.observer.exception.ApiException;
import com.dalsaria.haqu.ui.base.activity.BaseActivity;
import com.dalsaria.haqu.ui.home.quicktransfer.adapter.QuickTransferAdapter;
import com.dalsaria.haqu.ui.home.quicktransfer.dialog.LocalFileDialog;
import com.dalsaria.haqu.ui.remotepush.model.PushFileOpenTip;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;
import com.dalsaria.haqu.ui.remotepush.util.ApkFileOpener;
import com.dalsaria.haqu.ui.remotepush.util.ApkIconResolver;
import com.dalsaria.haqu.ui.remotepush.util.FileTypeDetector;
import com.dalsaria.haqu.utils.ScaleAnimator;
import com.dalsaria.haqu.utils.ToastUtils;
import com.dalsaria.haqu.utils.screen.ScaleUtils;
import com.dalsaria.haqu.utils.prefs.PrefsUtil;
import com.dalsaria.haqu.widget.HQVerticalRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuickTransferLocalFileActivity extends BaseActivity implements LocalFileDialog.FileActionListener {

    private HQVerticalRecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private QuickTransferAdapter adapter;

    /**
     * Read once when the activity object is constructed; only when true does initViews install a
     * five-span GridLayoutManager.
     */
    private boolean touchMode = PrefsUtil.getBoolean(PrefsUtil.PrefKey.ISIN_TOUCH_MODE,false);

    private List<PushFileOpenTip> fileList = new ArrayList<>();

    /**
     * pageCount is the number of five-item rows, rounded up; currentPage is the 1-based row of the
     * focused item, or 0 when the list is empty. Both only appear in the tip text.
     */
    private int pageCount = 1;
    private int currentPage = 1;
    private String tipsPrefix = "按菜单键管理文件  ";
    private TextView tipsView;

    private LocalFileDialog dialog;
    /**
     * Index into fileList of the last focused item; onOpen and onDelete read it.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_transfer_local_file);
        rootLayout = findViewById(R.id.activity_local_file_rl);
        rootLayout.setBackgroundResource(R.color.theme_bg);
        initLoadingView(this);
        initViews();
        // Views come first so adapter and tipsView exist by the time onNext runs.
        loadFiles();

    }

    private void loadFiles() {
        showLoading(rootLayout);
        // fileList is only a carrier: the mapper discards it, so the emitted value is whatever
        // scanLocalFiles returns.
        Observable.just((Object) fileList)
            .compose(SchedulerProvider.io())
            .map(LocalFileListMapper.of(this))
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(new SimpleObserver<List<PushFileOpenTip>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading(rootLayout);
                // The mapper's null for a directory that cannot be listed ends here: the screen
                // closes, as for an empty result.
                finish();
            }
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(List<PushFileOpenTip> pushFileOpenTips) {
                hideLoading(rootLayout);
                // An empty directory reaches here as an empty list and closes the screen after a
                // toast.
                if(pushFileOpenTips == null || pushFileOpenTips.size() == 0){
                    ToastUtils.showToast(QuickTransferLocalFileActivity.this, "暂无上传文件");
                    finish();
                }else {
                    // Rounds up to whole rows of five: 12 files give 12 / 5 = 2 with remainder 2,
                    // so 3 rows; 10 files give exactly 2.
                    if(pushFileOpenTips.size() % 5 == 0){
                        pageCount = pushFileOpenTips.size() / 5;
                    }else {
                        pageCount = pushFileOpenTips.size() / 5 + 1;
                    }
                    // The tip text is not rewritten here; it shows the new pageCount once an item
                    // gains focus.
                    adapter.setItems(pushFileOpenTips);
                    adapter.notifyDataSetChanged();
                    // fileList changes only after the adapter has the new items; item clicks and
                    // dialog actions index into this list from now on.
                    fileList = pushFileOpenTips;
                }
            }
        });
    }

    /**
     * The argument is ignored; this package-visible method is the entry point the mapper calls.
     */
    List scanFilesFromList(List fileList) {
        return scanLocalFiles();
    }

    /**
     * Yields an empty list when the directory path is null or names something that is not a
     * directory, and null with a toast when listFiles returns null. Otherwise it holds one entry
     * per regular file, with subdirectories skipped, in the order listFiles returns.
     */
    private List<PushFileOpenTip> scanLocalFiles() {
        List<PushFileOpenTip> rs = new ArrayList<>();

        String p = DeviceEventBus.getInstance().getFileDirectory();
        if (p != null) {
            File path = new File(p);
            if (path.isDirectory()) {
                File[] cut = path.listFiles();
                if (cut == null) {
                    ToastUtils.showToast(this, "暂无文件");
                    rs = null;
                } else {
                    for (int i = 0; i < cut.length; i++) {
                        File file = cut[i];
                        PushFileOpenTip f = new PushFileOpenTip();
                        if (file.isFile()) {
                            int type = FileTypeDetector.getInstance().detectType(file);
                            f.setFileName(file.getName());
                            f.setFileType(type);
                            f.setFilePath(file.getAbsolutePath());

                            setFileIcon(file, f, type);
                            rs.add(f);
                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Maps the detector's type code to a grid icon, and any other code keeps the generic icon.
     * Only TYPE_APK also resolves an app icon from the file path.
     */
    private void setFileIcon(File file, PushFileOpenTip f, int type) {
        int res = R.mipmap.icon_local_file_unknow;
        switch (type) {
            case FileTypeDetector.TYPE_APK:
                res = R.mipmap.icon_local_file_app;
                // APK entries carry both the app icon resolved from the package file and the
                // generic app resource.
                f.setAppIcon(ApkIconResolver.resolveAppIcon(this, file.getAbsolutePath()));
                break;
            case FileTypeDetector.TYPE_PICTURE:
                res = R.mipmap.icon_local_file_pic;
                break;
            case FileTypeDetector.TYPE_VIDEO:
                res = R.mipmap.icon_local_file_video;
                break;
            case FileTypeDetector.TYPE_MUSIC:
                res = R.mipmap.icon_local_file_music;
                break;
            case FileTypeDetector.TYPE_TEXT:
                res = R.mipmap.icon_local_file_text;
                break;
            case FileTypeDetector.TYPE_DOC:
                res = R.mipmap.icon_local_file_doc;
                break;
            case FileTypeDetector.TYPE_EXCEL:
                res = R.mipmap.icon_local_file_excel;
                break;
            case FileTypeDetector.TYPE_PPT:
                res = R.mipmap.icon_local_file_ppt;
                break;
            case FileTypeDetector.TYPE_OTHER_OFFICE:
                res = R.mipmap.icon_local_file_other_office;
                break;
            default:
                break;
        }
        f.setIconRes(res);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        TextView titleTextView = findViewById(R.id.activity_local_file_tv_title);
        ImageView tipsIcon = findViewById(R.id.activity_local_file_iv_tips);
        tipsView = findViewById(R.id.activity_local_file_tips);

        recyclerView = findViewById(R.id.activity_local_file_vgv);

        titleTextView.setText("本地文件");
        titleTextView.setTextSize(ScaleUtils.scaleTextSize(30));
        titleTextView.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(ScaleUtils.scaleWidth(88), ScaleUtils.scaleHeight(46), 0, 0);
        titleTextView.setLayoutParams(textParams);
        // Without touch mode this method sets no layout manager; with it, a five-span grid whose
        // vertical scrolling is always enabled.
        if(touchMode){
            GridLayoutManager lm = new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            recyclerView.setLayoutManager(lm);
        }


        // Until the first focus change this reads 1/1 from the field defaults.
        tipsView.setText(tipsPrefix + currentPage + "/" + pageCount + "行");
        tipsView.setTextSize(ScaleUtils.scaleTextSize(26));
        tipsView.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsParams.setMargins(0, ScaleUtils.scaleHeight(46), ScaleUtils.scaleWidth(88), 0);
        tipsView.setLayoutParams(tipsParams);

        tipsIcon.setImageResource(R.mipmap.icon_quick_transfer_local_file_tips);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ScaleUtils.scaleWidth(26), ScaleUtils.scaleHeight(26));
        // The icon sits to the left of the tips text, so its position follows the text's width.
        iconParams.addRule(RelativeLayout.LEFT_OF,R.id.activity_local_file_tips);
        iconParams.setMargins(0, ScaleUtils.scaleHeight(50), ScaleUtils.scaleWidth(8), 0);
        tipsIcon.setLayoutParams(iconParams);

        recyclerView.setNumColumns(5);
        // Five columns share 1804 scaled units, each getting scaleWidth(1804) / 5 with integer
        // division.
        recyclerView.setColumnWidth(ScaleUtils.scaleWidth(1804) / 5);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bgParams.setMargins(ScaleUtils.scaleWidth(58), ScaleUtils.scaleHeight(100), 0, 0);
        recyclerView.setLayoutParams(bgParams);

        // The adapter starts on the empty fileList; loadFiles supplies the scanned items later.
        adapter = new QuickTransferAdapter(this, fileList, this);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnUnhandledKeyListener(UnhandledKeyListeners.create(this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests pause only while a fling settles and resume on idle; dragging
                // only logs and leaves the requests as they are.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.e("zs", "SCROLL_STATE_DRAGGING");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(QuickTransferLocalFileActivity.this).pauseRequests();
                } else {
                    Glide.with(QuickTransferLocalFileActivity.this).resumeRequests();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Always returns false, so after the down-key behaviour the key still reaches its normal
     * handling.
     */
    boolean handleKey(KeyEvent event) {
        handleDownKey(recyclerView, event);
        return false;
    }


    @Override
    public void onItemClick(int position, int row, View parent, View v) {
        // Every file type is handed to ApkFileOpener.open, not only APKs.
        super.onItemClick(position, row, parent, v);
        // Indexes by row, the same value onItemFocusChange stores in selectedIndex.
        PushFileOpenTip f = fileList.get(row);
        ApkFileOpener.open(this, new File(f.getFilePath()));
    }

    @Override
    public void onItemFocusChange(int position, int row, View parent, View v, boolean isFocus) {
        super.onItemFocusChange(position, row, parent, v, isFocus);
        if (fileList == null || fileList.size() == 0) {
            // An empty list shows page 0 in the tip.
            currentPage = 0;
        } else {
            // Five items per row: row 7 gives 7 / 5 + 1 = 2.
            currentPage = row / 5 + 1;
        }
        tipsView.setText(tipsPrefix + currentPage + "/" + pageCount + "行");
        selectedIndex = row;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rs;
        // Menu opens the dialog only when at least one file is listed; otherwise the key goes to
        // the default handling.
        if (KeyEvent.KEYCODE_MENU == keyCode && fileList != null && fileList.size() != 0) {
            showDialog();
            rs = true;
        } else {
            rs = super.onKeyDown(keyCode, event);
        }
        return rs;
    }

    private void showDialog() {
        // Created on the first Menu press and reused for later ones.
        if(dialog == null){
            dialog = new LocalFileDialog(this, R.style.AboutUsDialog, this);
        }
        dialog.show();
    }

    @Override
    public void onOpen() {
        Log.d("xm", "open");
        // Reads the entry at the last focused index before dismissing the dialog.
        PushFileOpenTip f = fileList.get(selectedIndex);
        dialog.dismiss();
        ApkFileOpener.open(this, new File(f.getFilePath()));
    }

    @Override
    public void onDelete() {
        Log.d("xm", "delete");
        PushFileOpenTip f = fileList.get(selectedIndex);
        dialog.dismiss();
        // The file is deleted on disk before its entry leaves fileList and the grid.
        ApkFileOpener.deleteFile(f.getFilePath());
        //刷新列表
        fileList.remove(selectedIndex);
        if (fileList == null || fileList.size() == 0) {
            currentPage = 0;
            pageCount = 0;
        } else {

            if(fileList.size() % 5 == 0){
                pageCount = fileList.size() / 5;
            }else {
                pageCount = fileList.size() / 5 + 1;
            }
            // Clamps the shown row: with 6 files and row 2 focused, one delete leaves 5 files,
            // pageCount 1, so currentPage drops to 1.
            if (currentPage > pageCount) {
                currentPage = pageCount;
            }
        }
        tipsView.setText(tipsPrefix + currentPage + "/" + pageCount + "行");
        adapter.setItems(fileList);
        adapter.notifyDataSetChanged();
    }

    /**
     * On the first DPAD_DOWN press while the last item is selected, that item's view shakes, since
     * no item lies below it.
     */
    private void handleDownKey(HQVerticalRecyclerView recyclerView, KeyEvent event) {
        if (event.getRepeatCount() == 0 && recyclerView.getAdapter() != null) {

            int itemCount = recyclerView.getAdapter().getItemCount();
            int position = itemCount - 1;
            int selectedPosition = recyclerView.getSelectedPosition();
            if ((position == selectedPosition) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                final View selectedView = recyclerView.getLayoutManager().findViewByPosition(position);
                ScaleAnimator.shakeView(selectedView, false, true);
            }

        }

        // In an incomplete last row, jump from the row above straight to the last item
        if (event.getRepeatCount() == 0 && recyclerView.getAdapter() != null) {
            int selectedPosition = recyclerView.getSelectedPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                int itemCount = recyclerView.getAdapter().getItemCount();
                // l is the number of items in the last row. With 12 items, l = 2 and pos gets 9, 8
                // and 7, the items above the three empty columns of the last row.
                int l = itemCount % 5;
                int[] pos = new int[4];
                switch (l){
                    case 1:
                        pos[0] = itemCount - 2;
                        pos[1] = itemCount - 3;
                        pos[2] = itemCount - 4;
                        pos[3] = itemCount - 5;
                        break;
                    case 2:
                        pos[0] = itemCount - 3;
                        pos[1] = itemCount - 4;
                        pos[2] = itemCount - 5;
                        break;
                    case 3:
                        pos[0] = itemCount - 4;
                        pos[1] = itemCount - 5;
                        break;
                    case 4:
                        pos[0] = itemCount - 5;
                        break;
                    default:
                        break;
                }
                boolean handle = false;
                // A full last row (l == 0) needs no jump; with fewer than five items some pos
                // values are negative and match no valid selection.
                if(l!= 0){
                    for (int i = 0; i < 5 - l; i++) {
                        handle = pos[i] == selectedPosition;
                        if(handle){
                            break;
                        }
                    }
                }
                if(handle){
                    // Moves the selection to the last item, e.g. from 8 to 11 in the 12-item case.
                    recyclerView.setSelectedPositionSmooth(itemCount - 1);
                }
            }
        }
    }
}
