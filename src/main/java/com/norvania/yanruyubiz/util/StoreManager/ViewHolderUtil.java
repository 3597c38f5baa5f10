/*
 * Caches child views per row in a SparseArray kept as the row's tag, so findViewById runs once per
 * id and row.
 */
package com.norvania.yanruyubiz.util.StoreManager;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row once and keeps it in the row's tag for the row's next binds.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be free for this cache, because any other tag object makes this cast
        // fail. An id that is not found is stored as null and searched for again on the next call.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
