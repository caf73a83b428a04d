/*
 * Shows the school-roll card as eight page fragments in a ViewPager. Before that it copies the
 * student's name and avatar url from the stored "studentInfo" profile into the "roll" preferences.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.update.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A school-roll card (extras "studentCardId" and "termName", which its pages read): its eight
 * pages in a pager. The cover's name and photo come from the stored student profile.
 */
public class SchoolRollActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Gson returns null when "sresult" is absent, so with no stored profile nothing is copied
        // and "roll" keeps whatever it held before.
        StudentProfile profile = new Gson().fromJson(getSharedPreferences("studentInfo", MODE_PRIVATE).getString("sresult", null), StudentProfile.class);
        if (profile != null) {
            getSharedPreferences("roll", MODE_PRIVATE).edit().putString("name_roll", profile.getBody().getName())
                    .putString("headImgUrl", profile.getBody().getHeadImgUrl()).apply();
        }
        // The copy is written before super.onCreate and before any page fragment is created, so
        // the values are already in place when the pager builds its pages.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_roll);
        ((ViewPager) findViewById(R.id.id_viewPager)).setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                new ArrayList<Fragment>(Arrays.asList(new Page1Frag(), new Page2Frag(), new Page3Frag(), new Page4Frag(),
                        new Page5Frag(), new Page6Frag(), new Page7Frag(), new Page8Frag()))));
    }
}
