/*
 * Shows one block of remark text in a TextView, or an empty placeholder when no text was set. The
 * text must be handed over through setContenttotleyue before onCreateView runs.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;

public class RemarkYue_Frag extends Viewfragment {
    private String content;
    private int id;
    private SharedPreferences sp;
    private int studentCardId;

    private TextView mRemarkyue;
    private LinearLayout mKongtu;

    /**
     * Stores the text only; the position argument is not kept.
     */
    public void setContenttotleyue(String content, int position) {
        this.content = content;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_remark_yue_, container, false);
        }
        initView(rootView);
        // TextUtils.isEmpty is true for both null and zero-length text, so either case shows the
        // placeholder.
        if (!TextUtils.isEmpty(content)) {
            mKongtu.setVisibility(View.GONE);
            mRemarkyue.setText(content);
        }else {
            mKongtu.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


    private void initView(View view) {
        // Reads userInfo preferences and the studentCardId intent extra, which falls back to 0.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        studentCardId = getActivity().getIntent().getIntExtra("studentCardId", 0);

        mRemarkyue = (TextView) view.findViewById(R.id.remarkyue);
        mKongtu = (LinearLayout) view.findViewById(R.id.kongtu);

    }


    /**
     * Adds nothing to the base class's visibility handling.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }


}
