/*
 * Builds SPM analytics reports and sends them through ABReportService. Each public report method
 * fixes an event level string, "1" to "8", and funnels into sendSpmReport or sendSpmReportWithSub.
 * Those build a JSON record with buildReportJson, pass its bytes through ByteCodec.encode, append
 * the result as the query of REPORT_URL and hand the report off. Every send then calls
 * startGyroSensor; on first use it registers a gyroscope listener that keeps integrating the
 * static gyroAngles. buildReportJson reads those angles, together with the battery current, into a
 * nested deviceinfo object, so sensorManager, gyroAngles and lastGyroTimestamp are state shared by
 * all calls.
 */
package app.live.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import syvelio.app.base.service.ABReport;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.MageApplication;

import app.core.CoreManager;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.security.cipher.ByteCodec;
import live.userinfo.cache.UserInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SPM统计埋点
 */

public class SpmReporter {

    public static final String REPORT_URL = "https://spm.w.example/";  //上报地址
    /**
     * Set by the first startGyroSensor call. Being non-null is what marks the listener as
     * registered.
     */
    private static SensorManager sensorManager;
    /**
     * Accumulated rotation about the x, y and z axes in degrees, starting at zero. The sensor
     * listener writes it and getGyroString reads it.
     */
    private static float[] gyroAngles = new float[3];
    /**
     * Nanosecond timestamp of the previous gyroscope event, or 0 until the first one arrives.
     * Inside this class only the sensor listener writes it.
     */
    public static long lastGyroTimestamp = 0;

    /**
     * Returns the array itself, not a copy, so a caller that writes to it changes what later
     * reports send.
     */
    public static float[] getGyroAngles(){
        return gyroAngles;
    }

    /**
     * A click, as the flowers dialogs name it: a level 3 report (the level the app's clicks use).
     */
    public static void reportClick(Context context, String eventId, String eventDesc) {
        // Lands exactly as reportEvent3 does: eventId goes into the eventid field and subeventid
        // is left empty.
        reportEvent3(context, eventId, eventDesc);
    }

    /**
     * A dialog or page shown: a level 1 report (the level the app's "展示" events use).
     */
    public static void reportShow(Context context, String eventId, String eventDesc, String extended) {
        sendSpmReport(context, "1", eventId, eventDesc, extended);
    }

    /**
     * A page's event, as the FS pages name it (e.g. "chat_1003" 1对1聊天页): a level 1 report, as
     * for a page shown.
     */
    public static void reportEvent(Context context, String eventId, String eventDesc) {
        sendSpmReport(context, "1", eventId, eventDesc, "");
    }

    /**
     * A page came to the front (started or resumed): a level 1 report, as for a page shown, with
     * the page's id.
     */
    public static void onPageStart(Context context, String pageId, String pageDesc) {
        // The extended field carries the page phase: "start" here, "resume" for onPageResume, and
        // "end" or "pause" for the level 2 calls.
        sendSpmReport(context, "1", pageId, pageDesc, "start");
    }

    public static void onPageResume(Context context, String pageId, String pageDesc) {
        sendSpmReport(context, "1", pageId, pageDesc, "resume");
    }

    /**
     * A page left the front (paused or ended): a level 2 report with the page's id.
     */
    public static void onPageEnd(Context context, String pageId, String pageDesc) {
        sendSpmReport(context, "2", pageId, pageDesc, "end");
    }

    /**
     * Pairs with onPageEnd at level 2, with extended set to "pause".
     */
    public static void onPagePause(Context context, String pageId, String pageDesc) {
        sendSpmReport(context, "2", pageId, pageDesc, "pause");
    }

    /**
     * SPM 5级埋点
     */
    public static void reportEvent5(Context context, String subEventId, String eventDesc) {
        // The non-Detail variants put their subEventId argument into the eventid field and leave
        // subeventid empty. Only the Detail variants fill both fields.
        sendSpmReport(context,"5",subEventId,eventDesc,"");
    }

    public static void reportEvent5Detail(Context context, String eventId, String subEventId, String eventDesc) {
        // eventId goes to eventid and subEventId goes to subeventid.
        sendSpmReportWithSub(context,"5",eventId,subEventId,eventDesc,"");
    }


    public static void reportEvent5Packed(Context context, String eventPacked) {
        // The packed form is "description|id". Index 0 becomes the description and index 1 the id,
        // so "Share tapped|ev_12" reports id ev_12. The split is on a literal pipe, and a string
        // with no pipe throws ArrayIndexOutOfBoundsException.
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent5(context,eventDetail[1],eventDetail[0]);
    }

    /**
     * SPM 3级埋点
     */
    public static void reportEvent3(Context context, String subEventId, String eventDesc) {
        sendSpmReport(context,"3",subEventId,eventDesc,"");
    }

    public static void reportEvent3Detail(Context context, String eventId, String subEventId, String eventDesc) {
        sendSpmReportWithSub(context,"3",eventId,subEventId,eventDesc,"");
    }

