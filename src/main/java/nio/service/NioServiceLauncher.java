/*
 * Static registry that maps a service name to an Android service class and starts that service
 * with explicit intents carrying a connect, send, disconnect or destroy action. Each sender looks
 * up the name first. It returns silently if the context is null, the name is unknown or the app is
 * in the background; otherwise it starts the service. A message never travels in the intent
 * itself: sendMessage parks the task in MessageCache and puts only its id under EXTRA_MESSAGE_ID.
 */
package nio.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.net.nio.KeyDerivedTask;
import app.util.AppUtils;
import syvelio.mage.nio.service.NioPortoBufSocketService;
import syvelio.mage.nio.service.NioSocketService;
import syvelio.mage.nio.service.NioWebSocketService;
import nio.cache.MessageCache;

import java.util.HashMap;

public class NioServiceLauncher {

    /**
     * One map per service kind; a name may be in several maps at once, and lookups then resolve it
     * in the order socket, web socket, protobuf.
     */
    private static HashMap<String, Class<? extends NioSocketService>>     socketServices   = new HashMap<>();
    private static HashMap<String, Class<? extends NioWebSocketService>>  webSocketServices = new HashMap<>();
    private static HashMap<String, Class<? extends NioPortoBufSocketService>> protoBufServices = new HashMap<>();

    /**
     * 发给服务的Action
     */
    public static final  String ACTION_CONNECT = "syvelio.nio.service.connect";
    public static final  String ACTION_SEND = "syvelio.nio.service.send";
    public static final  String ACTION_DISCONNECT = "syvelio.nio.service.disconnect";
    public static final  String ACTION_DESTROY = "syvelio.nio.service.destroy";

    public static final String EXTRA_MESSAGE_ID = "syvelio.messageWrapper.id";

    /**
     * 发送连接请求
     */
    public static void connect(
            @NonNull String serviceName,
            @NonNull Context context) {

        // A raw Class is returned so any of the three kinds fits here.
        Class targetService = findServiceClass(serviceName);

        // Failures are silent: the caller gets no sign that no intent was sent.
        if (context == null || targetService == null)
            return;

        // Requests made while the app is in the background are dropped, not queued for later.
        if (AppUtils.isAppInBackground(context))
            return;

        Intent intent = new Intent(ACTION_CONNECT);
        intent.setClass(context, targetService);
        // If the service is already running, startService delivers the intent to the same instance
        // again rather than creating a new one.
        context.startService(intent);
    }

    /**
     * Same checks and silent returns as connect, but sends ACTION_DESTROY.
     */
    public static void destroy(
            @NonNull String serviceName,
            @NonNull Context context) {

        Class targetService = findServiceClass(serviceName);

        if (context == null || targetService == null)
            return;

        if (AppUtils.isAppInBackground(context))
            return;

        Intent intent = new Intent(ACTION_DESTROY);
        intent.setClass(context, targetService);
        context.startService(intent);
    }


    /**
     * 发送断开连接请求
     */
    public static void disconnect(
            @NonNull String serviceName,
            @NonNull Context context) {

        // Same checks and silent returns as connect, but sends ACTION_DISCONNECT.
        Class targetService = findServiceClass(serviceName);

        if (context == null || targetService == null)
            return;

        if (AppUtils.isAppInBackground(context))
            return;

        Intent intent = new Intent(ACTION_DISCONNECT);
        intent.setClass(context, targetService);
        context.startService(intent);
    }

    /**
     * 按名称查找已注册的服务类
     */
    private static Class findServiceClass(@NonNull String serviceName) {

        // For example, a name registered in both socketServices and protoBufServices resolves to
        // the socket class.
        if (socketServices.containsKey(serviceName))
            return socketServices.get(serviceName);

        else if (webSocketServices.containsKey(serviceName))
            return webSocketServices.get(serviceName);

        else if (protoBufServices.containsKey(serviceName))
            return protoBufServices.get(serviceName);

        return null;
    }

    public static void registerSocketService(
            @NonNull String serviceName,
            @NonNull Class<? extends NioSocketService> service) {

        // Re-registering a name replaces its class, which is the same as a plain put. Registering
        // in this map does not remove the same name from the other two maps.
        if (!socketServices.containsKey(serviceName))
            socketServices.put(serviceName, service);
        else {
            socketServices.remove(serviceName);
            socketServices.put(serviceName, service);
        }
    }

    public static void registerProtoBufService(
            @NonNull String serviceName,
            @NonNull Class<? extends NioPortoBufSocketService> service) {

        // Same replace-on-reregister rule as registerSocketService, applied only to the protobuf
        // map.
        if (!protoBufServices.containsKey(serviceName))
            protoBufServices.put(serviceName, service);
        else {
            protoBufServices.remove(serviceName);
            protoBufServices.put(serviceName, service);
        }
    }

    public static void registerWebSocketService(
            @NonNull String serviceName,
            @NonNull Class<? extends NioWebSocketService> service) {

        // Same replace-on-reregister rule as registerSocketService, applied only to the web socket
        // map.
        if (!webSocketServices.containsKey(serviceName))
            webSocketServices.put(serviceName, service);
        else {
            webSocketServices.remove(serviceName);
            webSocketServices.put(serviceName, service);
        }
    }

    public static void sendMessage(@NonNull String serviceName, @NonNull Context context, @NonNull KeyDerivedTask messageWrapper) {

        Class targetService = findServiceClass(serviceName);

        if (context == null || targetService == null)
            return;

        if (AppUtils.isAppInBackground(context))
            return;

        // All early returns come before this save, so a rejected send leaves nothing in the cache;
        // an accepted one stays cached until its id is taken or removed.
        MessageCache.save(messageWrapper);

        Intent intent = new Intent(ACTION_SEND);
        // Only the id travels in the intent; a task saved with the same id before the service
        // reads it replaces the earlier one.
        intent.putExtra(EXTRA_MESSAGE_ID, messageWrapper.getTaskId());
        intent.setClass(context, targetService);
        context.startService(intent);
    }

    /**
     * Removes the name from all three maps, so a name registered under several kinds is cleared
     * everywhere; an unknown name is ignored.
     */
    public static void unregister(@NonNull String serviceName) {

        if (socketServices.containsKey(serviceName)) {

            socketServices.remove(serviceName);
        }

        if (webSocketServices.containsKey(serviceName)) {

            webSocketServices.remove(serviceName);
        }

        if (protoBufServices.containsKey(serviceName)) {

            protoBufServices.remove(serviceName);
        }
    }
}
