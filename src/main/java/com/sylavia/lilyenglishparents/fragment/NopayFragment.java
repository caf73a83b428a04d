/*
 * Shows the unpaid orders in a list and, when a row is tapped, checks that order over the network
 * before opening a page for it. The list request goes out when the view is built, on a pull of
 * either swipe layout, on the retry text, on a "closeExam" broadcast and from the "order changed"
 * dialog. Its reply arrives in the two-argument onJsonString, which switches between the list,
 * empty and no-network layouts and passes the beans to the adapter. A tap stores the row's
 * position, order number, procedure type and order id in fields, then sends CHECK_RETURN. That
 * reply, also in the two-argument onJsonString, sets checkreturnstatue and sends the status query,
 * whose reply in the three-argument onJsonString opens a page or offers a refresh. Each of the
 * three requests reads user id, student id and token from the "userInfo" preferences.
 */
package com.sylavia.lilyenglishparents.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.DingdanDetailActivity;
import com.sylavia.lilyenglishparents.baby_performance.ReturnMoneyActivity;
import com.sylavia.lilyenglishparents.defadapter.DingdanNopayAdapter;
import com.sylavia.lilyenglishparents.entity.Checkrutrn;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.DingdanStatue;
import com.sylavia.lilyenglishparents.entity.Nopay;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner2;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil2;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NopayFragment extends Fragment implements PostJsonInner, SwipeRefreshLayout.OnRefreshListener, PostJsonInner2 {
    private View view;
    private ListView lv_class_report;
    private Dialog dialog;
    /**
     * Backing list handed to the adapter; tap handling and the status reply index into it by
     * position, and fillDatas replaces it only with a non-empty reply.
     */
    private List<Nopay.NopayBean> body;
    private DingdanNopayAdapter adapter;
    private LinearLayout ll_wuwang;
    private SwipeRefreshLayout mSwipKong;
    private LinearLayout kongtu;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_shauxin;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private BroadcastReceiver receiver;
    /**
     * The four fields below are written by a row tap and read later by the CHECK_RETURN and status
     * replies, so a later tap overwrites them before the chain finishes.
     */
    private String procedureType;
    private int orderid;
    private String orderSn;
    /**
     * Starts true and is changed only by a CHECK_RETURN reply whose header status is 0; otherwise
     * it keeps its value from an earlier reply.
     */
    private Boolean checkreturnstatue=true;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_no_pay, null);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshGold();
            }
        };
        // Registered on the host activity, so any "closeExam" broadcast while the fragment lives
        // reloads the list; onDestroy removes it from the same activity.
        getActivity().registerReceiver(receiver, new IntentFilter("closeExam"));
        initWidget();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        aboutClassReportContent();
        super.onActivityCreated(savedInstanceState);
    }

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
        Log.i("TAG", "课堂报告onResume");
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void initWidget() {
        lv_class_report = view.findViewById(R.id.lv_nopay);
        ll_wuwang = view.findViewById(R.id.ll_wuwang);
        tv_shauxin = view.findViewById(R.id.tv_shauxin);
        mSwipKong = view.findViewById(R.id.kong_swip);
        kongtu = view.findViewById(R.id.kongtu);
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);

        // sp is only cleared here (in the 808/809 branch); sp2 supplies the parameters of every
        // request.
        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutNetData();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        mSwipKong.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                aboutNetData();
                mSwipKong.setRefreshing(false);
            }
        });
        // The loading dialog is shown before the first list request, and the two-argument
        // onJsonString cancels it when a reply comes back.
        dialog = new Dialog(getActivity(), R.style.fef);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog2(dialog, layout);
        dialog.show();
        aboutLisView(); // the adapter is there before the first reply
        aboutNetData();
        lv_class_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isFastClick rejects the tap, nothing is stored or sent, but the click is
                // still tracked below.
                if (MyUtils.isFastClick()) {//点击间隔足够才处理
                    NopayFragment.this.position = position;
                    orderSn = body.get(position).getOrderSn();//先判断状态
                    procedureType = body.get(position).getProcedureType();
                    orderid = body.get(position).getOrderid();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The status request is sent once the CHECK_RETURN reply is in, so
                            // the status reply finds checkreturnstatue set for this order.
                            checkReturnPaid(orderid);//是否需要协议

                        }
                    });
                }
                // Tracking runs for every click, whether or not it passed the fast-click check.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

   //判断是否有协议
    private void checkReturnPaid(int orderid) {
        HashMap<String, Object> map = new HashMap<>();
        // Missing ids fall back to 1, so a cleared "userInfo" store still produces a request.
        int userid = sp2.getInt("userId", 1);
        int studentid = sp2.getInt("studentId", 1);
        String tokens = sp2.getString("token", "");
        String devtype = "Android";
        map.put("userId", userid);
        map.put("studentId", studentid);
        map.put("osType", devtype);
        map.put("token", tokens);
        map.put("orderId", orderid);
        MyHttpUtil http = new MyHttpUtil(this);
        // The reply goes to the two-argument onJsonString, which reads checkreturnstatue from it
        // and then calls getPayStatue.
        http.postJson(map, CommonUrl.Base + CommonUrl.CHECK_RETURN);

    }

    @Override
    public void onRefresh() {
        aboutNetData();
        // The spinner is hidden at once, without waiting for the asynchronous reply.
        swipeRefreshLayout.setRefreshing(false); // 将下拉进度收起来

    }

    private void aboutLisView() {
        body = new ArrayList<>();
        adapter = new DingdanNopayAdapter(getActivity(), body);
        lv_class_report.setAdapter(adapter);
    }

    private void fillDatas(Nopay nopay) {
        // A null or empty reply leaves the previous list in place, so the adapter keeps showing
        // the old rows even though the empty layout is switched on.
        if (nopay.getBody() != null && nopay.getBody().size() > 0) {
            body = nopay.getBody();
        }
        // The adapter update is posted to the UI thread because the reply callback can run on a
        // thread without a looper, as the 808/809 branch assumes.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.SetData(body);
            }
        });
    }

    //查询订单状态
    private void getPayStatue(String orderSn) {
        HashMap<String, Object> map = new HashMap<>();
        int userid = sp2.getInt("userId", 1);
        int studentid = sp2.getInt("studentId", 1);
        String tokens = sp2.getString("token", "");
        String devtype = "Android";
        map.put("userId", userid);
        map.put("studentId", studentid);
        map.put("osType", devtype);
        map.put("token", tokens);
        map.put("orderSn", orderSn);
        MyHttpUtil2 http = new MyHttpUtil2(this);
        // The reply comes back through the three-argument onJsonString; the tag 0 is not read
        // there.
        http.postJson(map, CommonUrl.Base + CommonUrl.getNopaystatue, 0);
    }


    @Override
    public void onJsonString(String result, String url, int tag) throws Exception {
        // Replies that arrive after the fragment is detached are dropped, since every branch needs
        // the activity.
        if (getActivity() == null) {
            return;
        }
        Log.i("nopay", "待支付订单是否已支付" + result);
        // Only the status query is handled in this overload; replies for other URLs are ignored
        // here.
        if ((CommonUrl.Base + CommonUrl.getNopaystatue).equals(url)) {
            DingdanStatue dingdanStatue = new Gson().fromJson(result, DingdanStatue.class);
            // Only the exact string "unPaid" counts as still unpaid; any other status leads to the
            // refresh dialog.
            if ("unPaid".equals(dingdanStatue.getBody().getStatus())) {//还是未支付
                Log.i("nopay", "onJsonString: " + position + "--------" + body.size());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: type "planClasses" with checkreturnstatue true opens
                        // ReturnMoneyActivity; a non-empty type other than the two listed with
                        // true opens nothing; an empty type or checkreturnstatue false opens
                        // DingdanDetailActivity.
                        if (!TextUtils.isEmpty(procedureType) && checkreturnstatue.equals(true)) {
                            if (procedureType.equals("planClasses") || procedureType.equals("transferClass")) {
                                Intent intent = new Intent(getContext(), ReturnMoneyActivity.class);
                                intent.putExtra("orderid", orderid);
                                // body is read at the stored position when the reply arrives, so a
                                // list reload in between changes which row this reads.
                                intent.putExtra("orderSn", body.get(position).getOrderSn());
                                intent.putExtra("ordertype", "" + body.get(position).getOrderType());
                                if (body.get(position).getClassName() != null && !body.get(position).getClassName().equals("")) {
                                    intent.putExtra("classname", body.get(position).getClassName());
                                } else {
                                    // A null or blank class name is replaced by a fixed
                                    // placeholder label, in the same way as in the detail branch
                                    // below.
                                    intent.putExtra("classname", "暂无班级");
                                }
                                getActivity().startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), DingdanDetailActivity.class);
                            Log.i("nopay", "点击的订单号" + position + "-----------" + body.get(position).getOrderSn() + "--------" + body.size());
                            intent.putExtra("orderSn", body.get(position).getOrderSn());
                            intent.putExtra("ordertype", "" + body.get(position).getOrderType());
                            if (body.get(position).getClassName() != null && !body.get(position).getClassName().equals("")) {
                                intent.putExtra("classname", body.get(position).getClassName());
                            } else {
                                intent.putExtra("classname", "暂无班级");
                            }
                            getActivity().startActivity(intent);
                        }

                    }
                });
            } else {//订单状态已改变
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog's only button reloads the list, which drops the order if the
                        // server no longer lists it as unpaid.
                        new AlertDialog.Builder(getContext())
                                .setTitle("此订单状态已改变")
                                .setMessage("点击刷新")
                                .setIcon(R.mipmap.ic_launcher)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        aboutNetData();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create().show();
                    }
                });
            }

        }
    }

    /**
     * Builds the order-list request; its reply drives the list, empty and no-network layouts in
     * the two-argument onJsonString.
     */
    private void aboutNetData() {
        HashMap<String, Object> map = new HashMap<>();

        int userid = sp2.getInt("userId", 1);
        int studentid = sp2.getInt("studentId", 1);
        String tokens = sp2.getString("token", "");
        String devtype = "Android";
        map.put("userId", userid);
        map.put("studentId", studentid);
        map.put("osType", devtype);
        map.put("token", tokens);

        MyHttpUtil http = new MyHttpUtil(this);
        http.postJson(map, CommonUrl.Base + CommonUrl.getNopaydingdan);

    }

    @Override
    public void onJsonString(String result, String url) throws Exception {
        if (getActivity() == null) {
            return;
        }
        // While the fragment is attached, the loading dialog is cancelled on any reply from either
        // URL, including the CHECK_RETURN reply, not only the order-list reply.
        dialog.cancel();
        Log.i("nopay", "待支付订单" + result);
        if ((CommonUrl.Base + CommonUrl.getNopaydingdan).equals(url)) {
            final Nopay nopay = new Gson().fromJson(result, Nopay.class);
            // Header status 0 means success; 808 and 809 force a logout; any other status shows
            // the no-network layout.
            if (nopay.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility is chosen from this reply's own body, while fillDatas below
                        // decides separately whether to replace the adapter's list.
                        List<Nopay.NopayBean> body1 = nopay.getBody();
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_class_report.setVisibility(View.VISIBLE);
                            // An empty or absent result swaps to the separate empty-view swipe
                            // layout, which has its own refresh listener.
                            if (body1 == null || body1.isEmpty()) {
                                mSwipKong.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mSwipKong.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
                // Called from the callback thread; fillDatas posts the adapter update itself.
                fillDatas(nopay);
            } else if (nopay.getHeader().getStatus() == 808 || nopay.getHeader().getStatus() == 809) {//账号在其他手机登录
                // Looper.prepare throws if the thread already has a looper, so this branch relies
                // on the callback running on a plain worker thread; Toast.makeText needs a looper
                // on the calling thread.
                Looper.prepare();
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both preference stores are wiped, so later requests fall back to the default
                // ids.
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();
                SharedPreferences.Editor editor = sp2.edit();
                editor.clear();
                editor.apply();
                Intent intent = new Intent(getActivity(), StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除所有activity
                startActivity(intent);
                // The looper is quit first, so Looper.loop() runs what is due and returns, and the
                // thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                // Shows the retry layout in place of the list; tapping tv_shauxin hides it again
                // and resends the list request.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.VISIBLE);
                            lv_class_report.setVisibility(View.GONE);

                        }

                    }
                });

            }

        } else if ((CommonUrl.Base + CommonUrl.CHECK_RETURN).equals(url)) {//判断是否有协议
            Log.i("nopay", "判断是否有协议" + result);
            Checkrutrn checkrutrn = new Gson().fromJson(result, Checkrutrn.class);
            // A failed check keeps the previous checkreturnstatue, and the status query is still
            // sent for the stored order number.
            if (checkrutrn.getHeader().getStatus() == 0) {
                checkreturnstatue = checkrutrn.getBody();
            }
            getPayStatue(orderSn);

        }

    }

    private void aboutClassReportContent() {

    }

    /**
     * The hidden-state change is forwarded to the analytics helper, as are the view-created and
     * visible-hint callbacks below.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
