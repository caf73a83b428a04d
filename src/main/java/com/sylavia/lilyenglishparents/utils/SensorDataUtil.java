/*
 * Sends analytics events for the parents app to the Sensors Data SDK. Each public method builds a
 * JSONObject of named properties from its arguments and hands it to
 * SensorsDataAPI.sharedInstance(), either as a tracked event with a fixed name, as a login id, or
 * as user profile properties. Callers reach the methods through the lazily created shared instance
 * from getInstance, and the class keeps no other state, so calls may come in any order. Every put
 * runs before the SDK call, so a JSONException while filling properties is printed and that event
 * is never sent.
 */
package com.sylavia.lilyenglishparents.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event names and property keys are string literals inside each method, so renaming one changes
 * the name under which the SDK receives that data.
 */
public class SensorDataUtil {

    /**
     * Stays null until the first getInstance call; after that every call returns this same object.
     */
    private static SensorDataUtil sensorDataUtil;

    /**
     * Creates the instance on first use and returns the cached one afterwards; the object holds no
     * fields, so any instance behaves the same.
     */
    public static SensorDataUtil getInstance() {
        if (sensorDataUtil == null) {
            sensorDataUtil = new SensorDataUtil();
        }
        return sensorDataUtil;
    }

    /**
     * 登录页 用户身份埋点
     *
     * @param loginType loginType
     */
    public void sensorProfileSet(String loginType, String userRole) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("userRole", userRole);
            // Writes userRole with profileSet rather than track, so it is stored as a property of
            // the user instead of being recorded as one action.
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            // Printing the stack trace is the only handling, and the caller gets no signal that
            // the profile was not updated.
            e.printStackTrace();
        }
    }

    /**
     * 登录页 登录埋点
     *
     * @param userId userId
     */
    public void sensorLogin(String userId) {
        // Prefixes the id with par_, so userId 42 logs in as par_42; a null userId becomes
        // par_null through string concatenation.
        SensorsDataAPI.sharedInstance().login("par_"+userId);
    }

    /**
     * 常用按钮点击
     *
     * @param tabTitle   点击所属页面标题
     * @param buttonName 按钮名字
     */
    public void sensorButtonClick(String tabTitle, String buttonName) {
        try {
            JSONObject properties = new JSONObject();
            // With Android's org.json, putting a null value removes the key, so a null tabTitle
            // leaves that key out of the event instead of sending null.
            properties.put("tabTitle", tabTitle);
            properties.put("buttonName", buttonName);
            // buttonClick is one shared event name for every common button; only tabTitle and
            // buttonName tell the clicks apart.
            SensorsDataAPI.sharedInstance().track("buttonClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击注册
     */
    public void sensorclickSignUp() {
        try {
            JSONObject properties = new JSONObject();
            // Sends an empty property object, so the event carries no custom properties; the broad
            // Exception catch covers any runtime error from track, since no put can fail here.
            SensorsDataAPI.sharedInstance().track("clickSignUp", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置清理缓存
     *
     * @param cacheSize    缓存大小M
     */
    public void sensorclearCache(double cacheSize) {
        try {
            JSONObject properties = new JSONObject();
            // put with a double throws JSONException for NaN or infinite values, so a cacheSize of
            // 0.0/0.0 prints a stack trace and sends no clearCache event, while 12.5 is sent as
            // is.
            properties.put("cacheSize", cacheSize);
            SensorsDataAPI.sharedInstance()
                    .track("clearCache", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看上课记录列表
     *
     * @param lessonType   课程状态(已上课/预约课程)
     */
    public void sensorviewCourseRecordList(String lessonType) {
        try {
            JSONObject properties = new JSONObject();
            // lessonType is passed through unchecked, and the same key also appears in the course
            // record, homework and teach-guide events.
            properties.put("lessonType", lessonType);
            SensorsDataAPI.sharedInstance().track("viewCourseRecordList", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看课程记录
     *
     * @param lessonRecordId  课程记录ID
     * @param lessonType      课程状态(已上课/预约课程)
     * @param lessonTime      上课时间
     */
    public void sensorviewCourseRecord(int lessonRecordId, String lessonType, String lessonTime) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("lessonRecordId", lessonRecordId);
            properties.put("lessonType", lessonType);
            properties.put("lessonTime", lessonTime);
            SensorsDataAPI.sharedInstance()
                    .track("viewCourseRecord", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看课程内容
     *
     * @param lessonRecordId  课程记录ID
     * @param lessonType      课程状态(已上课/预约课程)
     * @param lessonTime      上课时间
     */
    public void sensorviewCourseContent(int lessonRecordId, String lessonType, String lessonTime, String lessonProgress) {
        // lessonProgress is the only property added beyond those of sensorviewCourseRecord, and it
        // is sent as a free-form string.
        try {
            JSONObject properties = new JSONObject();
            properties.put("lessonRecordId", lessonRecordId);
            properties.put("lessonType", lessonType);
            properties.put("lessonTime", lessonTime);
            properties.put("lessonProgress", lessonProgress);
            SensorsDataAPI.sharedInstance().track("viewCourseContent", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看课程总结
     *
     * @param lessonRecordId       课程记录ID
     * @param lessonTime           上课时间
     * @param lessonType           课程状态(已上课/预约课程)
     * @param lessonConclusionUrl  课程总结链接
     */
    public void sensorviewCourseSummary(int lessonRecordId, String lessonTime,String lessonType,  String lessonConclusionUrl) {
        // The signature takes lessonTime before lessonType, the reverse of the other course
        // methods, so callers must pass them in this order; the puts map each value by key, so the
        // JSON is unaffected.
        try {
            JSONObject properties = new JSONObject();
            properties.put("lessonRecordId", lessonRecordId);
            properties.put("lessonType", lessonType);
            properties.put("lessonTime", lessonTime);
            properties.put("lessonConclusionUrl", lessonConclusionUrl);
            SensorsDataAPI.sharedInstance().track("viewCourseSummary", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看作业记录列表
     *
     * @param lessonType   课程状态(已上课/预约课程)
     */
    public void sensorviewHomeworkRecordList(String lessonType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("lessonType", lessonType);
            SensorsDataAPI.sharedInstance()
                    .track("viewHomeworkRecordList", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看作业记录
     *
     * @param homeworkRecordId  作业ID
     * @param homeworkId        课程ID
     * @param lessonType        课程状态(已上课/预约课程)
     * @param homeworkTitle     作业名
     */
    public void sensorviewHomeworkRecord(String homeworkRecordId, int homeworkId, String lessonType, String homeworkType, String homeworkTitle) {
        // homeworkRecordId is a String while homeworkId is an int, so the two ids reach the SDK as
        // a JSON string and a JSON number respectively.
        try {
            JSONObject properties = new JSONObject();
            properties.put("homeworkRecordId", homeworkRecordId);
            properties.put("homeworkId", homeworkId);
            properties.put("lessonType", lessonType);
            properties.put("homeworkType", homeworkType);
            properties.put("homeworkTitle", homeworkTitle);
            SensorsDataAPI.sharedInstance()
                    .track("viewHomeworkRecord", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看辅导单列表
     *
     * @param lessonType   课程状态(已上课/预约课程)
     */
    public void sensorviewTeachGuideList(String lessonType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("lessonType", lessonType);
            SensorsDataAPI.sharedInstance().track("viewTeachGuideList", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看辅导单
     *
     * @param teachGuideId      辅导单ID
     * @param lessonType        课程状态(已上课/预约课程)
     * @param lessonLevel       课程级别
     * @param learnGuideTitle   辅导单标题
     */
    public void sensorviewTeachGuide(int teachGuideId, String lessonType, String lessonLevel, String learnGuideTitle) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("TeachGuideId", teachGuideId);
            properties.put("lessonType", lessonType);
            properties.put("lessonLevel", lessonLevel);
            properties.put("learnGuideTitle", learnGuideTitle);
            SensorsDataAPI.sharedInstance()
                    .track("viewTeachGuide", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看盖吧余额
     *
     * @param studentGoldNum  当前盖吧余额
     */
    public void sensorviewGoldBeanBalance(int studentGoldNum) {
        // Reports the balance as an int count under studentGoldNum, the same key sensorrecharge
        // uses for the recharge event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("studentGoldNum", studentGoldNum);
            SensorsDataAPI.sharedInstance()
                    .track("viewGoldBeanBalance", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值
     *
     * @param studentGoldNum  余额
     */
    public void sensorrecharge(int studentGoldNum) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("studentGoldNum", studentGoldNum);
            SensorsDataAPI.sharedInstance().track("recharge", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 点击充值盖吧数
     *
     * @param goldNum　盖吧数量
     */
    public void sensortoRecharge(int goldPrice,int goldNum) {
        // goldPrice and goldNum are sent as two separate ints with no total derived, so a price of
        // 30 and a count of 300 arrive as the numbers 30 and 300.
        try {
            JSONObject properties = new JSONObject();
            properties.put("goldPrice", goldPrice);
            properties.put("goldNum", goldNum);
            SensorsDataAPI.sharedInstance().track("toRecharge", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发起支付
     *
     * @param goldNum　盖吧数量
     * @param orderSn  订单号
     */
    public void sensorpay(int goldPrice,int goldNum,String payType,String orderSn) {
        // Sends the same price and count keys as toRecharge plus payType and orderSn;
        // sensorpaySuccess repeats all four under the same keys, so both events for one order
        // share its orderSn.
        try {
            JSONObject properties = new JSONObject();
            properties.put("goldPrice", goldPrice);
            properties.put("goldNum", goldNum);
            properties.put("payType", payType);
            properties.put("orderSn", orderSn);
            SensorsDataAPI.sharedInstance().track("pay", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 再次支付
     *
     */
    public void sensorrecharge() {
        // This no-argument overload of sensorrecharge sends the payAgain event with no properties,
        // while the int overload above sends recharge with a balance.
        try {
            JSONObject properties = new JSONObject();
            SensorsDataAPI.sharedInstance().track("payAgain", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 支付结果
     *
     * @param goldNum　盖吧数量
     * @param orderSn  订单号
     */
    public void sensorpaySuccess(int goldPrice,int goldNum,String payType,String orderSn,boolean payStatus) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("goldPrice", goldPrice);
            properties.put("goldNum", goldNum);
            properties.put("payType", payType);
            properties.put("orderSn", orderSn);
            // payStatus is a boolean, so the paySuccess event can carry either true or false for
            // the payment outcome.
            properties.put("payStatus", payStatus);
            SensorsDataAPI.sharedInstance().track("paySuccess", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付取消
     *
     */
    public void sensorpayCancel() {
        try {
            JSONObject properties = new JSONObject();
            // Like payAgain, sends an empty property object, so this cancel event carries no order
            // number or amount.
            SensorsDataAPI.sharedInstance().track("payCancel", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
