/*
 * Wraps one shared FinalHttp client in a lazily created singleton and turns each API call into an
 * asynchronous form POST. Every public method names its endpoint and passes alternating key/value
 * strings to the varargs post. That post packs them into AjaxParams and delegates to the params
 * post, which resolves the base URL and hands the request to FinalHttp; FinalHttp later reports
 * the reply through the callback. init must run before the first request so the base URLs are
 * loaded, and addToken must run before any request that should carry the header, because the
 * header lives on the shared client.
 */
package com.valrarix.demo.httputils.http;

import android.content.Context;

import com.valrarix.demo.httputils.R;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;

/**
 * The app's server API. Each request is a POST of a form to server_url + the method name; the
 * token from addToken goes with every request in the "Token" header.
 */
public class SssHttpClientImpl {
    /**
     * Created on the first getInstance call and kept for the process, so every screen shares the
     * same client and headers.
     */
    private static SssHttpClientImpl instance;
    /**
     * One client serves every request, so a header added through addToken applies to all later
     * calls.
     */
    private final FinalHttp finalHttp = new FinalHttp();
    private String serverUrl;
    private String imageUrl;

    /**
     * synchronized so that two threads making the first call at once still get the same instance.
     */
    public static synchronized SssHttpClientImpl getInstance() {
        if (instance == null) instance = new SssHttpClientImpl();
        return instance;
    }

    /**
     * Must run before any request. post falls back to serverUrl when the server.url property is
     * unset, and getImageUrl falls back to imageUrl the same way.
     */
    public void init(Context context) {
        serverUrl = context.getString(R.string.server_url);
        imageUrl = context.getString(R.string.image_url);
    }

    /** The host of the server's pictures, before the paths the server gives; the system property image.url overrides it. */
    public String getImageUrl() {
        return System.getProperty("image.url", imageUrl);
    }

    /**
     * The header value is whatever string the caller passes in uid; nothing is checked or changed
     * here.
     */
    public void addToken(String uid) {
        finalHttp.addHeader("Token", uid);
    }

    public void login(String phone, String pwd, String deviceId, SssAjaxCallBack callBack) {
        // The form fields are Phone, Pwd and DeviceId. The URL is the base followed directly by
        // "login".
        post("login", callBack, "Phone", phone, "Pwd", pwd, "DeviceId", deviceId);
    }

    public void reg(String account, String pwd, String code, String recommender, String deviceId, SssAjaxCallBack callBack) {
        post("reg", callBack, "Account", account, "Pwd", pwd, "Code", code, "Recommender", recommender, "DeviceId", deviceId);
    }

    public void getValidCode(String phone, SssAjaxCallBack callBack) {
        post("getValidCode", callBack, "Phone", phone);
    }

    public void getOtherInfo(String phone, SssAjaxCallBack callBack) {
        post("getOtherInfo", callBack, "Phone", phone);
    }

    public void forgotPwd(String phone, String newPwd, String code, SssAjaxCallBack callBack) {
        post("forgotPwd", callBack, "Phone", phone, "Pwd", newPwd, "Code", code);
    }

    public void updatePwd(String account, String oldPwd, String newPwd, SssAjaxCallBack callBack) {
        post("updatePwd", callBack, "Account", account, "OldPwd", oldPwd, "NewPwd", newPwd);
    }

    public void changeAccount(String account, String pwd, String newPhone, String code, SssAjaxCallBack callBack) {
        post("changeAccount", callBack, "Account", account, "Pwd", pwd, "NewPhone", newPhone, "Code", code);
    }

    public void switchApp(String versionName, SssAjaxCallBack callBack) {
        post("switchApp", callBack, "Version", versionName);
    }

    public void getPersonalMessage(SssAjaxCallBack callBack) {
        // A request without fields still posts, with an empty AjaxParams.
        post("getPersonalMessage", callBack);
    }

    public void updatePersonalMessage(AjaxParams params, SssAjaxCallBack callBack) {
        // The caller builds the params itself, so any set of profile fields can go out in one
        // request.
        post("updatePersonalMessage", params, callBack);
    }

    public void uploadPhoto(String filePath, SssAjaxCallBack callBack) {
        AjaxParams params = new AjaxParams();
        // Putting a File makes the request carry the file under the field data instead of plain
        // text fields.
        params.put("data", new File(filePath));
        post("uploadPhoto", params, callBack);
    }

    public void getAllFriends(SssAjaxCallBack callBack) {
        post("getAllFriends", callBack);
    }

    public void getBindList(SssAjaxCallBack callBack) {
        post("getBindList", callBack);
    }

    public void agreeBind(String phone, String lookState, String environment, String fence, SssAjaxCallBack callBack) {
        // Form keys differ from the parameter names: lookState goes as SelectStatus, environment
        // as HuanJingZhenBie and fence as SetDianZiWeiLan. bindSlave and regAsFriend use the same
        // mapping.
        post("agreeBind", callBack, "Phone", phone, "SelectStatus", lookState, "HuanJingZhenBie", environment, "SetDianZiWeiLan", fence);
    }

