/*
 * Routes each request, keyed by method and path, to a handler that works on StandInServer's
 * in-memory record lists. Login, registration, password reset, uploads, the version check and
 * adverts are answered without a user, any other call is refused when user is null, and calls that
 * match no case fall through to the server's generic record handling. Handlers change the shared
 * maps in place, and points go through award, which grants each rule key once per user through the
 * server's awarded set. Attendance is worked out per child and day as a bit set of absent, late
 * and early.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.blankToNull;
import static server.StandInServer.first;
import static server.StandInServer.listOf;
import static server.StandInServer.map;
import static server.StandInServer.now;
import static server.StandInServer.num;
import static server.StandInServer.page;
import static server.StandInServer.require;
import static server.StandInServer.str;
import static server.StandInServer.today;

/**
 * The stand-in server's answers that need more than the generic record handling: login and account,
 * the views over messages and homework, attendance counts, points, moments, whitelist, uploads.
 */
class Answers {

    private static final String USERS = "/api/user";
    private static final String CHILDREN = "/api/class/child";
    private static final String CLASSES = "/api/belong/class";
    private static final String TEACHERS = "/api/class/teacher";
    private static final String MESSAGES = "/api/message";
    private static final String HOMEWORK = "/api/homework";
    private static final String RECEIPTS = "/api/homework/receipt";
    private static final String CLOCK = "/api/childclock";
    private static final String MOMENTS = "/api/wonderful";

    private final StandInServer s;

    Answers(StandInServer server) {
        this.s = server;
    }

    Object answer(String method, String path, Map<String, Object> p, Map<String, Object> user) {
        String call = method + " " + path;
        switch (call) {
            case "GET /api/user/login":
                return login(p);
            case "POST /api/user":
                return register(p);
            case "POST /api/user/forgetpassword":
                return forgetPassword(p);
            case "POST /api/user/updatepassword":
                return updatePassword(p);
            case "POST /api/image":
                return upload(p, "file");
            case "POST /api/images":
                return upload(p, "files");
            case "GET /api/advert":
                return s.generic(method, path, p, null);
            default:
                if (call.startsWith("GET /api/androidversion/")) {
                    return checkVersion(path);
                }
        }
        if (user == null) {
            throw new StandInServer.Refusal("请先登录");
        }
        switch (call) {
            case "GET /api/user/relogin":
                return loginData(user);
            case "POST /api/user/login/switch":
                return switchRole(p, user);
            case "POST /api/user/password":
                return changePassword(p, user);
            case "POST /api/user/sign":
                return map("point", award(user, "sign" + today(), 5));
            case "GET /api/user/child":
                return userChildren(user);
            case "POST /api/user/child/switch":
                return switchChild(p, user);
            case "POST /api/user/class/switch":
                user.put("classUuid", require(p, "classUuid"));
                return map();
            case "POST /api/user/school/switch":
                user.put("schoolUuid", require(p, "schoolUuid"));
                return map();
            case "GET /api/child/position":
            case "GET /api/child/sync":
            case "GET /api/child/shutdown":
            case "GET /api/child/wakeup":
                return command(path, p, user);
            case "POST /api/childgps/class":
                return childrenGps(p);
            case "GET /api/childclock/class":
                return classClock(p, user);
            case "GET /api/childclock/school":
                return schoolClock(p, user);
            case "GET /api/childclock/class/analyse":
                return analyse(childrenOf(field(p, "classUuid", s.owner(user, "classUuid"))), p);
            case "GET /api/childclock/school/analyse":
                return analyse(childrenOfSchool(s.owner(user, "schoolUuid")), p);
            case "GET /api/school/class":
                return classesOf(user);
            case "PUT /api/class/child":
                return addStudent(p);
            case "PUT /api/class/teacher":
                return addTeacher(p);
            case "POST /api/timetable":
                return timetable(p, user);
            case "GET /api/guardian/list":
                return guardians(user);
            case "GET /api/whitelist":
                return whitelist(user);
            case "PUT /api/whitelist":
                return addWhitelist(p, user);
            case "PUT /api/sossetting":
                return addSos(p, user);
            case "GET /api/sleeptime/batch/child":
                return batchChildren(p, user);
            case "POST /api/sleeptime/batch/child":
                s.find("/api/sleeptime/batch", require(p, "uuid"), user).put("childUuids", new ArrayList<>(listOf(p.get("childUuids"))));
                return map();
            case "GET /api/message":
                return received(p, user);
            case "GET /api/message/sended":
                return s.query(MESSAGES, paging(p), user, r -> mine(r, user) && ("1".equals(r.get("type")) || "2".equals(r.get("type"))));
            case "GET /api/message/feedback":
                return feedbackInbox(p, user);
            case "GET /api/message/feedback/sended":
                return s.query(MESSAGES, paging(p), user, r -> mine(r, user) && ("3".equals(r.get("type")) || "4".equals(r.get("type"))));
            case "PUT /api/message":
                return sendMessage(p, user);
            case "PUT /api/message/feedbacksend":
                return feedbackReply(p, user);
            case "GET /api/homework":
                return s.query(HOMEWORK, paging(p), user, r -> String.valueOf(r.get("classUuid")).equals(s.owner(user, "classUuid")));
            case "GET /api/homework/sended":
                return s.query(HOMEWORK, paging(p), user, r -> mine(r, user));
            case "PUT /api/homework":
                return sendHomework(p, user);
            case "GET /api/homework/receipt":
                return receipts(p, user);
            case "PUT /api/homework/receipt":
                return receive(p, user);
            case "GET /api/homework/receipt/self":
                Map<String, Object> own = receipt(require(p, "messageUuid"), s.owner(user, "childUuid"));
                return own == null ? map() : map("completeStatus", own.get("completeStatus"), "comment", own.get("comment"));
            case "PUT /api/wonderful":
                return addMoment(p, user);
            case "GET /api/wonderful/list":
                return moments(p, user);
            case "PUT /api/wonderful/praise":
                return praise(p, user);
            case "PUT /api/wonderful/cancelpraise":
                listOf(s.find(MOMENTS, require(p, "uuid"), user).get("praiseList")).removeIf(o -> isUser(o, user));
                return map();
            case "DELETE /api/wonderful/deletecomment":
                return deleteComment(require(p, "uuid"));
            case "DELETE /api/wonderful/delete":
                s.list(MOMENTS).remove(s.find(MOMENTS, require(p, "uuid"), user));
                return map();
            default:
                if (path.equals("/api/wonderful/comment")) {
                    return comment(p, user);
                }
                if (call.startsWith("DELETE /api/class/teacher/")) {
                    return deleteTeacher(path);
                }
                return s.generic(method, path, p, user);
        }
    }

