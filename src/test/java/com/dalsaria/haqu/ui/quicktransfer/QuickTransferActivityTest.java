/*
 * The test checks the quick-transfer screen shows the upload server's port, a clock, and one row
 * for each uploaded file. It waits for DeviceEventBus to have a port before building the activity,
 * uploads through PushUpload, then deletes the file while the screen is stopped and checks the
 * list is read again on restart.
 */
package com.dalsaria.haqu.ui.quicktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.remotepush.PushUpload;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QuickTransferActivityTest {

    @Test
    public void showsAddressClockAndEachUploadedFile() throws Exception {
        // A port of 0 means the server has none yet, and then the address text would not contain
        // it.
        PushUpload.idleUntil(() -> DeviceEventBus.getInstance().getPort() != 0);
        ActivityController<QuickTransferActivity> controller = Robolectric.buildActivity(QuickTransferActivity.class).setup();
        QuickTransferActivity activity = controller.get();
        TextView address = activity.findViewById(R.id.quick_transfer_tv_address);
        assertTrue(address.getText().toString().contains(":" + DeviceEventBus.getInstance().getPort()));
        TextView time = activity.findViewById(R.id.quick_transfer_tv_time);
        // The clock text is filled after setup, so the main thread's tasks run until it has any
        // text.
        PushUpload.idleUntil(() -> time.getText().length() > 0);
        assertTrue(time.getText().toString().contains("年"));

        RecyclerView files = activity.findViewById(R.id.quick_transfer_rv_files);
        assertEquals(0, files.getAdapter().getItemCount());
        assertEquals("HTTP/1.1 200 OK", PushUpload.upload("clip.mp4", "video bytes", false));
        // upload idles the main looper, so the adapter already counts the file here.
        assertEquals(1, files.getAdapter().getItemCount());
        // The adapter count comes before a row view is bound, so this waits for a child that shows
        // the file name.
        PushUpload.idleUntil(() -> PushUpload.itemShowing(files, "clip.mp4") != null);
        assertNotNull(PushUpload.itemShowing(files, "clip.mp4"));

        // 本地文件 deletes it; back on this screen the row shows what is there
        controller.pause().stop();
        // The file is deleted while the screen is stopped, so only the restart can notice it.
        assertTrue(new File(DeviceEventBus.getInstance().getFileDirectory(), "clip.mp4").delete());
        controller.restart().resume();
        // Zero shows the list was rebuilt from the folder's files on restart, not kept from
        // before.
        assertEquals(0, files.getAdapter().getItemCount());
        controller.pause();
    }
}
