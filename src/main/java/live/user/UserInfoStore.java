package live.user;

import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.kv.MmkvStore;

/**
 * Keeps one user as JSON under a single MMKV key, so each save replaces the previously stored
 * user.
 */
public class UserInfoStore<T extends UserInfo> {
    public static final String USER_INFO_KEY = "user_info";
    public T parse(String json) {
        // A missing or empty stored value gives null, not an empty UserInfo.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        UserInfo info = newInfo();
        info.updateFromJson(json);
        return (T) info;
    }

    private UserInfo newInfo() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class && UserInfo.class.isAssignableFrom((Class<?>) arg)) {
                try {
                    return (UserInfo) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                } catch (Exception ignored) {
                    // use the base type below
                }
            }
        }
        return new UserInfo();
    }

    public void clear() {
        synchronized (this) {
            current = null;
        }
        MmkvStore.getInstance().remove(USER_INFO_KEY);
    }

    /**
     * 加载本地登录的用户信息
     */
    public T load() {
        //从本地保存中读取用户信息
        String savedUserInfo = MmkvStore.getInstance().getString(USER_INFO_KEY);
        return parse(savedUserInfo);
    }

    /**
     * The signed-in user as last saved or loaded, kept in memory so each caller sees the same
     * object; read from the store on first use.
     */
    private T current;

    public synchronized T getUserInfo() {
        if (current == null) {
            current = load();
        }
        return current;
    }

    /** The same user as getUserInfo, under the names the pages use. */
    public T getCurrentUser() {
        return getUserInfo();
    }

    public T getLoginUser() {
        return getUserInfo();
    }

    public T getUser() {
        return getUserInfo();
    }

    /** Makes info the signed-in user and stores it. */
    public void saveUserInfo(T info) {
        save(info);
    }

    public void setUserInfo(T info) {
        save(info);
    }

    public void save(T info) {
        // A null info is ignored and the stored user stays. Use clear() to remove it.
        if (info != null) {
            synchronized (this) {
                current = info;
            }
            String json = info.toJson();
            MmkvStore.getInstance().putString(USER_INFO_KEY, json);
        }
    }

}
