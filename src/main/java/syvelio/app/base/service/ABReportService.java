/*
 * Sends GET requests to report URLs from inside a service, without waiting for or handling any
 * response. The static methods check their input, put the URLs, description and User-Agent into an
 * Intent, and start the service. onStartCommand then either requests each URL at once or, for
 * reportDelayed, posts them to a Handler after a random wait. sendRequest drops empty or invalid
 * URLs and builds a silent NetRequest bound to the service and tagged with its class name, adding
 * a User-Agent header only when one was given.
 */
package syvelio.app.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import app.util.lifecycle.NetRequest;
import app.util.StringUtils;

import java.util.ArrayList;

public class ABReportService extends Service
{
    /**
     * onStartCommand ignores any intent whose action differs from this one or that carries no
     * report extra.
     */
    private final static String ACTION_REPORT = "syvelio.app.base.service.report";

    private final static int WHAT_REPORT = 1;

    /**
     * 上报所有数据
     *
     * @param reports 包含所有上报数据的集合
     */
    public static synchronized void reportAll(Context context, ArrayList<ABReport> reports)
    {
        if (reports == null || reports.size() <= 0 || context == null)
            return;

        for (ABReport report : reports)
            sendReport(context, report);
    }

    /** The same as sendReport, under the name some callers use. */
    public static void report(Context context, ABReport report)
    {
        sendReport(context, report);
    }

    /**
     * 上报单条数据
     *
     * @param report 上报数据
     */
    public static synchronized void sendReport(Context context, ABReport report)
    {
        if (context == null || report == null)
            return;

        reportNow(context, report.getDesc(), report.getUserAgent(), report.getUrl());
    }

    /**
     * 上报URL地址
     *
     * @param url     上报的URL地址
     */
    public static synchronized void reportUrl(Context context, String url)
    {
        reportUrlWithAgent(context, url, "");
    }

    /**
     * 上报URL地址
     *
     * @param url     上报的URL地址
     * @param desc    上报请求的描述
     */
    public static synchronized void reportUrlWithAgent(Context context, String url, String desc)
    {
        if (context == null || StringUtils.isEmptyOrNull(url) || !URLUtil.isValidUrl(url))
            return;

        sendReport(context, new ABReport(url, desc));
    }

    /**
     * 立刻上报上去
     *
     * @param agent   userAgent描述
     * @param report  包含所有上报地址的集合
     */
    public static synchronized void reportNow(Context context, String desc, String agent, String... report)
    {
        if (report == null || report.length <= 0 || context == null)
            return;

        Intent intent = new Intent(ACTION_REPORT);
        intent.putExtra("desc", desc);
        intent.putExtra("report", report);
        intent.putExtra("userAgent", agent);
        intent.setClass(context, ABReportService.class);
        context.startService(intent);
    }

    /**
     * 延迟上报
     *
     * @param agent   userAgent描述
     * @param report  包含所有上报地址的集合
     */
    public static synchronized void reportDelayed(Context context, String desc, String agent, String... report)
    {
        if (report == null || report.length <= 0 || context == null)
            return;

        Intent intent = new Intent(ACTION_REPORT);
        intent.putExtra("delay", true);
        intent.putExtra("desc", desc);
        intent.putExtra("report", report);
        intent.putExtra("userAgent", agent);
        intent.setClass(context, ABReportService.class);
        context.startService(intent);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * delayed reports are sent from that thread.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == WHAT_REPORT)
            {
                Bundle data = msg.getData();
                String desc = data.getString("desc");
                String[] urlArr = data.getStringArray("report");
                String userAgent = data.getString("userAgent");
                for (int i = 0; i < urlArr.length; i++)
                {
                    ABReportService.this.sendRequest(desc, userAgent, urlArr[i]);
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Builds the same silent GET as sendRequest, but from an ABReport, and never adds a User-Agent
     * header.
     */
    public void sendReportRequest(ABReport report)
    {
        if (report == null ||
                StringUtils.isEmptyOrNull(report.getUrl()) ||
                !URLUtil.isValidUrl(report.getUrl()))
            return;

        new NetRequest()
                .bindContext(this)
                .setMethod("GET")
                .setRequestTag(this.getClass().getName())
                .setRequestDesc(report.getDesc())
                .setUrl(report.getUrl())
                .setSilent(true)
                .send();
    }

    /**
     * Called once per URL; a null or empty agent leaves the request without a User-Agent header.
     */
    public void sendRequest(String desc, String agent, String report)
    {
        if (StringUtils.isEmptyOrNull(report) || !URLUtil.isValidUrl(report))
            return;

        NetRequest netRequest = new NetRequest();
        if(!TextUtils.isEmpty(agent))
            netRequest.addHeader("User-Agent", agent);

        netRequest.bindContext(this)
                .setMethod("GET")
                .setRequestTag(this.getClass().getName())
                .setRequestDesc(desc)
                .setUrl(report)
                .setSilent(true)
                .send();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent == null || intent.getAction() == null ||
                !intent.getAction().equals(ACTION_REPORT) ||
                !intent.hasExtra("report"))
            return super.onStartCommand(intent, flags, startId);

        boolean isDelayed = intent.getBooleanExtra("delay", false);
        String desc = intent.getStringExtra("desc");
        String agent = intent.getStringExtra("userAgent");
        String[] report = intent.getStringArrayExtra("report");
        if (isDelayed)
        {
            Message message = Message.obtain();
            message.what = WHAT_REPORT;
            Bundle bundle = new Bundle();
            bundle.putStringArray("report", report);
            bundle.putString("desc", desc);
            bundle.putString("userAgent", agent);
            message.setData(bundle);
            // 随机延迟 0~10 秒后上报
            int ms = (int) (10000 * Math.random());
            handler.sendMessageDelayed(message, ms);
        }
        else
        {
            // Immediate path: the requests go out in the order the URLs were given.
            for (String url : report)
            {
                this.sendRequest(desc, agent, url);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
