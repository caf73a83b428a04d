/*
 * Lists self-reading scores, one numbered row per SelfReadScoreItemInfos, using the
 * item_list_story_collect layout. getView labels each row by its position and shows that item's
 * score level. SetData replaces the contents of the held list and tells the ListView to redraw.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.SelfReadScoreItemInfos;

import java.util.List;

public class SelfReadCollectAdapter extends BaseAdapter {
        private Context context;
        private List<SelfReadScoreItemInfos> mList;

        public SelfReadCollectAdapter(Context context, List<SelfReadScoreItemInfos> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView never asks getView for a row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_story_collect, null);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Numbering starts at one: position 0 shows "第1段" and position 4 shows "第5段".
        vh.tv_content.setText("第"+(position+1)+"段");
        // Appending "" turns the value into a String, so setText never receives a bare int, which
        // it would treat as a resource id.
        vh.tv_content1.setText(mList.get(position).getScoreLevel()+"");
        return convertView;
    }

    static class ViewHolder {
        TextView tv_content;
        TextView tv_content1;
    }

    /**
     * This clears and refills the list given to the constructor in place, so the caller's list
     * changes too. notifyDataSetChanged then makes the ListView call getCount and getView again.
     */
    public void SetData(List<SelfReadScoreItemInfos> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
