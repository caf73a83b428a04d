/*
 * Reuses MyExAdapter's lists and group binding, adds a level-and-gold line to each chapter row,
 * and replaces the child rows with a numbered attempt label and its level. Child elements are cast
 * to KuoStoryListInfo instead of VoiceStoryListInfo.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.GroupVoiceReport;
import com.sylavia.lilyenglishparents.entity.KuoStoryListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An extended-reading evaluation: its chapters (groups, with level and gold) and each chapter's
 * readings (KuoStoryListInfo children, with their level).
 */
public class MyKuoAdapter extends MyExAdapter {

    public MyKuoAdapter(Context context, int groupLayout, int childLayout, ArrayList<GroupVoiceReport> groupList, ArrayList<List> childList) {
        super(context, groupLayout, childLayout, groupList, childList);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The parent inflates or recycles the view and sets the title first, so the group layout
        // used here must also contain tv_group_score.
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        // A chapter with level B and 20 gold beans shows "B  +20" beside its title.
        GroupVoiceReport chapter = groupList.get(groupPosition);
        ((TextView) view.findViewById(R.id.tv_group_score)).setText(chapter.getScoreLevel() + "  +" + chapter.getGoldBeansNum());
        return view;
    }

    /**
     * No click listener is set on these rows, so their taps never reach the callback. The label
     * comes from the position alone: childPosition 0 shows 第1遍 and childPosition 2 shows 第3遍.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(childLayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child_name)).setText("第" + (childPosition + 1) + "遍");
        ((TextView) convertView.findViewById(R.id.tv_child_score)).setText(((KuoStoryListInfo) getChild(groupPosition, childPosition)).getScoreLevel());
        return convertView;
    }
}
