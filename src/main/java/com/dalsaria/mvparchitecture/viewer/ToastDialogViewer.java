/*
 * Shows a centered short toast and a loading dialog, each built once on first use and then reused
 * with new text. Every call acts only when checkViewer() from the base class returns true, and the
 * context comes from mContextRef.
 */
package com.dalsaria.mvparchitecture.viewer;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Viewer that shows toasts and a loading dialog.
 */
public class ToastDialogViewer extends BaseViewer {
    private Toast           toast;
    private ProgressDialog  loadingDialog;

    public ToastDialogViewer(Context context) {
        super(context);
    }

    @Override public void showToast(String text) {
        if (checkViewer()) {
            // The toast is created once with empty text, so each later call only sets new text on
            // the same instance.
            if (toast == null) {
                toast = Toast.makeText(mContextRef.get(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setText(text);
            toast.show();
        }
    }

    @Override public void showLoadingDialog(String text) {
        if (checkViewer()) {
            // The dialog cannot be dismissed by touching outside it; it is created here and
            // nowhere else.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(mContextRef.get());
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }


    @Override public void cancelLoadingDialog() {
        // Does nothing if showLoadingDialog was never called, because the dialog does not exist
        // yet.
        if (checkViewer() && loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
