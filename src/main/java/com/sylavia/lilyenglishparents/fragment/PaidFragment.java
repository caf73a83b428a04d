/*
 * Shows the paid orders of the signed-in user by posting a JSON request and filling a list from
 * the reply. onCreateView inflates the layout, registers a "closeExam" receiver and calls
 * initWidget, which shows a loading dialog, attaches an empty adapter and sends the first request.
 * The retry text, both pull-to-refresh layouts and the broadcast all resend the same request
 * through aboutNetData. Replies come back to onJsonString, which switches between the list, the
 * empty-state layout and the no-network layout, or clears the stored login on status 808 or 809.
 */
package com.sylavia.lilyenglishparents.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.DingdanpaidAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.LearningGuideEntity;
import com.sylavia.lilyenglishparents.entity.Paiddingdan;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//已支付
public class PaidFragment extends Fragment implements PostJsonInner, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root view from onCreateView; initWidget looks up every widget in it, so it must be set
     * first.
     */
    private View view;
    private ListView lv_class_report;
    /**
     * Loading dialog shown in initWidget and cancelled by the first reply of any URL.
     */
    private Dialog dialog;
    private ProgressDialog progressDialog;
    private LearningGuideEntity mLearningGuideEntity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * List held by the adapter; it starts empty and fillDatas replaces it only when a reply has
     * entries.
     */
    private List<Paiddingdan.PaidBean> body;
    private DingdanpaidAdapter adapter;
    /**
     * No-network layout, shown when a reply's URL does not match the order endpoint.
     */
    private LinearLayout ll_wuwang;
    private LinearLayout kongtu;
    /**
     * Refresh layout shown in place of the list when a successful reply has no orders.
     */
    private SwipeRefreshLayout mSwipKong;
    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroy; each
     * "closeExam" broadcast resends the request.
     */
    private BroadcastReceiver receiver;
    private TextView tv_shauxin;
    /**
     * Store "studentInfo"; it is only cleared, on status 808 or 809, together with sp2.
     */
    private SharedPreferences sp;
    /**
     * Store "userInfo"; every request parameter except osType is read from it.
     */
    private SharedPreferences sp2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the inflated layout root is returned unattached, for the fragment
        // manager to attach.
        view = inflater.inflate(R.layout.fragment_paid, null);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshGold();
            }
        };
        getActivity().registerReceiver(receiver, new IntentFilter("closeExam"));
        initWidget();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        aboutClassReportContent();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called by the broadcast receiver; it only resends the order request.
     */
    public void refreshGold() {
        aboutNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        Log.i("TAG", "课堂报告" + "onResume");
        super.onResume();
        // This and the hooks below forward each lifecycle or visibility change to the analytics
        // helper after the super call.
        SensorsDataAutoTrackHelper.trackFragmentResume(PaidFragment.this);
    }

    /**
     * Views and stores are looked up before the listeners, the adapter and the first request, all
     * of which use them.
     */
    private void initWidget() {
        lv_class_report = (ListView) view.findViewById(R.id.lv_class_report);
        ll_wuwang = (LinearLayout) view.findViewById(R.id.ll_wuwang);
        mSwipKong = (SwipeRefreshLayout) view.findViewById(R.id.kong_swip);
        tv_shauxin = (TextView) view.findViewById(R.id.tv_shauxin);
        kongtu = (LinearLayout) view.findViewById(R.id.kongtu);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network layout is hidden at once; a reply for a different URL shows it
                // again.
                aboutNetData();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        mSwipKong.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                aboutNetData();
                // The spinner is stopped right after aboutNetData returns, without waiting for
                // onJsonString.
                mSwipKong.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        dialog = new Dialog(getActivity(), R.style.fef);
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.mydialog_loading, null);
        MyUtils.setDialog2(dialog, v);
        // Shown before the first request so that onJsonString can cancel it on the reply.
        dialog.show();

        aboutLisView(); // the adapter is there before the first reply
        aboutNetData();
    }

    /*下拉刷新*/
    @Override
    public void onRefresh() {
        // Like the empty-state listener, the list spinner is cleared as soon as the request is
        // sent.
        aboutNetData();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Later replies reach the list through adapter.SetData, so this adapter is built once per
     * view.
     */
    private void aboutLisView() {
        body = new ArrayList<>();
        adapter = new DingdanpaidAdapter(getActivity(), body);
        lv_class_report.setAdapter(adapter);
    }

    /**
     * A reply with three orders makes body those three; a null or empty body leaves body as it
     * was, and the adapter gets that list again.
     */
    private void fillDatas(final Paiddingdan paiddingdan) {
        if (paiddingdan.getBody() != null && paiddingdan.getBody().size() > 0) {
            body = paiddingdan.getBody();
        }
        // SetData changes the ListView, so it is posted to the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.SetData(body);
            }
        });
    }

    private void aboutNetData() {
        HashMap<String, Object> parmas = new HashMap<>();
        // userId and studentId are both read from "userInfo" and default to 1 when the key is
        // absent.
        parmas.put("userId",sp2.getInt("userId",1));
        parmas.put("studentId",sp2.getInt("studentId",1));
        parmas.put("osType", "Android");
        parmas.put("token", sp2.getString("token",""));
        // A new MyHttpUtil is made per request with this fragment as callback, and onJsonString
        // compares the reply URL with this same concatenation.
        new MyHttpUtil(PaidFragment.this).postJson(parmas, CommonUrl.Base + CommonUrl.getPaiddingdan);
    }


    @Override
    public void onJsonString(String str, String url) throws Exception {
        // A reply after the fragment has left its activity is dropped, since all the code below
        // needs the activity.
        if (getActivity() == null) {
            return;
        }
        // Cancelled before the URL and status checks, so the loading dialog closes on every reply.
        dialog.cancel();
        Log.i("nopay", "历史订单" + str + url);
        if ((CommonUrl.Base + CommonUrl.getPaiddingdan).equals(url)) {
            final Paiddingdan paiddingdan = new Gson().fromJson(str, Paiddingdan.class);
            // Only statuses 0, 808 and 809 are handled; any other status changes nothing but the
            // dialog.
            if (paiddingdan.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Paiddingdan.PaidBean> body = paiddingdan.getBody();
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_class_report.setVisibility(View.VISIBLE);
                            // An empty or absent body shows the empty-state refresh layout in place
                            // of the list. This check runs only when ll_wuwang is set.
                            if (body == null || body.isEmpty()) {
                                mSwipKong.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mSwipKong.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Posted after the visibility runnable, so both run on the main thread in that
                // order.
                fillDatas(paiddingdan);
            } else if (paiddingdan.getHeader().getStatus() == 808 || paiddingdan.getHeader().getStatus() == 809) {
                // This branch touches no view, so it does not use runOnUiThread. Looper.prepare
                // lets the Toast be built on this worker thread. The looper is quit before
                // Looper.loop, which then returns and lets the thread end.
                Looper.prepare();
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both stores are emptied, so the next request would carry only default values.
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();
                SharedPreferences.Editor edit2 = sp2.edit();
                edit2.clear();
                edit2.apply();
                // NEW_TASK with CLEAR_TASK ends the current task, so back navigation cannot return
                // to this screen.
                startActivity(new Intent(getActivity(), StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else {
            // The reply was for another URL, so the list is swapped for the no-network layout and
            // its retry text.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ll_wuwang != null) {
                        ll_wuwang.setVisibility(View.VISIBLE);
                        lv_class_report.setVisibility(View.GONE);
                    }
                    ;
                }
            });
        }
    }

    private void aboutClassReportContent() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(PaidFragment.this, hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(PaidFragment.this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(PaidFragment.this, isVisibleToUser);
    }
}
