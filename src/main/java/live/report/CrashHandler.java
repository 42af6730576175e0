/*
 * Turns an uncaught exception into a crash log on external storage, then lets the previously
 * installed handler finish the crash. init records the Application and the prior default handler
 * before registering this singleton. On a crash, handleException fills the shared deviceInfo map
 * from package info and Build fields. saveCrashInfo then appends the stack traces and writes
 * everything to a timestamped .log file, storing its path in lastLogPath.
 */
package live.report;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.util.DateUtils2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //Define the TAG LOG
    private static final String TAG = "CrashHandler";
    //The Application
    private Application application;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //Store the device information
    private Map<String, String> deviceInfo = new HashMap<>();
    //Date format of the crash time
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //储存最后一个崩溃日志的路径
    private static String lastLogPath = "";
    private static final String REPORT_URL = "http://crashlog.example/ReceiveCrash.php";

    /** CrashHandler instance */
    private static CrashHandler INSTANCE = new CrashHandler();

    /**
     * Private so callers go through getInstance and share the one handler that init registers.
     */
    private CrashHandler() {}

    /** Get instance of CrashHandler */
    public static CrashHandler getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /**
     * Returns false and does nothing for a null throwable. Otherwise device info must be collected
     * before saving, because saveCrashInfo writes out whatever deviceInfo holds at that moment.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null){
            //如果为空，就不处理
            return false;
        }

        //输出错误信息
        android.util.Log.d("TAG", "收到崩溃");

        //收集崩溃手机的机器型号等详细信息
        collectDeviceInfo(application);
        //保存手机信息以及报错信息
        saveCrashInfo(ex);
        return true;
    }

    private void saveCrashInfo(Throwable ex) {
        // The report is the map's key=value lines, in HashMap iteration order, followed by the
        // trace text.
        StringBuffer sb = new StringBuffer();
        //手机信息
        for (Map.Entry<String, String> entry : deviceInfo.entrySet())
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");

        //报错信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace already includes the Caused by chain, and this loop then prints each
        // cause's own full trace too, so an exception with one cause yields two trace blocks.
        while (cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // Nothing is written, and lastLogPath keeps its earlier value, when external storage is
        // not mounted.
        if(Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // 判断sd卡是否挂载
            String path = Environment.getExternalStorageDirectory().getPath() + "/FlowrsCrash/"; // 保存数据的目录
            File folder = new File(path);
            if(!folder.exists())
                folder.mkdirs();
            // Names have one-second resolution, so two crashes in the same second map to the same
            // file and the older one is deleted below.
            String name = DateUtils2.formatDate(System.currentTimeMillis(), "yyyy.MM.dd'T'HH:mm:ss") + ".log";// 文件的名字

            File file = new File(folder, name);
            if(file.exists()) { // 判断是否有重名的
                file.delete(); // 将旧的文件删除
            }
            // Receives the absolute path, or null when writing failed.
            lastLogPath = writeToFile(sb.toString(), file);
        }
    }


    /**
     * 写内容到文件
     * @param message 内容
     * @param file 文件
     * @return 如果写入正确, 返回写入之后文件的绝对路径，否则返回null
     */
    private String writeToFile(String message, File file) {
        try {
            Log.d("TAG", "写入到SD卡里面");
            // FileWriter opens in append mode, but the file was deleted above if it existed, so
            // each log starts empty. Closing the BufferedWriter also closes the FileWriter.
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file,true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(message);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "an error occured while writing file...", e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获得应用的相关信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();

            // versionName falls back to the text null, and crashTime is recorded only when package
            // info is found.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("crashTime", dateFormat.format(new Date()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Each declared field of Build is read statically with get(null). A field whose value is
        // null throws on toString and is skipped by the per-field catch, while the rest are still
        // collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    public void init(Application ac) {
        application = ac;
        // The previous handler must be read before this one is installed. Reading it afterwards
        // would return this object, and uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        // Delegating after the log is written lets the prior handler carry on with its usual crash
        // handling.
        defaultHandler.uncaughtException(thread, ex);
    }
}
