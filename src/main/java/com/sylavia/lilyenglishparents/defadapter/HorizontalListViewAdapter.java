/*
 * Binds a list of two-string items to star views. Glide loads each inner list's first entry as an
 * image, and the second entry becomes the caption, with one view per position.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylavia.lilyenglishparents.R;

import java.util.List;

/**
 * The stars of a class report: each item is [image url, what it was given for], shown as the
 * image with its text below.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<List<String>> data;

    public HorizontalListViewAdapter(Context mContext, List<List<String>> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A given convertView is reused; otherwise a new item_horizontal_star view is inflated without
     * attaching it to parent, because the caller adds it. HorizontalListView calls this with a
     * null convertView for every item. Each inner list needs at least two entries, or get(1)
     * throws.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_star, parent, false);
        }
        Glide.with(mContext).load(data.get(position).get(0)).into((ImageView) convertView.findViewById(R.id.iv_star));
        ((TextView) convertView.findViewById(R.id.tv_star)).setText(data.get(position).get(1));
        return convertView;
    }
}