    public void refuseBind(String userId, SssAjaxCallBack callBack) {
        post("refuseBind", callBack, "UserId", userId);
    }

    public void bindSlave(String phone, String nickName, String lookState, String environment, String fence, SssAjaxCallBack callBack) {
        // Same three rights keys as agreeBind, plus Phone and NickName for the invited account.
        post("bindSlave", callBack, "Phone", phone, "NickName", nickName, "SelectStatus", lookState, "HuanJingZhenBie", environment, "SetDianZiWeiLan", fence);
    }

    public void regAsFriend(String phone, String pwd, String nickName, String code, String lookState, String environment, String fence, SssAjaxCallBack callBack) {
        post("regAsFriend", callBack, "Phone", phone, "Pwd", pwd, "NickName", nickName, "Code", code, "SelectStatus", lookState, "HuanJingZhenBie", environment, "SetDianZiWeiLan", fence);
    }

    public void getFriendInfo(String userId, SssAjaxCallBack callBack) {
        post("getFriendInfo", callBack, "UserId", userId);
    }

    public void cancelSwitch(String userId, SssAjaxCallBack callBack) {
        post("cancelSwitch", callBack, "UserId", userId);
    }

    public void setSelectStatus(String userId, String value, SssAjaxCallBack callBack) {
        // The four per-relative setters share one shape: the relative's UserId plus a single
        // Value, whose meaning depends on the endpoint name.
        post("setSelectStatus", callBack, "UserId", userId, "Value", value);
    }

    public void setHuanJingZhenBie(String userId, String value, SssAjaxCallBack callBack) {
        post("setHuanJingZhenBie", callBack, "UserId", userId, "Value", value);
    }

    public void setSetDianZiWeiLan(String userId, String value, SssAjaxCallBack callBack) {
        post("setSetDianZiWeiLan", callBack, "UserId", userId, "Value", value);
    }

    public void setSlaveNickName(String userId, String value, SssAjaxCallBack callBack) {
        post("setSlaveNickName", callBack, "UserId", userId, "Value", value);
    }

    public void getEmergencyContactList(SssAjaxCallBack callBack) {
        post("getEmergencyContactList", callBack);
    }

    public void emergencyContactOrderBy(String orderBy, SssAjaxCallBack callBack) {
        post("emergencyContactOrderBy", callBack, "OrderBy", orderBy);
    }

    public void addEmergencyContact(String account, SssAjaxCallBack callBack) {
        post("addEmergencyContact", callBack, "Account", account);
    }

    public void addEmergencyContactForContact(String name, String phone, SssAjaxCallBack callBack) {
        post("addEmergencyContactForContact", callBack, "Name", name, "Mobile", phone);
    }

    public void getContacts(SssAjaxCallBack callBack) {
        post("getContacts", callBack);
    }

    public void deleteContacts(int id, SssAjaxCallBack callBack) {
        // The int id is turned into text, e.g. 42 becomes "42".
        post("deleteContacts", callBack, "Id", String.valueOf(id));
    }

    public void addContacts(String names, String phones, String photos, String come, SssAjaxCallBack callBack) {
        // Every field is a single string. AddAndEditContactsActivity passes an empty string for
        // photos.
        post("addContacts", callBack, "Name", names, "Mobile", phones, "Avatar", photos, "Come", come);
    }

    public void upDateNum(String name, SssAjaxCallBack callBack) {
        post("upDateNum", callBack, "Name", name);
    }

    public void activeTongji(String name) {
        // Fire-and-forget: the empty anonymous AjaxCallBack keeps the library's no-op handlers, so
        // both the reply and any failure are ignored.
        post("activeTongji", new AjaxCallBack<String>() {}, "Name", name);
    }

    public void addSosNumber() {
        // Same ignored-reply callback as activeTongji, and no fields at all.
        post("addSosNumber", new AjaxCallBack<String>() {});
    }

    public void addCallNumber() {
        post("addCallNumber", new AjaxCallBack<String>() {});
    }

    public void getElectronicFence(SssAjaxCallBack callBack) {
        post("getElectronicFence", callBack);
    }

    public void setIsInArea(String userId, double lat, double lng, String address, boolean isArea, SssAjaxCallBack callBack) {
        // The numbers and the flag become text through String.valueOf, e.g. lat 31.5 gives "31.5"
        // and isArea true gives "true".
        post("setIsInArea", callBack, "UserId", userId, "Lat", String.valueOf(lat), "Lng", String.valueOf(lng), "Address", address, "IsArea", String.valueOf(isArea));
    }

    public void updateLines(String userId, String lines, SssAjaxCallBack callBack) {
        post("updateLines", callBack, "UserId", userId, "Lines", lines);
    }

