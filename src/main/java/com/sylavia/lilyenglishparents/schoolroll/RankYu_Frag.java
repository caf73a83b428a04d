/*
 * Shows one grade list as a ListView, or an empty placeholder when the list is null or empty. The
 * list must arrive through setContenttotle before onCreateView runs. onCreateView then binds it to
 * a Page5rank_adapter.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;

import java.util.List;

public class RankYu_Frag extends Viewfragment {
    /**
     * Stays null until setContenttotle is called.
     */
    private List<Base_roll5.BodyBean.GradeSpecsBean> gradeSpecs;
    private int id;
    private SharedPreferences sp;
    private int studentCardId;
    private ListView mRankList;
    private LinearLayout mKongtu;

    /**
     * Stores the caller's list by reference; position is ignored.
     */
    public void setContenttotle(List<Base_roll5.BodyBean.GradeSpecsBean> gradeSpecs, int position) {
        this.gradeSpecs = gradeSpecs;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the root view and bind the list
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank_yue_, container, false);
        }
        initView(rootView);
        // An empty list, or none (a page the system recreated), shows the empty placeholder.
        if (gradeSpecs != null && !gradeSpecs.isEmpty()){
            mKongtu.setVisibility(View.GONE);
            // The list is passed both to the constructor and to setList.
            Page5rank_adapter page5rank_adapter = new Page5rank_adapter(gradeSpecs,getContext());
            page5rank_adapter.setList(gradeSpecs);
            mRankList.setAdapter(page5rank_adapter);
        }else {
            mKongtu.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


    private void initView(View view) {
        // Reads the userInfo preferences and the studentCardId intent extra, defaulting to 0.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        studentCardId = getActivity().getIntent().getIntExtra("studentCardId", 0);

        mRankList = (ListView) view.findViewById(R.id.list_rankyue);
        mKongtu = (LinearLayout) view.findViewById(R.id.kongtu);

    }


    /**
     * Adds no behaviour on visibility changes beyond the base class.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

}
