/*
 * Renders the parent/student "personal center" page from cached profile JSON and refreshes it from
 * the server. Each onResume calls aboutData, which paints the cached profile and avatar and then
 * posts userId/token/studentId to the student-profile endpoint. MyHttpUtil delivers the reply to
 * onJsonString, which overwrites the cached "sresult". A status of 0 repaints through aboutData2,
 * and status 808/809 wipes both preference stores and returns to StartActivity. Separately,
 * lazyLoad and the retry text run a network check on a worker thread, which calls back into
 * onNetChange.
 */
package com.sylavia.lilyenglishparents.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.PersonMessageActivity;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ParentProfile;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.NetInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.personal_center.ChangjianWentiActivity;
import com.sylavia.lilyenglishparents.personal_center.OnlineMemberMessageActivity;
import com.sylavia.lilyenglishparents.personal_center.ParentMessageActivity;
import com.sylavia.lilyenglishparents.personal_center.SettingActivity;
import com.sylavia.lilyenglishparents.personal_center.SuggestFankuiActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyNetListenerReceiver;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

/**
 * Acts as its own NetInner (connectivity callback) and PostJsonInner (HTTP reply callback), so
 * both asynchronous results land back in this fragment.
 */
public class PersonalCenterFragment extends BaseFragment implements NetInner,PostJsonInner {
    private View view;
    private LinearLayout ll_memember_message,ll_personal_message,ll_common_wenti,
            ll_suggest_fankui,ll_personal_setting,ll_parent_message;
    private LinearLayout ll_net_fail;
    private ImageView iv_touxiang_id;
    private ImageView iv_member;
    private TextView tv_chongshi_id;
    /**
     * sp ("studentInfo") caches the raw parent and student profile JSON under "presult"/"sresult".
     * sp2 ("userInfo") holds headImg, userId, token and studentId.
     */
    private SharedPreferences sp,sp2;
    private TextView tv_child_message;
    private TextView tv_parent_name_id;
    private boolean isLoad = false;
    /**
     * Kept across calls, so if parsing fails in aboutData the badge is drawn from the last known
     * membership value.
     */
    private boolean onlineMember = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever the fragment
        // container applies.
        view = inflater.inflate(R.layout.fragment_personalcenter,null);
        Log.i("life","Per+onCreateView");
        // Views and both preference handles must exist before onActivityCreated attaches listeners
        // and onResume reads sp/sp2.
        initWidget();
        isLoad = true;
        return view;
    }
    private void initWidget() {
        ll_memember_message = (LinearLayout) view.findViewById(R.id.ll_memember_message);
        ll_personal_message = (LinearLayout) view.findViewById(R.id.ll_personal_message);
        ll_common_wenti = (LinearLayout) view.findViewById(R.id.ll_common_wenti);
        ll_suggest_fankui = (LinearLayout) view.findViewById(R.id.ll_suggest_fankui);
        ll_personal_setting = (LinearLayout) view.findViewById(R.id.ll_personal_setting);
        ll_parent_message = (LinearLayout) view.findViewById(R.id.ll_parent_message);
        ll_net_fail = (LinearLayout) view.findViewById(R.id.ll_net_fail);

        iv_touxiang_id = (ImageView) view.findViewById(R.id.iv_touxiang_id);
        iv_member= (ImageView) view.findViewById(R.id.iv_member);

        tv_chongshi_id = (TextView) view.findViewById(R.id.tv_chongshi_id);
        tv_child_message= (TextView) view.findViewById(R.id.tv_child_message);
        tv_parent_name_id= (TextView) view.findViewById(R.id.tv_parent_name_id);

        // 获取SharedPreferences
        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
    /**
     * Each row logs an analytics click under the "个人中心" page with its own label, then opens its
     * screen. The retry text instead repeats the network check.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("life","Per+onActivityCreated");
        ll_parent_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorDataUtil.getInstance().sensorButtonClick("个人中心","家长头像");
                Intent intent = new Intent(getActivity(),ParentMessageActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv_chongshi_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The failure panel is hidden first, so it only reappears if something later shows
                // it again.
                ll_net_fail.setVisibility(View.GONE);
                abouNetState();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll_memember_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorDataUtil.getInstance().sensorButtonClick("个人中心","会员信息");
                Intent intent = new Intent(getActivity(),OnlineMemberMessageActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll_personal_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorDataUtil.getInstance().sensorButtonClick("个人中心","学员信息");
                Intent intent = new Intent(getActivity(),PersonMessageActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll_common_wenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorDataUtil.getInstance().sensorButtonClick("个人中心","常见问题");
                Intent intent = new Intent(getActivity(),ChangjianWentiActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ll_suggest_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorDataUtil.getInstance().sensorButtonClick("个人中心","意见反馈");
                Intent intent = new Intent(getActivity(),SuggestFankuiActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ll_personal_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorDataUtil.getInstance().sensorButtonClick("个人中心","设置");
                Intent intent = new Intent(getActivity(),SettingActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i("life","Per+onResume");
        // Runs on every resume, so returning from a child screen repaints the cached data and
        // issues a fresh profile request.
        aboutData();
        super.onResume();
    }

    /**
     * Paints from the cache first, so the page fills immediately even before the network answers.
     * The server request at the end always runs, even when nothing is cached.
     */
    private void aboutData() {
        // 获取保存的信息
        String parentResult = sp.getString("presult", null);
        String studentResult = sp.getString("sresult", null);
        // Both cached strings are required here. On a first launch with no cache, only the avatar
        // and the request run.
        if (parentResult != null && studentResult != null) {
            ParentProfile parentProfile = null;
            StudentProfile studentProfile = null;
            try {
                parentProfile = new Gson().fromJson(parentResult, ParentProfile.class);
                studentProfile = new Gson().fromJson(studentResult, StudentProfile.class);
                // A parse failure is only logged. studentProfile or parentProfile may then stay
                // null, which the second try block below absorbs.
                onlineMember = studentProfile.getBody().isOnlineMember();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The two badge images have different proportions. Members get 70x40 dp and
            // non-members 70x50 dp, both converted to pixels for the current screen density.
            if(onlineMember){
                iv_member.setImageResource(R.mipmap.member);
                ViewGroup.LayoutParams layoutParams = iv_member.getLayoutParams();
                layoutParams.height = MyUtils.dip2px(getActivity(),40f);
                layoutParams.width = MyUtils.dip2px(getActivity(),70f);
                iv_member.setLayoutParams(layoutParams);
            }else{
                iv_member.setImageResource(R.mipmap.no_member);
                ViewGroup.LayoutParams layoutParams = iv_member.getLayoutParams();
                layoutParams.height = MyUtils.dip2px(getActivity(),50f);
                layoutParams.width = MyUtils.dip2px(getActivity(),70f);
                iv_member.setLayoutParams(layoutParams);
            }
            try {
                // Builds "<child name>的<relation role>" from the two profiles. Any exception
                // leaves the previous text in place.
                tv_parent_name_id.setText(studentProfile.getBody().getName()+"的"+parentProfile.getBody().getRelationRole());
                tv_child_message.setText(studentProfile.getBody().getName()+"的个人信息");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String resultHead = sp2.getString("headImg", null);
        // Avatar is only requested when a head image URL was saved. Otherwise the layout's default
        // image stays.
        if (resultHead != null){
            Glide
                    .with(getActivity())
                    .load(resultHead)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Rescaled to a fixed 150x150 px with filtering, ignoring the source
                            // aspect ratio. A 300x200 image is squeezed to a square.
                            Bitmap bMapScaled= Bitmap.createScaledBitmap(bitmap,150, 150, true);
                            iv_touxiang_id.setImageBitmap(bMapScaled);

                        }
                    });
        }
        // Falls back to userId 1, token "1" and studentId 1 when the keys are missing, so the
        // request is still sent without a logged-in user.
        HashMap map = new HashMap();
        map.put("userId",sp2.getInt("userId",1));
        map.put("token",sp2.getString("token","1"));
        map.put("studentId",sp2.getInt("studentId",1));

        // The reply arrives through onJsonString because this fragment is passed as the
        // PostJsonInner.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.postJson(map,CommonUrl.Base+CommonUrl.StudentProfile);
    }
    /**
     * Repaint used after a successful refresh. It needs only "presult" because onJsonString has
     * just stored a non-null "sresult". It sends no request, which avoids a resume-style request
     * loop.
     */
    private void aboutData2() {
        // 获取保存的信息
        String parentResult = sp.getString("presult", null);
        String studentResult = sp.getString("sresult", null);
        if (parentResult != null) {
            ParentProfile parentProfile = new Gson().fromJson(parentResult, ParentProfile.class);
            StudentProfile studentProfile = new Gson().fromJson(studentResult, StudentProfile.class);
            onlineMember = studentProfile.getBody().isOnlineMember();
            if(onlineMember){
                iv_member.setImageResource(R.mipmap.member);
                ViewGroup.LayoutParams layoutParams = iv_member.getLayoutParams();
                layoutParams.height = MyUtils.dip2px(getActivity(),40f);
                layoutParams.width = MyUtils.dip2px(getActivity(),70f);
                iv_member.setLayoutParams(layoutParams);
            }else{
                iv_member.setImageResource(R.mipmap.no_member);
                ViewGroup.LayoutParams layoutParams = iv_member.getLayoutParams();
                layoutParams.height = MyUtils.dip2px(getActivity(),50f);
                layoutParams.width = MyUtils.dip2px(getActivity(),70f);
                iv_member.setLayoutParams(layoutParams);
            }
            tv_parent_name_id.setText(studentProfile.getBody().getName()+"的"+parentProfile.getBody().getRelationRole());
            tv_child_message.setText(studentProfile.getBody().getName()+"的个人信息");
        }
        String resultHead = sp2.getString("headImg", null);
        if (resultHead != null){
            Glide
                    .with(getActivity())
                    .load(resultHead)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bMapScaled= Bitmap.createScaledBitmap(bitmap,150, 150, true);
                            iv_touxiang_id.setImageBitmap(bMapScaled);

                        }
                    });
        }
    }

    /**
     * Runs the check off the main thread, so any blocking connectivity work in
     * MyNetListenerReceiver does not stall the UI.
     */
    private void abouNetState() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The receiver is given this fragment as its NetInner, so its result comes back
                // through onNetChange on this worker thread.
                MyNetListenerReceiver nlr = new MyNetListenerReceiver(PersonalCenterFragment.this);
                nlr.onReceive();
            }
        }.start();
    }
    @Override
    public void onNetChange(boolean netWorkState) {

        // A true (connected) state does nothing. Only a lost connection shows the dialog.
        if (netWorkState==false){
            // Called from the worker thread started in abouNetState, which has no Looper; the
            // dialog needs one, and Looper.loop keeps that thread alive until it is gone.
            Looper.prepare();
            new MyNetFailDialog(getActivity()).show();
            Looper.loop();
        }
    }

    /**
     * Hook from BaseFragment for deferred loading. Here it only starts the connectivity check,
     * since profile data is loaded in onResume.
     */
    @Override
    protected void lazyLoad() {
        isLoad = true;
        Log.i("life","Per+lazyLoad");
        abouNetState();
    }
    /**
     * The method argument is not consulted, so every reply handled here is treated as a
     * student-profile response.
     */
    @Override
    public void onJsonString(String result, String method) throws Exception {
        Log.i("TAG","Person学生个人信息"+result);
        // The raw reply is cached before its status is checked, so aboutData2 and the next
        // aboutData read this latest response.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("sresult", result);
        edit.apply();
        StudentProfile studentProfile = new Gson().fromJson(result, StudentProfile.class);
        // Status 0 is the success case. The repaint is posted with runOnUiThread because view
        // updates must happen on the main thread, while this callback may arrive elsewhere.
        if (studentProfile.getHeader().getStatus()==0){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aboutData2();
                }
            });
        }else if(studentProfile.getHeader().getStatus()== 808||studentProfile.getHeader().getStatus()== 809){
            // Looper.prepare throws if this thread already has a Looper; the looper is quit before
            // the loop starts, so the loop returns once the Toast is shown.
            Looper.prepare();
            Toast.makeText(getActivity(),"当前账号已经在其他手机上登录",Toast.LENGTH_LONG).show();
            //清空
            SharedPreferences.Editor edit1 = sp.edit();
            // Both stores are emptied, dropping the cached profiles, avatar URL, ids and token.
            // The next aboutData therefore has no cache and falls back to the default ids.
            edit1.clear();
            edit1.apply();
            SharedPreferences.Editor edit2 = sp2.edit();
            edit2.clear();
            edit2.apply();
            // NEW_TASK with CLEAR_TASK starts StartActivity in a fresh task and finishes the
            // existing activities, so Back cannot return to this logged-out screen.
            startActivity(new Intent(getActivity(), StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
