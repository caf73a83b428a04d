/*
 * Shows rows of string maps, each with a title line and two key/value text blocks whose views
 * collapse when their text is absent. getView reuses recycled rows through a ViewHolder tag. For
 * key1/value1, key2, value2, key3 and value3 it either fills and shows the matching TextView or
 * sets that view to GONE. Long-pressing the value2 or value3 text copies it to the system
 * clipboard and shows a toast.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavia.lilyenglishparents.R;

import java.util.List;
import java.util.Map;

public class MyClassTodayContentAdapter extends BaseAdapter {


    private Context mContent;

    private List<Map<String, String>> data = null;

    public MyClassTodayContentAdapter(Context mContent, List<Map<String, String>> data) {
        this.mContent = mContent;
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

        ViewHolder holder;

        // Inflate and look up the five text views only when no recycled row is given; the tag
        // holds them for later binds.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_baby_class_today, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content_key = (TextView) convertView.findViewById(R.id.tv_content_key);
            holder.tv_content_value = (TextView) convertView.findViewById(R.id.tv_content_value);
            holder.tv_summarize_key = (TextView) convertView.findViewById(R.id.tv_summarize_key);
            holder.tv_summarize_value = (TextView) convertView.findViewById(R.id.tv_summarize_value);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // key1 decides whether the title shows at all; when it does, value1 follows a colon. For
        // example, key1 "Topic" with value1 "Animals" gives "Topic: Animals", and a null value1
        // gives "Topic: ".
        if (data.get(position).get("key1") != null && data.get(position).get("key1").length() > 0) {

            holder.tv_title.setVisibility(View.VISIBLE);

            if (data.get(position).get("value1") != null) {
                holder.tv_title.setText(data.get(position).get("key1") + ": " + data.get(position).get("value1"));
            } else {
                holder.tv_title.setText(data.get(position).get("key1") + ": ");
            }

        } else {

            // GONE, unlike INVISIBLE, removes the view from layout, so a row without a title takes
            // no space for it.
            holder.tv_title.setVisibility(View.GONE);

        }

        // Each remaining field shows only when non-null and non-empty. Every branch sets
        // visibility explicitly because a recycled row may carry another row's state.
        if (data.get(position).get("key2") != null && data.get(position).get("key2").length() > 0) {

            holder.tv_content_key.setVisibility(View.VISIBLE);
            holder.tv_content_key.setText(data.get(position).get("key2"));

        } else {

            holder.tv_content_key.setVisibility(View.GONE);

        }

        if (data.get(position).get("value2") != null && data.get(position).get("value2").length() > 0) {

            holder.tv_content_value.setVisibility(View.VISIBLE);
            holder.tv_content_value.setText(data.get(position).get("value2"));

        } else {

            holder.tv_content_value.setVisibility(View.GONE);

        }

        if (data.get(position).get("key3") != null && data.get(position).get("key3").length() > 0) {

            holder.tv_summarize_key.setVisibility(View.VISIBLE);
            holder.tv_summarize_key.setText(data.get(position).get("key3"));

        } else {

            holder.tv_summarize_key.setVisibility(View.GONE);

        }

        if (data.get(position).get("value3") != null && data.get(position).get("value3").length() > 0) {

            holder.tv_summarize_value.setVisibility(View.VISIBLE);
            holder.tv_summarize_value.setText(data.get(position).get("value3"));

        } else {

            holder.tv_summarize_value.setVisibility(View.GONE);

        }

        // The text is copied into a final local when the row is bound, so the listener copies this
        // row's text. A new listener on each bind replaces the one from the row's earlier use.
        final String contentValue = data.get(position).get("value2");
        holder.tv_content_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ((ClipboardManager) mContent.getSystemService(mContent.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, contentValue + ""));
                Toast.makeText(mContent, "文本已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();

                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling may still run after the copy.
                return false;
            }
        });

        // A GONE view receives no touches, so this copy can run only when value3 was non-empty at
        // bind time; the same holds for value2 above.
        final String summariseValue = data.get(position).get("value3");
        holder.tv_summarize_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ((ClipboardManager) mContent.getSystemService(mContent.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, summariseValue + ""));
                Toast.makeText(mContent, "文本已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();

                return false;
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_content_key;
        TextView tv_content_value;
        TextView tv_summarize_key;
        TextView tv_summarize_value;
    }

}