    public static void reportEvent3Packed(Context context, String eventPacked) {
        // Uses the same "description|id" order and the same no-pipe failure as reportEvent5Packed.
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent3(context,eventDetail[1],eventDetail[0]);
    }

    /**
     * SPM 1级埋点
     */
    public static void reportEvent1(Context context, String subEventId, String eventDesc) {
        sendSpmReport(context,"1",subEventId,eventDesc,"");
    }

    public static void reportEvent1Detail(Context context, String eventId, String subEventId, String eventDesc) {
        sendSpmReportWithSub(context,"1",eventId,subEventId,eventDesc,"");
    }

    public static void reportEvent1Packed(Context context, String eventPacked) {
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent1(context,eventDetail[1],eventDetail[0]);
    }

    /**
     * SPM 6级埋点
     */
    public static void reportEvent6(Context context, String subEventId, String eventDesc) {
        sendSpmReport(context,"6",subEventId,eventDesc,"");
    }

    public static void reportEvent6Detail(Context context, String eventId, String subEventId, String eventDesc) {
        sendSpmReportWithSub(context,"6",eventId,subEventId,eventDesc,"");
    }

    public static void reportEvent6Packed(Context context, String eventPacked) {
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent6(context,eventDetail[1],eventDetail[0]);
    }

    /**
     * SPM 8级埋点
     */
    public static void reportEvent8(Context context, String eventId, String subEventId, String eventDesc, String extended) {
        // Unlike the other reportEventN methods, both level 8 variants let the caller pass an
        // extended value.
        sendSpmReportWithSub(context,"8",eventId,subEventId,eventDesc,extended);
    }

    public static void reportEvent8Extended(Context context, String subEventId, String eventDesc, String extended) {
        sendSpmReport(context,"8",subEventId,eventDesc,extended);
    }

    public static void reportEvent8Packed(Context context, String eventPacked) {
        String[] eventDetail = eventPacked.split("\\|");
        // Goes through reportEvent8Extended with an empty extended value, so the packed id lands
        // in eventid.
        reportEvent8Extended(context,eventDetail[1],eventDetail[0],"");
    }

    /**
     * SPM 4级埋点
     */
    public static void reportEvent4(Context context, String subEventId, String eventDesc) {
        sendSpmReport(context,"4",subEventId,eventDesc,"");
    }

    public static void reportEvent4Detail(Context context, String eventId, String subEventId, String eventDesc) {
        sendSpmReportWithSub(context,"4",eventId,subEventId,eventDesc,"");
    }

    /**
     * SPM 2级埋点
     */
    public static void reportEvent2(Context context, String subEventId, String eventDesc) {
        sendSpmReport(context,"2",subEventId,eventDesc,"");
    }

    public static void reportEvent2Detail(Context context, String eventId, String subEventId, String eventDesc) {
        sendSpmReportWithSub(context,"2",eventId,subEventId,eventDesc,"");
    }

    /**
     * SPM 7级埋点
     */
    public static void reportEvent7(Context context, String subEventId, String eventDesc) {
        sendSpmReport(context,"7",subEventId,eventDesc,"");
    }

    public static void reportEvent7Detail(Context context, String eventId, String subEventId, String eventDesc) {
        sendSpmReportWithSub(context,"7",eventId,subEventId,eventDesc,"");
    }

    public static void reportEvent7Packed(Context context, String eventPacked) {
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent7(context,eventDetail[1],eventDetail[0]);
    }

    /**
     * SPM 3级埋点
     */
    public static void reportEvent3PackedCopy(Context context, String eventPacked) {
        // Does exactly what reportEvent3Packed does.
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent3(context,eventDetail[1],eventDetail[0]);
    }

    /**
     * SPM 2级埋点
     */
    public static void reportEvent2Packed(Context context, String eventPacked) {
        // Level 2 with the same "description|id" order as the other packed methods.
        String[] eventDetail = eventPacked.split("\\|");
        reportEvent2(context,eventDetail[1],eventDetail[0]);
    }


    /**
    * 发送SPM上报
    */
    public static void sendSpmReport(Context context,String eventType, String eventId, String eventDesc, String extended) {
        ABReport report = new ABReport();
        // The JSON string is turned into bytes with the platform default charset, encoded, and
        // appended after "?". If buildReportJson failed, an empty string is what gets encoded.
        report.setUrl(REPORT_URL+"?"+ ByteCodec.encode(buildReportJson(eventType,eventId,"",eventDesc,extended).getBytes()));
        report.setDesc(eventDesc);
        ABReportService.sendReport(context,report);
        // The gyroscope is started only after the first report has been built and sent, so that
        // report carries the initial zero angles.
        startGyroSensor(context);
    }

    /**
     * Same as sendSpmReport, except that subeventId fills the subeventid field instead of an empty
     * string.
     */
    public static void sendSpmReportWithSub(Context context,String eventType, String eventId, String subeventId, String eventDesc, String extended) {
        ABReport report = new ABReport();
        report.setUrl(REPORT_URL+"?"+ ByteCodec.encode(buildReportJson(eventType,eventId,subeventId,eventDesc,extended).getBytes()));
        report.setDesc(eventDesc);
        ABReportService.sendReport(context,report);
        startGyroSensor(context);
    }

