/*
 * Stand-in for the password-cell widget com.yanruyu.gridepassword.GridPasswordView, which no
 * registry serves. Six cells in a row; the digits are typed into a transparent EditText that lies
 * under the cells and takes the touches and the focus, and each cell shows a dot for a typed
 * digit. The listener hears every change, and onMaxLength once all six digits are in.
 */
package com.yanruyu.gridepassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;
    private static final String MASK = "\u25CF";

    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private EditText input;
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;

        // typing always goes to the end, wherever the touch put the cursor
        input = new EditText(context) {
            @Override
            protected void onSelectionChanged(int selStart, int selEnd) {
                if (getText() != null) {
                    int end = getText().length();
                    if (selStart != end || selEnd != end) {
                        setSelection(end);
                        return;
                    }
                }
                super.onSelectionChanged(selStart, selEnd);
            }
        };
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordChanged(s.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(Math.max(1, (int) density), Color.LTGRAY);
            TextView cell = new TextView(context);
            cell.setBackground(frame);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setMinHeight((int) (44 * density));
            cells[i] = cell;
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void passwordChanged(String psw) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            cells[i].setText(i < psw.length() ? MASK : "");
        }
        if (listener == null) {
            return;
        }
        listener.onChanged(psw);
        if (psw.length() == PASSWORD_LENGTH) {
            listener.onMaxLength(psw);
        }
    }
}
