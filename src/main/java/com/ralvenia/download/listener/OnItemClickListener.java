package com.ralvenia.download.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    /**
     * position is the adapter position of the clicked row, and item is that row's item.
     */
    void onItemClick(View view, int position, T item);
}
