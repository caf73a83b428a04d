/*
 * Lists story question scores, one numbered row per StoryScoreItemInfos, using the
 * item_list_story_collect layout. getView builds the row label from the position and the score
 * text from getPerfScore. SetData swaps the contents of the held list and triggers a redraw.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.StoryScoreItemInfos;

import java.util.List;

public class StoryCollectAdapter extends BaseAdapter {
        private Context context;
        private List<StoryScoreItemInfos> mList;

        public StoryCollectAdapter(Context context, List<StoryScoreItemInfos> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it is not stable across a SetData that reorders
        // items.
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
        // For example, position 2 shows "第3题".
        vh.tv_content.setText("第"+(position+1)+"题");
        // For example, a perf score of 4 shows "表现:+4分". The string concatenation makes this a
        // String, so setText does not look it up as a resource id.
        vh.tv_content1.setText("表现:+" + mList.get(position).getPerfScore() + "分");
        return convertView;
    }

    static class ViewHolder {
        TextView tv_content;
        TextView tv_content1;
    }

    /**
     * The list object passed to the constructor is emptied and refilled rather than replaced, so
     * the caller's reference sees the new items.
     */
    public void SetData(List<StoryScoreItemInfos> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
