package com.norvania.yanruyubiz.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * In-screen number keyboard. It puts the keyboard layout (layoutid) into the activity's
 * KeyboardView (viewid), shows it instead of the system keyboard while an EditText of the
 * activity has focus, and types its keys into that EditText.
 */
public class CustomKeyboard {

    private final Activity host;
    private final KeyboardView keyboardView;

    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        this.host = host;
        keyboardView = (KeyboardView) host.findViewById(viewid);
        keyboardView.setKeyboard(new Keyboard(host, layoutid));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
        keyboardView.setVisibility(View.GONE);
        host.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener(focusChangeListener);
    }

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    if (newFocus instanceof EditText) {
                        EditText editText = (EditText) newFocus;
                        editText.setShowSoftInputOnFocus(false);
                        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                        keyboardView.setVisibility(View.VISIBLE);
                        keyboardView.setEnabled(true);
                    } else {
                        keyboardView.setVisibility(View.GONE);
                        keyboardView.setEnabled(false);
                    }
                }
            };

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focus = host.getWindow().getCurrentFocus();
            if (!(focus instanceof EditText)) {
                return;
            }
            EditText editText = (EditText) focus;
            Editable editable = editText.getText();
            int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
            int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                editable.replace(start, end, String.valueOf((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
