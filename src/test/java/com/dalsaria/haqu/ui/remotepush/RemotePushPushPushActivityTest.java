/*
 * Drives RemotePushPushPushActivity with real uploads from PushUpload to the device's server,
 * checking that the records view appears, that the list counts each file, and that a cut-off
 * upload shows the storage toast and leaves no file.
 */
package com.dalsaria.haqu.ui.remotepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RemotePushPushPushActivityTest {

    private RemotePushPushPushActivity start() {
        return Robolectric.buildActivity(RemotePushPushPushActivity.class).setup().get();
    }

    @Test
    public void uploadedFilesAppearOverTheNoRecordsView() throws Exception {
        RemotePushPushPushActivity activity = start();
        View records = activity.findViewById(R.id.activity_remote_push_with_record_viewer);
        // With no uploads yet, the records view starts hidden.
        assertEquals(View.GONE, records.getVisibility());

        assertEquals("HTTP/1.1 200 OK", PushUpload.upload("first.mp4", "a clip", false));
        // upload idles the main looper before returning, so the view change can be checked at
        // once.
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals("HTTP/1.1 200 OK", PushUpload.upload("second.txt", "a note", false));
        RecyclerView list = activity.findViewById(R.id.remote_push_record_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void brokenUploadShowsTheStorageToastAndLeavesNoFile() throws Exception {
        start();
        // broken sends the body only up to half of the content, and the status it returns is not
        // checked.
        PushUpload.upload("big.mp4", "video bytes", true);
        assertEquals("SD卡空间不足", ShadowToast.getTextOfLatestToast());
        // No partial file may stay behind under the upload's name.
        assertFalse(new File(DeviceEventBus.getInstance().getFileDirectory(), "big.mp4").exists());
    }
}
