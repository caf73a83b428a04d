/*
 * Collects the network locations the parent client uses. SA_SERVER_URL and Base are complete
 * addresses, and every other entry is a relative path or page name with no host, grouped by
 * feature under short Chinese labels. Nothing here builds or sends a request; other code reads
 * these strings and joins them itself. Every field is public, static and not final, so any code
 * can reassign one at runtime and all later readers see the change. Entries ending in .html name
 * pages, while the rest are service paths made of a feature prefix and an action, as in
 * begin/login.
 */
package com.sylavia.lilyenglishparents.entity;

//客户端与服务器共通部分URL
public class CommonUrl {

    /**
     * A full address with its own scheme, host, port and project query parameter, so it does not
     * depend on Base or on the relative paths below.
     */
    public static String SA_SERVER_URL ="http://info.school.example:8106/sa?project=production";
 //正式


    public static String Base="https://online.school.example/parent/";


    //课堂记录规则共通
    public static String lessonRecordRule = "lessonRecordRule.html";
    //登录
    public static String Login = "begin/login";
    //注册
    public static String Register = "begin/register";
    //验证学生信息
    public static String verifyStudent = "begin/verifyStudent";
    //发送验证码
    public static String sendAuthCode = "sms/sendAuthCode";
    //验证验证码
    public static String verifyAuthCode = "sms/verifyAuthCode";
    //退出登录
    public static String logout = "begin/logout";
    //家长信息
    public static String ParentProfile = "profile/getParentProfile";
    //更新家长信息-non
    public static String updateProfile = "profile/updateProfile";
    //上传头像
    public static String uploadHeadImg = "profile/uploadHeadImg";
    //绑定学生
    public static String bindStudent = "profile/bindStudent";
    //编辑子女信息
    public static String editParent = "profile/editParent";
    //获取school item记录
    public static String SCHOOL_ITEM = "/studentExamType/listStudentCards";
   // 第三页
    public static String SCHOOL_ROLL_page3 = "/studentExamType/getThirdPageResult";
   // 第二页
    public static String SCHOOL_ROLL_page2 = "/studentExamType/getSecondPageResult";
    // 第四页
    public static String SCHOOL_ROLL_page4 = "/studentExamType/getFouthPageResult";
    //第五页
    public static String SCHOOL_ROLL_page5 = "/studentExamType/getFifthPageResult";
    //第六页
    public static String SCHOOL_ROLL_page6 = "/studentExamType/getSixthPageResult";
    //第七页
    public static String SCHOOL_ROLL_page7 = "/studentExamType/getSeventhPageResult";
    //第八页
    public static String SCHOOL_ROLL_page8 = "/studentExamType/getEighthPageResult";
    //获取考试成绩
    public static String getStudentExamResult = "exam/getStudentExamResult";
    //学生信息-non
    public static String StudentProfile = "profile/getStudentProfile";
    //自学习打分信息-non
    public static String getSelfReadingHomeworkResult = "performance/getSelfReadingHomeworkResult";
    //金豆记录-non
    public static String GoldBeansRecords = "profile/listGoldBeansRecords";
    //生成订单服务-non
    public static String generateOrder = "order/generateOrderV2";
    //获取支付参数服务-non
    public static String fetchAlipayParams = "order/fetchAlipayParams";
    //获取支付参数服务-non
    public static String fetchWechatPayParam = "order/fetchWechatPayParam";
    //添加意见反馈-non
    public static String addFeedback = "profile/addFeedback";
    //签署在线机构协议-non
    public static String agreeOnlineMember = "profile/agreeOnlineMember";
    //获取作业记录
    public static String getHomeworkRecord = "performance/getHomeworkRecord";
    //金豆规则-non
    public static String goldBeanRule = "goldBeanRule.html";
    //在线机构规则
    public static String onLineMember = "onLineMember.html";
    //帮助中心
    public static String helpCenter = "helpCenter.html";
    //答疑相关共通
    public static String batchMarkMessageRead = "message/batchMarkMessageRead";
    /**
     * Paths in this group carry no leading slash. Base ends with one, so placing such a path right
     * after Base gives a single separator.
     */
    public static String listNotices = "message/listNotices";
    /**
     * Uses the same message/ prefix as the batch variant above it and as the teacher-message group
     * further down.
     */
    public static String markMsgRead = "message/markMsgRead";

    /**
     * Has no label of its own but uses the profile/ prefix shared by the parent and student
     * profile paths.
     */
    public static String getBriefInfo = "profile/getBriefInfo";



