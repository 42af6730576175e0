/*
 * Keeps one shared registry of SkinConfig objects keyed by name and tracks the current skin.
 * Applying a skin by name looks it up, makes it current and broadcasts an Intent. That Intent
 * carries changeAction as its action and the skin name under EXTRA_SKIN_NAME. It is sent through
 * LocalBroadcastManager by default, or through Context.sendBroadcast when useLocalBroadcast is
 * false. addSkin only registers a skin, so it must run before any apply call for that name.
 */
package app.skin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.StringUtils;

import app.core.log.Logger2;

import java.util.HashMap;

public class SkinManager
{
    /**
     * SkinConfig also logs under this tag.
     */
    public final static String TAG = "AppSkinManager";

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static SkinManager instance;

    /**
     * Keyed by SkinConfig.getName(), so each name maps to at most one skin.
     */
    private HashMap<String, SkinConfig> skins = new HashMap<>();

    /**
     * Null until a skin is applied or set; while null, the next apply always broadcasts.
     */
    private SkinConfig currentSkin;

    /**
     * Receivers read the new skin's name from the Intent under this key.
     */
    public final static String EXTRA_SKIN_NAME = "AppSkinName";

    // 换肤广播的Action
    private String changeAction = "AppSkinManager.skin.change";

    /**
     * When false, the Intent goes out through Context.sendBroadcast and can reach receivers in
     * other apps that listen for the action.
     */
    private boolean useLocalBroadcast = true;

    private SkinManager()
    {

    }

    public static SkinManager getInstance()
    {
        if (instance == null)
        {
            instance = new SkinManager();
        }
        return instance;
    }

    /**
     * 执行广播
     */
    private void broadcastChange(Context context, String skin_name)
    {
        Intent intent = new Intent(getChangeAction());
        intent.putExtra(EXTRA_SKIN_NAME, skin_name);
        if (isUseLocalBroadcast())
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        else
            context.sendBroadcast(intent);
    }

    public SkinManager addSkin(@NonNull SkinConfig skin)
    {
        return addSkin(skin, false);
    }

    /**
     * 添加皮肤
     *
     * @param applyNow 是否立刻启用这个皮肤
     */
    public SkinManager addSkin(@NonNull SkinConfig skin, boolean applyNow)
    {
        // 如果列表中已经包含了这个皮肤，那就先删除
        removeSkin(skin.getName());

        // 将这个皮肤进行存储
        skins.put(skin.getName(), skin);

        // applyNow only sets currentSkin and sends no broadcast. A later applySkin with this same
        // name then finds the names equal and broadcasts only when force is true.
        if (applyNow)
        {
            setCurrentSkin(skin);
        }

        return this;
    }

    public SkinManager applySkin(Context context, @NonNull SkinConfig skin)
    {
        return applySkin(context, skin, false);
    }

    /**
     * 启用指定的皮肤<br/>
     *
     * @param force   即使这个皮肤已经是启用状态，是否再次执行广播
     * @param skin    待应用的皮肤
     */
    public SkinManager applySkin(Context context, @NonNull SkinConfig skin, boolean force)
    {
        // Lookup is by name only, so a skin that was never added is logged as not found and
        // nothing changes.
        return applySkinNamedOptionally(context, skin.getName(), force);
    }

    public SkinManager applySkinNamed(Context context, String skin_name)
    {
        return applySkinNamedOptionally(context, skin_name, false);
    }

    public SkinManager applySkinNamedOptionally(Context context, String skin_name, boolean force)
    {
        // 如果Context是空的或者Skin的名称是空的，那么换肤失败啦
        if (context == null || StringUtils.isEmptyOrNull(skin_name))
        {
            Logger2.e(TAG, "context 或 皮肤名称为空，换肤失败!");
            return this;
        }

        // 找到皮肤
        SkinConfig skin = getSkin(skin_name);

        if (skin == null)
        {
            Logger2.e(TAG, "名称为 " + skin_name + " 的皮肤未找到!");
            return this;
        }

        // Example with current skin "dark": applying "dark" does nothing; applying it with force
        // rebroadcasts; applying "light" makes "light" current and broadcasts.
        if (currentSkin == null)
        {
            currentSkin = skin;
            broadcastChange(context, skin.getName());
        }
        else
        {
            // 如果新皮肤和原来的皮肤名字一样，那么只在强制时再次广播
            if (currentSkin.getName().equals(skin_name))
            {
                if (force)
                    broadcastChange(context, skin.getName());
            }
            else
            {
                // 设置当前皮肤为该皮肤
                currentSkin = skin;
                // 执行换肤的广播
                broadcastChange(context, skin.getName());
            }
        }

        return this;
    }

    /**
     * 根据名称获取皮肤
     */
    public SkinConfig getSkin(String skin_name)
    {
        // Returns null for unknown names, including null itself, which the caller above treats as
        // "not found".
        if (skins.containsKey(skin_name))
            return skins.get(skin_name);
        return null;
    }


    /* ------ Getter ------ */


    public String getChangeAction()
    {
        return changeAction;
    }

    public SkinConfig getCurrentSkin()
    {
        return currentSkin;
    }

    public boolean isUseLocalBroadcast()
    {
        return useLocalBroadcast;
    }


    /* ------ Remover ------ */


    public SkinManager removeSkin(@NonNull SkinConfig skin)
    {
        removeSkin(skin.getName());
        return this;
    }

    /**
     * 删除皮肤
     */
    public SkinManager removeSkin(@NonNull String skinName)
    {
        // currentSkin is not cleared, so it can still point to a skin that has been removed.
        if (skins.containsKey(skinName))
        {
            skins.remove(skinName);
        }

        return this;
    }


    /* ------ Setter ------ */


    public SkinManager setChangeAction(@NonNull String changeAction)
    {
        this.changeAction = changeAction;
        return this;
    }

    /**
     * Neither registers the skin nor broadcasts; it only replaces the reference that
     * applySkinNamedOptionally compares names against.
     */
    public SkinManager setCurrentSkin(SkinConfig currentSkin)
    {
        this.currentSkin = currentSkin;
        return this;
    }

    /**
     * 是否使用本地广播，默认为true。<br/>
     * 如果你想多个App共享换肤操作的话，请取消使用本地广播。
     */
    public SkinManager setUseLocalBroadcast(boolean useLocal)
    {
        useLocalBroadcast = useLocal;
        return this;
    }

}
