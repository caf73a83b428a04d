/*
 * Feeds a list view one row for each grade spec, showing its English name, score and rank. getView
 * inflates a row only when no recycled view is passed in. It stores the row's three TextViews in a
 * Myview holder kept as the view's tag, so later calls skip the lookups.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;

import java.util.List;

public class Page5rank_adapter extends BaseAdapter {
    private List<Base_roll5.BodyBean.GradeSpecsBean> list;
    private Context context;

    private Myview myview;

    public Page5rank_adapter(List<Base_roll5.BodyBean.GradeSpecsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }
    /**
     * Only swaps the reference; the list view redraws once notifyDataSetChanged is called.
     */
    public void setList(List<Base_roll5.BodyBean.GradeSpecsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null, because both the constructor and setList store it as given.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            myview = new Myview();
            //1,将布局转换
            convertView = LayoutInflater.from(context).inflate(R.layout.page5rank,null);

            myview.item_name = (TextView) convertView.findViewById(R.id.englishname);
            myview.item_score = (TextView) convertView.findViewById(R.id.englishscore);
            myview.item_rank = (TextView) convertView.findViewById(R.id.englishrank);
            convertView.setTag(myview);
        } else {
            myview = (Myview) convertView.getTag();
        }

        myview.item_name.setText(list.get(position).getEnglishName());
        // The "" prefix makes a String, so setText shows the value as text instead of taking a
        // number as a string resource id.
        myview.item_score.setText(""+list.get(position).getScore());
        myview.item_rank.setText(""+list.get(position).getRank());

        return convertView;
    }

    /**
     * View holder for one row's three TextViews.
     */
    static class Myview{
        TextView item_name,item_score,item_rank;

    }

}
