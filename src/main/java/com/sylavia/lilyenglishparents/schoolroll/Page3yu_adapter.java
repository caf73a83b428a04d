/*
 * Lists a spec's grade items in a ListView, one row each with a name, a score and, when the item
 * has an audio url, a play button and its label. getView binds each row from the list and hands
 * play clicks to the registered ItemOnClickListener with the row position and the button's current
 * text, so playback is handled by that listener, not here. The listener must be set with
 * setmItemOnClickListener before any row is clicked.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class Page3yu_adapter extends BaseAdapter {
    private List<Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean> list;

    /**
     * Swaps the backing list without notifying; getCount and getView read the new list on their
     * next call.
     */
    public void setList(List<Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean> list) {
        this.list = list;
    }

    private Context context;
    private String gradeItem;
    private double scroe;
    private String audioUrl;
    private ItemOnClickListener mItemOnClickListener;
    /**
     * Holder of the row most recently bound, shared across getView calls.
     */
    private Myview myview;
    private MediaPlayer mediaPlayer;
    private Uri parse;

    public Page3yu_adapter(List<Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A row view is inflated once and reused; its labels, visibility and click listener are
        // set for the position on every call.
        if (view == null) {
            myview = new Myview();
            view=LayoutInflater.from(context).inflate(R.layout.page3_list,null);
            myview.item_name = (TextView) view.findViewById(R.id.item_name);
            myview.item_score = (TextView) view.findViewById(R.id.item_score);
            myview.roll_play = (Button) view.findViewById(R.id.roll_play);
            myview.exam_vied = (TextView) view.findViewById(R.id.exam_video);
            mediaPlayer = new MediaPlayer();
            view.setTag(myview);
        } else {
            myview = (Myview) view.getTag();
        }

        gradeItem = list.get(position).getGradeItem();
        scroe = list.get(position).getScroe();
        // An empty or null name hides the label; otherwise "Fluency" shows as "Fluency:".
        if (TextUtils.isEmpty(gradeItem)) {
            myview.item_name.setVisibility(View.GONE);
        } else {
            myview.item_name.setVisibility(View.VISIBLE);
            myview.item_name.setText(gradeItem + ":");
        }
        if (TextUtils.isEmpty(scroe + "")) {
            myview.item_score.setVisibility(View.GONE);
        } else {
            // The score is a double, so 85 shows as "85.0分".
            myview.item_score.setText(scroe + "分");
        }
        audioUrl = list.get(position).getAudioUrl();
        if (TextUtils.isEmpty(audioUrl)){
            myview.roll_play.setVisibility(View.GONE);
            myview.exam_vied.setVisibility(View.GONE);
        }else {
            myview.roll_play.setVisibility(View.VISIBLE);
            myview.exam_vied.setVisibility(View.VISIBLE);
        }
        myview.roll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's text is passed on so the listener can tell whether the row
                // currently reads as play or pause.
                String roll_play_text =  ((Button) view).getText().toString();
                mItemOnClickListener.itemOnClickListener(view, position, roll_play_text);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    public void setmItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.mItemOnClickListener = itemOnClickListener;
    }

    public interface ItemOnClickListener {
        public void itemOnClickListener(View view, int position, String roll_play);
    }

    /**
     * Views of one row, kept in the row view's tag so findViewById runs only when a row is
     * inflated.
     */
    static class Myview {
        TextView item_name;
        TextView item_score;
        Button roll_play;
        TextView exam_vied;
    }
}