    //教师问答相关共通
    public static String listCommunicateMessagesOfTeacher = "message/listCommunicateMessagesOfTeacher";
    /**
     * These paths belong to the teacher question-and-answer group named in the label above and,
     * like the answer group, all use the message/ prefix.
     */
    public static String listCommunicateReMessages = "message/listCommunicateReMessages";
    public static String markCommunicateMsgRead = "message/markCommunicateMsgRead";
    public static String reCommunicateMessage = "message/reCommunicateMessage";
    //老师资料
    public static String getTeacherByStudent  = "profile/getTeacherByStudent";
    //老师留言
    public static String sendMessage  = "message/sendMessage";
    //老师留言回复
    public static String listReMessages  = "message/listReMessages";
    //所有聊天对象昵称
    public static String AllNickNames  = "message/getGroupUserList";
    //app版本信息
    public static String getVersionInfo  = "begin/getVersionInfo";
    //金豆成绩info  （语音作业打分，曲线成绩，课堂记录列表，考试列表）
    public static String getLearningGuide  = "performance/getLearningGuide";
    //扩展阅读作业打分
    public static String getKuoReadingHomeworkResult  = "performance/getExpandReadHomeworkResult";
    //语音作业打分
    public static String getVoiceHomeworkResult  = "performance/getVoiceHomeworkResult";
    //作业考试列表
    public static String listExamResultByStudent  = "exam/listExamResultByStudent";
    //课堂记录列表
    public static String listLessonRecords  = "performance/listLessonRecords";
    //课堂记录
    public static String markLessonRecordRead  = "performance/markLessonRecordRead";
    /**
     * Has no label; it is a performance/ path placed among the lesson-record entries.
     */
    public static String getVoiceMidHomeworkStory  = "performance/getVoiceMidHomeworkStory";
    //课堂记录详情
    public static String getLessonRecordDetail  = "performance/getLessonRecordDetail";
    //语音作业列表
    public static String listHomeworkRecords  = "performance/listHomeworkRecords";
    //作业结果标记已读
    public static String markHomeworkResultRead  = "performance/markHomeworkResultRead";
    //云盘推送
    public static String ShareFiles  = "emchatParent/acquireGroupShareFile";
    //问卷
    public static String getWenJuan  = "wenJuan/ifNotExitQAWenJuanRecord";
    //问卷路径
    public static String WenJuanPath  = "wenJuan.html";

    //查询订单状态（是否退款、退课中）
    public static String getCheckStatue = "tuitionOrder/payButton";
    //查询待支付订单数量
    public static String getNopayNum = "tuitionOrder/getUnPaidOrderCount";
    //查询待支付订单
    public static String getNopaydingdan = "tuitionOrder/getUnPaidOrderByMobile";
    //查询订单详情状态
    public static String getNopaystatue = "tuitionOrder/getOrderDetailStatus";
    //查询已支付订单
    public static String getPaiddingdan = "tuitionOrder/getPaidOrderByMobile";
    //查询订单详情
    public static String getDingdannopaydetail = "tuitionOrder/getOrderDetail";
    //查询订单详情
    public static String getDingdanDetail = "tuitionOrder/getPaidOrderDetail";
    //获取支付宝小程序支付参数
    public static String getAliPayXiaochengxu = "tuitionOrder/getSQBPayParam";
    //获取限时退课/退款协议
    public static String CHECK_RETURN = "/tuitionOrder/getButtionAgreement";
    //获取退款协议内容
    public static String GET_RETURNCONTENT = "/tuitionOrder/getRefundAgreement";
    //协议详情
    public static String GET_RETURNDETAIL = "/tuitionOrder/getRefundAgreementForOrder";
    //同意协议
    public static String AGREE_RETURN = "/tuitionOrder/agreeRefundAgreement";


    /**
     * Has no label and, unlike the four tuitionOrder agreement paths just above it, no leading
     * slash.
     */
    public static String addLessonReadStat = "lessonReadStat/addLessonReadStat";
    //学校公告
    public static String NOTICE = "/information/getInformationForStudent";
    /**
     * Begins with a slash like NOTICE above it and shares the /information/ prefix. The
     * studentExamType paths and the four tuitionOrder agreement paths are the only other entries
     * that start with a slash.
     */
    public static String NOTICE_IKNOW = "/information/readInformationForStudent";
    //解除在线机构
    public static String revokeOnlineMember = "profile/revokeOnlineMember";

}
