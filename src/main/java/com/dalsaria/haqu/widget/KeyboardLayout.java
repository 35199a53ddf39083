/*
 * A vertical LinearLayout that builds itself in code: a text line showing the typed string, then
 * focusable key TextViews. Each key click edits one StringBuilder, and every change, whether from
 * a key, setInputText or resetKeyboard, goes through onInputChanged, which shows the text and,
 * when the context is a SearchActivity, runs its search.
 */
package com.dalsaria.haqu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaria.haqu.ui.search.SearchActivity;
import com.dalsaria.haqu.utils.screen.ScaleUtils;

/**
 * 搜索键盘：the typed text on top, then the letters and digits in rows of six and a row with
 * 清空 (clear) and 删除 (delete). Each change of the text is handed to the search screen it sits
 * in.
 */
public class KeyboardLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 36 keys at 6 per row give 6 full rows, and no row is left short.
     */
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int COLUMNS = 6;
    private static final String CLEAR = "清空";
    private static final String DELETE = "删除";

    private final TextView inputText;
    private final StringBuilder input = new StringBuilder();
    /**
     * The "A" key, the first one added; resetKeyboard moves focus back to it.
     */
    private TextView firstKey;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inputText = new TextView(context);
        inputText.setTextColor(Color.WHITE);
        inputText.setHintTextColor(Color.GRAY);
        inputText.setHint("输入片名首字母");
        inputText.setTextSize(ScaleUtils.scaleTextSize(40));
        inputText.setGravity(Gravity.CENTER_VERTICAL);
        inputText.setSingleLine(true);
        // The width of 540 matches a full key row: six keys of 90 design pixels each, or the two
        // 270-pixel bottom keys.
        addView(inputText, new LayoutParams(ScaleUtils.scaleWidth(540), ScaleUtils.scaleHeight(100)));
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % COLUMNS == 0) {
                // A new row starts at i = 0, 6, 12 and so on; row is never null at addKey, because
                // i = 0 always makes one first.
                row = addRow();
            }
            addKey(row, String.valueOf(KEYS.charAt(i)), 90);
        }
        // The clear and delete keys always get a row of their own after the character rows.
        row = addRow();
        addKey(row, CLEAR, 270);
        addKey(row, DELETE, 270);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String label, int width) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setTextColor(Color.WHITE);
        // scaleTextSize gives an sp value, which matches the unit that setTextSize(float) expects.
        key.setTextSize(ScaleUtils.scaleTextSize(36));
        key.setGravity(Gravity.CENTER);
        key.setFocusable(true);
        key.setClickable(true);
        StateListDrawable background = new StateListDrawable();
        // The focused state is added first because StateListDrawable uses the first state that
        // matches; the empty state set matches anything, so it must come last.
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(0xffff0066));
        background.addState(new int[0], new ColorDrawable(0xff333333));
        key.setBackground(background);
        key.setOnClickListener(this);
        // The 6 taken off the width equals the 3-pixel margin on each side, so a key of width 90
        // takes 84 for itself and 90 in the row.
        LayoutParams params = new LayoutParams(ScaleUtils.scaleWidth(width - 6), ScaleUtils.scaleHeight(84));
        params.setMargins(ScaleUtils.scaleWidth(3), ScaleUtils.scaleHeight(3), ScaleUtils.scaleWidth(3), ScaleUtils.scaleHeight(3));
        row.addView(key, params);
        if (firstKey == null) {
            firstKey = key;
        }
    }

    @Override
    public void onClick(View v) {
        // Keys are told apart by their label alone; any label other than 清空 or 删除 is appended as
        // typed text.
        String label = ((TextView) v).getText().toString();
        if (CLEAR.equals(label)) {
            input.setLength(0);
        } else if (DELETE.equals(label)) {
            // Delete on an empty input changes nothing, but onInputChanged still runs and searches
            // again.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else {
            input.append(label);
        }
        onInputChanged();
    }

    /**
     * Puts the text (a hot keyword, say) in the input and searches for it.
     */
    public void setInputText(String text) {
        input.setLength(0);
        // A null or empty text leaves the input empty.
        if (!TextUtils.isEmpty(text)) {
            input.append(text);
        }
        onInputChanged();
    }

    /**
     * Focus goes back to the first key and the current text is searched again.
     */
    public void resetKeyboard() {
        if (firstKey != null) {
            firstKey.requestFocus();
        }
        onInputChanged();
    }

    private void onInputChanged() {
        inputText.setText(input);
        // Only a context that is itself a SearchActivity is told; in any other context only the
        // shown text changes.
        if (getContext() instanceof SearchActivity) {
            ((SearchActivity) getContext()).performSearch(input.toString());
        }
    }
}
