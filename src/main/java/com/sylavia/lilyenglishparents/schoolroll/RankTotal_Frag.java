/*
 * Shows one grade list as a ListView, or an empty placeholder when there are no grade items. The
 * owner hands the list over through setContenttotle before the view is created, and onCreateView
 * then binds it to a Page5rank_adapter. The remaining lifecycle callbacks only write a debug line
 * under the RankTotal_Frag tag, which helps trace when a page is attached, shown and destroyed.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;

import java.util.List;

public class RankTotal_Frag extends Viewfragment{
    /**
     * Null until setContenttotle is called.
     */
    private List<Base_roll5.BodyBean.GradeSpecsBean> gradeSpecs;
    private int id;
    private SharedPreferences sp;
    private int studentCardId;
    private ListView mRankList;
    private LinearLayout mKongtu;

    /**
     * Keeps a reference to the caller's list rather than a copy; position is accepted but not
     * stored.
     */
    public void setContenttotle(List<Base_roll5.BodyBean.GradeSpecsBean> gradeSpecs, int position) {
        this.gradeSpecs = gradeSpecs;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("RankTotal_Frag", "onCreateView:------------- ");
        // The root view is inflated once and reused, and initView repeats its lookups against it
        // each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank_yu_, container, false);
        }
        initView(rootView);

        // An empty list, or none (a page the system recreated without setContenttotle), shows the
        // empty placeholder instead of the list.
        if (gradeSpecs != null && !gradeSpecs.isEmpty()){
            mKongtu.setVisibility(View.GONE);
            // The same list goes to both the constructor and setList.
            Page5rank_adapter page5rank_adapter = new Page5rank_adapter(gradeSpecs,getContext());
            page5rank_adapter.setList(gradeSpecs);
            mRankList.setAdapter(page5rank_adapter);
        }else {
            mKongtu.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    private void initView(View view) {
        // Reads the same userInfo preferences and studentCardId extra (default 0) as the other
        // school-roll pages.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        studentCardId = getActivity().getIntent().getIntExtra("studentCardId", 0);

        mRankList = (ListView) view.findViewById(R.id.list_rank);
        mKongtu = (LinearLayout) view.findViewById(R.id.kongtu);

    }




    /**
     * Becoming visible does nothing more than the base class does; the list is bound only in
     * onCreateView.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("RankTotal_Frag", "onAttach:------------- ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("RankTotal_Frag", "onCreate:------------- ");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("RankTotal_Frag", "onResume:------------- ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("RankTotal_Frag", "onStart:------------- ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("RankTotal_Frag", "onPause:------------- ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("RankTotal_Frag", "onStop:------------- ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RankTotal_Frag", "onDestroy:------------- ");
    }


}
