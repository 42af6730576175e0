package app.live.advert.presenter;

import android.content.Context;

import app.live.advert.listener.AdvertListener;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

/**
 * 获取广告的数据对接
 */
public abstract class AdvertLauncher {

    /**
     * 打开广告位，客户端传进去slot，载入广告数据
     *
     * @param context  上下文
     * @param slot     定义的广告位标识
     * @param sys      系统规定的一些广告类型
     * @param interval 轮播图的时间间隔
     */
    public abstract void open(Context context, String slot, String sys, String interval);

    /**
     * 当接入的宿主页面是Activity时，采用以下接口
     *
     * @param activity 宿主容器
     * @param slot     定义的广告位标识
     * @param sys      系统规定的一些广告类型
     */
    public abstract void openFromActivity(MageActivity activity, String slot, String sys);

    /**
     * 当接入的宿主页面是Fragment时，采用以下接口
     *
     * @param fragment 宿主容器
     * @param slot     定义的广告位标识
     * @param sys      系统规定的一些广告类型
     */
    public abstract void openFromFragment(MageFragment fragment, String slot, String sys);

    /**
     * 关闭广告位，并停止轮播
     */
    public abstract void close();

    /**
     * 客户端必须实现AdvertListener进行如下操作
     * 1.实现自己的广告展示逻辑
     * 2.上报展示信息
     * 3.上报用户点击信息
     * 4.实现广告的跳转
     *
     * @param listener 接口
     */
    public abstract void setListener(AdvertListener listener);

}
