/*
 * Stores logged-in users as JSON rows in the user_info table and treats the row with the newest
 * login_time as the current user. Saving writes or replaces a row by uid and then hands the user
 * to the live SDK. clear empties the table and hands the SDK null, which logs its IM out. toJson
 * and fromJson convert a UserInfoBean by reflection over its declared fields, mapping album lists
 * item by item. getUserInfo() returns null before DbManager.init; every other database call needs
 * init to have run first.
 */
package com.cyvaza.courtship.lib.framework.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 描述：登录用户信息的存取。保存的最近一位用户就是当前登录用户；退出登录时删除。
 */
public class UserInfoDao {

    private static volatile UserInfoDao instance;

    public static UserInfoDao getInstance() {
        if (instance == null) {
            synchronized (UserInfoDao.class) {
                if (instance == null) {
                    instance = new UserInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存（或更新）用户信息，并使其成为当前用户
     */
    public synchronized void saveUserInfo(UserInfoBean user) {
        // Users without a uid are dropped silently, because uid is the row's primary key; nothing
        // reaches the SDK either.
        if (user == null || user.getUid() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("data", toJson(user).toString());
        // The save time decides who is current. Save A, then B, and B is current; saving A again
        // replaces A's row with a newer time, so A becomes current again.
        values.put("login_time", System.currentTimeMillis());
        DbManager.getInstance().getDatabase()
                .insertWithOnConflict(DbManager.TABLE_USER_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        handToLiveSdk(user);
    }

    /**
     * 把当前用户（id、短 token、昵称和头像）交给直播 SDK，它的接口、房间和 IM 用的是这个用户；null 表示没有登录的用户（IM 登出）
     */
    public static void handToLiveSdk(UserInfoBean user) {
        if (user == null) {
            // Clears the SDK's current user, id and token before the IM logout.
            LiveSdkManager.getInstance().setCurrentUser(null).setUserId(null).setToken(null);
            LiveSdkManager.getInstance().getImManager().logout(null);
            return;
        }
        LiveUser liveUser = new LiveUser();
        liveUser.setUserId(user.getUid());
        liveUser.setNickName(user.getNickname());
        liveUser.setAvatarUrl(user.getAvatarUrl());
        // The same uid serves as both the SDK's user id and the LiveUser's id.
        LiveSdkManager.getInstance().setUserId(user.getUid()).setCurrentUser(liveUser).setToken(user.getShortToken());
        // The user's IM session (the long connection): pushes of chats, summons, rooms and balances.
        LiveSdkManager.getInstance().getImManager().login(user.getUid(), null);
    }

    /**
     * @return 当前（最近保存的）用户，没有时为 null
     */
    public synchronized UserInfoBean getUserInfo() {
        // Guarded so that callers such as CurrentUserManager can ask before the database exists
        // and get null instead of an exception.
        if (!DbManager.getInstance().isInitialized()) {
            return null;
        }
        Cursor cursor = DbManager.getInstance().getDatabase().query(DbManager.TABLE_USER_INFO,
                new String[]{"data"}, null, null, null, null, "login_time DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return fromJson(new JSONObject(cursor.getString(0)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * @return uid 对应的用户，没有时为 null
     */
    public synchronized UserInfoBean getUserInfo(String uid) {
        Cursor cursor = DbManager.getInstance().getDatabase().query(DbManager.TABLE_USER_INFO,
                new String[]{"data"}, "uid = ?", new String[]{uid}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return fromJson(new JSONObject(cursor.getString(0)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Removes only that uid's row and leaves the SDK's user as it is, unlike clear.
     */
    public synchronized void deleteUserInfo(String uid) {
        DbManager.getInstance().getDatabase().delete(DbManager.TABLE_USER_INFO, "uid = ?", new String[]{uid});
    }

    /**
     * 退出登录：删除所有已保存的用户
     */
    public synchronized void clear() {
        DbManager.getInstance().getDatabase().delete(DbManager.TABLE_USER_INFO, null, null);
        // With the table empty no user is current, so the SDK is cleared as well.
        handToLiveSdk(null);
    }

    // ---- UserInfoBean <-> JSON：按字段名逐个读写（字符串、数字、布尔和相册列表） ----

    public static JSONObject toJson(UserInfoBean user) {
        JSONObject json = new JSONObject();
        for (Field field : UserInfoBean.class.getDeclaredFields()) {
            // Static fields, such as constants, are not part of the stored user.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Needed because the bean's fields are read directly, whatever their visibility.
            field.setAccessible(true);
            try {
                Object value = field.get(user);
                if (value == null) {
                    // Null fields are left out, so after a round trip they keep the value a new
                    // UserInfoBean gives them.
                    continue;
                }
                if (value instanceof ArrayList) {
                    JSONArray array = new JSONArray();
                    for (Object item : (ArrayList<?>) value) {
                        // Only PhotoAlbum items are written; any other list element is dropped.
                        if (item instanceof UserInfoBean.PhotoAlbum) {
                            array.put(albumToJson((UserInfoBean.PhotoAlbum) item));
                        }
                    }
                    json.put(field.getName(), array);
                } else {
                    // Strings, boxed primitives and any other values go in as they are, keyed by
                    // the Java field name.
                    json.put(field.getName(), value);
                }
            } catch (IllegalAccessException | JSONException e) {
                // A field that fails is skipped and the remaining fields are still written.
                e.printStackTrace();
            }
        }
        return json;
    }

    public static UserInfoBean fromJson(JSONObject json) {
        UserInfoBean user = new UserInfoBean();
        for (Field field : UserInfoBean.class.getDeclaredFields()) {
            // Fields missing from the JSON keep the new bean's defaults.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Class<?> type = field.getType();
                String name = field.getName();
                if (type == String.class) {
                    field.set(user, json.getString(name));
                } else if (type == int.class) {
                    field.setInt(user, json.getInt(name));
                } else if (type == long.class) {
                    field.setLong(user, json.getLong(name));
                } else if (type == boolean.class) {
                    field.setBoolean(user, json.getBoolean(name));
                } else if (type == ArrayList.class) {
                    JSONArray array = json.getJSONArray(name);
                    ArrayList<UserInfoBean.PhotoAlbum> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(albumFromJson(array.getJSONObject(i)));
                    }
                    field.set(user, list);
                }
            } catch (IllegalAccessException | JSONException e) {
                // A value of the wrong JSON type skips only that field.
                e.printStackTrace();
            }
        }
        return user;
    }

    private static JSONObject albumToJson(UserInfoBean.PhotoAlbum album) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", album.getId());
        json.put("insertTime", album.getInsertTime());
        json.put("lastUpdateTime", album.getLastUpdateTime());
        json.put("createrId", album.getCreaterId());
        json.put("lastUpdaterId", album.getLastUpdaterId());
        json.put("status", album.getStatus());
        json.put("uid", album.getUid());
        json.put("photo", album.getPhoto());
        json.put("indexPhoto", album.getIndexPhoto());
        json.put("groupPhoto", album.getGroupPhoto());
        json.put("showAddIcon", album.isShowAddIcon());
        return json;
    }

    private static UserInfoBean.PhotoAlbum albumFromJson(JSONObject json) {
        UserInfoBean.PhotoAlbum album = new UserInfoBean.PhotoAlbum();
        // Album values that were null were never written, so a missing key reads back as null
        // rather than an empty string.
        album.setId(json.optString("id", null));
        album.setInsertTime(json.optString("insertTime", null));
        album.setLastUpdateTime(json.optString("lastUpdateTime", null));
        album.setCreaterId(json.optString("createrId", null));
        album.setLastUpdaterId(json.optString("lastUpdaterId", null));
        album.setStatus(json.optString("status", null));
        album.setUid(json.optString("uid", null));
        album.setPhoto(json.optString("photo", null));
        album.setIndexPhoto(json.optString("indexPhoto", null));
        album.setGroupPhoto(json.optString("groupPhoto", null));
        album.setShowAddIcon(json.optBoolean("showAddIcon", false));
        return album;
    }
}
