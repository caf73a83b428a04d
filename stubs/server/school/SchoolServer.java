// Stand-in for the school's HTTP server, which can't be had here: a small working server that keeps its state in memory.
package school;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Answers the parent app's endpoints under /parent/ from state loaded from a seed file. Every API reply is HTTP 200
 * with {"header":{"status":int,"detail":String},"body":...}. Paths are matched exactly (no slash merging).
 */
public class SchoolServer {
    // Status codes. 803 and 808 are the ones the app knows; the others only show header.detail.
    static final int OK = 0, BAD_PARAM = 801, NOT_FOUND = 802, BAD_PHONE = 803, BAD_CODE = 804,
            BAD_PASSWORD = 805, EXISTS = 806, FORBIDDEN = 807, BAD_TOKEN = 808;
    static final long SMS_TTL_MS = 10 * 60 * 1000L;
    static final int SMS_MAX_TRIES = 5;
    static final int MAX_BODY = 8 * 1024 * 1024;
    static final String PREFIX = "/parent/";
    static final String SA_PATH = "/sa"; // the SensorsData SDK's uploads
    static final List<String> ONLINE_TESTS = Arrays.asList("HomeworkTypeVoiceShort", "HomeworkTypeRead");

    public static class Parent {
        public int id;
        public String mobile, password, name, job, education, headImg, hxUsername, hxPassword;
        public List<Integer> studentIds = new ArrayList<>();
        public Map<Integer, String> relations = new LinkedHashMap<>();
    }

    public static class Student {
        public int id;
        public String name, mobile, onlineMemberDate, headImgUrl, studentSerialNo, schoolName;
        public int goldBeans;
        public boolean onlineMember, agreement;
        public List<String> classes = new ArrayList<>(), teachers = new ArrayList<>();
    }

    public static class Order {
        public int id, userId, studentId, goldBeanNum, price; // price in fen, set by the server
        public String orderSn, orderType, payType, status, remark, operator, operatorRole, createTime;
    }

    public static class Feedback {
        public int id, userId;
        public String type, text, content, senderType, receiverType, receiverId, createTime;
    }

    public static class SmsRecord {
        public int id, tries;
        public String mobile, code;
        public long createdAt;
        public boolean verified, used;
    }

    /** A class report: the lesson, and the performance of each student of the class (image paths under img/). */
    public static class LessonRecord {
        public int id;
        public String lessonType, lessonDay, lessonConclusion, lessonConclusionUrl;
        public List<String> lessonProgresses;
        public JsonArray lessonContentV2;
        public List<Performance> performances;
    }

    public static class Performance {
        public int studentId;
        public String attendance, scoreLevel, score;
        public List<List<String>> answerImages, negativeImages; // each [image path, what it was given for]
    }

    /**
     * A homework result. Its parts are, by otherType: an online test's lessons (no = lessonProgressNo) with their
     * stories (name, rightNum, wrongNum); a voice evaluation's lessons (name) with their stories (no, name) and
     * each story's answers (score, perfScore, goldBeans); a self-reading's passages (score); an extended reading's
     * chapters (name, goldBeans) with their readings (score). Teacher-checked homework has totalScore instead.
     */
    public static class Homework {
        public int resultId, homeworkId, studentId, bonusGold, redoTime, totalScore;
        public String homeworkType, otherType, checkStatus, submitTime, remark;
        public List<Part> parts;
    }

    public static class Part {
        public String no, name;
        public int rightNum, wrongNum, score, fullScore, perfScore, goldBeans;
        public List<Part> parts;
    }

    /** An exam the student sat (with the score of each part) or missed (no parts). */
    public static class Exam {
        public int examResultId, studentId;
        public String examType, planName, startTime;
        public boolean makeUp;
        public List<Part> items; // name, score, fullScore
    }

    /** A learning guide of a lesson type ("oral", "read"), its content a page the server serves. */
    public static class Guide {
        public String lessonType, title, page;
    }

    public static class Teacher {
        public int id;
        public String name;
        public List<Integer> studentIds;
    }

    /**
     * A message between a student's parent and a teacher: a thread's root (referTo 0) or a reply; a NOTICE is a
     * teacher's notice to the student's parent. read: read by the parent (the parent's own are).
     */
    public static class Message {
        public int id, studentId, teacherId, referTo;
        public String messageType, senderType, title, content, sendTime;
        public boolean read;
    }

    /** A teacher's record of a talk with the parent, and its replies (Messages without title). */
    public static class Communication {
        public int id, studentId, teacherId;
        public long createTime;
        public String title, content, disposal, reason, communicateTime;
        public boolean read;
        public List<Message> replies;
    }

    /** A school notice: a page the server serves, read by a parent once the app says so. */
    public static class Information {
        public int id;
        public String page;
    }

    /** A tuition order of a student (fees in fen); paid ones carry the payment. The app never pays one. */
    public static class TuitionOrder {
        public int orderid, studentId, payFee, networkFee;
        public String orderSn, orderType, procedureType, className, termName, payLevel, status, createTime, expireTime,
                payTime, payType, bankFlow;
        public double discountDegree;
        public boolean twins;
        public Agreement agreement;
    }

    /** A refund agreement of an order of a class change, agreed to at agreeTime (null until then). */
    public static class Agreement {
        public int id;
        public String title, content, agreeTime;
    }

    /**
     * A school-roll card of a student's term: lessons, final results (prize, total, per lesson type the score, the
     * examiner's comments and graded items with a recording under audio/), rankings, comments, summaries, the class
     * photo (under img/) and holiday homework. The per-lesson-type lists are served as they are seeded.
     */
    public static class Card {
        public int studentCardId, studentId;
        public String className, oralLesson, readLesson, winPrize, totalScore, photo;
        public List<JsonObject> reportItems, rankings, comments, summaries, holidayWork;
    }

    /** A chat group of some students' parents, and the text files shared in it (served as UTF-8). */
    public static class ShareGroup {
        public String id;
        public List<Integer> studentIds;
        public List<ShareFile> files;
    }

    public static class ShareFile {
        public String name, content;
    }

    static class Page { String title; List<String> paragraphs; String exitButton; }

    static class Seed {
        List<Parent> parents; List<Student> students;
        Map<String, Integer> goldBeanPrices; Map<String, String> pay; Map<String, Page> pages;
        List<LessonRecord> lessonRecords;
        List<Homework> homeworks;
        List<Exam> exams;
        List<Guide> learningGuides;
        List<Teacher> teachers;
        List<Message> messages;
        List<Communication> communications;
        List<Information> informations;
        List<TuitionOrder> tuitionOrders;
        List<Card> cards;
        List<ShareGroup> shareGroups;
    }

    static class Image { byte[] bytes; String type; }

    /** A refused request: becomes a reply with this status and detail. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String detail) { super(detail); this.status = status; }
    }

    /** One parsed request: its parameters (JSON, form or multipart fields, plus the query) and uploaded files. */
    static class Req {
        JsonObject p = new JsonObject();
        Map<String, Image> files = new LinkedHashMap<>();
        String host;
    }

    interface Api { Object call(Req r) throws Fail; }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> listRoutes = new HashSet<>(Arrays.asList("performance/listLessonRecords", "performance/listHomeworkRecords",
            "exam/listExamResultByStudent", "performance/getLearningGuide", "message/listReMessages", "message/listCommunicateReMessages",
            "tuitionOrder/getUnPaidOrderByMobile", "tuitionOrder/getPaidOrderByMobile", "/studentExamType/getFouthPageResult",
            "/studentExamType/getFifthPageResult", "/studentExamType/getSixthPageResult", "/studentExamType/getEighthPageResult",
            "emchatParent/acquireGroupShareFile")); // body is an array
    // State (guarded by this)
    private final Map<Integer, Parent> parents = new LinkedHashMap<>();
    private final Map<Integer, Student> students = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>(); // token -> userId
    private final List<SmsRecord> sms = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    private final Map<String, Integer> prices;
    private final Map<String, String> pay;
    private final Map<String, Page> pages;
    private final List<LessonRecord> lessonRecords;
    private final List<Homework> homeworks;
    private final List<Exam> exams;
    private final List<Guide> guides;
    private final List<Teacher> teachers;
    private final List<Message> messages;
    private final List<Communication> communications;
    private final List<Information> informations;
    private final List<TuitionOrder> tuitionOrders;
    private final List<Card> cards;
    private final List<ShareGroup> shareGroups;
    private final List<String> shareFileRanges = new ArrayList<>(); // the Range header of each file request, "" if none
    private boolean holdShareFiles; // while set, a file's second half waits
    private final Set<String> informationReads = new HashSet<>(); // "informationId/userId"
    private final Set<String> lessonReads = new HashSet<>(); // "recordId/studentId"
    private final List<JsonObject> events = new ArrayList<>(); // analytics events, as the SDK sent them
    private int nextParentId = 1, nextSmsId = 1, nextOrderId = 1, nextFeedbackId = 1, nextImageId = 1, nextMessageId = 1;