    /**
    * 组装json字符串
    * */
    public static String buildReportJson(String eventType,String eventId,String subEventId, String eventDesc, String extended){
        JSONObject json = new JSONObject();
        try {
            json.put("com","miu");
            // Milliseconds since the epoch, taken when the record is built rather than when it is
            // sent.
            json.put("time", System.currentTimeMillis());
            json.put("platform", AppConfig.getProductId());
            json.put("channel", DeviceInfo.getChannel(CoreManager.getInstance().getApplication()));
            json.put("version", AppUtils.getVersionName(CoreManager.getInstance().getApplication()));
            // uid is an empty string when no user info is cached.
            json.put("uid", UserInfoCache.getInstance().getUserInfo()!=null?UserInfoCache.getInstance().getUserInfo().getUid():"");
            // deviceid, deviceid2 and imei all get the getDeviceId value, each through a separate
            // call.
            json.put("deviceid", getDeviceId());
            json.put("deviceid2", getDeviceId());
            json.put("imei", getDeviceId());
            // idfa here and screen below are always sent as empty strings.
            json.put("idfa", "");
            json.put("eventtype", eventType);
            json.put("eventid", eventId);
            json.put("subeventid", subEventId);
            json.put("eventdesc", eventDesc);
            json.put("mbrand", DeviceUtil.getBrand());
            json.put("mtype", DeviceUtil.getModel());
            json.put("mos", "android");
            json.put("osver", DeviceUtil.getOsVersion());
            // The network type uses MageApplication.appContext, while the other lookups use the
            // CoreManager application.
            json.put("mnet", NetworkUtils.getNetworkType(MageApplication.appContext));
            json.put("isp", DeviceUtil.getNetworkOperatorName2(CoreManager.getInstance().getApplication()));
            json.put("screen", "");
            json.put("oaid", DeviceUtil.getOaid());
            // deviceinfo is a nested JSON object, not a string. It holds the battery current and
            // the concatenated gyro angles.
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("electric",getBatteryCapacity(CoreManager.getInstance().getApplication()));
            deviceInfo.put("gyro",getGyroString());

            json.put("deviceinfo", deviceInfo);

            json.put("extended",extended);

            return json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so the caller then encodes an empty record.
        return "";
    }

    /**
     * 获取电池的瞬时电流值
     * */
    private static int getBatteryCapacity(Context context){
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CURRENT_NOW is the instantaneous battery current in microamperes, not
        // the remaining charge.
        int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        return capacity;
    }

    public static String getGyroString(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < gyroAngles.length; i++){
            builder.append(gyroAngles[i]);
        }
        return builder.toString();
    }

    /**
     * 陀螺仪
     * */
    private static void startGyroSensor(Context context){
        // Only the first call registers a listener, because later calls find the static
        // sensorManager already set.
        if (sensorManager == null){
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // Events are requested at the SENSOR_DELAY_GAME rate.
            sensorManager.registerListener(new SensorEventListener2() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
                        // The first event only records its timestamp, since there is no earlier
                        // time to measure from.
                        if (lastGyroTimestamp != 0){
                            // Sensor timestamps are in nanoseconds, so multiplying by 1E-09F gives
                            // seconds; a 20,000,000 ns gap yields 0.02 s.
                            float deltaTimeSec = (event.timestamp - lastGyroTimestamp) * 1E-09F;
                            // Each angle is held in degrees. It is converted to radians, increased
                            // by the rate in rad/s times the elapsed seconds, then converted back
                            // just below. At 0.5 rad/s over 0.02 s an axis gains 0.01 rad, about
                            // 0.573 degrees.
                            getGyroAngles()[0] = (float) Math.toRadians(getGyroAngles()[0]) + event.values[0] * deltaTimeSec;
                            getGyroAngles()[1] = (float) Math.toRadians(getGyroAngles()[1]) + event.values[1] * deltaTimeSec;
                            getGyroAngles()[2] = (float) Math.toRadians(getGyroAngles()[2]) + event.values[2] * deltaTimeSec;
                            getGyroAngles()[0] = (float) Math.toDegrees(getGyroAngles()[0]);
                            getGyroAngles()[1] = (float) Math.toDegrees(getGyroAngles()[1]);
                            getGyroAngles()[2] = (float) Math.toDegrees(getGyroAngles()[2]);
                        }
                        // Updated on every gyroscope event, including the first.
                        lastGyroTimestamp = event.timestamp;
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }

                @Override
                public void onFlushCompleted(Sensor sensor) {

                }
            }, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 获取设备id
     * */
    public static String getDeviceId() {
        // This one value feeds the deviceid, deviceid2 and imei fields of every report.
        return DeviceUtil.getDeviceId2(CoreManager.getInstance().getApplication());
    }


}
