package com.norvania.yanruyubiz.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for wheel view adapter.
 *
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * @param index       the item index
     * @param convertView the old view to reuse if possible. Note: You should
     *                    check that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return Returns a View corresponding to the data at the specified
     * position.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * @param convertView the old view to reuse if possible. Note: You should
     *                    check that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return Returns an empty item that will always be the same View object.
     * Unlike {@link #getItem(int, View, ViewGroup)} there's no
     * <code>index:int <code> parameter: it makes no sense if you have a
     * looping adapter, and it's not necessary if the empty view is just a
     * placeholder for no items.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