    // ---------------------------------------------------------------- account

    private Object login(Map<String, Object> p) {
        Map<String, Object> user = first(s.list(USERS), "phone", require(p, "phone"));
        if (user == null) {
            throw new StandInServer.Refusal("该手机号未注册");
        }
        if (!require(p, "password").equals(user.get("password"))) {
            throw new StandInServer.Refusal("密码错误");
        }
        return loginData(user);
    }

    /** LoginRespParamData; the current child comes first in children (the app takes children[0] as current). */
    private Object loginData(Map<String, Object> user) {
        List<Object> classes = new ArrayList<>();
        List<Object> schools = new ArrayList<>();
        for (String id : s.teacherClasses(user)) {
            Map<String, Object> cls = first(s.list(CLASSES), "uuid", id);
            Map<String, Object> rel = teacherIn(id, str(user.get("uuid")));
            classes.add(map("uuid", id, "name", cls.get("name"), "chargeType", num(rel.get("chargedType")), "gradeName", cls.get("gradeName"),
                    "schoolName", cls.get("schoolName")));
            Map<String, Object> school = first(s.list("/api/belong/school"), "uuid", cls.get("schoolUuid"));
            if (!schools.contains(school)) {
                schools.add(school);
            }
        }
        Map<String, Object> own = first(s.list("/api/belong/school"), "uuid", user.get("schoolUuid"));
        if (own != null && !schools.contains(own)) {
            schools.add(own);
        }
        List<Map<String, Object>> children = userChildren(user);
        if (children.remove(s.currentChild(user))) {
            children.add(0, s.currentChild(user));
        }
        return map("token", user.get("token"), "uuid", user.get("uuid"), "type", user.get("type"), "typelist", user.get("typelist"),
                "guardianType", user.get("guardianType"), "firstname", user.get("firstname"), "lastname", user.get("lastname"),
                "picUrl", user.get("picUrl"), "imageDownloadPath", s.config.get("imageDownloadPath"), "children", children,
                "classes", classes, "schools", schools);
    }

    private Object switchRole(Map<String, Object> p, Map<String, Object> user) {
        String type = require(p, "type");
        for (Object t : listOf(user.get("typelist"))) {
            if (type.equals(str(t))) {
                user.put("type", Long.valueOf(type));
                return map();
            }
        }
        throw new StandInServer.Refusal("您的账号不属于该角色");
    }

