/*
 * Checks the quick transfer screen that lists local files, using remote keys only. The test writes
 * one APK and two text files into the directory that the device event bus reports, builds the
 * activity and waits for three tiles. It then calls manage twice. The first call deletes a text
 * file through the MENU dialog, and the second opens the APK the same way. The activity and grid
 * fields are set before manage first reads them, and both calls share them.
 */
package com.dalsaria.haqu.ui.home.quicktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.dalsaria.haqu.R;
import com.dalsaria.haqu.ui.ScreenTest;
import com.dalsaria.haqu.ui.remotepush.PushUpload;
import com.dalsaria.haqu.ui.remotepush.server.event.DeviceEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class QuickTransferLocalFileActivityTest extends ScreenTest {

    /**
     * Assigned by the test once the activity is built. manage presses its keys into this
     * activity's window.
     */
    private QuickTransferLocalFileActivity activity;
    private RecyclerView grid;

    /**
     * With the remote: RIGHT along the tiles to the file's, MENU, then in the dialog LEFT and OK on
     * 打开 or RIGHT and OK on 删除 (the dialog is kept, with its focus, for the next MENU).
     */
    private void manage(String fileName, boolean delete) {
        // Stops as soon as the named file's tile holds focus, so an already focused tile gets no
        // press. At most three RIGHT presses are made, which is enough to cross three tiles.
        for (int i = 0; i < 3 && !PushUpload.itemShowing(grid, fileName).hasFocus(); i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(activity, KeyEvent.KEYCODE_MENU);
        // The latest dialog is the one MENU just opened. The next two presses go to its window,
        // not to the activity's.
        Dialog dialog = focused(ShadowDialog.getLatestDialog());
        press(dialog.getWindow(), delete ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void deleteRemovesTheFileAndOpenInstallsAnApk() throws Exception {
        File directory = new File(DeviceEventBus.getInstance().getFileDirectory());
        File apk = new File(directory, "game.apk");
        File[] notes = {new File(directory, "one.txt"), new File(directory, "two.txt")};
        for (File file : new File[]{apk, notes[0], notes[1]}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
        }
        // The files exist before the activity is built, so its listing can find all three. Window
        // focus is given so that key presses move the focus.
        activity = Robolectric.buildActivity(QuickTransferLocalFileActivity.class).setup().windowFocusChanged(true).get();
        grid = activity.findViewById(R.id.activity_local_file_vgv);
        // No key is pressed until all three tiles are laid out.
        PushUpload.idleUntil(() -> grid.getChildCount() == 3);

        // a note that is not the first tile, so the remote moves to it
        File note = PushUpload.itemShowing(grid, "one.txt") == grid.getChildAt(0) ? notes[1] : notes[0];
        // With delete set to true, the dialog gets RIGHT and then OK.
        manage(note.getName(), true);
        // The deletion is checked three ways: the file is gone from disk, the adapter holds two
        // items, and no tile shows its name.
        PushUpload.idleUntil(() -> grid.getChildCount() == 2);
        assertFalse(note.exists());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNull(PushUpload.itemShowing(grid, note.getName()));

        manage("game.apk", false);
        // Opening an APK must start an ACTION_VIEW intent for the file's own file URI, typed with
        // the package archive MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
    }
}
