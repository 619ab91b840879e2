// Stand-in for the app's own server, which cannot be had: a small in-memory HTTP server that does
// the work of each request SssHttpClientImpl sends (POST /<method>, form or multipart fields, the
// token in the "Token" header) and replies {"Code":int,"Data":...,"Msg":string}. It also stands in
// for the SMS gateway (each code is printed on the console) and carries the hooks that tests use.
// Under /weather it serves the weather service's stand-in (WeatherService).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer implements HttpHandler {
    /** Error codes: no (more) data, any other refusal, unknown token, no such account. */
    static final int NO_DATA = 1, ERROR = 2, BAD_TOKEN = 3, NO_ACCOUNT = 4;
    private static final List<String> EDITABLE = Arrays.asList("Photo", "RealName", "NickName", "Birthday",
            "Gender", "FixedLine", "ResidentialAddress", "Address");
    private static final int PAGE = 10;
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> byPhone = new HashMap<String, User>();
    private final Map<String, User> byId = new LinkedHashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<Map<String, String>> plans = new ArrayList<Map<String, String>>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Post> posts = new ArrayList<Post>();
    private final Map<String, Map<String, String>> memos = new LinkedHashMap<String, Map<String, String>>();
    private int seq = 1;
    private String newestVersion = "0";
    private String message;

    static class User {
        final Map<String, String> info = new LinkedHashMap<String, String>();
        final Map<String, String> counters = new HashMap<String, String>();
        final Map<String, Link> friends = new LinkedHashMap<String, Link>();
        final Map<String, Link> invitations = new LinkedHashMap<String, Link>();
        final List<Map<String, Object>> emergency = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
        Map<String, String> location;
        Map<String, String> vipInfo;
        String pwd, recommender, lines = "";
        long lastSeen;

        String id() {
            return info.get("UserId");
        }
    }

    /** What a user grants one relative, and the name the user gives them. */
    static class Link {
        String nickName, look, environment, fence;

        Link(String nickName, String look, String environment, String fence) {
            this.nickName = nickName;
            this.look = look;
            this.environment = environment;
            this.fence = fence;
        }
    }

    static class Order {
        String id, time;
        User payer, user;
        Map<String, String> plan;
        boolean paid;
    }

    static class Post {
        String id, name, time;
        User owner;
        List<String> viewers, paths = new ArrayList<String>();
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.createContext("/weather", new WeatherService());
        plans.add(plan("1", "VIP会员(半年)", "60", "1", 182));
        plans.add(plan("2", "VIP会员(一年)", "100", "2", 365));
    }

    /** Starts a server on the port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- test hooks ----

    /** The last SMS code sent to a phone (null when none is pending). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String newestOrderId() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).id;
    }

    /** The payment of an order arrives: the user gets the plan, the payer an expenses record. */
    public synchronized void markOrderPaid(String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId) && !o.paid) {
                o.paid = true;
                o.time = now();
                Map<String, String> u = o.user.info;
                u.put("IsVIP", "true");
                u.put("VIPName", o.plan.get("Name"));
                u.put("VIPCode", o.id);
                u.put("VipClass", o.plan.get("VipClass"));
                u.put("VipStartDateTime", o.time);
                long days = Long.parseLong(o.plan.get("Days"));
                u.put("VipEndDateTime", format(new Date(System.currentTimeMillis() + days * 86400000L)));
            }
        }
    }

    public synchronized void setVipClass(String phone, String vipClass) {
        User u = account(phone);
        u.info.put("VipClass", vipClass);
        u.info.put("IsVIP", String.valueOf(!"0".equals(vipClass)));
    }

    /** The newest app version, which switchApp compares with the version it is sent. */
    public synchronized void setNewestVersion(String version) {
        newestVersion = version;
    }

    /** The reminders a user has made, as stored. */
    public synchronized List<Map<String, String>> memos(String phone) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : memos.values()) {
            if (m.get("Owner").equals(account(phone).id())) list.add(m);
        }
        return list;
    }

    /** Runs a request as the user of that phone, as the client would send it; returns the reply JSON. */
    public synchronized String call(String phone, String method, String... keysAndValues) {
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
        return reply(method, account(phone).info.get("Uid"), form, new HashMap<String, byte[]>());
    }

    // ---- HTTP ----

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("/files/")) {
            synchronized (this) {
                out = files.get(path);
            }
            type = "application/octet-stream";
        } else {
            Map<String, String> form = new HashMap<String, String>();
            Map<String, byte[]> uploads = new HashMap<String, byte[]>();
            readForm(ex, form, uploads);
            String token = ex.getRequestHeaders().getFirst("Token");
            synchronized (this) {
                out = reply(path.substring(1), token, form, uploads).getBytes(StandardCharsets.UTF_8);
            }
        }
        send(ex, type, out);
    }

    /** Answers with the bytes, or 404 when there are none. */
    static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        if (out != null) os.write(out);
        os.close();
    }

    private static void readForm(HttpExchange ex, Map<String, String> form, Map<String, byte[]> uploads)
            throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split.
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                Matcher name = NAME.matcher(head), filename = FILENAME.matcher(head);
                if (!name.find()) continue;
                if (filename.find()) {
                    uploads.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                    form.put(name.group(1), filename.group(1));
                } else {
                    form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (buf.size() > 0) {
            for (String pair : buf.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private String reply(String method, String token, Map<String, String> form, Map<String, byte[]> uploads) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        message = "成功";
        try {
            Object data = answer(method, token, form, uploads);
            reply.put("Code", 0);
            reply.put("Data", data);
        } catch (Refusal r) {
            reply.put("Code", r.code);
            reply.put("Data", "");
            message = r.getMessage();
        } catch (RuntimeException e) {
            reply.put("Code", ERROR);
            reply.put("Data", "");
            message = "请求有误: " + e;
        }
        reply.put("Msg", message);
        return gson.toJson(reply);
    }

    // ---- the requests ----

    private Object answer(String method, String token, Map<String, String> f, Map<String, byte[]> uploads) {
        switch (method) {
            case "getValidCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(f.get("Phone"), code);
                System.out.println("[SMS] " + f.get("Phone") + " 验证码: " + code);
                return "";
            }
            case "reg": {
                if (byPhone.containsKey(f.get("Account"))) throw new Refusal(ERROR, "该手机号已注册");
                checkCode(f.get("Account"), f.get("Code"));
                newUser(f.get("Account"), f.get("Pwd")).recommender = f.get("Recommender");
                return "";
            }
            case "login": {
                User u = account(f.get("Phone"));
                if (!u.pwd.equals(f.get("Pwd"))) throw new Refusal(ERROR, "密码错误");
                return u.info;
            }
            case "getOtherInfo": {
                Map<String, String> u = account(f.get("Phone")).info;
                return pick(u, "Photo", "RealName", "NickName");
            }
            case "forgotPwd": {
                User u = account(f.get("Phone"));
                checkCode(f.get("Phone"), f.get("Code"));
                u.pwd = f.get("Pwd");
                return "";
            }
            case "switchApp":
                return (older(f.get("Version"), newestVersion) ? "True|" : "False|") + newestVersion;
            default:
                return answer(method, user(token), f, uploads);
        }
    }

    private Object answer(String method, User me, Map<String, String> f, Map<String, byte[]> uploads) {
        me.lastSeen = System.currentTimeMillis();
        switch (method) {
            // account
            case "updatePwd":
                checkAccount(me, f.get("Account"), f.get("OldPwd"));
                me.pwd = f.get("NewPwd");
                return "";
            case "changeAccount": {
                checkAccount(me, f.get("Account"), f.get("Pwd"));
                String phone = f.get("NewPhone");
                if (byPhone.containsKey(phone)) throw new Refusal(ERROR, "该手机号已注册");
                checkCode(phone, f.get("Code"));
                byPhone.remove(me.info.get("Account"));
                byPhone.put(phone, me);
                me.info.put("Account", phone);
                message = "修改成功";
                return "";
            }
            case "getPersonalMessage":
                return me.info;
            case "updatePersonalMessage":
                for (Map.Entry<String, String> e : f.entrySet()) {
                    String key = e.getKey().equals("PhotoPath") ? "Photo" : e.getKey().equals("Name") ? "RealName" : e.getKey();
                    if (EDITABLE.contains(key)) me.info.put(key, key.equals("Birthday") ? date(e.getValue()) : e.getValue());
                }
                return "";
            case "uploadPhoto":
            case "uploadFile": {
                byte[] file = uploads.get("data");
                if (file == null) throw new Refusal(ERROR, "没有上传文件");
                String path = "/files/" + (seq++) + "_" + f.get("data");
                files.put(path, file);
                return path;
            }
            // relatives
            case "getAllFriends": {
                List<Object> list = new ArrayList<Object>();
                for (String id : me.friends.keySet()) list.add(contact(me, byId.get(id)));
                return list;
            }
            case "getFriendInfo":
                return contact(me, friend(me, f.get("UserId")));
            case "getBindList": {
                List<Object> list = new ArrayList<Object>();
                for (String id : me.invitations.keySet()) {
                    list.add(pick(byId.get(id).info, "UserId", "Account", "RealName", "NickName", "Photo"));
                }
                return list;
            }
            case "bindSlave": {
                User u = account(f.get("Phone"));
                if (u == me) throw new Refusal(ERROR, "不可以添加自己为亲友");
                if (me.friends.containsKey(u.id())) throw new Refusal(ERROR, "已经是你的亲友");
                u.invitations.put(me.id(), link(f, f.get("NickName")));
                return "";
            }
            case "agreeBind": {
                User u = account(f.get("Phone"));
                Link invitation = me.invitations.remove(u.id());
                if (invitation == null) throw new Refusal(ERROR, "没有该亲友的邀请");
                u.friends.put(me.id(), invitation);
                me.friends.put(u.id(), link(f, ""));
                return "";
            }
            case "refuseBind":
                if (me.invitations.remove(f.get("UserId")) == null) throw new Refusal(ERROR, "没有该亲友的邀请");
                return "";
            case "regAsFriend": {
                if (byPhone.containsKey(f.get("Phone"))) throw new Refusal(ERROR, "该手机号已注册");
                checkCode(f.get("Phone"), f.get("Code"));
                User u = newUser(f.get("Phone"), f.get("Pwd"));
                u.info.put("NickName", f.get("NickName"));
                me.friends.put(u.id(), link(f, f.get("NickName")));
                u.friends.put(me.id(), new Link("", "true", "true", "true"));
                return "";
            }
            case "cancelSwitch": {
                User u = friend(me, f.get("UserId"));
                me.friends.remove(u.id());
                u.friends.remove(me.id());
                return "";
            }
            case "setSelectStatus":
                friendLink(me, f.get("UserId")).look = f.get("Value");
                return "";
            case "setHuanJingZhenBie":
                friendLink(me, f.get("UserId")).environment = f.get("Value");
                return "";
            case "setSetDianZiWeiLan":
                friendLink(me, f.get("UserId")).fence = f.get("Value");
                return "";
            case "setSlaveNickName":
                friendLink(me, f.get("UserId")).nickName = f.get("Value");
                return "";
            // emergency contacts and the address book
            case "getEmergencyContactList": {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(me.emergency);
                list.sort((a, b) -> (Integer) a.get("OrderBy") - (Integer) b.get("OrderBy"));
                return list;
            }
            case "emergencyContactOrderBy": {
                List<Map<String, Double>> order = gson.fromJson(f.get("OrderBy"),
                        new TypeToken<List<Map<String, Double>>>() {}.getType());
                for (Map<String, Double> o : order) {
                    for (Map<String, Object> c : me.emergency) {
                        if (c.get("id").equals(o.get("Id").intValue())) c.put("OrderBy", o.get("OrderBy").intValue());
                    }
                }
                return "";
            }
            case "addEmergencyContact": {
                User u = account(f.get("Account"));
                Link link = me.friends.get(u.id());
                String name = link != null && !link.nickName.isEmpty() ? link.nickName : displayName(u);
                return addEntry(me.emergency, name, u.info.get("Account"), u.info.get("Photo"), -1);
            }
            case "addEmergencyContactForContact":
                return addEntry(me.emergency, f.get("Name"), f.get("Mobile"), "", -1);
            case "getContacts":
                return me.contacts;
            case "addContacts":
                return addEntry(me.contacts, f.get("Name"), f.get("Mobile"), f.get("Avatar"), Integer.parseInt(f.get("Come")));
            case "deleteContacts":
                for (Iterator<Map<String, Object>> it = me.contacts.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().get("id")).equals(f.get("Id"))) {
                        it.remove();
                        return "";
                    }
                }
                throw new Refusal(ERROR, "联系人不存在");
            // counters
            case "upDateNum":
            case "activeTongji":
                count(me, f.get("Name"));
                return "";
            case "addSosNumber":
                count(me, "SosNum");
                return "";
            case "addCallNumber":
                count(me, "CallNum");
                return "";
            // fences and locations
            case "getElectronicFence": {
                // the user's own fences first, then those of the user's relatives
                List<Object> list = new ArrayList<Object>();
                List<String> ids = new ArrayList<String>(me.friends.keySet());
                ids.add(0, me.id());
                for (String id : ids) {
                    User u = byId.get(id);
                    if (u.lines.isEmpty()) continue;
                    Map<String, Object> fence = new LinkedHashMap<String, Object>();
                    Map<String, String> at = u.location != null ? u.location : new HashMap<String, String>();
                    fence.put("lng", at.get("Lng"));
                    fence.put("Lat", at.get("Lat"));
                    fence.put("Address", at.get("Address"));
                    fence.put("IsArea", at.get("IsArea"));
                    fence.put("AddTime", at.get("AddTime"));
                    fence.put("UserId", u.id());
                    fence.put("Lines", u.lines);
                    fence.put("Radius", 0);
                    fence.put("Enable", "true");
                    list.add(fence);
                }
                return list;
            }
            case "updateLines":
                byId(f.get("UserId")).lines = f.get("Lines");
                return "";
            case "setIsInArea": {
                Map<String, String> at = new HashMap<String, String>();
                at.put("Lat", f.get("Lat"));
                at.put("Lng", f.get("Lng"));
                at.put("Address", f.get("Address"));
                at.put("IsArea", "true".equals(f.get("IsArea")) ? "1" : "0");
                at.put("AddTime", now());
                me.location = at;
                return "";
            }
            case "getSlaveLocation": {
                Map<String, String> at = byId(f.get("UserId")).location;
                if (at == null) throw new Refusal(ERROR, "暂无位置信息");
                Map<String, Double> latLng = new LinkedHashMap<String, Double>();
                latLng.put("Lat", Double.valueOf(at.get("Lat")));
                latLng.put("Lng", Double.valueOf(at.get("Lng")));
                return Arrays.asList(latLng);
            }
            // VIP
            case "getRefereeList": {
                String code = f.get("RecommendNum");
                List<User> referees = referees(code);
                int from = Integer.parseInt(f.get("PageNo")) * PAGE;
                if (from >= referees.size()) throw new Refusal(NO_DATA, "没有下级数据");
                List<Object> rows = new ArrayList<Object>();
                for (User u : referees.subList(from, Math.min(from + PAGE, referees.size()))) {
                    Map<String, String> row = pick(u.info, "Account", "NickName", "UserId", "RecommendNum");
                    String num = u.info.get("RecommendNum");
                    row.put("xCount", String.valueOf(referees(num).size()));
                    row.put("xRefereeCount", String.valueOf(descendants(num)));
                    row.put("xDegree", String.valueOf(degree(num)));
                    rows.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("objlist", rows);
                data.put("Count", String.valueOf(referees.size()));
                data.put("RefereeCount", String.valueOf(descendants(code)));
                data.put("Degree", String.valueOf(degree(code)));
                return data;
            }
            case "getServiceList":
                return plans;
            case "getSignBefore": {
                Map<String, String> plan = plan(f.get("ProdutId"));
                User u = byId(f.get("UserId"));
                return "开通服务：" + plan.get("Name") + "|金额：" + plan.get("Price") + "元|开通账号："
                        + u.info.get("Account") + "|有效期：" + plan.get("Days") + "天";
            }
            case "getWxOrder": {
                Order o = order(me, f);
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("Partnerid", "standin");
                data.put("PrepayId", o.id);
                data.put("NonceStr", UUID.randomUUID().toString().replace("-", ""));
                data.put("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("PackageValue", "Sign=WXPay");
                data.put("Sign", md5(data.toString()));
                return data;
            }
            case "getAlipayOrder": {
                Order o = order(me, f);
                String info = "out_trade_no=\"" + o.id + "\"&subject=\"" + o.plan.get("Name") + "\"&total_fee=\""
                        + o.plan.get("Price") + "\"";
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("orderInfo", info);
                data.put("sign", md5(info));
                return data;
            }
            case "getExpensesRecord": {
                List<Object> list = new ArrayList<Object>();
                for (Order o : orders) {
                    if (o.paid && o.payer == me) {
                        Map<String, String> row = new LinkedHashMap<String, String>();
                        row.put("ProductName", o.plan.get("Name"));
                        row.put("UserName", displayName(o.user));
                        row.put("OrderMoney", o.plan.get("Price"));
                        row.put("UpdateTime", o.time);
                        list.add(row);
                    }
                }
                return list;
            }
            case "insurance": {
                Map<String, String> info = pick(f, "Name", "CardId");
                info.put("State", "6");
                me.vipInfo = info;
                return "";
            }
            case "getVIPInfo":
                return me.vipInfo == null ? "" : me.vipInfo;
            case "checkActivateCode":
            case "activate":
                // The VIP card is a purchase check: the stand-in refuses every card.
                throw new Refusal(ERROR, "卡号或激活码无效");
            // gallery
            case "AddGalleryCategory": {
                Post p = new Post();
                p.id = String.valueOf(seq++);
                p.owner = me;
                p.name = f.get("Name");
                p.time = now();
                p.viewers = Arrays.asList(f.get("UserIds").split(","));
                posts.add(p);
                return p.id;
            }
            case "AddGalleryFile":
                ownPost(me, f.get("CategoryId")).paths.add(f.get("Path"));
                return "";
            case "DelGalleryCategory":
                posts.remove(ownPost(me, f.get("Id")));
                return "";
            case "getFriendsGallery":
                return gallery(me, null, f);
            case "getPersonalGallery":
                return gallery(me, f.get("UserId"), f);
            // reminders
            case "addMemory": {
                byId(f.get("ReminderUserId"));
                Map<String, String> memo = pick(f, "StartDate", "EndDate", "ReminderTime", "ReminderUserId", "Content");
                memo.put("MemoId", String.valueOf(seq++));
                memo.put("Owner", me.id());
                memos.put(memo.get("MemoId"), memo);
                return memo.get("MemoId");
            }
            case "editMemoey":
                byId(f.get("ReminderUserId"));
                ownMemo(me, f.get("MemoId")).putAll(pick(f, "StartDate", "EndDate", "ReminderTime", "ReminderUserId", "Content"));
                return "";
            case "deleteMemory":
                memos.remove(ownMemo(me, f.get("MemoId")).get("MemoId"));
                return "";
            case "getMemoryList": {
                List<Object> list = new ArrayList<Object>();
                for (Map<String, String> m : memos.values()) {
                    if (!m.get("Owner").equals(me.id())) continue;
                    Map<String, String> memo = pick(m, "MemoId", "ReminderUserId", "Content");
                    memo.put("StartDate", redate(m.get("StartDate"), "yyyy-M-d", "yyyy-MM-dd HH:mm:ss"));
                    memo.put("EndDate", redate(m.get("EndDate"), "yyyy-M-d", "yyyy-MM-dd HH:mm:ss"));
                    memo.put("ReminderTime", redate(m.get("ReminderTime"), "H:m", "HH:mm:ss"));
                    Link link = me.friends.get(m.get("ReminderUserId"));
                    memo.put("ReminderNickName", link != null && !link.nickName.isEmpty() ? link.nickName
                            : displayName(byId(m.get("ReminderUserId"))));
                    list.add(memo);
                }
                return list;
            }
            default:
                throw new Refusal(ERROR, "未知的请求: " + method);
        }
    }

    // ---- helpers ----

    private User newUser(String phone, String pwd) {
        User u = new User();
        u.pwd = pwd;
        int n = seq++;
        for (String key : new String[]{"Photo", "RealName", "NickName", "Address", "ClientPwd", "VIPName", "VIPCode",
                "VipStartDateTime", "VipEndDateTime", "Birthday", "FixedLine", "ResidentialAddress"}) {
            u.info.put(key, "");
        }
        for (String key : new String[]{"Alarm", "CallNum", "SosNum", "GalleryNum", "VipClass"}) u.info.put(key, "0");
        u.info.put("UserId", String.valueOf(n));
        u.info.put("Account", phone);
        u.info.put("ClientNumbe", phone);
        u.info.put("Uid", UUID.randomUUID().toString());
        u.info.put("IsVIP", "false");
        u.info.put("Gender", "true");
        u.info.put("RecommendNum", String.valueOf(800000 + n));
        u.info.put("IsShowRecommend", "true");
        byPhone.put(phone, u);
        byId.put(u.id(), u);
        return u;
    }

    private User user(String token) {
        for (User u : byId.values()) {
            if (u.info.get("Uid").equals(token)) return u;
        }
        throw new Refusal(BAD_TOKEN, "登录已失效，请重新登录");
    }

    private User account(String phone) {
        User u = byPhone.get(phone);
        if (u == null) throw new Refusal(NO_ACCOUNT, "该账号不存在");
        return u;
    }

    private User byId(String id) {
        User u = byId.get(id);
        if (u == null) throw new Refusal(NO_ACCOUNT, "该用户不存在");
        return u;
    }

    private User friend(User me, String id) {
        if (!me.friends.containsKey(id)) throw new Refusal(ERROR, "对方不是你的亲友");
        return byId.get(id);
    }

    private Link friendLink(User me, String id) {
        return me.friends.get(friend(me, id).id());
    }

    private void checkAccount(User me, String account, String pwd) {
        if (!me.info.get("Account").equals(account)) throw new Refusal(ERROR, "账号不符");
        if (!me.pwd.equals(pwd)) throw new Refusal(ERROR, "密码错误");
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Refusal(ERROR, "验证码错误");
        smsCodes.remove(phone);
    }

    private static Link link(Map<String, String> f, String nickName) {
        return new Link(nickName, f.get("SelectStatus"), f.get("HuanJingZhenBie"), f.get("SetDianZiWeiLan"));
    }

    /** A relative as the user sees them (the ManagerContacts and Friends fields). */
    private Map<String, Object> contact(User me, User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(u.info);
        m.remove("Uid");
        Link mine = me.friends.get(u.id()), theirs = u.friends.get(me.id());
        m.put("SlaveNickName", mine.nickName);
        m.put("SelectStatus", "true".equals(mine.look));
        m.put("HuanJingZhenBie", "true".equals(mine.environment));
        m.put("SetDianZiWeiLan", "true".equals(mine.fence));
        m.put("SelectStatusforme", theirs != null && "true".equals(theirs.look));
        m.put("HuanJingZhenBieforme", theirs != null && "true".equals(theirs.environment));
        m.put("SetDianZiWeiLanforme", theirs != null && "true".equals(theirs.fence));
        boolean online = System.currentTimeMillis() - u.lastSeen < 600000L;
        m.put("Online", online ? "1" : "0");
        m.put("LastHeartbeat", u.lastSeen == 0 ? "" : format(new Date(u.lastSeen)));
        if (u.location != null) {
            m.put("Lat", u.location.get("Lat"));
            m.put("Lng", u.location.get("Lng"));
            m.put("Address", u.location.get("Address"));
            m.put("IsArea", u.location.get("IsArea"));
        }
        return m;
    }

    private Object addEntry(List<Map<String, Object>> list, String name, String mobile, String avatar, int come) {
        for (Map<String, Object> c : list) {
            if (c.get("Mobile").equals(mobile)) throw new Refusal(ERROR, mobile + "已在列表中");
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        int id = seq++;
        c.put("id", id);
        c.put("ContactsId", id);
        c.put("Name", name);
        c.put("Mobile", mobile);
        c.put("Avatar", avatar);
        if (come >= 0) c.put("Come", come);
        c.put("OrderBy", list.size());
        list.add(c);
        return "";
    }

    private static void count(User u, String name) {
        Map<String, String> m = u.info.containsKey(name) ? u.info : u.counters;
        String old = m.get(name);
        m.put(name, String.valueOf((old == null ? 0 : Integer.parseInt(old)) + 1));
    }

    private List<User> referees(String code) {
        List<User> list = new ArrayList<User>();
        for (User u : byId.values()) {
            if (code != null && code.equals(u.recommender)) list.add(u);
        }
        return list;
    }

    private int descendants(String code) {
        int n = 0;
        for (User u : referees(code)) n += 1 + descendants(u.info.get("RecommendNum"));
        return n;
    }

    private int degree(String code) {
        int d = 0;
        for (User u : referees(code)) d = Math.max(d, 1 + degree(u.info.get("RecommendNum")));
        return d;
    }

    private static Map<String, String> plan(String id, String name, String price, String vipClass, int days) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("Id", id);
        p.put("Name", name);
        p.put("Price", price);
        p.put("VipClass", vipClass);
        p.put("Days", String.valueOf(days));
        return p;
    }

    private Map<String, String> plan(String id) {
        for (Map<String, String> p : plans) {
            if (p.get("Id").equals(id)) return p;
        }
        throw new Refusal(ERROR, "没有该服务");
    }

    private Order order(User me, Map<String, String> f) {
        Order o = new Order();
        o.id = "SO" + (seq++);
        o.payer = me;
        o.user = byId(f.get("UserId"));
        o.plan = plan(f.get("ProdutId"));
        orders.add(o);
        return o;
    }

    private Post ownPost(User me, String id) {
        for (Post p : posts) {
            if (p.id.equals(id) && p.owner == me) return p;
        }
        throw new Refusal(ERROR, "相册不存在");
    }

    private Map<String, String> ownMemo(User me, String id) {
        Map<String, String> memo = memos.get(id);
        if (memo == null || !memo.get("Owner").equals(me.id())) throw new Refusal(ERROR, "提醒不存在");
        return memo;
    }

    /** Posts the user may see, newest first, one page: START from the newest, BOTTOM older than StartTime. */
    private List<Object> gallery(User me, String ownerId, Map<String, String> f) {
        List<Object> page = new ArrayList<Object>();
        String start = f.get("StartTime");
        for (int i = posts.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Post p = posts.get(i);
            if (!(p.owner == me || p.viewers.contains(me.id()))) continue;
            if (ownerId != null && !ownerId.equals(p.owner.id())) continue;
            if ("BOTTOM".equals(f.get("Direction")) && !start.isEmpty() && p.time.compareTo(start) >= 0) continue;
            StringBuilder names = new StringBuilder();
            for (String id : p.viewers) {
                if (byId.containsKey(id) && !id.equals(p.owner.id())) {
                    names.append(names.length() > 0 ? "," : "").append(displayName(byId.get(id)));
                }
            }
            Map<String, String> category = new LinkedHashMap<String, String>();
            category.put("Name", p.name);
            category.put("id", p.id);
            category.put("IsSelf", String.valueOf(p.owner == me));
            category.put("whoLook", names.toString());
            category.put("AddTime", p.time);
            category.put("NickName", displayName(p.owner));
            category.put("Photo", p.owner.info.get("Photo"));
            category.put("UserID", p.owner.id());
            List<Object> gallery = new ArrayList<Object>();
            for (String path : p.paths) gallery.add(Collections.singletonMap("Path", path));
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("gallerycategory", category);
            item.put("gallery", gallery);
            page.add(item);
        }
        return page;
    }

    private static String displayName(User u) {
        String name = u.info.get("NickName");
        if (name.isEmpty()) name = u.info.get("RealName");
        return name.isEmpty() ? u.info.get("Account") : name;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String k : keys) m.put(k, from.get(k) == null ? "" : from.get(k));
        return m;
    }

    /** True when version a is older than b (dotted numbers). */
    private static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A date as "yyyy-M-d" (padded or not) comes back as "yyyy-MM-dd". */
    private static String date(String value) {
        if (value.isEmpty()) return value;
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(value));
        } catch (java.text.ParseException e) {
            throw new Refusal(ERROR, "日期格式不对: " + value);
        }
    }

    /** A date or time as the client sends it, padded or not, in the server's own form. */
    private static String redate(String text, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
