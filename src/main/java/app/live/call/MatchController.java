/*
 * Drives the matching flow for an activity: it plays a looping waiting track copied from assets
 * into the cache directory, posts a matching heartbeat, posts an affirm request for another user
 * and posts a stop request. Heartbeat and stop results go to one shared OnProgressListener set
 * through setListener. Handlers read that field when they fire, so setting it after a request is
 * sent still works. Each handler that reports checks it for null first. Only the heartbeat request
 * is kept, in a field that getRequest returns; the affirm and stop requests are not kept.
 */
package app.live.call;

import android.Manifest;

import syvelio.app.base.template.universal.ABUniversalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.live.match.callback.OnProgressListener;
import app.audio.AudioPlayer;
import app.util.JsonUtils;
import permission.request.PermissionRequest;

/**
 * 匹配后台控制中心
 */
public class MatchController
{
    /**
     * Holds the latest heartbeat request; it stays null until startMatchHeartbeat runs, and each
     * later call overwrites it.
     */
    private ApiRequest request;
    /**
     * Read by the heartbeat and stop handlers when their responses arrive, not when the requests
     * are sent.
     */
    private OnProgressListener listener;

    /**
     * Copies the asset of the same name into the activity's cache directory and returns whether a
     * copy is there. An existing file longer than 10 bytes counts as already copied and is kept as
     * is. A new file, or an existing file of 10 bytes or less, is overwritten from the asset. Any
     * IOException, including a missing asset, prints the stack trace and returns false.
     */
    private boolean copyAssetFile(ABUniversalActivity activity, String fileName)
    {
        try
        {
            File file = activity.getCacheDir();
            // 不存在，自动创建
            if (!file.exists())
            {
                // The mkdirs result is not checked; if it fails, the problem shows up as false or
                // an IOException from createNewFile below.
                file.mkdirs();
            }

            File targetFile = new File(file, fileName);

            // 维护文件
            if (!targetFile.exists())
            {
                if (!targetFile.createNewFile())
                {
                    // Returning false here makes playMatchingMusic skip playback without reporting
                    // anything.
                    return false;// 创建文件失败
                }
            }
            else
            {
                // 文件已存在且处于可用状态，则不再拷贝
                if (targetFile.length() > 10)
                {
                    return true;
                }
            }

            InputStream in = activity.getAssets().open(fileName);// 从assets目录下复制
            FileOutputStream out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset; a
            // 2500-byte asset takes writes of 1024, 1024 and 452 bytes.
            while ((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
            out.flush();
            in.close();
            out.close();

            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    // =========================================================================================
    //  各种接口
    // =========================================================================================

    public ApiRequest getRequest()
    {
        // Returns null before the first heartbeat, and afterwards only the most recent heartbeat
        // request.
        return request;
    }

    /**
     * Playback starts only from allPermissionGranted; a denial reaches the empty
     * onPermissionDenied, so nothing plays and no error is reported.
     */
    public void playMatchingMusic(ABUniversalActivity activity)
    {
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.checkAndRequest(new PermissionRequest(permission)
        {
            @Override
            public void allPermissionGranted()
            {
                // 播放匹配时的等候音乐
                if (copyAssetFile(activity, "matching_background_music.mp3"))
                {
                    File backgroundMusicFile = new File(activity.getCacheDir(), "matching_background_music.mp3");
                    // The path must match the copy target in copyAssetFile: same cache directory,
                    // same file name. With looping on, the track repeats, and this class never
                    // stops it.
                    AudioPlayer.getInstance(activity).setLooping(true).playPath(backgroundMusicFile.getAbsolutePath());
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions)
            {

            }
        });
    }

    /**
     * Each call posts a new token-bearing heartbeat and replaces the stored request. Every failure
     * path, and a success without the expected keys, ends in listener.onError.
     */
    public void startMatchHeartbeat(ABUniversalActivity activity)
    {
        // 开启匹配心跳接口
        request = ApiClient.postRequest("server-center/base-room/mate/api/mate/call")
                .bindActivity(activity)
                .addTokenParam()
                .setRequestDesc("匹配心跳接口")
                .send(new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
                if (null != listener)
                {
                    listener.onError(desc);
                }
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
                if (null != listener)
                {
                    listener.onError(desc);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content, JSONObject json, JSONObject rawJson)
            {
                // Both keys must be present: {"heartbeat":5,"mateTotal":12} gives onProgress(5,
                // 12), while {"heartbeat":5} alone sends the raw content string to onError.
                if (json.has("heartbeat") && json.has("mateTotal"))
                {
                    int frequency = JsonUtils.getInt("heartbeat", json);
                    // mateTotal is read with an explicit default of 0; heartbeat uses the form
                    // without a default.
                    int total = JsonUtils.getInt("mateTotal", json, 0);
                    if (null != listener)
                    {
                        listener.onProgress(frequency, total);
                    }
                }
                else
                {
                    if (null != listener)
                    {
                        listener.onError(content);
                    }
                }
            }

            @Override
            public void onRequestError(String desc)
            {
                if (null != listener)
                {
                    listener.onError(desc);
                }
            }

            @Override
            public void onUnknownError(String desc)
            {
                if (null != listener)
                {
                    listener.onError(desc);
                }
            }
        });
    }

    /**
     * Posts the other user's uid and the affirm key along with the token. Every handler is empty,
     * so neither success nor failure reaches the listener.
     */
    public void affirmMatch(ABUniversalActivity activity, String otherUid, String key)
    {
        ApiRequest affirmRequest = (ApiRequest) ApiClient.postRequest("server-center/base-room/mate/api/affirm")
                .bindActivity(activity)
                .addTokenParam()
                .setRequestDesc("匹配-确认")
                .addParam("uid", otherUid)
                .addParam("mate_affirm_key", key);
        affirmRequest.send(new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
            }

            @Override
            public void onSuccess(int statusCode, String content, JSONObject json, JSONObject rawJson)
            {
            }

            @Override
            public void onRequestError(String desc)
            {
            }

            @Override
            public void onUnknownError(String desc)
            {
            }
        });
    }
    
    /**
     * Posts end_type "1" along with the token. Success calls onComplete, and each failure path
     * calls onFailure with its description, unlike the heartbeat, which uses onError.
     */
    public void stopMatch(ABUniversalActivity activity)
    {
        ApiRequest stopMatchRequest = (ApiRequest) ApiClient.postRequest("server-center/base-room/mate/api/stop_meta")
                .bindActivity(activity)
                .addTokenParam()
                .setRequestDesc("匹配-终止")
                .addParam("end_type", String.valueOf(1));

        stopMatchRequest.send(new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
                if (null != listener)
                {
                    listener.onFailure(desc);
                }
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
                if (null != listener)
                {
                    listener.onFailure(desc);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content, JSONObject json, JSONObject rawJson)
            {
                if (null != listener)
                {
                    listener.onComplete();
                }
            }

            @Override
            public void onRequestError(String desc)
            {
                if (null != listener)
                {
                    listener.onFailure(desc);
                }
            }

            @Override
            public void onUnknownError(String desc)
            {
                if (null != listener)
                {
                    listener.onFailure(desc);
                }
            }
        });
    }

    /**
     * Passing null silences both heartbeat and stop reporting.
     */
    public void setListener(OnProgressListener listener)
    {
        this.listener = listener;
    }

}
