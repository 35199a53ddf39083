/*
 * A view subclass with a public draw flag that starts as true; setDraw assigns it, and the field
 * can also be written directly.
 */
package com.dalsaria.palaemon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonView;

public class DBDrawView extends GonView {
    public boolean draw = true;

    public DBDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }
}
