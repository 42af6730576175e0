/*
 * Base for rows drawn on a chat bubble. loadData hands the message's bubble JSON to loadBkgBubble,
 * and loadBubblerToView lets subclasses paint a downloaded nine-patch image as a view's
 * background. Bubble images are cached under the app cache directory in a bubble folder, named
 * from the MD5 of their link plus a marker. A cached file is decoded on an RxJava IO thread and
 * set as the background on the main thread; a missing one is passed to the activity's
 * downloadBubble with the row's adapter position. The four builders differ only in the density
 * they decode at, and loadBubblerToView uses the xxxhdpi one.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.BubbleMessage;
import sdk.ui.graphics.ninepatch.NinePatchLoader;
import app.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 【气泡框基类】
 *
 * 1、实现点击和长按监听
 *
 * 2、加载消息气泡框，下载回来的气泡图保存在本地
 *
 */

public abstract class CIM_BubbleHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends BubbleMessage>
        extends CIM_BaseChatHolder<Template, FieldType, MsgHelper>
        implements View.OnClickListener, View.OnLongClickListener {

    // ===========================================================
    //             构造函数
    // ===========================================================

    public CIM_BubbleHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ===========================================================
    //             内部工具方法
    // ===========================================================

    /**
     * 构造hdpi阶图
     *
     * @param bubbleView
     * @param file
     */
    private void buildHDPI(final View bubbleView, File file) {
        // The decode runs on Schedulers.io() and setBackground runs on the main thread. If the
        // file cannot be opened, the drawable stays null and the view's background is set to null.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File localBmp) {
                        NinePatchDrawable ninePatchDrawable = null;
                        try {
                            FileInputStream fileInputStream = new FileInputStream(localBmp);
                            ninePatchDrawable = NinePatchLoader.loadHdpi(getActivity(),
                                    fileInputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {
            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                bubbleView.setBackground(ninePatchDrawable);
            }
        });
    }

    /**
     * 构造xhdpi阶图
     *
     * @param bubbleView
     * @param file
     */
    private void buildXHDPI(final View bubbleView, File file) {
        // Same flow as buildHDPI, decoded at xhdpi.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File localBmp) {
                        NinePatchDrawable ninePatchDrawable = null;
                        try {
                            FileInputStream fileInputStream = new FileInputStream(localBmp);
                            ninePatchDrawable = NinePatchLoader.loadXhdpi(getActivity(),
                                    fileInputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {
            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                bubbleView.setBackground(ninePatchDrawable);
            }
        });
    }

    /**
     * 构造xxhdpi阶图
     *
     * @param bubbleView
     * @param file
     */
    private void buildXXHDPI(final View bubbleView, File file) {
        // Same flow as buildHDPI, decoded at xxhdpi.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File localBmp) {
                        NinePatchDrawable ninePatchDrawable = null;
                        try {
                            FileInputStream fileInputStream = new FileInputStream(localBmp);
                            ninePatchDrawable = NinePatchLoader.loadXxhdpi(getActivity(),
                                    fileInputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {
            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                bubbleView.setBackground(ninePatchDrawable);
            }
        });
    }


    /**
     * 构造xxxhdpi阶图
     *
     * @param bubbleView
     * @param file
     */
    private void buildXXXHDPI(final View bubbleView, File file) {

        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File localBmp) {
                        NinePatchDrawable ninePatchDrawable = null;
                        // try-with-resources closes the stream after decoding; any IOException, a
                        // missing file included, leaves the drawable null.
                        try (FileInputStream fileInputStream = new FileInputStream(localBmp)) {
                            ninePatchDrawable = NinePatchLoader.loadXxxhdpi(getActivity(),
                                    fileInputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {
            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                // Runs on the main thread because observeOn switched schedulers before subscribe.
                bubbleView.setBackground(ninePatchDrawable);
            }
        });
    }

    /**
     * 计算字符串的MD5
     *
     * @param string 输入的字符串
     * @return md5特征码字符串
     */
    private String md5(String string) {
        // Hex encoding writes two characters per byte, high nibble first. The & 0xf after >>> 4
        // drops the sign bits a negative byte carries when widened to int: byte 0xF0 becomes "f0",
        // not an out-of-range index. The 16 digest bytes fill the 32-character array. A missing
        // algorithm or a null input is caught below and returns null.
        byte[] hash;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            hash = md5.digest();
            char[] str = new char[32];
            int k = 0;
            for (int i = 0; i < hash.length; i++) {
                byte b = hash[i];
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 加载本地已经下载好的背景图到View
     *
     * @param view        背景图View
     * @param urlMD5      背景图的下载链接
     * @param markMessage 文件名中的标记
     */
    public boolean loadBubblerToView(View view, String jsonString, String urlMD5, String markMessage) {

        // Returns true only when a non-empty cached file was found and its decode was started. A
        // null view, a missing file or an empty link all give false.
        if (view == null) {
            return false;
        }

        String bubblerPath = getActivity().getCacheDir() + File.separator + "bubble";
        if (StringUtils.isEmptyOrNull(bubblerPath)) {
            return false;
        }

        // urlMD5 is hashed for the name and passed unchanged as the download link below, so the
        // same link maps to the same file name. Marker "right" gives chat_bubble_<32 hex
        // chars>_right.9.png, and a null link hashes to null, giving chat_bubble_null_right.9.png.
        String fileName = String.format("chat_bubble_%s_%s.9.png", md5(urlMD5), markMessage);

        String filePath = bubblerPath + File.separator + fileName;
        File file = new File(filePath);

        // A zero-length file counts as missing, so an empty file is requested again.
        if (file.exists() && file.length() > 0) {
            buildXXXHDPI(view, file);
            return true;
        } else {

            // 链接不为空时，安排下载任务
            if (!StringUtils.isEmptyOrNull(urlMD5)) {
                // With no usable cached file the download is requested on each bind; an empty link
                // skips the request and the method returns false.
                getActivity().downloadBubble(fileName, bubblerPath, urlMD5, getAdapterPosition());
            }

        }

        return false;
    }

    // ===========================================================
    //             抽象方法
    // ===========================================================

    public abstract void loadBkgBubble(JSONObject jsonObject);
    // ===========================================================
    //             父类方法
    // ===========================================================

    @Override
    public void loadData() {
        // The bubble is bound after the time set in super, and before the content of subclasses
        // that call this first.
        super.loadData();

        loadBkgBubble(getMessage().getBubbleJson());
    }

}