    public void getSlaveLocation(String userId, SssAjaxCallBack callBack) {
        post("getSlaveLocation", callBack, "UserId", userId);
    }

    public void getRefereeList(String recommendNum, String pageNo, SssAjaxCallBack callBack) {
        // The paging values go out as strings, exactly as the caller formats them.
        post("getRefereeList", callBack, "RecommendNum", recommendNum, "PageNo", pageNo);
    }

    public void getServiceList(SssAjaxCallBack callBack) {
        post("getServiceList", callBack);
    }

    public void getExpensesRecord(SssAjaxCallBack callBack) {
        post("getExpensesRecord", callBack);
    }

    public void getVIPInfo(SssAjaxCallBack callBack) {
        post("getVIPInfo", callBack);
    }

    public void checkActivateCode(String cardNo, String activationCode, String userId, SssAjaxCallBack callBack) {
        post("checkActivateCode", callBack, "CardNo", cardNo, "ActivationCode", activationCode, "UserId", userId);
    }

    public void activate(String cardNo, String activationCode, String userId, String name, SssAjaxCallBack callBack) {
        post("activate", callBack, "CardNo", cardNo, "ActivationCode", activationCode, "UserId", userId, "Name", name);
    }

    public void insurance(String name, String cardId, String phone, SssAjaxCallBack callBack) {
        post("insurance", callBack, "Name", name, "CardId", cardId, "Phone", phone);
    }

    public void getSignBefore(String productId, String userId, SssAjaxCallBack callBack) {
        post("getSignBefore", callBack, "ProdutId", productId, "UserId", userId);
    }

    public void getWxOrder(String userId, String productId, SssAjaxCallBack callBack) {
        post("getWxOrder", callBack, "UserId", userId, "ProdutId", productId);
    }

    public void getAlipayOrder(String userId, String productId, SssAjaxCallBack callBack) {
        post("getAlipayOrder", callBack, "UserId", userId, "ProdutId", productId);
    }

    public void getFriendsGallery(String startTime, String direction, SssAjaxCallBack callBack) {
        // StartTime and Direction are forwarded unchanged. No paging arithmetic happens on this
        // side.
        post("getFriendsGallery", callBack, "StartTime", startTime, "Direction", direction);
    }

    public void getPersonalGallery(String userId, String startTime, String direction, SssAjaxCallBack callBack) {
        post("getPersonalGallery", callBack, "UserId", userId, "StartTime", startTime, "Direction", direction);
    }

    public void DelGalleryCategory(String categoryId, SssAjaxCallBack callBack) {
        post("DelGalleryCategory", callBack, "Id", categoryId);
    }

    public void AddGalleryCategory(String name, String userIds, SssAjaxCallBack callBack) {
        post("AddGalleryCategory", callBack, "Name", name, "UserIds", userIds);
    }

    public void uploadFile(AjaxParams params, SssAjaxCallBack callBack) {
        // A generic upload: the caller chooses the field names and the files in params.
        post("uploadFile", params, callBack);
    }

    public void AddGalleryFile(String path, String categoryId, SssAjaxCallBack callBack) {
        post("AddGalleryFile", callBack, "Path", path, "CategoryId", categoryId);
    }

    public void addMemory(String startDate, String endDate, String reminderTime, String reminderUserId, String content, SssAjaxCallBack callBack) {
        post("addMemory", callBack, "StartDate", startDate, "EndDate", endDate, "ReminderTime", reminderTime, "ReminderUserId", reminderUserId, "Content", content);
    }

    public void editMemoey(String startDate, String endDate, String reminderTime, String memoId, String reminderUserId, String content, SssAjaxCallBack callBack) {
        // Takes the same fields as addMemory, plus MemoId to select the entry being changed.
        post("editMemoey", callBack, "StartDate", startDate, "EndDate", endDate, "ReminderTime", reminderTime, "MemoId", memoId, "ReminderUserId", reminderUserId, "Content", content);
    }

    public void deleteMemory(String memoId, SssAjaxCallBack callBack) {
        post("deleteMemory", callBack, "MemoId", memoId);
    }

    public void getMemoryList(SssAjaxCallBack callBack) {
        post("getMemoryList", callBack);
    }

    private void post(String method, AjaxParams params, AjaxCallBack<String> callBack) {
        // When the system property server.url is set, it replaces the configured base for every
        // request. The method name is appended directly, so the base must already end with its
        // separator.
        String url = System.getProperty("server.url", serverUrl);
        // Returns at once; the result arrives later through callBack.
        finalHttp.post(url + method, params, callBack);
    }

    private void post(String method, AjaxCallBack<String> callBack, String... keysAndValues) {
        AjaxParams params = new AjaxParams();
        // Arguments must come in key/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and an empty list posts no fields.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        post(method, params, callBack);
    }
}