    /**
     * Registration of a parent with the watch (phone number childPhone, device number imei). Children the
     * school registered under this parent phone and without a watch are attendance cards: the first answer
     * then has no token and lists them, and the app asks again with needNew=0 and the chosen childUuid (link
     * the watch to that child) or needNew=1 (a new child).
     */
    private Object register(Map<String, Object> p) {
        String phone = require(p, "phone");
        String childPhone = require(p, "childPhone");
        String imei = require(p, "imei");
        if (first(s.list(USERS), "phone", phone) != null) {
            throw new StandInServer.Refusal("该手机号已注册");
        }
        if (first(s.list(CHILDREN), "imei", imei) != null) {
            throw new StandInServer.Refusal("该设备已被绑定");
        }
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> c : s.list(CHILDREN)) {
            if (phone.equals(c.get("parentPhone")) && blankToNull(c.get("imei")) == null) {
                cards.add(map("uuid", c.get("uuid"), "name", c.get("name")));
            }
        }
        String needNew = str(p.get("needNew"));
        Map<String, Object> child;
        if (needNew == null && !cards.isEmpty()) {
            return map("children", cards);
        } else if ("0".equals(needNew)) {
            child = first(s.list(CHILDREN), "uuid", require(p, "childUuid"));
            if (child == null || !cards.contains(map("uuid", child.get("uuid"), "name", child.get("name")))) {
                throw new StandInServer.Refusal("孩子不存在");
            }
        } else {
            child = map("uuid", UUID.randomUUID().toString(), "name", "宝贝", "nickname", "", "sex", 1L, "picUrl", "", "classUuid", "", "className", "",
                    "gradeName", "", "schoolUuid", "", "schoolName", "", "residenceFlag", 0L, "parentPhone", phone);
            s.list(CHILDREN).add(child);
        }
        child.put("imei", imei);
        child.put("phone", childPhone);
        String uuid = UUID.randomUUID().toString();
        Map<String, Object> user = map("uuid", uuid, "phone", phone, "password", "123456", "token", "token-" + uuid, "type", 1L,
                "typelist", new ArrayList<Object>(Collections.singletonList(1L)), "guardianType", 1L, "firstname", "", "lastname", "",
                "picUrl", "", "point", 0L, "children", new ArrayList<Object>(Collections.singletonList(child.get("uuid"))),
                "childUuid", child.get("uuid"));
        s.list(USERS).add(user);
        s.ownObject("/api/guardian", user).put("mainGuardian", phone);
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> c : userChildren(user)) {
            children.add(map("uuid", c.get("uuid"), "name", c.get("name")));
        }
        return map("token", user.get("token"), "children", children);
    }

    private Object changePassword(Map<String, Object> p, Map<String, Object> user) {
        String password = require(p, "newPassword");
        if (!require(p, "oldPassword").equals(user.get("password"))) {
            throw new StandInServer.Refusal("原密码错误");
        }
        user.put("password", password);
        return map();
    }

    /** "Sends" a code by SMS: it is kept as the user's verifyCode. */
    private Object forgetPassword(Map<String, Object> p) {
        registered(require(p, "phone")).put("verifyCode", String.format("%06d", s.random.nextInt(1000000)));
        return map();
    }

    private Object updatePassword(Map<String, Object> p) {
        Map<String, Object> user = registered(require(p, "phone"));
        String password = require(p, "password");
        if (!require(p, "verifyCode").equals(user.get("verifyCode"))) {
            throw new StandInServer.Refusal("验证码错误");
        }
        user.put("password", password);
        user.remove("verifyCode");
        return map();
    }

    private Map<String, Object> registered(String phone) {
        Map<String, Object> user = first(s.list(USERS), "phone", phone);
        if (user == null) {
            throw new StandInServer.Refusal("该手机号未注册");
        }
        return user;
    }

    /** Gives the points of a rule once (e.g. the day's sign-in) and adds them to the user's total; 0 after. */
    private long award(Map<String, Object> user, String rule, long points) {
        if (!s.awarded.add(rule + "/" + user.get("uuid"))) {
            return 0;
        }
        user.put("point", num(user.get("point")) + points);
        return points;
    }

    private List<Map<String, Object>> userChildren(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : listOf(user.get("children"))) {
            Map<String, Object> c = first(s.list(CHILDREN), "uuid", id);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    private Object switchChild(Map<String, Object> p, Map<String, Object> user) {
        String id = require(p, "childUuid");
        if (!listOf(user.get("children")).contains(id)) {
            throw new StandInServer.Refusal("孩子不存在");
        }
        user.put("childUuid", id);
        return s.currentChild(user);
    }

    /** A command to the watch: kept as a record of the command's path. */
    private Object command(String path, Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> child = s.currentChild(user);
        if (child == null || blankToNull(child.get("imei")) == null) {
            throw new StandInServer.Refusal("没有可操作的手表");
        }
        Map<String, Object> r = map("uuid", UUID.randomUUID().toString(), "childUuid", child.get("uuid"), "createdTime", now());
        r.putAll(p);
        s.list(path).add(r);
        return map();
    }

    private Object guardians(Map<String, Object> user) {
        String child = s.ownerOrRefuse(user, "childUuid");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : s.list(USERS)) {
            if (listOf(u.get("children")).contains(child)) {
                out.add(map("uuid", u.get("uuid"), "name", name(u), "phone", u.get("phone")));
            }
        }
        return out;
    }

    private static String name(Map<String, Object> user) {
        return str(user.get("firstname")) + str(user.get("lastname"));
    }

    private static boolean mine(Map<String, Object> r, Map<String, Object> user) {
        return String.valueOf(r.get("sendUserUuid")).equals(user.get("uuid"));
    }

    private static boolean isUser(Object praise, Map<String, Object> user) {
        return praise instanceof Map && String.valueOf(((Map<?, ?>) praise).get("userUuid")).equals(user.get("uuid"));
    }

    /** The field sent, or the fallback when it is missing or empty. */
    private static String field(Map<String, Object> p, String key, String fallback) {
        return blankToNull(p.get(key)) == null ? fallback : str(p.get(key));
    }

    /** Only the paging fields of a query (views whose other query fields are not record filters). */
    private static Map<String, Object> paging(Map<String, Object> p) {
        return map("pageSize", p.get("pageSize"), "pageNum", p.get("pageNum"));
    }

    // ---------------------------------------------------------------- watch settings and positions

    private Object whitelist(Map<String, Object> user) {
        List<Object> numbers = new ArrayList<>();
        for (Map<String, Object> r : s.query("/api/whitelist", map(), user, r -> true)) {
            numbers.add(map("uuid", r.get("uuid"), "phone", r.get("phone")));
        }
        Object flag = s.ownObject("/api/whitelist", user).get("flag");
        return map("flag", flag == null ? "2" : flag, "whitelist", numbers);
    }

    /** Sets the whitelist mode (flag) and adds the number when one is sent. */
    private Object addWhitelist(Map<String, Object> p, Map<String, Object> user) {
        s.ownObject("/api/whitelist", user).put("flag", require(p, "flag"));
        if (blankToNull(p.get("phone")) != null) {
            s.add("/api/whitelist", map("phone", p.get("phone")), user);
        }
        return map();
    }

    /** One SOS period per guardian (userUuid), carrying the guardian's phone. */
    private Object addSos(Map<String, Object> p, Map<String, Object> user) {
        String guardian = require(p, "userUuid");
        if (!s.query("/api/sossetting", map("userUuid", guardian), user, r -> true).isEmpty()) {
            throw new StandInServer.Refusal("该监护人已设置SOS时段");
        }
        Map<String, Object> u = first(s.list(USERS), "uuid", guardian);
        Map<String, Object> fields = new LinkedHashMap<>(p);
        fields.put("phone", u == null ? "" : u.get("phone"));
        return s.add("/api/sossetting", fields, user);
    }

    private Object batchChildren(Map<String, Object> p, Map<String, Object> user) {
        List<Object> chosen = listOf(s.find("/api/sleeptime/batch", require(p, "uuid"), user).get("childUuids"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : childrenOf(field(p, "classUuid", s.owner(user, "classUuid")))) {
            out.add(map("uuid", c.get("uuid"), "name", c.get("name"), "picUrl", c.get("picUrl"), "checked", chosen.contains(c.get("uuid")) ? 1 : 0));
        }
        return out;
    }

    /** The newest position of each child asked for, in map (GCJ-02) coordinates. */
    private Object childrenGps(Map<String, Object> p) {
        List<Object> out = new ArrayList<>();
        for (Object id : listOf(p.get("childUuids"))) {
            Map<String, Object> child = first(s.list(CHILDREN), "uuid", id);
            List<Map<String, Object>> points = s.sort("/api/childgps", new ArrayList<>(rows("/api/childgps", "childUuid", id)));
            if (child != null && !points.isEmpty()) {
                Map<String, Object> g = points.get(0);
                out.add(map("childUuid", id, "name", child.get("name"), "picUrl", child.get("picUrl"), "desc", g.get("desc"),
                        "gaodeLatitude", g.get("gaodeLatitude"), "gaodeLongitude", g.get("gaodeLongitude"), "time", g.get("time")));
            }
        }
        return out;
    }

    private Object checkVersion(String path) {
        long code;
        try {
            code = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("版本号错误");
        }
        Map<String, Object> newest = s.object("/api/androidversion");
        return map("needUpdate", code < num(newest.get("versionCode")) ? 1 : 0, "versionCode", newest.get("versionCode"),
                "path", newest.get("path"), "description", newest.get("description"));
    }

    /** Keeps the file of that multipart part (served again under /upload/) and answers its relative path. */
    private Object upload(Map<String, Object> p, String part) {
        if (!(p.get(part) instanceof byte[])) {
            throw new StandInServer.Refusal("缺少文件");
        }
        String original = String.valueOf(p.get(part + "Name"));
        String path = "/upload/" + UUID.randomUUID() + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".png");
        s.uploads.put(path, (byte[]) p.get(part));
        s.list("/api/image").add(map("imagePath", path, "fileName", original, "size", (long) ((byte[]) p.get(part)).length));
        return map("imagePath", path);
    }

    // ---------------------------------------------------------------- school: classes, staff, timetable

    private List<Map<String, Object>> childrenOf(String classUuid) {
        return rows(CHILDREN, "classUuid", classUuid);
    }

    private List<Map<String, Object>> childrenOfSchool(String schoolUuid) {
        return rows(CHILDREN, "schoolUuid", schoolUuid);
    }

    private List<Map<String, Object>> rows(String path, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.list(path)) {
            if (value != null && str(value).equals(str(r.get(field)))) {
                out.add(r);
            }
        }
        return out;
    }

    private Map<String, Object> teacherIn(String classUuid, String userUuid) {
        for (Map<String, Object> r : rows(TEACHERS, "classUuid", classUuid)) {
            if (str(r.get("uuid")).equals(userUuid)) {
                return r;
            }
        }
        return null;
    }

    /** The school's classes for a school user, the classes taught for a teacher, the child's class for a parent. */
    private Object classesOf(Map<String, Object> user) {
        String type = str(user.get("type"));
        if ("3".equals(type)) {
            return rows(CLASSES, "schoolUuid", s.owner(user, "schoolUuid"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : "2".equals(type) ? s.teacherClasses(user) : Collections.singletonList(s.owner(user, "classUuid"))) {
            out.addAll(rows(CLASSES, "uuid", id));
        }
        return out;
    }

    /** A student the school adds to a class; phone is the parent's (used at registration to link the watch). */
    private Object addStudent(Map<String, Object> p) {
        String phone = require(p, "phone");
        String name = require(p, "name");
        Map<String, Object> cls = s.find(CLASSES, require(p, "classUuid"), null);
        s.list(CHILDREN).add(map("uuid", UUID.randomUUID().toString(), "name", name, "nickname", "", "sex", 1L, "picUrl", "", "phone", "", "imei", "",
                "classUuid", cls.get("uuid"), "className", cls.get("name"), "gradeName", cls.get("gradeName"), "schoolUuid", cls.get("schoolUuid"),
                "schoolName", cls.get("schoolName"), "residenceFlag", 0L, "parentPhone", phone));
        return new ArrayList<>();
    }

    /** A teacher of a class: an existing account with that phone, else a new teacher account (password 123456). */
    private Object addTeacher(Map<String, Object> p) {
        Map<String, Object> cls = s.find(CLASSES, require(p, "classUuid"), null);
        String phone = require(p, "phone");
        Map<String, Object> subject = s.find("/api/subject", require(p, "subjectUuid"), null);
        for (Map<String, Object> r : rows(TEACHERS, "classUuid", cls.get("uuid"))) {
            if (phone.equals(r.get("phone"))) {
                throw new StandInServer.Refusal("该教师已在本班");
            }
        }
        Map<String, Object> user = first(s.list(USERS), "phone", phone);
        if (user == null) {
            String uuid = UUID.randomUUID().toString();
            user = map("uuid", uuid, "phone", phone, "password", "123456", "token", "token-" + uuid, "type", 2L, "typelist", new ArrayList<>(),
                    "guardianType", 0L, "firstname", require(p, "firstname"), "lastname", require(p, "lastname"), "picUrl", "", "point", 0L,
                    "children", new ArrayList<>());
            s.list(USERS).add(user);
        }
        if (!listOf(user.get("typelist")).contains(2L)) {
            listOf(user.get("typelist")).add(2L);
        }
        Map<String, Object> r = map("uuid", user.get("uuid"), "classUuid", cls.get("uuid"), "firstname", require(p, "firstname"),
                "lastname", require(p, "lastname"), "phone", phone, "chargedType", require(p, "chargedType"), "subjectUuid", subject.get("uuid"),
                "subjectName", subject.get("name"));
        s.list(TEACHERS).add(r);
        return r;
    }

    /** DELETE /api/class/teacher/{classUuid}/{userUuid}. */
    private Object deleteTeacher(String path) {
        String[] ids = path.substring("/api/class/teacher/".length()).split("/");
        Map<String, Object> r = ids.length == 2 ? teacherIn(ids[0], ids[1]) : null;
        if (r == null) {
            throw new StandInServer.Refusal("记录不存在");
        }
        s.list(TEACHERS).remove(r);
        return map();
    }

    /** Replaces the class's timetable; entries apply in order, a "+" entry or one without subject empties its cell. */
    private Object timetable(Map<String, Object> p, Map<String, Object> user) {
        String cls = s.ownerOrRefuse(user, "classUuid");
        Map<String, Map<String, Object>> cells = new LinkedHashMap<>();
        for (Object o : listOf(p.get("timetables"))) {
            Map<String, Object> e = s.cast(o);
            String cell = str(e.get("weekday")) + "/" + str(e.get("site"));
            if (blankToNull(e.get("subjectUuid")) == null || "+".equals(e.get("subjectName"))) {
                cells.remove(cell);
            } else {
                cells.put(cell, map("uuid", UUID.randomUUID().toString(), "classUuid", cls, "weekday", num(e.get("weekday")), "site", num(e.get("site")),
                        "subjectName", e.get("subjectName"), "subjectUuid", e.get("subjectUuid")));
            }
        }
        s.list("/api/timetable").removeIf(r -> cls.equals(r.get("classUuid")));
        s.list("/api/timetable").addAll(cells.values());
        return map();
    }

    // ---------------------------------------------------------------- attendance

    private static final int ABSENT = 1;
    private static final int LATE = 2;
    private static final int EARLY = 4;

    private Map<String, Object> clock(Object childUuid, String day) {
        for (Map<String, Object> r : rows(CLOCK, "childUuid", childUuid)) {
            if (day.equals(r.get("calendarDate"))) {
                return r;
            }
        }
        return null;
    }

    /** ABSENT without clock times; LATE when the first entry is after the day's start; EARLY when the last exit is before its end. */
    private static int status(Map<String, Object> rec) {
        if (rec == null || listOf(rec.get("times")).isEmpty()) {
            return ABSENT;
        }
        String in = null;
        String out = null;
        for (Object o : listOf(rec.get("times"))) {
            Map<?, ?> t = (Map<?, ?>) o;
            String hhmm = java.time.Instant.ofEpochMilli(num(t.get("clockTime"))).atZone(java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofPattern("HHmm"));
            if ("1".equals(str(t.get("inoutstatus")))) {
                in = in == null || hhmm.compareTo(in) < 0 ? hhmm : in;
            } else {
                out = out == null || hhmm.compareTo(out) > 0 ? hhmm : out;
            }
        }
        return (in != null && in.compareTo(str(rec.get("dayStartTime"))) > 0 ? LATE : 0)
                | (out != null && out.compareTo(str(rec.get("dayEndTime"))) < 0 ? EARLY : 0);
    }

    private static void count(long[] counts, int status) {
        counts[0] += (status & ABSENT) != 0 ? 1 : 0;
        counts[1] += (status & LATE) != 0 ? 1 : 0;
        counts[2] += (status & EARLY) != 0 ? 1 : 0;
    }

    /** One class on one day (clockDay, default today); type -1 all, 1 absent, 2 late, 3 early leave. Viewing earns 2 points a day. */
    private Object classClock(Map<String, Object> p, Map<String, Object> user) {
        String cls = field(p, "classUuid", s.owner(user, "classUuid"));
        String day = field(p, "clockDay", today());
        String type = field(p, "type", "-1");
        long[] counts = new long[3];
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> child : childrenOf(cls)) {
            Map<String, Object> rec = clock(child.get("uuid"), day);
            int status = status(rec);
            count(counts, status);
            if ("-1".equals(type) || (status & (1 << (num(type) - 1))) != 0) {
                rows.add(map("childUuid", child.get("uuid"), "name", child.get("name"), "picUrl", child.get("picUrl"), "calendarDate", day,
                        "dayStartTime", rec == null ? s.config.get("dayStartTime") : rec.get("dayStartTime"),
                        "dayEndTime", rec == null ? s.config.get("dayEndTime") : rec.get("dayEndTime"),
                        "holidayFlag", rec == null ? 0 : rec.get("holidayFlag"), "times", rec == null ? new ArrayList<>() : rec.get("times")));
            }
        }
        return map("absenceCount", counts[0], "lateCount", counts[1], "earlyLeaveCount", counts[2], "timecardType", 1,
                "childClockList", page(rows, p), "point", award(user, "clock" + today(), 2));
    }

    /** Every class of the user's school on one day (clockDay, default today), with the school's totals. */
    private Object schoolClock(Map<String, Object> p, Map<String, Object> user) {
        String day = field(p, "clockDay", today());
        long[] total = new long[3];
        List<Object> classes = new ArrayList<>();
        for (Map<String, Object> cls : rows(CLASSES, "schoolUuid", s.ownerOrRefuse(user, "schoolUuid"))) {
            long[] counts = new long[3];
            for (Map<String, Object> child : childrenOf(str(cls.get("uuid")))) {
                count(counts, status(clock(child.get("uuid"), day)));
            }
            for (int i = 0; i < 3; i++) {
                total[i] += counts[i];
            }
            classes.add(map("classUuid", cls.get("uuid"), "className", cls.get("name"), "absenceCount", String.valueOf(counts[0]),
                    "lateCount", String.valueOf(counts[1]), "earlyLeaveCount", String.valueOf(counts[2])));
        }
        return map("absenceCount", total[0], "lateCount", total[1], "earlyLeaveCount", total[2], "classClockList", page(classes, p));
    }

    /** Counts over the school days (days with any clock record) from startDay to endDay, both yyyyMMdd. */
    private Object analyse(List<Map<String, Object>> children, Map<String, Object> p) {
        String start = require(p, "startDay");
        String end = require(p, "endDay");
        List<String> days = new ArrayList<>();
        for (Map<String, Object> r : s.list(CLOCK)) {
            String day = str(r.get("calendarDate"));
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0 && !days.contains(day)) {
                days.add(day);
            }
        }
        long[] counts = new long[3];
        for (Map<String, Object> child : children) {
            for (String day : days) {
                count(counts, status(clock(child.get("uuid"), day)));
            }
        }
        return map("absenceCount", counts[0], "lateCount", counts[1], "earlyLeaveCount", counts[2]);
    }

    // ---------------------------------------------------------------- messages and homework

    /** Announcements to parents (type 1) of the child's class or whole school; to teachers (type 2) of the school. */
    private Object received(Map<String, Object> p, Map<String, Object> user) {
        String type = str(user.get("type"));
        String school = s.owner(user, "schoolUuid");
        String cls = s.owner(user, "classUuid");
        return s.query(MESSAGES, paging(p), user, r -> school != null && school.equals(r.get("schoolUuid"))
                && ("1".equals(type) && "1".equals(r.get("type")) && (blankToNull(r.get("classUuid")) == null || r.get("classUuid").equals(cls))
                || "2".equals(type) && "2".equals(r.get("type"))));
    }

    /** Feedback to a teacher (type 3, from parents of the classes taught) or to a school (type 4, from its teachers). */
    private Object feedbackInbox(Map<String, Object> p, Map<String, Object> user) {
        String type = str(user.get("type"));
        List<String> classes = s.teacherClasses(user);
        String school = s.owner(user, "schoolUuid");
        return s.query(MESSAGES, paging(p), user, r -> "2".equals(type) && "3".equals(r.get("type")) && classes.contains(str(r.get("classUuid")))
                || "3".equals(type) && "4".equals(r.get("type")) && school != null && school.equals(r.get("schoolUuid")));
    }

    /**
     * Type 1 announcement to parents, 2 to teachers, 3 a parent's feedback to the child's class, 4 a teacher's
     * feedback to the school. The day's first announcement earns 5 points.
     */
    private Object sendMessage(Map<String, Object> p, Map<String, Object> user) {
        String type = require(p, "type");
        String cls = "3".equals(str(user.get("type"))) ? null : s.owner(user, "classUuid");
        Map<String, Object> clsRecord = first(s.list(CLASSES), "uuid", cls);
        Map<String, Object> rel = "2".equals(str(user.get("type"))) ? teacherIn(cls, str(user.get("uuid"))) : null;
        s.list(MESSAGES).add(map("uuid", UUID.randomUUID().toString(), "type", type, "title", require(p, "title"), "message", require(p, "message"),
                "createdTime", now(), "sendUserUuid", user.get("uuid"), "sendUserFirstname", user.get("firstname"),
                "sendUserLastname", user.get("lastname"), "subjectName", rel == null ? "" : rel.get("subjectName"), "classUuid", cls == null ? "" : cls,
                "className", clsRecord == null ? "" : clsRecord.get("name"), "schoolUuid", s.owner(user, "schoolUuid")));
        return map("point", "1".equals(type) || "2".equals(type) ? award(user, "message" + today(), 5) : 0);
    }

    private Object feedbackReply(Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> r = map("uuid", UUID.randomUUID().toString(), "messageUuid", s.find(MESSAGES, require(p, "messageUuid"), user).get("uuid"),
                "message", require(p, "message"), "createdTime", now(), "firstname", user.get("firstname"), "lastname", user.get("lastname"),
                "sendUserUuid", user.get("uuid"));
        s.list("/api/message/feedbackdetails").add(r);
        return r;
    }

    /** Homework to a class (classUuid, default the teacher's current class); the day's first earns 5 points. */
    private Object sendHomework(Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> cls = s.find(CLASSES, field(p, "classUuid", s.owner(user, "classUuid")), null);
        Map<String, Object> r = map("uuid", UUID.randomUUID().toString(), "title", require(p, "title"), "message", require(p, "message"),
                "createdTime", now(), "pictures", p.get("pictures") == null ? "" : p.get("pictures"), "sendUserUuid", user.get("uuid"),
                "sendUserFirstname", user.get("firstname"), "sendUserLastname", user.get("lastname"), "classUuid", cls.get("uuid"),
                "className", cls.get("name"));
        s.list(HOMEWORK).add(r);
        return map("uuid", r.get("uuid"), "point", award(user, "homework" + today(), 5));
    }

    private Map<String, Object> receipt(String homework, String childUuid) {
        for (Map<String, Object> r : rows(RECEIPTS, "messageUuid", homework)) {
            if (String.valueOf(childUuid).equals(r.get("childUuid"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * The receipts of the homework's class: counts, and the list of all children or of those with
     * completeStatus 1 / 0 / -1 (no receipt). The sender's first look at a homework earns 2 points.
     */
    private Object receipts(Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> hw = s.find(HOMEWORK, require(p, "messageUuid"), user);
        String want = blankToNull(p.get("completeStatus"));
        long done = 0;
        long undone = 0;
        long none = 0;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> child : childrenOf(str(hw.get("classUuid")))) {
            Map<String, Object> r = receipt(str(hw.get("uuid")), str(child.get("uuid")));
            String status = r == null ? "" : str(r.get("completeStatus"));
            done += "1".equals(status) ? 1 : 0;
            undone += "0".equals(status) ? 1 : 0;
            none += r == null ? 1 : 0;
            if (want == null || want.equals(status) || "-1".equals(want) && r == null) {
                list.add(map("childUuid", child.get("uuid"), "childname", child.get("name"), "picUrl", child.get("picUrl"), "completeStatus", status,
                        "comment", r == null ? "" : r.get("comment"), "time", r == null ? "" : r.get("time")));
            }
        }
        long point = mine(hw, user) ? award(user, "receipt" + hw.get("uuid"), 2) : 0;
        return map("totalcount", done + undone + none, "comcount", done, "notcomcount", undone, "notreccount", none, "receiptlist", list, "point", point);
    }

    /** The parent's receipt for the current child; number = how many children have completed it, this one included. */
    private Object receive(Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> hw = s.find(HOMEWORK, require(p, "messageUuid"), user);
        String status = require(p, "completeStatus");
        Map<String, Object> child = s.currentChild(user);
        if (child == null) {
            throw new StandInServer.Refusal("当前账号没有关联的孩子");
        }
        Map<String, Object> r = receipt(str(hw.get("uuid")), str(child.get("uuid")));
        if (r == null) {
            r = map("uuid", UUID.randomUUID().toString(), "messageUuid", hw.get("uuid"), "childUuid", child.get("uuid"));
            s.list(RECEIPTS).add(r);
        }
        r.putAll(map("childname", child.get("name"), "picUrl", child.get("picUrl"), "completeStatus", status,
                "comment", p.get("comment") == null ? "" : p.get("comment"), "time", now()));
        long number = 0;
        for (Map<String, Object> other : rows(RECEIPTS, "messageUuid", hw.get("uuid"))) {
            number += "1".equals(status) && "1".equals(other.get("completeStatus")) ? 1 : 0;
        }
        return map("number", number);
    }

    // ---------------------------------------------------------------- moments

    /** The moments of the user's class, newest first, flag = the user has praised it. */
    private Object moments(Map<String, Object> p, Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : s.query(MOMENTS, paging(p), user, r -> String.valueOf(r.get("classUuid")).equals(s.owner(user, "classUuid")))) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            boolean flag = false;
            for (Object praise : listOf(m.get("praiseList"))) {
                flag |= isUser(praise, user);
            }
            copy.put("flag", flag);
            copy.put("picUrl", s.config.get("imageDownloadPath") + str(m.get("picUrl")));
            out.add(copy);
        }
        return out;
    }

    /** A moment of the user's class; pictures (comma-separated relative paths) are optional. */
    private Object addMoment(Map<String, Object> p, Map<String, Object> user) {
        List<Object> images = new ArrayList<>();
        for (String picture : String.valueOf(p.containsKey("pictures") ? p.get("pictures") : "").split(",")) {
            if (!picture.isEmpty()) {
                images.add(map("path", picture));
            }
        }
        Map<String, Object> m = map("uuid", UUID.randomUUID().toString(), "classUuid", s.ownerOrRefuse(user, "classUuid"), "userUuid", user.get("uuid"),
                "userName", name(user), "picUrl", user.get("picUrl"), "text", require(p, "text"), "createdTime", now(), "imageList", images,
                "praiseList", new ArrayList<>(), "commentsList", new ArrayList<>());
        s.list(MOMENTS).add(m);
        return m;
    }

    private Object praise(Map<String, Object> p, Map<String, Object> user) {
        List<Object> praises = listOf(s.find(MOMENTS, require(p, "uuid"), user).get("praiseList"));
        praises.removeIf(o -> isUser(o, user));
        Map<String, Object> praise = map("userUuid", user.get("uuid"), "userName", name(user));
        praises.add(praise);
        return praise;
    }

    /** A comment (commentsType 0) or a reply (1) to the user whose uuid is userReToken (a comment's userToken). */
    private Object comment(Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> to = first(s.list(USERS), "uuid", p.get("userReToken"));
        Map<String, Object> c = map("uuid", UUID.randomUUID().toString(), "userUuid", user.get("uuid"), "userName", name(user), "userToken", user.get("uuid"),
                "text", require(p, "text"), "commentsType", num(p.get("commentsType")), "parentName", to == null ? "" : name(to), "createdTime", now());
        listOf(s.find(MOMENTS, require(p, "uuid"), user).get("commentsList")).add(c);
        return c;
    }

    private Object deleteComment(String uuid) {
        for (Map<String, Object> m : s.list(MOMENTS)) {
            for (Iterator<Object> it = listOf(m.get("commentsList")).iterator(); it.hasNext(); ) {
                Object c = it.next();
                if (c instanceof Map && uuid.equals(((Map<?, ?>) c).get("uuid"))) {
                    it.remove();
                    return map();
                }
            }
        }
        throw new StandInServer.Refusal("记录不存在");
    }
}