    private HttpServer server;
    private ExecutorService pool;
    private int port;

    public SchoolServer(File seedFile) {
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read seed " + seedFile + ": " + e, e);
        }
        if (seed == null) throw new IllegalArgumentException("empty seed " + seedFile);
        for (Student s : nn(seed.students)) {
            if (s.classes == null) s.classes = new ArrayList<>();
            if (s.teachers == null) s.teachers = new ArrayList<>();
            students.put(s.id, s);
        }
        for (Parent p : nn(seed.parents)) {
            if (p.studentIds == null) p.studentIds = new ArrayList<>();
            if (p.relations == null) p.relations = new LinkedHashMap<>();
            for (Integer sid : p.studentIds) {
                if (!students.containsKey(sid)) throw new IllegalArgumentException("parent " + p.id + ": no student " + sid);
                if (p.relations.get(sid) == null) p.relations.put(sid, "家长");
            }
            if (p.hxUsername == null) p.hxUsername = "par_" + p.id;
            if (p.hxPassword == null) p.hxPassword = hex(8);
            parents.put(p.id, p);
            nextParentId = Math.max(nextParentId, p.id + 1);
        }
        prices = seed.goldBeanPrices != null ? seed.goldBeanPrices : new HashMap<String, Integer>();
        pay = seed.pay != null ? seed.pay : new HashMap<String, String>();
        pages = seed.pages != null ? seed.pages : new HashMap<String, Page>();
        lessonRecords = nn(seed.lessonRecords);
        homeworks = nn(seed.homeworks);
        exams = nn(seed.exams);
        guides = nn(seed.learningGuides);
        teachers = nn(seed.teachers);
        messages = nn(seed.messages);
        communications = nn(seed.communications);
        informations = nn(seed.informations);
        tuitionOrders = nn(seed.tuitionOrders);
        cards = nn(seed.cards);
        shareGroups = nn(seed.shareGroups);
        for (ShareGroup g : shareGroups) {
            g.studentIds = nn(g.studentIds);
            g.files = nn(g.files);
        }
        for (Message m : messages) nextMessageId = Math.max(nextMessageId, m.id + 1);
        for (Communication c : communications) {
            c.replies = nn(c.replies);
            for (Message m : c.replies) nextMessageId = Math.max(nextMessageId, m.id + 1);
        }
        for (String dir : new String[]{"img", "audio"}) {
            File[] seedFiles = new File(seedFile.getAbsoluteFile().getParentFile(), dir).listFiles();
            for (File f : seedFiles != null ? seedFiles : new File[0]) {
                Image img = new Image();
                try {
                    img.bytes = java.nio.file.Files.readAllBytes(f.toPath());
                } catch (IOException e) {
                    throw new IllegalArgumentException("cannot read seed file " + f + ": " + e, e);
                }
                img.type = dir.equals("audio") ? "audio/wav" : "image/" + imageExt(img.bytes);
                images.put(dir + "/" + f.getName(), img);
            }
        }
        registerRoutes();
    }

    // ---------------------------------------------------------------- public API (server control and tests)

    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** args: [port] [seedPath]; the HTTP threads keep the JVM alive after main returns. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer s = new SchoolServer(new File(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        try {
            port = s.start(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("http://127.0.0.1:" + port + PREFIX);
    }

    public synchronized String lastSmsCode(String mobile) {
        SmsRecord r = newestSms(mobile);
        return r == null ? null : r.code;
    }

    public synchronized Parent parent(String mobile) { return parentByMobile(mobile); }
    public synchronized Student student(int id) { return students.get(id); }
    public synchronized List<Order> orders() { return new ArrayList<>(orders); }
    public synchronized List<Feedback> feedbacks() { return new ArrayList<>(feedbacks); }
    public synchronized boolean tokenValid(String token) { return token != null && sessions.containsKey(token); }
    public synchronized List<TuitionOrder> tuitionOrders() { return new ArrayList<>(tuitionOrders); }
    public synchronized List<Message> messages() { return new ArrayList<>(messages); }
    public synchronized List<Communication> communications() { return new ArrayList<>(communications); }
    public synchronized boolean informationRead(int id, int userId) { return informationReads.contains(id + "/" + userId); }
    public synchronized boolean lessonRead(int recordId, int studentId) { return lessonReads.contains(recordId + "/" + studentId); }
    public synchronized List<ShareFile> shareFiles(String groupId) { return shareGroup(groupId).files; }
    public synchronized List<String> shareFileRanges() { return new ArrayList<>(shareFileRanges); }

    /** Holds each shared file's second half until released: a download is then caught midway. */
    public synchronized void holdShareFiles(boolean hold) {
        holdShareFiles = hold;
        notifyAll();
    }
    public synchronized List<JsonObject> events() { return new ArrayList<>(events); }

    /** The school-roll card of that id, whose pages' lists a test may change. */
    public synchronized Card studentCard(int id) {
        for (Card c : cards) if (c.studentCardId == id) return c;
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    // Routes are keyed by the raw path after "/parent/": "/parent//x" looks up "/x" and never "x".
    private void registerRoutes() {
        routes.put("sms/sendAuthCode", r -> {
            String mobile = str(r, "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(BAD_PHONE, "手机号格式不正确");
            SmsRecord rec = new SmsRecord();
            rec.id = nextSmsId++; rec.mobile = mobile; rec.createdAt = System.currentTimeMillis();
            rec.code = String.format("%06d", random.nextInt(1000000));
            sms.add(rec);
            // No text message goes out here: the six-digit code is only printed to standard
            // output, and tests read it back through lastSmsCode. A server behind this endpoint
            // would deliver the code to the phone itself.
            System.out.println("SMS to " + mobile + ": your code is " + rec.code);
            return obj("smsRecordId", rec.id);
        });
        routes.put("sms/verifyAuthCode", r -> {
            SmsRecord rec = findSms(r);
            checkCode(rec, str(r, "smsCode"));
            rec.verified = true;
            return obj("smsRecordId", rec.id);
        });
        routes.put("begin/login", r -> {
            String mobile = str(r, "mobile");
            Parent p = parentByMobile(mobile);
            String password = str(r, "password");
            if (integer(r, "authType", password != null ? 1 : 0) == 1) {
                if (p == null) throw new Fail(NOT_FOUND, "该手机号尚未注册");
                if (password == null || !password.equals(p.password)) throw new Fail(BAD_PASSWORD, "密码错误，请重新输入");
            } else {
                SmsRecord rec = findSms(r);
                checkCode(rec, str(r, "smsCode"));
                if (p == null) throw new Fail(NOT_FOUND, "该手机号尚未注册");
                rec.used = true;
            }
            if (p.studentIds.isEmpty()) throw new Fail(FORBIDDEN, "该账号尚未绑定学生");
            String token = hex(16);
            sessions.put(token, p.id);
            Map<String, Object> b = obj("userId", p.id, "token", obj("value", token),
                    "username", p.hxUsername, "password", p.hxPassword, "nickname", p.name != null ? p.name : p.mobile,
                    "mobile", p.mobile, "headImgUrl", p.headImg, "relationRole", p.relations.get(p.studentIds.get(0)));
            b.put("studentIds", new ArrayList<>(p.studentIds));
            return b;
        });
        routes.put("begin/verifyStudent", r -> {
            Student s = findStudent(r);
            return obj("studentName", s.name, "studentMobile", s.mobile);
        });
        routes.put("begin/register", r -> {
            Student s = findStudent(r);
            String mobile = str(r, "mobile"), password = str(r, "password");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(BAD_PARAM, "手机号格式不正确");
            checkPassword(password);
            if (parentByMobile(mobile) != null) throw new Fail(EXISTS, "该手机号已注册，请直接登录");
            consumeVerifiedSms(mobile);
            Parent p = new Parent();
            p.id = nextParentId++; p.mobile = mobile; p.password = password;
            p.hxUsername = "par_" + p.id; p.hxPassword = hex(8);
            String role = relation(r);
            p.name = s.name + role; // e.g. "张可可奶奶" until the parent edits it
            bind(p, s, role);
            parents.put(p.id, p);
            return obj("userId", p.id, "mobile", p.mobile, "studentIds", new ArrayList<>(p.studentIds));
        });
        routes.put("begin/logout", r -> {
            auth(r);
            sessions.remove(str(r, "token"));
            return null;
        });
        routes.put("profile/getStudentProfile", r -> studentBody(boundStudent(auth(r), integer(r, "studentId", null))));
        routes.put("profile/getParentProfile", r -> {
            Parent p = auth(r);
            return parentBody(p, boundStudent(p, integer(r, "studentId", null)));
        });
        routes.put("profile/editParent", r -> {
            Parent p = auth(r);
            JsonObject spec = r.p;
            JsonElement e = r.p.get("parentSpec");
            if (e != null && e.isJsonObject()) spec = e.getAsJsonObject();
            else if (e != null && e.isJsonPrimitive()) spec = parseObject(e.getAsString());
            Req sr = new Req();
            sr.p = spec;
            Integer uid = integer(sr, "userId", null);
            if (uid != null && uid != p.id) throw new Fail(FORBIDDEN, "只能修改本人资料");
            String name = str(sr, "name"), position = str(sr, "position"), edu = str(sr, "eduBackground");
            if (name == null && position == null && edu == null) throw new Fail(BAD_PARAM, "没有要修改的内容");
            if (name != null && name.trim().isEmpty()) throw new Fail(BAD_PARAM, "姓名不能为空");
            if (name != null) p.name = limit(name.trim(), 20, "姓名");
            if (position != null) p.job = position.trim().isEmpty() ? null : limit(position.trim(), 30, "职业");
            if (edu != null) p.education = edu.trim().isEmpty() ? null : limit(edu.trim(), 20, "学历");
            return parentBody(p, boundStudent(p, integer(sr, "studentId", null)));
        });
        routes.put("profile/updateProfile", r -> {
            String mobile = str(r, "mobile"), password = str(r, "password");
            Parent p = parentByMobile(mobile);
            if (p == null) throw new Fail(NOT_FOUND, "该手机号尚未注册");
            if (r.p.has("token") && !r.p.get("token").isJsonNull() && auth(r).id != p.id)
                throw new Fail(FORBIDDEN, "只能修改本人密码");
            checkPassword(password);
            SmsRecord rec = findSms(r);
            checkCode(rec, str(r, "smsCode"));
            rec.used = true;
            p.password = password;
            sessions.values().removeIf(uid -> uid == p.id); // a new password ends every session of that parent
            return obj("userId", p.id);
        });
        routes.put("profile/uploadHeadImg", r -> {
            Parent p = parents.get(integer(r, "userId", -1));
            if (p == null) throw new Fail(NOT_FOUND, "用户不存在");
            Image img = r.files.get("resourceFile");
            if (img == null && !r.files.isEmpty()) img = r.files.values().iterator().next();
            if (img == null || img.bytes.length == 0) throw new Fail(BAD_PARAM, "缺少图片文件 resourceFile");
            String ext = imageExt(img.bytes);
            if (ext == null) throw new Fail(BAD_PARAM, "不是支持的图片格式");
            img.type = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            String file = (nextImageId++) + "." + ext;
            images.put("img/" + file, img);
            p.headImg = url(r, "img/" + file);
            return obj("downloadUrl", p.headImg);
        });
        routes.put("profile/bindStudent", r -> {
            Student s = findStudent(r);
            Parent p = parentByMobile(str(r, "mobile"));
            if (p == null) throw new Fail(NOT_FOUND, "该手机号尚未注册");
            if (p.studentIds.contains(s.id)) throw new Fail(EXISTS, "已绑定该学生");
            consumeVerifiedSms(p.mobile);
            bind(p, s, relation(r));
            return obj("userId", p.id, "studentIds", new ArrayList<>(p.studentIds));
        });
        routes.put("profile/agreeOnlineMember", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            if (!s.agreement) throw new Fail(FORBIDDEN, "尚未签署纸质协议，不能加入在线会员");
            if (!s.onlineMember) {
                s.onlineMember = true;
                s.onlineMemberDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            return obj("studentId", s.id, "onlineMember", s.onlineMember, "onlineMemberDate", s.onlineMemberDate);
        });
        routes.put("profile/addFeedback", r -> {
            Parent p = auth(r);
            String content = str(r, "content");
            if (content == null) throw new Fail(BAD_PARAM, "反馈内容不能为空");
            Feedback f = new Feedback();
            f.content = content;
            // The app sends type prefix + text; with no type chosen the prefix is the string "null".
            Matcher m = Pattern.compile("^(\\S{2,6}?)意见反馈:").matcher(content);
            if (m.find()) { f.type = m.group(1); f.text = content.substring(m.end()); }
            else f.text = content.startsWith("null") ? content.substring(4) : content;
            if (f.text.trim().isEmpty()) throw new Fail(BAD_PARAM, "反馈内容不能为空");
            f.id = nextFeedbackId++; f.userId = p.id; f.createTime = now();
            f.senderType = str(r, "senderType"); f.receiverType = str(r, "receiverType"); f.receiverId = str(r, "receiverId");
            feedbacks.add(f);
            return obj("feedbackId", f.id);
        });
        routes.put("order/generateOrderV2", r -> {
            Parent p = auth(r);
            Student s = boundStudent(p, integer(r, "studentId", null));
            String type = str(r, "orderType"), payType = str(r, "payType");
            if (type != null && !type.equals("GoldBean")) throw new Fail(BAD_PARAM, "不支持的订单类型");
            if (!"WECHAT_PAY".equals(payType) && !"ALIPAY".equals(payType)) throw new Fail(BAD_PARAM, "不支持的支付方式");
            int num = integer(r, "goldBeanNum", 0);
            Integer price = prices.get(String.valueOf(num)); // priced here, never from the request
            if (price == null) throw new Fail(BAD_PARAM, "不支持的金豆数量: " + num);
            Order o = new Order();
            o.id = nextOrderId++;
            o.orderSn = "GB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.id);
            o.userId = p.id; o.studentId = s.id; o.goldBeanNum = num; o.price = price;
            o.orderType = "GoldBean"; o.payType = payType; o.status = "unPaid"; o.createTime = now();
            o.remark = str(r, "remark"); o.operator = str(r, "operator"); o.operatorRole = str(r, "operatorRole");
            orders.add(o);
            return orderBody(o);
        });
        routes.put("performance/listLessonRecords", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            List<Object> list = new ArrayList<>();
            for (LessonRecord l : lessonRecords) {
                Performance own = performance(l, s.id);
                if (own == null) continue;
                Map<String, Object> b = obj("recordId", l.id, "lessonType", l.lessonType, "lessonDay", l.lessonDay,
                        "studentPerformance", performanceBody(own, r), "lessonProgresses", l.lessonProgresses);
                b.putAll(lessonBody(l, r));
                list.add(b);
            }
            return list;
        });
        routes.put("performance/getLessonRecordDetail", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            LessonRecord l = lessonRecord(r);
            if (performance(l, s.id) == null) throw new Fail(FORBIDDEN, "该学生没有上这节课");
            List<Object> performanceList = new ArrayList<>();
            for (Performance p : l.performances) {
                Map<String, Object> m = performanceBody(p, r);
                m.put("studentId", p.studentId);
                performanceList.add(m);
            }
            Map<String, Object> b = lessonBody(l, r);
            b.put("performanceList", performanceList);
            return b;
        });
        // The app sends no token here: the read is recorded for the student of the record.
        routes.put("lessonReadStat/addLessonReadStat", r -> {
            LessonRecord l = lessonRecord(r);
            int studentId = integer(r, "studentId", 0);
            if (performance(l, studentId) == null) throw new Fail(BAD_PARAM, "该学生没有上这节课");
            lessonReads.add(l.id + "/" + studentId);
            return null;
        });
        routes.put("performance/listHomeworkRecords", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            List<Object> list = new ArrayList<>();
            for (Homework h : homeworks) {
                if (h.studentId != s.id) continue;
                Map<String, Object> b = obj("homeworkId", h.homeworkId, "resultId", h.resultId, "homeworkType", h.homeworkType,
                        "otherType", h.otherType, "checkStatus", h.checkStatus, "submitTime", h.submitTime, "remark", h.remark);
                if (h.parts == null) b.put("totalScore", h.totalScore);
                else if (ONLINE_TESTS.contains(h.otherType)) b.put("totalScore", testScore(h));
                else b.putAll(evaluationBody(h));
                list.add(b);
            }
            return list;
        });
        routes.put("performance/getHomeworkRecord", r -> testBody(homework(r, ONLINE_TESTS.toArray(new String[0]))));
        routes.put("performance/getVoiceHomeworkResult", r -> {
            Homework h = homework(r, "HomeworkTypeVoiceEvaluationShort");
            Map<String, Object> b = evaluationBody(h);
            List<Object> lessons = new ArrayList<>();
            for (Part lesson : h.parts) {
                List<Object> stories = new ArrayList<>();
                for (Part story : lesson.parts) {
                    Map<String, Object> st = obj("storyNo", story.no, "storyName", story.name);
                    st.putAll(evaluationBody(story.parts));
                    stories.add(st);
                }
                lessons.add(obj("lessonProgressName", lesson.name, "voiceStoryResults", stories));
            }
            b.put("lessonResults", lessons);
            b.put("redoTime", h.redoTime);
            return b;
        });
        routes.put("performance/getVoiceMidHomeworkStory", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            int homeworkId = integer(r, "homeworkId", -1);
            for (Homework h : homeworks) {
                if (h.homeworkId != homeworkId || h.studentId != s.id || !h.otherType.equals("HomeworkTypeVoiceEvaluationShort")) continue;
                for (Part lesson : h.parts) for (Part story : lesson.parts) {
                    if (!story.no.equals(str(r, "storyNo"))) continue;
                    Map<String, Object> b = evaluationBody(story.parts);
                    List<Object> answers = new ArrayList<>();
                    for (Part a : story.parts)
                        answers.add(obj("storyNo", story.no, "score", a.score, "goldBeans", a.goldBeans, "scoreLevel", level(a.score), "perfScore", a.perfScore));
                    return obj("totalScore", b.get("score"), "goldBeansReward", b.get("goldBeansNum"), "scoreLevel", b.get("scoreLevel"),
                            "perfScore", b.get("perfScore"), "perfScoreAvg", b.get("perfScoreAvg"), "answers", answers);
                }
            }
            throw new Fail(NOT_FOUND, "作业不存在");
        });
        routes.put("performance/getSelfReadingHomeworkResult", r -> {
            Homework h = homework(r, "HomeworkTypeVoiceSelfRead");
            Map<String, Object> b = evaluationBody(h);
            List<Object> passages = new ArrayList<>();
            for (Part p : h.parts) passages.add(obj("scoreLevel", level(p.score)));
            b.put("selfReadingResultList", passages);
            b.put("remark", h.remark);
            return b;
        });
        routes.put("performance/getExpandReadHomeworkResult", r -> {
            Homework h = homework(r, "HomeworkTypeVoiceExpandRead");
            Map<String, Object> b = evaluationBody(h);
            List<Object> chapters = new ArrayList<>();
            for (Part c : h.parts) {
                List<Object> readings = new ArrayList<>();
                for (Part reading : c.parts)
                    readings.add(obj("title", c.name, "resultId", h.resultId, "idx", readings.size() + 1, "scoreLevel", level(reading.score)));
                chapters.add(obj("expandTitle", c.name, "scoreLevel", level(average(c.parts)), "goldBeansNum", c.goldBeans,
                        "perfScore", average(c.parts), "expandReadResults", readings));
            }
            b.put("expandReadChapterResults", chapters);
            b.put("remark", h.remark);
            return b;
        });
        routes.put("exam/listExamResultByStudent", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            List<Object> list = new ArrayList<>();
            for (Exam e : exams) {
                if (e.studentId != s.id) continue;
                Map<String, Object> b = obj("examResultId", e.examResultId, "examType", e.examType, "planName", e.planName,
                        "startTime", e.startTime, "attendance", e.items != null, "makeUp", e.makeUp);
                if (e.items != null) b.put("percentScore", percent(e));
                list.add(b);
            }
            return list;
        });
        routes.put("exam/getStudentExamResult", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            int id = integer(r, "examResultId", -1);
            for (Exam e : exams) {
                if (e.examResultId != id) continue;
                if (e.studentId != s.id) throw new Fail(FORBIDDEN, "不是该学生的考试");
                if (e.items == null) throw new Fail(NOT_FOUND, "缺考, 没有成绩");
                List<Object> items = new ArrayList<>();
                for (Part item : e.items) items.add(obj("name", item.name, "score", item.score, "fullScore", item.fullScore));
                return obj("examResultId", e.examResultId, "planName", e.planName, "examType", e.examType,
                        "percentScore", percent(e), "items", items);
            }
            throw new Fail(NOT_FOUND, "考试不存在");
        });
        routes.put("performance/getLearningGuide", r -> {
            auth(r);
            List<Object> list = new ArrayList<>();
            for (Guide g : guides)
                if (g.lessonType.equals(str(r, "lessonType"))) list.add(obj("title", g.title, "contentUrl", url(r, g.page)));
            return list;
        });
        routes.put("message/listCommunicateMessagesOfTeacher", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            Teacher t = teacher(integer(r, "teacherId", -1));
            List<Object> response = new ArrayList<>();
            for (int i = communications.size() - 1; i >= 0; i--) {
                Communication c = communications.get(i);
                if (c.studentId != s.id || c.teacherId != t.id) continue;
                response.add(obj("tag", 1, "communicateSpec", obj("communicateId", c.id, "title", c.title, "content", c.content,
                        "disposal", c.disposal, "reason", c.reason, "communicateTime", c.communicateTime, "createTime", c.createTime,
                        "read", c.read, "unReadCommMsgNums", unread(c.replies, 0))));
            }
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (m.studentId != s.id || m.teacherId != t.id || m.referTo != 0 || !"COMMUNICATE".equals(m.messageType)) continue;
                response.add(obj("tag", 0, "messageSpec", obj("messageId", m.id, "title", m.title, "content", m.content,
                        "sendTime", m.sendTime, "senderType", m.senderType, "read", m.read, "unReadChildMsgNums", unread(messages, m.id))));
            }
            return obj("response", response);
        });
        routes.put("message/sendMessage", r -> {
            Parent p = auth(r);
            Req spec = new Req();
            if (r.p.get("messageSpec") instanceof JsonObject) spec.p = r.p.getAsJsonObject("messageSpec");
            Message m = new Message();
            m.content = str(spec, "content");
            if (m.content == null || m.content.trim().isEmpty()) throw new Fail(BAD_PARAM, "内容不能为空");
            int referTo = integer(spec, "referTo", 0);
            if (referTo != 0) {
                Message root = message(p, referTo);
                if (root.referTo != 0) throw new Fail(BAD_PARAM, "只能回复一条留言");
                m.studentId = root.studentId; m.teacherId = root.teacherId; m.referTo = root.id;
            } else {
                Teacher t = teacher(integer(spec, "receiverId", -1));
                m.title = str(spec, "title");
                if (m.title == null || m.title.trim().isEmpty()) throw new Fail(BAD_PARAM, "标题不能为空");
                limit(m.title, 30, "标题");
                for (Integer sid : p.studentIds) if (t.studentIds.contains(sid) && m.teacherId == 0) { m.studentId = sid; m.teacherId = t.id; }
                if (m.teacherId == 0) throw new Fail(FORBIDDEN, "该老师不是您孩子的老师");
            }
            m.id = nextMessageId++; m.messageType = "COMMUNICATE"; m.senderType = "Parent"; m.sendTime = now(); m.read = true;
            messages.add(m);
            return obj("messageId", m.id);
        });
        routes.put("message/listReMessages", r -> {
            Message root = message(auth(r), integer(r, "messageId", -1));
            List<Object> thread = new ArrayList<>();
            for (Message m : messages)
                if (m == root || m.referTo == root.id)
                    thread.add(obj("messageId", m.id, "senderType", m.senderType, "content", m.content, "sendTime", m.sendTime));
            return thread;
        });
        routes.put("message/batchMarkMessageRead", r -> {
            Parent p = auth(r);
            for (JsonElement id : r.p.has("readMessageIds") ? r.p.getAsJsonArray("readMessageIds") : new JsonArray())
                message(p, id.getAsInt()).read = true;
            return null;
        });
        routes.put("message/listCommunicateReMessages", r -> {
            Communication c = communication(auth(r), integer(r, "communicateId", -1));
            List<Object> replies = new ArrayList<>();
            for (int i = c.replies.size() - 1; i >= 0; i--) {
                Message m = c.replies.get(i);
                replies.add(obj("communicateMessageId", m.id, "senderType", m.senderType, "content", m.content, "sendTime", m.sendTime));
            }
            return replies;
        });
        routes.put("message/markCommunicateMsgRead", r -> {
            Communication c = communication(auth(r), integer(r, "communicateId", -1));
            c.read = true;
            for (JsonElement id : r.p.has("readMessageIds") ? r.p.getAsJsonArray("readMessageIds") : new JsonArray())
                for (Message m : c.replies) if (m.id == id.getAsInt()) m.read = true;
            return null;
        });
        routes.put("message/reCommunicateMessage", r -> {
            Communication c = communication(auth(r), integer(r, "communicateId", -1));
            Message m = new Message();
            m.content = str(r, "content");
            if (m.content == null || m.content.trim().isEmpty()) throw new Fail(BAD_PARAM, "内容不能为空");
            m.id = nextMessageId++; m.studentId = c.studentId; m.teacherId = c.teacherId; m.referTo = c.id;
            m.messageType = "COMMUNICATE"; m.senderType = "Parent"; m.sendTime = now(); m.read = true;
            c.replies.add(m);
            return obj("communicateMessageId", m.id);
        });
        routes.put("message/listNotices", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            List<Object> notices = new ArrayList<>();
            for (Message m : messages)
                if (m.studentId == s.id && "NOTICE".equals(m.messageType))
                    notices.add(obj("messageId", m.id, "senderName", teacher(m.teacherId).name, "senderType", m.senderType,
                            "senderId", m.teacherId, "title", m.title, "content", m.content, "read", m.read));
            return obj("messages", notices);
        });
        routes.put("message/markMsgRead", r -> {
            message(auth(r), integer(r, "messageId", -1)).read = true;
            return null;
        });
        routes.put("/information/readInformationForStudent", r -> {
            Parent p = auth(r);
            int id = integer(r, "informationId", -1);
            for (Information i : informations) {
                if (i.id != id) continue;
                informationReads.add(id + "/" + p.id);
                return null;
            }
            throw new Fail(NOT_FOUND, "通知不存在");
        });
        routes.put("tuitionOrder/getUnPaidOrderByMobile", r -> tuitionOrders(r, "unPaid"));
        routes.put("tuitionOrder/getPaidOrderByMobile", r -> tuitionOrders(r, "paid"));
        routes.put("tuitionOrder/getOrderDetailStatus", r -> {
            TuitionOrder o = tuitionOrder(auth(r), str(r, "orderSn"));
            return obj("orderSn", o.orderSn, "status", o.status);
        });
        routes.put("/tuitionOrder/getButtionAgreement", r -> {
            TuitionOrder o = tuitionOrder(auth(r), integer(r, "orderId", -1));
            return o.agreement != null && o.agreement.agreeTime == null;
        });
        routes.put("tuitionOrder/getOrderDetail", r -> {
            TuitionOrder o = tuitionOrder(auth(r), str(r, "orderSn"));
            if (!"unPaid".equals(o.status)) throw new Fail(FORBIDDEN, "当前订单已支付");
            return tuitionOrderBody(o);
        });
        routes.put("tuitionOrder/getPaidOrderDetail", r -> {
            TuitionOrder o = tuitionOrder(auth(r), str(r, "orderSn"));
            if (!"paid".equals(o.status)) throw new Fail(FORBIDDEN, "订单尚未支付");
            Map<String, Object> b = tuitionOrderBody(o);
            b.putAll(obj("termName", o.termName, "bankFlow", o.bankFlow, "payType", o.payType, "payTime", o.payTime,
                    "refundAgreementId", o.agreement != null && o.agreement.agreeTime != null ? String.valueOf(o.agreement.id) : null));
            return b;
        });
        routes.put("/tuitionOrder/getRefundAgreement", r -> {
            Agreement a = tuitionOrder(auth(r), integer(r, "orderId", -1)).agreement;
            if (a == null) throw new Fail(NOT_FOUND, "该订单没有退费协议");
            return obj("title", a.title, "content", a.content, "agreeTime", a.agreeTime);
        });
        routes.put("/tuitionOrder/agreeRefundAgreement", r -> {
            TuitionOrder o = tuitionOrder(auth(r), integer(r, "orderId", -1));
            if (o.agreement == null || !"unPaid".equals(o.status)) throw new Fail(FORBIDDEN, "该订单没有待同意的退费协议");
            if (o.agreement.agreeTime == null) o.agreement.agreeTime = now();
            return obj("title", o.agreement.title, "content", o.agreement.content, "agreeTime", o.agreement.agreeTime);
        });
        routes.put("/tuitionOrder/getRefundAgreementForOrder", r -> {
            Agreement a = tuitionOrder(auth(r), integer(r, "orderId", -1)).agreement;
            if (a == null || a.agreeTime == null) throw new Fail(NOT_FOUND, "该订单没有已同意的退费协议");
            return obj("title", a.title, "content", a.content, "agreeTime", a.agreeTime);
        });
        // The card's pages. The app's page 4 asks getFifthPageResult and its page 5 getFouthPageResult: each path
        // answers what the page that asks it shows (rankings on the fifth, comments on the fourth).
        routes.put("/studentExamType/getSecondPageResult", r -> {
            Card c = card(r);
            return obj("className", c.className, "oralLesson", c.oralLesson, "readLesson", c.readLesson);
        });
        routes.put("/studentExamType/getThirdPageResult", r -> {
            Card c = card(r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject spec : nn(c.reportItems)) {
                JsonObject copy = spec.deepCopy();
                for (JsonElement item : copy.getAsJsonArray("gradeItem")) {
                    JsonObject g = item.getAsJsonObject();
                    if (g.has("audioUrl") && !g.get("audioUrl").isJsonNull()) g.addProperty("audioUrl", url(r, g.get("audioUrl").getAsString()));
                }
                items.add(copy);
            }
            return obj("winPrize", c.winPrize, "totalScore", c.totalScore, "reportItemSpecs", items);
        });
        routes.put("/studentExamType/getFouthPageResult", r -> nn(card(r).comments));
        routes.put("/studentExamType/getFifthPageResult", r -> nn(card(r).rankings));
        routes.put("/studentExamType/getSixthPageResult", r -> nn(card(r).summaries));
        routes.put("/studentExamType/getSeventhPageResult", r -> obj("photoUrl", url(r, card(r).photo)));
        routes.put("/studentExamType/getEighthPageResult", r -> nn(card(r).holidayWork));
        routes.put("emchatParent/acquireGroupShareFile", r -> {
            Student s = boundStudent(auth(r), integer(r, "studentId", null));
            ShareGroup g = shareGroup(str(r, "groupid"));
            if (g == null || !g.studentIds.contains(s.id)) throw new Fail(NOT_FOUND, "该群组不存在");
            List<Object> files = new ArrayList<>();
            for (ShareFile f : g.files)
                files.add(obj("fileName", f.name, "fileSize", bytes(f.content).length, "md5sum", md5(bytes(f.content)),
                        "downloadUrl", url(r, "share/" + enc(g.id) + "/" + enc(f.name))));
            return files;
        });
        // No payment provider or signing service exists here: the pay parameters below are built from the
        // order but left unsigned (Alipay: no sign field; WeChat: a plain "UNSIGNED" marker), so a real
        // Alipay/WeChat client will refuse them. Nothing ever marks an order paid.
        routes.put("order/fetchAlipayParams", r -> {
            Order o = ownOrder(r);
            o.payType = "ALIPAY";
            Map<String, Object> biz = obj("out_trade_no", o.orderSn, "total_amount", yuan(o.price),
                    "subject", "充值" + o.goldBeanNum + "金豆", "product_code", "QUICK_MSECURITY_PAY");
            Map<String, Object> q = obj("app_id", pay.get("alipayAppId"), "biz_content", gson.toJson(biz),
                    "charset", "utf-8", "format", "JSON", "method", "alipay.trade.app.pay", "sign_type", "RSA2",
                    "timestamp", now(), "version", "1.0");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : q.entrySet())
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(enc(String.valueOf(e.getValue())));
            Map<String, Object> b = orderBody(o);
            b.put("alipayParam", sb.toString());
            return b;
        });
        routes.put("order/fetchWechatPayParam", r -> {
            Order o = ownOrder(r);
            o.payType = "WECHAT_PAY";
            Map<String, Object> b = obj("appid", pay.get("wechatAppId"), "partnerid", pay.get("wechatPartnerId"),
                    "prepayid", "unsigned_" + o.orderSn, "package", "Sign=WXPay", "noncestr", hex(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "UNSIGNED");
            b.putAll(orderBody(o));
            return b;
        });
    }

    // ---------------------------------------------------------------- state helpers (called under the lock)

    private Parent parentByMobile(String mobile) {
        if (mobile == null) return null;
        for (Parent p : parents.values()) if (mobile.equals(p.mobile)) return p;
        return null;
    }

    private SmsRecord newestSms(String mobile) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).mobile.equals(mobile)) return sms.get(i);
        return null;
    }

    /** The record named by smsRecordId (or the newest one for the mobile if the id is missing or 0). */
    private SmsRecord findSms(Req r) throws Fail {
        String mobile = str(r, "mobile");
        Integer id = integer(r, "smsRecordId", 0);
        SmsRecord rec = null;
        if (id == 0) rec = newestSms(mobile);
        else for (SmsRecord s : sms) if (s.id == id) rec = s;
        if (rec == null || !rec.mobile.equals(mobile)) throw new Fail(BAD_CODE, "验证码无效，请重新获取");
        return rec;
    }

    private void checkCode(SmsRecord rec, String code) throws Fail {
        if (rec.used || rec.tries >= SMS_MAX_TRIES || System.currentTimeMillis() - rec.createdAt > SMS_TTL_MS)
            throw new Fail(BAD_CODE, "验证码已失效，请重新获取");
        if (code == null || !code.trim().equals(rec.code)) {
            rec.tries++;
            throw new Fail(BAD_CODE, "验证码错误");
        }
    }

    /** register and bindStudent carry no code: they need a code for that mobile checked by verifyAuthCode. */
    private void consumeVerifiedSms(String mobile) throws Fail {
        for (int i = sms.size() - 1; i >= 0; i--) {
            SmsRecord s = sms.get(i);
            if (s.mobile.equals(mobile) && s.verified && !s.used && System.currentTimeMillis() - s.createdAt <= SMS_TTL_MS) {
                s.used = true;
                return;
            }
        }
        throw new Fail(BAD_CODE, "请先获取并验证手机验证码");
    }

    private Student findStudent(Req r) throws Fail {
        String mobile = str(r, "studentMobile"), name = str(r, "studentName");
        if (mobile != null && name != null)
            for (Student s : students.values())
                if (mobile.trim().equals(s.mobile) && name.trim().equals(s.name)) return s;
        throw new Fail(NOT_FOUND, "未找到该学生，请核对学生的手机号和姓名");
    }

    private static String relation(Req r) {
        String role = str(r, "relationRole");
        return role == null || role.trim().isEmpty() ? "家长" : role.trim();
    }

    private static void bind(Parent p, Student s, String role) {
        if (!p.studentIds.contains(s.id)) p.studentIds.add(s.id);
        p.relations.put(s.id, role);
    }

    /** The parent owning the request's token; 808 if the token is unknown, ended or not that userId's. */
    private Parent auth(Req r) throws Fail {
        Integer uid = sessions.get(str(r, "token"));
        Integer claimed = integer(r, "userId", null);
        if (uid == null || (claimed != null && !claimed.equals(uid)) || !parents.containsKey(uid))
            throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
        return parents.get(uid);
    }

    private Student boundStudent(Parent p, Integer studentId) throws Fail {
        if (studentId == null) {
            if (p.studentIds.isEmpty()) throw new Fail(FORBIDDEN, "该账号尚未绑定学生");
            studentId = p.studentIds.get(0);
        }
        if (!p.studentIds.contains(studentId)) throw new Fail(FORBIDDEN, "该学生未与当前账号绑定");
        return students.get(studentId);
    }

    private Order ownOrder(Req r) throws Fail {
        Parent p = auth(r);
        int id = integer(r, "orderId", -1);
        for (Order o : orders) {
            if (o.id != id) continue;
            if (o.userId != p.id) throw new Fail(FORBIDDEN, "不是当前账号的订单");
            if (!"unPaid".equals(o.status)) throw new Fail(FORBIDDEN, "订单状态已改变");
            return o;
        }
        throw new Fail(NOT_FOUND, "订单不存在");
    }

    /** The caller's student's homework result named by resultId, which must be of one of the kinds. */
    private Homework homework(Req r, String... kinds) throws Fail {
        Student s = boundStudent(auth(r), integer(r, "studentId", null));
        int id = integer(r, "resultId", -1);
        for (Homework h : homeworks) {
            if (h.resultId != id) continue;
            if (h.studentId != s.id) throw new Fail(FORBIDDEN, "不是该学生的作业");
            if (!Arrays.asList(kinds).contains(h.otherType)) throw new Fail(BAD_PARAM, "作业类型不符");
            return h;
        }
        throw new Fail(NOT_FOUND, "作业不存在");
    }

    /** An online test: right and wrong answers summed over its stories, the score, and its rank among the class. */
    private Map<String, Object> testBody(Homework h) {
        int right = 0, wrong = 0;
        List<Object> lessons = new ArrayList<>();
        for (Part lesson : h.parts) {
            List<Object> stories = new ArrayList<>();
            for (Part story : lesson.parts) {
                right += story.rightNum;
                wrong += story.wrongNum;
                stories.add(obj("storyName", story.name, "rightNum", story.rightNum, "wrongNum", story.wrongNum));
            }
            lessons.add(obj("lessonProgressNo", lesson.no, "stories", stories));
        }
        int score = testScore(h), ranking = 1;
        for (Homework other : homeworks) if (other.homeworkId == h.homeworkId && testScore(other) > score) ranking++;
        return obj("submitTime", h.submitTime, "totalScore", score, "totalRightNum", right, "totalWrongNum", wrong,
                "bonusGold", h.bonusGold, "ranking", ranking, "storySpecV2", lessons);
    }

    /** The exam's score over all its parts, as a percentage with one decimal. */
    private static double percent(Exam e) {
        int score = 0, full = 0;
        for (Part item : e.items) { score += item.score; full += item.fullScore; }
        return Math.round(score * 1000.0 / full) / 10.0;
    }

    private static int testScore(Homework h) {
        int right = 0, all = 0;
        for (Part lesson : h.parts) for (Part story : lesson.parts) { right += story.rightNum; all += story.rightNum + story.wrongNum; }
        return all == 0 ? 0 : right * 100 / all;
    }

    /** An evaluation: the average score and its level, and the performance and gold summed over its scored parts. */
    private static Map<String, Object> evaluationBody(Homework h) {
        List<Part> scored = new ArrayList<>();
        for (Part p : h.parts) {
            if (p.parts == null) scored.add(p);
            else for (Part q : p.parts) if (q.parts == null) scored.add(q); else scored.addAll(q.parts);
        }
        Map<String, Object> b = evaluationBody(scored);
        int gold = h.bonusGold;
        for (Part p : h.parts) gold += p.goldBeans;
        b.put("goldBeansNum", (int) b.get("goldBeansNum") + gold);
        return b;
    }

    private static Map<String, Object> evaluationBody(List<Part> scored) {
        int perf = 0, gold = 0;
        for (Part p : scored) { perf += p.perfScore; gold += p.goldBeans; }
        return obj("score", average(scored), "totalScore", average(scored), "scoreLevel", level(average(scored)), "perfScore", perf,
                "perfScoreAvg", scored.isEmpty() ? 0.0 : Math.round(perf * 10.0 / scored.size()) / 10.0, "goldBeansNum", gold);
    }

    private static int average(List<Part> scored) {
        int sum = 0;
        for (Part p : scored) sum += p.score;
        return scored.isEmpty() ? 0 : Math.round(sum / (float) scored.size());
    }

    private static String level(int score) { return score >= 90 ? "A" : score >= 80 ? "B" : score >= 60 ? "C" : "D"; }

    private List<Object> tuitionOrders(Req r, String status) throws Fail {
        Student s = boundStudent(auth(r), integer(r, "studentId", null));
        List<Object> list = new ArrayList<>();
        for (TuitionOrder o : tuitionOrders)
            if (o.studentId == s.id && status.equals(o.status))
                list.add(obj("orderid", o.orderid, "orderSn", o.orderSn, "orderType", o.orderType, "procedureType", o.procedureType,
                        "className", o.className, "createTime", o.createTime, "expireTime", o.expireTime, "payTime", o.payTime,
                        "payFee", o.payFee, "status", o.status));
        return list;
    }

    /** An order of one of the parent's children, by its number (a String) or its id. */
    private TuitionOrder tuitionOrder(Parent p, Object key) throws Fail {
        for (TuitionOrder o : tuitionOrders)
            if ((Objects.equals(key, o.orderSn) || Objects.equals(key, o.orderid)) && p.studentIds.contains(o.studentId)) return o;
        throw new Fail(NOT_FOUND, "订单不存在");
    }

    private Map<String, Object> tuitionOrderBody(TuitionOrder o) {
        return obj("orderid", o.orderid, "orderSn", o.orderSn, "payFee", o.payFee, "studentName", students.get(o.studentId).name,
                "payLevel", o.payLevel, "discountDegree", o.discountDegree, "twins", o.twins, "networkFee", o.networkFee);
    }

    /** The card named by studentCardId, of one of the caller's children. */
    private Card card(Req r) throws Fail {
        Parent p = auth(r);
        int id = integer(r, "studentCardId", -1);
        for (Card c : cards) if (c.studentCardId == id && p.studentIds.contains(c.studentId)) return c;
        throw new Fail(NOT_FOUND, "未找到该学籍卡");
    }

    private ShareGroup shareGroup(String id) {
        for (ShareGroup g : shareGroups) if (g.id.equals(id)) return g;
        return null;
    }

    private Teacher teacher(int id) throws Fail {
        for (Teacher t : teachers) if (t.id == id) return t;
        throw new Fail(NOT_FOUND, "老师不存在");
    }

    /** A message of one of the parent's children. */
    private Message message(Parent p, int id) throws Fail {
        for (Message m : messages) if (m.id == id && p.studentIds.contains(m.studentId)) return m;
        throw new Fail(NOT_FOUND, "留言不存在");
    }

    private Communication communication(Parent p, int id) throws Fail {
        for (Communication c : communications) if (c.id == id && p.studentIds.contains(c.studentId)) return c;
        throw new Fail(NOT_FOUND, "沟通记录不存在");
    }

    /** How many of the messages (the replies to referTo, or all when it is 0) the parent has not read. */
    private static int unread(List<Message> list, int referTo) {
        int n = 0;
        for (Message m : list) if (!m.read && (referTo == 0 || m.referTo == referTo)) n++;
        return n;
    }

    private LessonRecord lessonRecord(Req r) throws Fail {
        int id = integer(r, "lessonRecordId", -1);
        for (LessonRecord l : lessonRecords) if (l.id == id) return l;
        throw new Fail(NOT_FOUND, "课堂记录不存在");
    }

    private static Performance performance(LessonRecord l, int studentId) {
        for (Performance p : nn(l.performances)) if (p.studentId == studentId) return p;
        return null;
    }

    private static Map<String, Object> lessonBody(LessonRecord l, Req r) {
        return obj("lessonContentV2", l.lessonContentV2, "lessonConclusion", l.lessonConclusion,
                "lessonConclusionUrl", url(r, l.lessonConclusionUrl));
    }

    private static Map<String, Object> performanceBody(Performance p, Req r) {
        return obj("attendance", p.attendance, "scoreLevel", p.scoreLevel, "score", p.score,
                "answerImages", images(p.answerImages, r), "negativeImages", images(p.negativeImages, r));
    }

    private static List<List<String>> images(List<List<String>> stars, Req r) {
        List<List<String>> out = new ArrayList<>();
        for (List<String> star : nn(stars)) out.add(Arrays.asList(url(r, star.get(0)), star.get(1)));
        return out;
    }

    /** A path the server serves (a page or img/...) as the absolute URL the app loads; null stays null. */
    private static String url(Req r, String path) { return path == null ? null : "http://" + r.host + PREFIX + path; }

    private static void checkPassword(String pw) throws Fail {
        if (pw == null || pw.length() < 6 || pw.length() > 12) throw new Fail(BAD_PARAM, "密码须为6-12位");
    }

    private static String limit(String v, int max, String what) throws Fail {
        if (v.length() > max) throw new Fail(BAD_PARAM, what + "过长"); else return v;
    }

    private Map<String, Object> studentBody(Student s) {
        return obj("studentId", s.id, "name", s.name, "mobile", s.mobile, "goldBeans", s.goldBeans,
                "onlineMember", s.onlineMember, "agreement", s.agreement, "onlineMemberDate", s.onlineMemberDate,
                "headImgUrl", s.headImgUrl, "studentSerialNo", s.studentSerialNo, "schoolName", s.schoolName,
                "classes", new ArrayList<>(s.classes), "teachers", new ArrayList<>(s.teachers));
    }

    private Map<String, Object> parentBody(Parent p, Student s) {
        return obj("userId", p.id, "name", p.name, "mobile", p.mobile, "relationRole", p.relations.get(s.id),
                "position", p.job, "eduBackground", p.education, "headImgUrl", p.headImg, "studentId", s.id);
    }

    private static Map<String, Object> orderBody(Order o) {
        return obj("orderId", o.id, "orderSn", o.orderSn, "orderType", o.orderType, "goldBeanNum", o.goldBeanNum,
                "payFee", o.price, "payType", o.payType, "status", o.status, "createTime", o.createTime);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(); // raw: "//" is kept and routed as written
            String method = ex.getRequestMethod();
            Api api = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (api != null) {
                if (!"POST".equals(method)) { send(ex, 405, "text/plain", bytes("POST only")); return; }
                int status = OK;
                String detail = "ok";
                Object body;
                try {
                    Req r = parse(ex);
                    synchronized (this) { waitWhileHeld(path); body = bodiless(path, api.call(r)); }
                } catch (Fail f) {
                    status = f.status;
                    detail = f.getMessage();
                    // {} or [] as the route's body is, so screens that parse or read the body unchecked don't crash
                    body = listRoutes.contains(path.substring(PREFIX.length())) ? new ArrayList<>() : new HashMap<String, Object>();
                }
                System.out.println(method + " " + path + " -> " + status);
                send(ex, 200, "application/json; charset=utf-8", bytes(gson.toJson(envelope(status, detail, body))));
                return;
            }
            if ("GET".equals(method) && path.startsWith(PREFIX + "share/")) {
                sendShareFile(ex, path.substring(PREFIX.length() + 6).split("/", 2));
                return;
            }
            if ("POST".equals(method) && SA_PATH.equals(path)) {
                int status = 200;
                try {
                    // Form fields data_list (a JSON array of events) and gzip: "1" when data_list is base64 of its gzip
                    Req r = parse(ex);
                    String data = str(r, "data_list");
                    if ("1".equals(str(r, "gzip"))) data = new String(readAll(new GZIPInputStream(
                            new ByteArrayInputStream(Base64.getDecoder().decode(data)))), StandardCharsets.UTF_8);
                    synchronized (this) {
                        for (JsonElement e : JsonParser.parseString(data).getAsJsonArray()) {
                            JsonObject event = e.getAsJsonObject();
                            events.add(event);
                            System.out.println("EVENT " + (event.has("event") ? event.get("event") : event.get("type")).getAsString()
                                    + " " + event.get("properties"));
                        }
                    }
                } catch (Fail | IOException e) {
                    status = 400;
                }
                System.out.println(method + " " + path + " -> " + status);
                send(ex, status, "text/plain", bytes(status == 200 ? "ok" : "bad upload"));
                return;
            }
            if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith(PREFIX)) {
                String name = path.substring(PREFIX.length());
                Image img;
                Page page;
                synchronized (this) { img = images.get(name); page = pages.get(name); }
                if (img != null) { send(ex, 200, img.type, img.bytes); return; }
                if (page != null) { send(ex, 200, "text/html; charset=utf-8", bytes(renderPage(page))); return; }
            }
            send(ex, 404, "text/plain; charset=utf-8", bytes("404 Not Found: " + path));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes("internal error"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** A shared file (group/name); "Range: bytes=N-" gets its rest from N (206). */
    private void sendShareFile(HttpExchange ex, String[] groupAndName) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        byte[] b = null;
        synchronized (this) {
            shareFileRanges.add(range == null ? "" : range);
            ShareGroup g = groupAndName.length == 2 ? shareGroup(URLDecoder.decode(groupAndName[0], "UTF-8")) : null;
            for (ShareFile f : g != null ? g.files : new ArrayList<ShareFile>())
                if (f.name.equals(URLDecoder.decode(groupAndName[1], "UTF-8"))) b = bytes(f.content);
        }
        if (b == null) { send(ex, 404, "text/plain; charset=utf-8", bytes("404 Not Found")); return; }
        Matcher m = Pattern.compile("bytes=(\\d{1,9})-").matcher(range == null ? "" : range);
        int from = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (from > 0 && from >= b.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, "text/plain", bytes("range not satisfiable"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m.matches()) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        ex.sendResponseHeaders(m.matches() ? 206 : 200, b.length - from == 0 ? -1 : b.length - from);
        OutputStream out = ex.getResponseBody();
        int half = from + (b.length - from) / 2;
        out.write(b, from, half - from);
        out.flush();
        synchronized (this) {
            try {
                while (holdShareFiles) wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("server stopped");
            }
        }
        out.write(b, half, b.length - half);
        out.close();
    }

    private static Map<String, Object> envelope(int status, String detail, Object body) {
        Map<String, Object> m = obj("header", obj("status", status, "detail", detail));
        m.put("body", body);
        return m;
    }

    private Req parse(HttpExchange ex) throws IOException, Fail {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null && host.matches("[A-Za-z0-9.:\\[\\]-]+") ? host : "127.0.0.1:" + port;
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE)
                    .matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!m.find()) throw new Fail(BAD_PARAM, "multipart 缺少 boundary");
            parseMultipart(raw, m.group(1) != null ? m.group(1) : m.group(2), r);
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded") || (!text.isEmpty() && !text.startsWith("{") && !type.contains("json")))
                parseForm(text, r.p);
            else if (!text.isEmpty()) r.p = parseObject(text);
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            JsonObject q = new JsonObject();
            parseForm(query, q);
            for (Map.Entry<String, JsonElement> e : q.entrySet()) if (!r.p.has(e.getKey())) r.p.add(e.getKey(), e.getValue());
        }
        return r;
    }

    private static JsonObject parseObject(String text) throws Fail {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        throw new Fail(BAD_PARAM, "请求格式不正确");
    }

    private static void parseForm(String text, JsonObject into) throws Fail {
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new Fail(BAD_PARAM, "请求格式不正确");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end--;
            int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), sepLen = 4;
            if (sep < 0 || sep > end) { sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start); sepLen = 2; }
            if (sep >= 0 && sep <= end) {
                String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(sep + sepLen, end), end);
                Matcher n = null;
                for (String line : headers.split("\r?\n"))
                    if (line.toLowerCase().startsWith("content-disposition:")) n = name.matcher(line.substring(line.indexOf(':') + 1));
                if (n != null && n.find()) {
                    if (file.matcher(headers).find()) {
                        Image img = new Image();
                        img.bytes = content;
                        r.files.put(n.group(1), img);
                    } else r.p.addProperty(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException, Fail {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new Fail(BAD_PARAM, "请求内容过大");
        }
        return out.toByteArray();
    }

    /** Sniffs the image type from its first bytes; null if it is not a PNG, JPEG, GIF or WebP. */
    private static String imageExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "jpg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return null;
    }

    private static String renderPage(Page p) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(esc(p.title)).append("</title></head><body><h2>").append(esc(p.title)).append("</h2>");
        for (String para : nn(p.paragraphs)) sb.append("<p>").append(esc(para)).append("</p>");
        if (p.exitButton != null) sb.append("<button onclick=\"jsi.exitWenJuan()\">").append(esc(p.exitButton)).append("</button>");
        return sb.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- small utilities

    /** A parameter as a string: null if missing or JSON null; numbers and booleans as their text. */
    private static String str(Req r, String key) {
        JsonElement e = r.p.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A parameter as an int, accepting numbers, numeric strings and "12.0"; def if missing or empty. */
    private static Integer integer(Req r, String key, Integer def) throws Fail {
        String s = str(r, key);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return new BigDecimal(s.trim()).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Fail(BAD_PARAM, "参数 " + key + " 不是整数: " + s);
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String hex(int nBytes) {
        byte[] b = new byte[nBytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String yuan(int fen) { return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString(); }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static <T> List<T> nn(List<T> l) { return l != null ? l : new ArrayList<T>(); }

    // ---------------------------------------------------------------- held and bodiless routes (tests)

    private final Set<String> heldRoutes = new HashSet<>(); // routes (as after "/parent/") whose requests wait

    /** Holds the requests to a route until released: its reply then comes after those of other routes. */
    public synchronized void holdRoute(String route, boolean hold) {
        if (hold) heldRoutes.add(route); else heldRoutes.remove(route);
        notifyAll();
    }

    private final Set<String> bodilessRoutes = new HashSet<>(); // routes whose answers carry no body

    /** The route's answers carry no body from now on, as a server may send for an empty list. */
    public synchronized void answerWithoutBody(String route) {
        bodilessRoutes.add(route);
    }

    private Object bodiless(String path, Object body) {
        return bodilessRoutes.contains(path.substring(PREFIX.length())) ? null : body;
    }

    /** Called with this server's monitor held; waits while the request's route is held. */
    private void waitWhileHeld(String path) throws InterruptedIOException {
        try {
            while (heldRoutes.contains(path.substring(PREFIX.length()))) wait();
        } catch (InterruptedException e) {
            throw new InterruptedIOException("server stopped");
        }
    }
}
