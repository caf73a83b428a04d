/*
 * Binds each conversation map to a row with title, content, time and an unread marker. Records
 * tagged "1" get a 沟通记录 prefix on the title; any other tag gets none.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;

import java.util.List;
import java.util.Map;

/**
 * The conversations with a teacher: messages ("tag" 0) and communication records ("tag" 1), each
 * with its title, content and time, and the unread dot while "read" is not "true".
 */
public class MyHomeMessagesAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> data;

    public MyHomeMessagesAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_message, parent, false);
        }
        // Tag "1" with title "Week 3" shows "[沟通记录] Week 3", while tag "0" shows "Week 3" alone.
        Map<String, String> row = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(("1".equals(row.get("tag")) ? "[沟通记录] " : "") + row.get("title"));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(row.get("content"));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(row.get("time"));
        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
        // aligned. Any read value other than exactly "true", null included, shows the marker.
        convertView.findViewById(R.id.iv_unread).setVisibility("true".equals(row.get("read")) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
