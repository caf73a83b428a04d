/*
 * Shows one block of text in a fragment: a caller passes the text and an integer to
 * setContenttotleyu, and onCreateView writes that text into the text view, or shows the
 * empty-state layout when the text is null or empty.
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

public class HomeYu_Frag extends Viewfragment {


    private String content;
    private int studentCardId;
    private int id;
    private TextView mHomeyu;
    private LinearLayout mKongtu;

    private SharedPreferences sp;

    /**
     * Takes effect only if called before onCreateView runs, because the text is read only there
     * and nothing else in this class refreshes the view.
     */
    public void setContenttotleyu(String content1, int id1) {
        this.content=content1;
        this.id=id1;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // rootView is kept across calls, so the layout is inflated just once, while initView looks
        // up the views again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_yu, container, false);
        }
        initView(rootView);

        // TextUtils.isEmpty treats null and "" alike, so text that was never set also shows the
        // empty layout.
        if(TextUtils.isEmpty(content)){
            mKongtu.setVisibility(View.VISIBLE);
        }else{
            mKongtu.setVisibility(View.GONE);
            mHomeyu.setText(content);
        }

        return rootView;
    }

    private void initView(View rootView) {
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        // Falls back to 0 when the launching intent has no such extra.
        studentCardId = intent.getIntExtra("studentCardId", 0);

        mHomeyu = rootView.findViewById(R.id.homeyu);
        mKongtu = rootView.findViewById(R.id.kongtu);
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);


    }

}
