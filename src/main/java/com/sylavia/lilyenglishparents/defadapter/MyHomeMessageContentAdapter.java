/*
 * Turns each reply map into a row whose header joins the writer's name and the time with two
 * spaces, and whose body is the content text.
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
 * The replies of a message or a communication record: who wrote it ("name", 我 for the parent),
 * its content and time.
 */
public class MyHomeMessageContentAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> data;

    public MyHomeMessageContentAdapter(Context context, List<Map<String, String>> data) {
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

    /**
     * Rows are recycled through convertView, and every text is set again on each call, so nothing
     * from a previous position stays visible.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_message_content, parent, false);
        }
        // A row with name 我 and time 10:02 shows "我  10:02" as its header line.
        Map<String, String> row = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.get("name") + "  " + row.get("time"));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(row.get("content"));
        return convertView;
    }
}
