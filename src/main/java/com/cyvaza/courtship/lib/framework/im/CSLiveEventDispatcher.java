/*
 * Listens on the local broadcast for the IM manager's custom messages, parses each one's "content"
 * extra as JSON and, when it has a msgType, builds the matching event in create(). The event is
 * sent under "CSLiveEvent." plus the type, once as a local broadcast and once as an app-wide
 * broadcast limited to this package, so receivers registered either way get it. Messages with no
 * content, invalid JSON or no msgType are dropped without notice.
 */
package com.cyvaza.courtship.lib.framework.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.courtship.lib.framework.im.event.CSDiamondChangedEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonChatTopIntimacyEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonDeleteOrderHallEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonDiamondChangeEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonPetalsEarningsChangeEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendMessageEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOverEvent;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendUserArrListEvent;
import com.cyvaza.live.im.manager.ImManager;

import org.json.JSONObject;

/**
 * 描述：把 IM 推来的 CS 事件（自定义消息 {"msgType":30xx,...}）转成页面收听的广播
 * "CSLiveEvent.&lt;msgType&gt;"（本地广播，和只发给本应用的全局广播），extra "LiveEvent" 为对应的事件对象。各类型与事件类的对应取自收听它们的页面：
 * 2000 聊天广场的消息、3000 召唤消息、3002 接单大厅新单、3003 接单大厅移除、3005 亲密度、3006 花瓣收益、3007 钻石、3008 召唤结束、
 * 3009 召唤送达的人、4200 进群特效、1013 钻石变化；其余类型以 CSLiveEvent 发出。
 */
public class CSLiveEventDispatcher extends BroadcastReceiver {

    /**
     * Set by the first register() call; once it is non-null, later calls return early.
     */
    private static CSLiveEventDispatcher instance;

    /** 开始收听 IM 的自定义消息（重复调用只注册一次） */
    public static synchronized void register(Context context) {
        if (instance != null) {
            return;
        }
        instance = new CSLiveEventDispatcher();
        // Registered through the application context so the receiver does not hold the caller's
        // activity.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(instance, new IntentFilter(ImManager.ACTION_MSG_CUSTOM));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        if (content == null) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (Exception e) {
            return;
        }
        // Checked with has() because optInt gives 0 for a missing key, which would send untyped
        // messages as "CSLiveEvent.0".
        if (!json.has("msgType")) {
            return;
        }
        // For example, "msgType":3002 becomes a CSSummonSendOrderHallEvent broadcast as
        // "CSLiveEvent.3002".
        CSLiveEvent event = create(json.optInt("msgType"), json);
        Intent out = new Intent(event.getAction());
        out.putExtra(CSLiveEvent.EXTRA_EVENT, event);
        LocalBroadcastManager.getInstance(context).sendBroadcast(out);
        // the page templates (CSFActivityTitleContent, the chat pages) listen with registerReceiver
        context.sendBroadcast(new Intent(out).setPackage(context.getPackageName()));
    }

    /**
     * 2000 and 3000 share one event class; unknown types fall back to the base class, which still
     * carries the type and the raw JSON.
     */
    static CSLiveEvent create(int msgType, JSONObject json) {
        switch (msgType) {
            case 2000:
            case 3000:
                return new CSSummonSendMessageEvent(json);
            case 3002:
                return new CSSummonSendOrderHallEvent(json);
            case 3003:
                return new CSSummonDeleteOrderHallEvent(json);
            case 3005:
                return new CSSummonChatTopIntimacyEvent(json);
            case 3006:
                return new CSSummonPetalsEarningsChangeEvent(json);
            case 3007:
                return new CSSummonDiamondChangeEvent(json);
            case 3008:
                return new CSSummonSendOverEvent(json);
            case 3009:
                return new CSSummonSendUserArrListEvent(json);
            case 4200:
                return new CSSummonGroupEnterEffectEvent(json);
            case 1013:
                return new CSDiamondChangedEvent(json);
            default:
                return new CSLiveEvent(json);
        }
    }
}
