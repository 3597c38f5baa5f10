/*
 * Callback base whose only confirm reports a type, a data string and a View.
 */
package com.norvania.yanruyubiz.listener;

import android.view.View;

public abstract class OnProjectListener {
    public abstract void confirm(int type,String data,View view);
}
