/*
 * Keeps the logged-in user and related lists in one private SharedPreferences file, each stored as
 * a JSON string under its own key. Getters parse on every call, and setters write through put,
 * which removes the key when the value is null. create returns one shared instance tied to the
 * application context. App-wide static fields sit alongside as global flags and settings.
 */
package com.valrarix.demo.baseutils.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.Electronicfence;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.baseutils.bean.SosConfig;
import com.valrarix.demo.baseutils.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The logged-in user and what is kept with it, as JSON in the "user" preferences file.
 */
public class UserManager {

    /** The main screen and the VIP purchase screen, set by the app at start. */
    public static Class<?> mainactivity;
    public static Class<?> openvipactivity;
    /**
     * Read once, when the class loads.
     */
    public static int SDKCode = Build.VERSION.SDK_INT;
    public static int videoservice;
    /** Set when the relatives list must be fetched again. */
    public static boolean isRefresh;

    private static UserManager instance;

    private final Context context;
    private final SharedPreferences sp;

    private UserManager(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context so that no activity is held. A different application context
     * replaces the instance, and synchronized keeps two threads from building two instances.
     */
    public static synchronized UserManager create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UserManager(app);
        }
        return instance;
    }

    /**
     * Null when logged out.
     */
    public ClientUser getClientUser() {
        String json = sp.getString("client_user", null);
        // Parses the JSON again on each call, so each caller gets a new object, and changes to it
        // are not saved until setClientUser.
        return json == null ? null : JsonUtils.parse(json, ClientUser.class);
    }

    public void setClientUser(ClientUser user) {
        put("client_user", user);
    }

    /**
     * Clears the user and the lists kept for the user; page style and tile orders stay.
     */
    public void logout() {
        // Keeps page_style, the grid and list orders, sos_config and the two first-run flags.
        // commit writes synchronously before returning.
        sp.edit().remove("client_user").remove("manager_contacts").remove("contacts")
                .remove("map_area").commit();
    }

    /**
     * 1 list, 2 grid, 3 small grid, 4 not chosen yet.
     */
    public int getPageStyle() {
        return sp.getInt("page_style", 4);
    }

    /**
     * Stores the style as an int, unlike the keys that hold JSON.
     */
    public void setPageStule(int style) {
        sp.edit().putInt("page_style", style).commit();
    }

    /**
     * Marks that the program has been entered once.
     */
    public void setFirst() {
        sp.edit().putBoolean("first", false).commit();
    }

    /**
     * True until the friends guide has been dismissed.
     */
    public boolean isFriendFirst() {
        return sp.getBoolean("friend_first", true);
    }

    public void setFriendFirst() {
        sp.edit().putBoolean("friend_first", false).commit();
    }

    public List<ManagerContacts> getManagerContacts() {
        // An absent key gives an empty list, never null, through JsonUtils.parseList.
        return JsonUtils.parseList(sp.getString("manager_contacts", null), ManagerContacts.class);
    }

    public void setManagerContacts(List<ManagerContacts> list) {
        put("manager_contacts", list);
    }

    public List<NormalContacts> getContacts() {
        return JsonUtils.parseList(sp.getString("contacts", null), NormalContacts.class);
    }

    public void setContactList(List<NormalContacts> list) {
        put("contacts", list);
    }

    public void setMapArea(List<Electronicfence> list) {
        put("map_area", list);
    }

    /**
     * Null when none is kept.
     */
    public SosConfig getSosConfig() {
        String json = sp.getString("sos_config", null);
        return json == null ? null : JsonUtils.parse(json, SosConfig.class);
    }

    /**
     * The saved tile order of the grid (tile names), empty when none is saved.
     */
    public List<String> getGridLayout() {
        // Example: after setGridLayout with items whose layout_item_num values are "2" and "5",
        // this returns ["2", "5"].
        return JsonUtils.parseList(sp.getString("grid_layout", null), String.class);
    }

    public void setGridLayout(List<HashMap<String, Object>> items) {
        put("grid_layout", tileNames(items));
    }

    public List<String> getListViewLayout() {
        return JsonUtils.parseList(sp.getString("list_layout", null), String.class);
    }

    public void setListViewLayout(List<HashMap<String, Object>> items) {
        put("list_layout", tileNames(items));
    }

    /**
     * Only the "layout_item_num" names can be kept; the tiles are rebuilt from them.
     */
    private static List<String> tileNames(List<HashMap<String, Object>> items) {
        List<String> names = new ArrayList<String>();
        for (HashMap<String, Object> item : items) {
            // The value must be a String or null: anything else throws ClassCastException, and a
            // missing key stores a null entry.
            names.add((String) item.get("layout_item_num"));
        }
        return names;
    }

    private void put(String key, Object value) {
        // Null removes the key, so the matching getter then reads null or an empty list.
        if (value == null) {
            sp.edit().remove(key).commit();
        } else {
            sp.edit().putString(key, JsonUtils.toJson(value)).commit();
        }
    }
}
