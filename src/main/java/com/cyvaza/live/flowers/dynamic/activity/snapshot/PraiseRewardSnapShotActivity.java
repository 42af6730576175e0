/*
 * Builds a share card from the logged-in user's profile, an invite QR code and a praise-reward
 * sentence, then screenshots the screen and opens a share dialog with that image. onCreate reads
 * the reward from the intent, inflates the layout and binds the views, then fetchSharePlatforms
 * posts a request. Its success handler fills sharePlatforms, each entry keeping its raw JSON in
 * tag, and calls renderContent. That method fills the views and schedules captureSnapshot 100 ms
 * later. The snapshot is saved as a JPEG, shrunk off the main thread by compressSnapshot when
 * larger than 400 px, and passed to shareImage, where cancel, failure, success and dialog
 * dismissal each finish the activity.
 */
package com.cyvaza.live.flowers.dynamic.activity.snapshot;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.bean.PraiseRewardBean;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.jump.IntentExtras;
import app.core.log.Logger2;
import app.util.DensityUtils;
import app.util.DeviceUtil;
import app.util.ImageUtils;
import app.util.JsonUtils;
import app.util.QrCodeUtils;
import app.gallery.image.ImageCompressor;
import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;

import app.image.loader.ImageLoader;
import app.imagecache.DiskCacheUtils;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.live.util2.ToastUtils;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import lib.live.app.base.storage.path.FlowersPathMgr;
import live.share.callback.ShareResultListener;
import app.share.dispatch.ShareDispatcher;
import app.share.dispatch.UmengDispatcher;
import live.share.platform.SharePlatformUtil;
import live.share.platform.ShareTarget;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PraiseRewardSnapShotActivity extends FlowersActivityTemplate
{

    /**
     * Read from the "rewardData" intent extra; onCreate finishes before any other setup when it is
     * null, so later methods only run with a bean present.
     */
    private PraiseRewardBean rewardBean;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView flowerIdText;
    private AEExpressionSpanTextView richTextView;
    private TextView rewardCountText;
    private ImageView qrCodeImage;
    private ImageView rewardIcon;
    private TextView idText;

    /**
     * Null until the share request succeeds; element 0 supplies the QR link in renderContent, and
     * the whole array is handed to the share dialog.
     */
    private LiveSharePlatform[] sharePlatforms;

    /**
     * Runs on the main thread from the delayed post in renderContent; on IOException loading is
     * dismissed and nothing is shared, so the activity stays open.
     */
    private void captureSnapshot()
    {
        Bitmap bitmap = null;
        try
        {
            File dirFile = new File(FlowersPathMgr.externalDirPath);
            if (!dirFile.exists())
                dirFile.mkdirs();

            // Fixed file name, so each run replaces the previous snapshot instead of piling up
            // files.
            final String path = FlowersPathMgr.externalDirPath + File.separator + "praise_reward_snapshot.jpg";
            File targetFile = new File(path);
            // Deleting any stale file first means a failed save cannot leave an older snapshot to
            // be shared.
            if (targetFile.exists())
            {
                targetFile.delete();
            }
            // Captures what is currently drawn, which is why renderContent waits before calling
            // this method.
            bitmap = DeviceUtil.captureActivity(PraiseRewardSnapShotActivity.this);

            ImageUtils.saveJpeg(bitmap, path);
            compressSnapshot(path);
        } catch (IOException e)
        {
            e.printStackTrace();
            dismissLoading();
        } finally
        {
            // The finally block releases the bitmap whether or not saving succeeded; it must not
            // be touched after this method returns.
            if (bitmap != null)
            {
                bitmap.recycle();
            }
        }
    }

    /**
     * 压缩截图
     */
    private void compressSnapshot(String path)
    {
        // Reading the image bounds and compressing run on the io scheduler; the resulting path is
        // delivered on the main thread to shareImage.
        Observable
                .just(path)
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        dismissLoading();
                    }
                })
                .map(new Func1<String, String>()
                {
                    @Override
                    public String call(String path)
                    {
                        try
                        {
                            Logger2.debug("LLL", "-----返回结果检查------");
                            File dirFile = new File(path);
                            int[] widthAndHeight = DiskCacheUtils.getImageBounds(path);
                            int width = widthAndHeight[0];   //先获取宽
                            int height = widthAndHeight[1]; //先获取高

                            Logger2.debug("LLL", "--->width = " + width + " , height = " + height);
                            Logger2.debug("LLL", "--->fileSize = " + dirFile.length());

                            // Compression starts when either side exceeds 400 px, e.g. 720x1280 is
                            // compressed while 400x300 is not. In that second case the method
                            // reaches return "" and onNext receives an empty string.
                            if (width > 400 || height > 400)
                            {
                                Logger2.debug("LLL", "--->判定：需要压缩");
                                // The compressor writes into a new file from
                                // DiskCacheUtils.createImageFile, so the path returned below
                                // points at that file rather than the snapshot.
                                ImageCompressor adapter = new ImageCompressor(dirFile, DiskCacheUtils.createImageFile(PraiseRewardSnapShotActivity.this));
                                File compressFile = adapter.compress();

                                Logger2.debug("LLL", "--->压缩后路径 ：" + compressFile.getAbsolutePath());
                                int[] csizes = DiskCacheUtils.getImageBounds(compressFile.getAbsolutePath());
                                Logger2.debug("LLL", "--->压缩后 : width = " + csizes[0] + " , height = " + csizes[1]);
                                Logger2.debug("LLL", "--->压缩后 : fileSize = " + compressFile.length());

                                return compressFile.getAbsolutePath();
                            } else
                            {
                                Logger2.debug("LLL", "--->判定：合法");

                            }

                            return "";
                        } catch (IOException e)
                        {
                            dismissLoading();
                            e.printStackTrace();
                        }
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        dismissLoading();
                    }

                    @Override
                    public void onNext(String path)
                    {
                        shareImage(PraiseRewardSnapShotActivity.this, path, sharePlatforms);
                    }
                });
    }


    /**
     * Must run after setContentView; renderContent relies on every field bound here being
     * non-null.
     */
    private void initViews()
    {
        avatarImage = (CircleImageView) findViewById(R.id.net_view_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        flowerIdText = (TextView) findViewById(R.id.tv_flower_id);
        richTextView = (AEExpressionSpanTextView) findViewById(R.id.tv_content);
        rewardCountText = (TextView) findViewById(R.id.tv_reward_count);
        idText = (TextView) findViewById(R.id.tv_id);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
        rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon);

    }

    /**
     * Called only from the share request's success handler, so sharePlatforms is already set; it
     * ends by scheduling the screenshot.
     */
    private void renderContent()
    {
        // Without a cached user there is nothing to put on the card, so the activity closes before
        // any view is filled or a capture is scheduled.
        if (UserInfoCache.getInstance().getUserInfo() == null)
        {
            finish();
            return;
        }

        UserInfo userInfo = UserInfoCache.getInstance().getUserInfo();

        ImageLoader.with(this).load(userInfo.getAvatar()).into(avatarImage);

        nameText.setText(userInfo.getNickname());

        flowerIdText.setText("花丛ID：" + userInfo.getAccount());

        idText.setText(userInfo.getAccount());

        try
        {
            // The QR code encodes the "shareUrl" field of the first platform's raw JSON at
            // 100x100; with an empty platform list no QR image is set but rendering continues.
            if (sharePlatforms != null && sharePlatforms.length > 0)
            {
                String url = JsonUtils.getString("shareUrl", new JSONObject(sharePlatforms[0].tag));
                qrCodeImage.setImageBitmap(QrCodeUtils.createQrCode(url, 100, 100));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            dismissLoading();
        }

        if (rewardBean != null)
        {

            try
            {
                // The sentence is four segments in order: opening text, highlighted value, unit,
                // closing text, each with type "1", a colour and span "0".
                JSONArray array = new JSONArray();

                JSONObject descJson = new JSONObject();
                descJson.put("type", "1");
                descJson.put("text", "“我刚刚获得了");
                descJson.put("color", "#333333");
                descJson.put("span", "0");
                array.put(descJson);

                JSONObject valueJson = new JSONObject();
                JSONObject unitJson = new JSONObject();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rewardIcon.getLayoutParams();
                // Praise type picks value, unit, count label and icon. E.g. type 2 with reward 3
                // gives a red "3天", then "会员", the label "3天会员" and a 52 dp icon. Types 1 and 3
                // use a 37 dp icon and the label "X" plus the coin count. Any other type leaves
                // valueJson and unitJson empty and keeps the icon's size and image.
                if (rewardBean.getPraiseType() == 1)
                {
                    //倍现金红包
                    layoutParams.height = DensityUtils.dp2px(PraiseRewardSnapShotActivity.this, 37);
                    layoutParams.width = DensityUtils.dp2px(PraiseRewardSnapShotActivity.this, 37);

                    valueJson.put("type", "1");
                    valueJson.put("text", rewardBean.getPraiseReward() + "");
                    valueJson.put("color", "#F05F5D");
                    valueJson.put("span", "0");
                    unitJson.put("type", "1");
                    unitJson.put("text", "倍现金红包");
                    unitJson.put("color", "#333333");
                    unitJson.put("span", "0");
                    rewardCountText.setText("X" + rewardBean.getPraiseCoin());
                    rewardIcon.setImageResource(R.drawable.livingroom_big_cash);

                } else if (rewardBean.getPraiseType() == 2)
                {
                    //会员
                    layoutParams.height = DensityUtils.dp2px(PraiseRewardSnapShotActivity.this, 52);
                    layoutParams.width = DensityUtils.dp2px(PraiseRewardSnapShotActivity.this, 52);
                    valueJson.put("type", "1");
                    valueJson.put("text", rewardBean.getPraiseReward() + "天");
                    valueJson.put("color", "#F05F5D");
                    valueJson.put("span", "0");
                    unitJson.put("type", "1");
                    unitJson.put("text", "会员");
                    unitJson.put("color", "#333333");
                    unitJson.put("span", "0");
                    rewardCountText.setText(rewardBean.getPraiseReward() + "天会员");
                    rewardIcon.setImageResource(R.drawable.livingroom_big_vip);

                } else if (rewardBean.getPraiseType() == 3)
                {
                    //花瓣
                    layoutParams.height = DensityUtils.dp2px(PraiseRewardSnapShotActivity.this, 37);
                    layoutParams.width = DensityUtils.dp2px(PraiseRewardSnapShotActivity.this, 37);
                    valueJson.put("type", "1");
                    valueJson.put("text", rewardBean.getPraiseReward() + "倍");
                    valueJson.put("color", "#F05F5D");
                    valueJson.put("span", "0");
                    unitJson.put("type", "1");
                    unitJson.put("text", "花瓣");
                    unitJson.put("color", "#333333");
                    unitJson.put("span", "0");

                    rewardCountText.setText("X" + rewardBean.getPraiseCoin());
                    rewardIcon.setImageResource(R.drawable.livingroom_big_wechat);
                }

                JSONObject endJson = new JSONObject();
                endJson.put("type", "1");
                endJson.put("text", "奖励，邀请你一起来赢现金”");
                endJson.put("color", "#333333");
                endJson.put("span", "0");

                array.put(valueJson);
                array.put(unitJson);
                array.put(endJson);

                // Four segments are always added above, so loadExpressions always runs; element
                // clicks are ignored.
                if (array.length() > 0)
                {
                    richTextView.loadExpressions(array, new RichTextParser.ElementClickListener()
                    {
                        @Override
                        public void onElementClick(View view, BaseElement baseElement)
                        {

                        }
                    });
                }

                // The params object was resized in place in the branches above and only takes
                // effect once set back on the view here.
                rewardIcon.setLayoutParams(layoutParams);

            } catch (Exception e)
            {
                e.printStackTrace();
                dismissLoading();
            }
        }

        // Posting with a 100 ms delay on a view lets the texts, icon and QR code set above lay out
        // and draw before captureSnapshot grabs the screen.
        nameText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                captureSnapshot();
            }
        }, 100);


    }

    /**
     * Order matters: the bean check comes first, the layout must be inflated before initViews
     * binds fields, and the request starts last because its callback renders into those views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        rewardBean = (PraiseRewardBean) IntentExtras.getSerializable("rewardData", getIntent());

        if (rewardBean == null)
        {
            finish();
            return;
        }

        prepareWindow();

        prepareTheme();

        setContentView(R.layout.activity_praise_reward_snapshot);

        initViews();

        fetchSharePlatforms(PraiseRewardSnapShotActivity.this);

    }


    /**
     * 调用分享
     */
    public void shareImage(final ABActivity activity, String imagePath, LiveSharePlatform[] platforms)
    {
        dismissLoading();

        new UmengDispatcher().shareWithDismissListener(activity, imagePath, new ShareResultListener()
        {
            @Override
            public void onStart(ShareDispatcher shareDispatcher, ShareTarget shareTarget)
            {

            }

            @Override
            public void beforeShare(ShareDispatcher shareDispatcher, ShareTarget shareTarget)
            {

            }

            @Override
            public void onSharedCancel(ShareDispatcher shareDispatcher, ShareTarget shareTarget)
            {
                finish();
            }

            @Override
            public void onShareFailed(ShareDispatcher shareDispatcher, ShareTarget shareTarget, String s)
            {
                finish();
            }

            @Override
            public void onShareSuccess(ShareDispatcher shareDispatcher, ShareTarget shareTarget)
            {
                finish();
            }

            @Override
            public void onClientNotInstall(ShareDispatcher shareDispatcher, ShareTarget shareTarget)
            {
                ToastUtils.showToastTextSafe(activity, "未安装" + shareTarget.getName() + "！");
            }
        }, new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                finish();
            }
        }, platforms);
    }


    /**
     * 获取分享链接与内容
     */
    public void fetchSharePlatforms(final ABActivity activity)
    {
        // Both showLoading and the request's own loading message are used. Network, request,
        // unknown and other-response errors only dismiss loading, leaving the activity open with
        // no snapshot; only a missing "data" array finishes it.
        showLoading();
        ApiClient
                .postRequest("server-center/api-huacong/share/noSign/inviteRecordNew/get_share_desc")
                .setContext(activity)
                .setLoadingMessage("获取分享数据")
                .enableLoading()
                .execute(new JsonResponseHandler()
                {
                    @Override
                    public void onNetworkError(String s)
                    {
                        dismissLoading();
                    }

                    @Override
                    public void onRequestError(String s)
                    {
                        dismissLoading();
                    }

                    @Override
                    public void onUnknownError(String s)
                    {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int code, String msg, JSONObject dataJson, JSONObject jsonObject)
                    {
                        try
                        {
                            // "data" is read from the whole response object passed last to
                            // onSuccess, not from the dataJson parameter.
                            JSONArray array = JsonUtils.getJsonArray(jsonObject, "data");

                            if (array == null)
                            {
                                dismissLoading();
                                finish();
                                return;
                            }

                            // One platform per array entry; an empty array yields a zero-length
                            // array, which still lets renderContent run.
                            sharePlatforms = new LiveSharePlatform[array.length()];
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                LiveSharePlatform sharePlatform = SharePlatformUtil.parsePlatform(JsonUtils.getString("platform", jsonObject1));
                                // The complete entry JSON is kept in tag so renderContent can
                                // later read its "shareUrl" field.
                                sharePlatform.tag = jsonObject1.toString();
                                sharePlatforms[i] = sharePlatform;
                            }

                            // Rendering, and with it the screenshot and sharing, starts only once
                            // sharePlatforms has been filled.
                            renderContent();

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onOtherResponse(int code, String msg, JSONObject jsonObject)
                    {
                        dismissLoading();
                    }
                });
    }


}
