/*
 * Gathers device, Wi-Fi and network details into a ReportBuilder and hands its JSON to the Context
 * given to start, which must implement ResultCallback. handleScanResults takes a BSSID-to-SSID
 * map, drops the phone's own hotspot, records the rest and advances a state machine kept in state.
 * From 0, advanceState adds device info and schedules a Wi-Fi scan. From 1, one call runs through
 * 2 to 3 and launches RealIpTask against the configured server. From 3, it cancels that task and
 * delivers the result. Every step is skipped while uploading is disabled in MetokConfig.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.xiaomi.metoknlp.MetokConfig;
import com.xiaomi.metoknlp.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 该类时DeviceDiscover的核心类，提供入口方法
 */
public class DeviceDiscover {

    private Context context;
    private ScanListener listener;
    private WifiScanner scanner;
    /**
     * Accumulates report fields across the steps; notifyResult builds the JSON from it.
     */
    ReportBuilder reporter = new ReportBuilder();
    /**
     * Built with this instance and passed to ScanScheduler.schedule when a scan is started.
     */
    Handler handler = new ScanHandler(this);
    private static String baseUrl;
    private static DeviceDiscover instance = null;

    RealIpTask realIpTask;

    Object lock = new Object();
    /**
     * Step of the state machine, from 0 to 4. At 4 no case matches, so later calls to advanceState
     * do nothing.
     */
    int state = 0;

    /**
     * 获取singleton
     *
     * @return
     */
    public static DeviceDiscover getInstance() {
        // Created on the first call and shared afterwards.
        if (instance == null) {
            instance = new DeviceDiscover();
        }
        return instance;
    }

    /**
     * 处理扫描到的设备AP的过滤，以及准备走报(将热点信息添加到reportBuilder)
     *
     * @param wfes
     */
    private void handleScanResults(HashMap wfes) {
        // 若为空，直接返回
        if (wfes == null) {
            return;
        }

        // 获取设备当前BSSID
        String mac = DeviceInfoUtil.getCurrentBssid(context);
        // 设置当前bssid和ssid
        if (reporter != null && mac != null) {
            reporter.setBssid(mac);
            if (wfes.containsKey(mac)) {
                String ssid = (String) wfes.get(mac);
                reporter.setSsid(ssid);
            }
        }

        // 去除手机自身AP的bssid
        String miWifiMac = DeviceInfoUtil.getHotspotBssid(context);
        if (miWifiMac != null) {
            if (wfes.containsKey(miWifiMac)) {
                wfes.remove(miWifiMac);
            }
        }

        // 准备上报(将其放入上报对象reporter中)
        if (reporter != null && wfes.size() > 0) {
            reporter.setScanResults(new ArrayList(wfes.values()));
            // 推进状态机
            advanceState();
        }
    }

    /**
     * 扫描wifi以开始设备扫描
     */
    private void startScan() {
        // Schedules the scan with a delay argument of 0.
        ScanScheduler.schedule(context, handler, 0);
    }

    /**
     * 将设备基本信息添加到reporter中
     */
    private void reportDeviceInfo() {
        String osInfo = DeviceInfoUtil.getOsInfo(context);

        // The result for 2 goes to setSubnetInfo and the one for 1 goes to setIpAddress.
        String ipInfo = DeviceInfoUtil.getIpInfo(context, 2);
        String ipInetAddress = DeviceInfoUtil.getIpInfo(context, 1);

        // If any of the three values is null, no device fields are set, yet the caller still goes
        // on to scan.
        if (osInfo != null && ipInfo != null && ipInetAddress != null) {
            if (reporter != null) {
                reporter.setModel(Build.MODEL).setSystemVersion(com.xiaomi.metoknlp.util.DeviceUtils.getSystemVersion()).setOsInfo(osInfo)
                        .setSubnetInfo(ipInfo).setIpAddress(ipInetAddress)
                        .setProtocolVersion(ReportConfig.getProtocolVersion()).setReportType(ReportConfig.getReportType());
            }
        }
    }

    /**
     * DeviceDiscover的入口函数，开始工作
     *
     * @param c
     */
    public void start(Context c) {
        this.context = c;
        this.listener = new ScanListener(this);
        this.scanner = new WifiScanner(c);
        this.scanner.start();
        this.scanner.setListener(this.listener);
    }

    /**
     * 停止工作
     */
    public void stop() {
        if (scanner != null) {
            // Tears down the scanner only. state and reporter are kept, so a later start resumes
            // from the current step.
            this.scanner.stop();
            this.scanner.release();
            this.scanner = null;
        }
        this.listener = null;
    }

    // 自动机，依次加本地IP的信息到reporter中，并进行实时Wifi扫描
    void advanceState() {
        // 如果上传开关没有打开，则直接返回
        if (!MetokConfig.getInstance().isUploadEnabled()) {
            return;
        }

        // Trace from 0: one call sets 1 and scans. The next call sets 2, then resumeStateMachine
        // re-enters with 2, sets 3 and fetches the IP. A further call sets 4 and notifies.
        switch (state) {
            case 0:
                // 状态1
                state = 1;
                //将设备的基本信息(硬件类型等)添加到reporter对象中
                reportDeviceInfo();
                if (reporter != null) {
                    // 进行Wifi扫描
                    startScan();
                }
                break;
            case 1:
                // 状态2
                state = 2;
                // 上面的扫描完成后，恢复状态机，并获取外网IP
                resumeStateMachine();
                break;
            case 2:
                // 状态3
                state = 3;
                //获取外网IP
                fetchRealIp();
                break;
            case 3:
                // 状态4
                state = 4;

                // 取消异步线程，并通知结果
                realIpTask.cancel(true);
                realIpTask = null;

                notifyResult();
                break;
        }
    }

    private void resumeStateMachine() {
        advanceState();
    }

    private void notifyResult() {
        if (state == 4) {
            if (reporter != null) {
                // 获取所有
                String result = reporter.build().toJson().toString();
                // 回调结果
                ((ResultCallback) context).onResult(result);
            }
        }
    }

    private void fetchRealIp() {
        // 新建异步线程
        realIpTask = new RealIpTask(this);

        // 设定地址
        baseUrl = MetokConfig.getInstance().getServerUrl();
        // The path is appended directly to the configured server URL, which is also kept in the
        // static baseUrl.
        StringBuffer sbTmp = new StringBuffer(baseUrl);
        sbTmp.append("/api/v2/realip");
        String url = sbTmp.toString();
        // 开始请求
        realIpTask.execute(new String[]{url});
    }

    /**
     * 暂停时调用
     */
    public void pause() {
        // Only forwards to the scanner when one exists; state and reporter are left unchanged.
        if (this.scanner != null) {
            this.scanner.pause();
        }
    }

}
