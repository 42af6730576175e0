/*
 * Applies a message bubble background to a chat row. loadData runs the time handling first and
 * then hands the bubble JSON to the subclass. Three private helpers each read a bubble image file
 * on an RxJava io thread, decode it as a nine-patch for one screen density, and set the result as
 * a view's background back on the Android main thread. The three helpers differ only in which
 * NinePatchDecoder method they call.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.app.effect.drawable.NinePatchDecoder;
import syvelio.chat.bean.helper.BubbleMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * UI 交互： GroupChat
 * <p>
 * 气泡聊天数据Holder基类。
 */
public abstract class GroupBase_BubbleHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends BubbleMessage>
        extends GroupBase_BaseChatHolder<Template, FieldType, MsgHelper> implements View.OnClickListener, View.OnLongClickListener {

    public GroupBase_BubbleHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 初始化消息气泡
        loadBkgBubble(getMessage().getBubbleJson());
    }

    /**
     * 加载气泡到ItemView中
     */
    public abstract void loadBkgBubble(JSONObject bubbleJSON);


    /**
     * 把气泡文件设置到View上，始终返回false
     */
    public boolean loadBubblerToView(View targetView, String fileName, String fileUrl, String hdpiSize) {
        if (targetView == null) {
            return false;
        }

        return false;
    }

    private void buildHDPI(final View targetView, final File file) {
        // The file is opened inside map, which runs on the io scheduler set by subscribeOn, so
        // disk reading and decoding stay off the main thread. observeOn then moves delivery of the
        // drawable to the main thread, where views may be changed.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File file) {
                        NinePatchDrawable ninePatchDrawable = null;
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            ninePatchDrawable = NinePatchDecoder.decodeHdpi(getActivity(), fis);
                        } catch (FileNotFoundException e) {
                            // A missing file is only printed. The map still emits null, and
                            // setBackground(null) then removes the view's background instead of
                            // leaving the old bubble.
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NinePatchDrawable>() {
                    @Override
                    public void call(NinePatchDrawable ninePatchDrawable) {
                        applyBackground(ninePatchDrawable);
                    }

                    private void applyBackground(NinePatchDrawable ninePatchDrawable) {
                        // The captured targetView is used as-is when the decode finishes, whatever
                        // the row shows by then.
                        targetView.setBackground(ninePatchDrawable);
                    }
                });
    }

    private void buildXHDPI(final View targetView, final File file) {
        // Same pipeline as buildHDPI, except that it decodes with the xhdpi variant of
        // NinePatchDecoder.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File file) {
                        NinePatchDrawable ninePatchDrawable = null;
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            ninePatchDrawable = NinePatchDecoder.decodeXhdpi(getActivity(), fis);
                        } catch (FileNotFoundException e) {
                            // As in buildHDPI, a missing file yields a null drawable, which clears
                            // the view's background.
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NinePatchDrawable>() {
                    @Override
                    public void call(NinePatchDrawable ninePatchDrawable) {
                        applyBackground(ninePatchDrawable);
                    }

                    private void applyBackground(NinePatchDrawable ninePatchDrawable) {
                        targetView.setBackground(ninePatchDrawable);
                    }
                });
    }

    private void buildXXHDPI(final View targetView, final File file) {

        // Same pipeline again, this time with the xxhdpi decoder; only the decode call differs
        // from the other two helpers.
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Func1<File, NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call(File file) {
                        NinePatchDrawable ninePatchDrawable = null;
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                            ninePatchDrawable = NinePatchDecoder.decodeXxhdpi(getActivity(), fis);
                        } catch (FileNotFoundException e) {
                            // A missing file again leads to a null drawable being set, so the view
                            // ends up with no background.
                            e.printStackTrace();
                        }
                        return ninePatchDrawable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NinePatchDrawable>() {
                    @Override
                    public void call(NinePatchDrawable ninePatchDrawable) {
                        applyBackground(ninePatchDrawable);
                    }

                    private void applyBackground(NinePatchDrawable ninePatchDrawable) {
                        targetView.setBackground(ninePatchDrawable);
                    }
                });
    }

}
