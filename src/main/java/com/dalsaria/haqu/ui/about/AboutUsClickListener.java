/*
 * Adapts a View click to the dialog Builder: each click on the view it is set on calls the
 * Builder's onConfirmClick with that view.
 */
package com.dalsaria.haqu.ui.about;

import android.view.View;

final class AboutUsClickListener implements View.OnClickListener {

    private final AboutUsDialog.Builder builder;

    private AboutUsClickListener(AboutUsDialog.Builder builder) {
        this.builder = builder;
    }

    public static View.OnClickListener create(AboutUsDialog.Builder builder) {
        return new AboutUsClickListener(builder);
    }

    @Override
    public void onClick(View v) {
        builder.onConfirmClick(v);
    }
}
