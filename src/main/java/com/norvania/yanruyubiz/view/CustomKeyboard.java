/*
 * The constructor wires up two listeners. A global focus listener turns off soft input on focus
 * for any EditText that gains focus and hides an open system keyboard. A key listener edits the
 * focused EditText's text directly at its selection.
 */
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

import com.norvania.yanruyubiz.activity.StoreManager.CheckStandActivity;

/**
 * In-screen number keyboard. It puts the keyboard layout (layoutid) into the activity's
 * KeyboardView (viewid), which stays shown; the system keyboard is kept away from the activity's
 * EditTexts, and the keys are typed into the one that has focus. Its done key settles the bill of
 * the cashier screen (CheckStandActivity.paySure), which may have no field to fill.
 */
public class CustomKeyboard {

    private final Activity host;
    private final KeyboardView keyboardView;

    public CustomKeyboard(Activity host, int viewid, int layoutid) {
        this.host = host;
        keyboardView = (KeyboardView) host.findViewById(viewid);
        keyboardView.setKeyboard(new Keyboard(host, layoutid));
        // Key previews are turned off; only onKey does any work.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
        keyboardView.setVisibility(View.VISIBLE);
        // Watching the whole view tree covers every EditText of the activity, including ones added
        // later.
        host.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener(focusChangeListener);
    }

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    if (newFocus instanceof EditText) {
                        EditText editText = (EditText) newFocus;
                        // This stops the system keyboard from opening on later focus, while hiding
                        // it closes one already opened for this focus.
                        editText.setShowSoftInputOnFocus(false);
                        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    }
                }
            };

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // The done key acts only on the cashier screen; on any other host it does nothing.
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (host instanceof CheckStandActivity) {
                    ((CheckStandActivity) host).paySure();
                }
                return;
            }
            // Keys act on whichever view has focus at that moment; with no focused EditText they
            // are ignored.
            View focus = host.getWindow().getCurrentFocus();
            if (!(focus instanceof EditText)) {
                return;
            }
            EditText editText = (EditText) focus;
            Editable editable = editText.getText();
            // The selection ends can be reversed after selecting backwards, or -1 when there is no
            // cursor, so they are ordered and clamped to 0.
            int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
            int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
            // Delete removes the selected text, or else the one character before the cursor; at
            // position 0 with no selection it does nothing.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                // Any other key is typed as the single character whose code is primaryCode and
                // replaces the selection, so the layout's key codes must be character codes.
                editable.replace(start, end, String.valueOf((char) primaryCode));
            }
        }

        // The remaining callbacks are required by the interface and left empty.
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
