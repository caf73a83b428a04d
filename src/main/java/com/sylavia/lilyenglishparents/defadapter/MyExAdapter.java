/*
 * Backs an ExpandableListView with two parallel lists: groupList holds one GroupVoiceReport per
 * lesson, and childList holds that lesson's raw story list at the same index. Group rows show only
 * the title. Child rows read a VoiceStoryListInfo and pass taps to the listener given to
 * setCallback. The layouts are constructor arguments, so a subclass such as MyKuoAdapter can keep
 * this list structure with other row views.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.GroupVoiceReport;
import com.sylavia.lilyenglishparents.entity.VoiceStoryListInfo;
import com.sylavia.lilyenglishparents.inner.OnVoiceReportDetailCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice evaluation: its lessons (groups) and each lesson's stories (VoiceStoryListInfo children)
 * with level and performance score. Tapping a story calls back with its number, name, and its
 * group and child positions.
 */
public class MyExAdapter extends BaseExpandableListAdapter {
    protected Context context;
    /**
     * Layout ids inflated for group and child rows; each layout must contain the view ids that
     * getGroupView and getChildView look up.
     */
    protected int groupLayout, childLayout;
    protected ArrayList<GroupVoiceReport> groupList;
    /**
     * childList.get(g) must exist for every group index g below groupList.size(), and getChildView
     * casts each of its elements to VoiceStoryListInfo.
     */
    protected ArrayList<List> childList;
    private OnVoiceReportDetailCallbackListener callback;

    public MyExAdapter(Context context, int groupLayout, int childLayout, ArrayList<GroupVoiceReport> groupList, ArrayList<List> childList) {
        this.context = context;
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
        this.groupList = groupList;
        this.childList = childList;
    }

    /**
     * Child-row clicks call this listener directly, so it needs to be in place before any row is
     * tapped.
     */
    public void setCallback(OnVoiceReportDetailCallbackListener callback) {
        this.callback = callback;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so the same id can name a different row after the lists change;
     * that is why ids are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(groupLayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(groupList.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(childLayout, parent, false);
        }
        // The cast holds only while every entry in that group's list is a VoiceStoryListInfo. A
        // level of A with perfScore 3 is shown as "A  表现:+3分".
        final VoiceStoryListInfo story = (VoiceStoryListInfo) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_child_name)).setText(story.getStoryName());
        ((TextView) convertView.findViewById(R.id.tv_child_score)).setText(story.getScoreLevel() + "  表现:+" + story.getPerfScore() + "分");
        // A new listener is set on every bind, so a recycled row reports the story and positions
        // it shows now, not those it showed before. The story and both positions are final so the
        // anonymous class can capture them.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback(story.getStoryNo(), story.getStoryName(), groupPosition, childPosition);
            }
        });
        return convertView;
    }
}
