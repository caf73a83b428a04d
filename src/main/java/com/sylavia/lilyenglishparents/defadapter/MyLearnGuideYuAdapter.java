/*
 * Lists learning-guide BodyBeans as one title row each, and lets the caller swap the whole list
 * through SetData. MyLearnGuideYueAdapter uses these same rows.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.LearningGuideEntity;

import java.util.List;

/**
 * The 语课 learning guides, a row per guide title.
 */
public class MyLearnGuideYuAdapter extends BaseAdapter {
    private Context context;
    private List<LearningGuideEntity.BodyBean> data;

    public MyLearnGuideYuAdapter(Context context, List<LearningGuideEntity.BodyBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the list reference rather than adding to the old list. notifyDataSetChanged then
     * makes the attached list view call getCount and getView again; without it the view keeps
     * showing the old rows.
     */
    public void SetData(List<LearningGuideEntity.BodyBean> data) {
        this.data = data;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_learn_guide, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_guide_title)).setText(data.get(position).getTitle());
        return convertView;
    }
}
