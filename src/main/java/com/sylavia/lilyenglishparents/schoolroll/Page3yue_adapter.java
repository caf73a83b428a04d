/*
 * Lists a spec's grade items in a ListView: each row shows the item name, its score and, when it
 * has an audio url, a play button and its label. getView binds each row and passes play clicks,
 * with the row position and the button's text, to the ItemOnClickListener1 set through
 * setmItemOnClickListener1, which must be set before any row is clicked. It holds no player
 * itself.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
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

public class Page3yue_adapter extends BaseAdapter {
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
    private ItemOnClickListener1 mItemOnClickListener1;
    /**
     * Holder of the row most recently bound, shared across getView calls.
     */
    private Myview myview;

    public Page3yue_adapter(List<Base_roll3.BodyBean.ReportItemSpecsBean.GradeItemBean> list, Context context) {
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
        // A row view is inflated once and reused; it is bound to the position on every call.
        if (view == null) {
            myview = new Myview();
            view=LayoutInflater.from(context).inflate(R.layout.page3_list,null);
            myview.item_name = (TextView) view.findViewById(R.id.item_name);
            myview.item_score = (TextView) view.findViewById(R.id.item_score);
            myview.roll_play = (Button) view.findViewById(R.id.roll_play);
            myview.exam_vied = (TextView) view.findViewById(R.id.exam_video);
            view.setTag(myview);
        } else {
            myview = (Myview) view.getTag();
        }

        gradeItem = list.get(position).getGradeItem();
        scroe = list.get(position).getScroe();
        audioUrl = list.get(position).getAudioUrl();

        // An empty or null name hides the label; otherwise "Reading" shows as "Reading:".
        if (TextUtils.isEmpty(gradeItem)) {
            myview.item_name.setVisibility(View.GONE);
        } else {
            myview.item_name.setVisibility(View.VISIBLE);
            myview.item_name.setText(gradeItem + ":");
        }
        if (TextUtils.isEmpty(scroe + "")) {
            myview.item_score.setVisibility(View.GONE);
        } else {
            // The score is a double, so 90 shows as "90.0分".
            myview.item_score.setText(scroe + "分");
        }

        if (TextUtils.isEmpty(audioUrl)){
            myview.roll_play.setVisibility(View.GONE);
            myview.exam_vied.setVisibility(View.GONE);
        } else {
            myview.roll_play.setVisibility(View.VISIBLE);
            myview.exam_vied.setVisibility(View.VISIBLE);
        }
        myview.roll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's text goes to the listener so it can tell whether the row currently
                // reads as play or pause.
                String roll_play_text =  ((Button) view).getText().toString();
                mItemOnClickListener1.itemOnClickListener1(view, position, roll_play_text);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    public void setmItemOnClickListener1(ItemOnClickListener1 itemOnClickListener1) {
        this.mItemOnClickListener1 = itemOnClickListener1;
    }

    public interface ItemOnClickListener1 {
        public void itemOnClickListener1(View view, int position, String roll_play);
    }

    /**
     * Views of one row, kept in the row view's tag so findViewById runs only when a row is
     * inflated.
     */
    static class Myview{
        TextView item_name;
        TextView item_score;
        Button roll_play;
        TextView exam_vied;
    }
}
