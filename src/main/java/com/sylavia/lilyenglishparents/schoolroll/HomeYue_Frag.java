/*
 * Fragment that displays a single text passed in before its view exists, falling back to the
 * empty-state layout when that text is null or empty.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;

public class HomeYue_Frag extends Viewfragment {


    private String content;
    private int studentCardId;
    private int id;
    private TextView mHomeyue;
    private LinearLayout mKongtu;

    private SharedPreferences sp;

    /**
     * Stores the values only, so it must run before onCreateView for the text to show.
     */
    public void setContenttotleyu(String content1,int id1) {

        this.content=content1;
        this.id=id1;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The inflated view is reused on later calls, but the view lookups and the text check
        // below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_yue, container, false);

        }
        initView(rootView);

        // A null content and an empty string both take the empty-state branch.
        if(TextUtils.isEmpty(content)){
            mKongtu.setVisibility(View.VISIBLE);
        }else{
            mKongtu.setVisibility(View.GONE);
            mHomeyue.setText(content);
        }
        return rootView;
    }

    private void initView(View rootView) {
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        // Yields 0 when the activity was started without this extra.
        studentCardId = intent.getIntExtra("studentCardId", 0);

        mHomeyue = rootView.findViewById(R.id.homeyue);
        mKongtu = rootView.findViewById(R.id.kongtu);
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);


    }

}
