/*
 * Base for the socket services: a started Service that cannot be bound, since onBind returns null,
 * which subclasses drive through connect and disconnect. getResultServiceClass names the Service
 * class that receives each send result, and subclasses use it as the target of every result
 * Intent.
 */
package syvelio.mage.nio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Nio的服务器模块
 * 完全使用Socket在主进程的Service中运行
 */

public abstract class NioAbstractService extends Service
{

    // Service的启动
    //==================================================================================================================

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    // Socket的通信
    //==================================================================================================================

    // 请求Netty连接服务器
    public abstract void connect();

    // 断开Netty服务器
    public abstract void disconnect();


    // 消息结果所对应的接收服务类
    //==================================================================================================================

    // 取得
    public abstract Class<? extends NioResultService> getResultServiceClass();


}
