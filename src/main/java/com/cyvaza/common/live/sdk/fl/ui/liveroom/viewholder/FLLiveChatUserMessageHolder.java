/*
 * Renders a user chat message. loadData applies spacing that depends on the API level and starts
 * loading the sender's bubble background. It then builds a span string of a role icon, a 16 dp
 * space and the message's rich text. The bubble is drawn only from a cached file keyed by the MD5
 * of its URL. The file is decoded into a nine-patch on an IO thread, and the result is set as the
 * row background on the main thread. A nested image span draws its drawable vertically centred on
 * the text line.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;
import com.cyvaza.common.live.sdk.fl.ui.utils.FLSpanUtils;
import com.tencent.smtt.sdk.URLUtil;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;

import app.util.DensityUtils;
import app.util.StringUtils;

import app.live.util.SpanBuilder;
import app.live.util2.GoLinkUtil;
import app.ui.util.LiveDownloader;
import app.ui.util.Md5Util;
import app.live.ui.style.GradientViewHelper;
import live.ui.LiveUiSdk;
import sdk.ui.graphics.ninepatch.NinePatchLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播间用户消息
 */
public class FLLiveChatUserMessageHolder extends MageViewHolderForFragment<FLLiveRoomFragment, LiveEvent> {

    public static final int LAYOUT_ID = 2131493068;
    private TextView tvChatMessageSpan;
    private RelativeLayout liveUiChatMsgLayout;

    public FLLiveChatUserMessageHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        tvChatMessageSpan = findViewById(2131297385);
        liveUiChatMsgLayout = findViewById(2131297384);
    }


    @Override
    public void loadData() {
        liveUiChatMsgLayout.setBackgroundResource(2131230991);
        if (Build.VERSION.SDK_INT > 26) {
            //将字体行距设为1.14倍
            tvChatMessageSpan.setLineSpacing(0, 1.14f);
        } else {
            tvChatMessageSpan.setLineSpacing(1, 1.17f);
            int margin = DensityUtils.dp2px(getFragment().getContext(), 2.5f);
            tvChatMessageSpan.setPadding(0, margin, 0, 0);
        }

        UserMsgEvent userEvent = (UserMsgEvent) getData();
        LiveUser user = userEvent.sender;

        // The event must carry a bubble object here. An empty URL or a missing cache file keeps
        // the resource background set above, and the boolean result is ignored.
        loadBubblerToView(liveUiChatMsgLayout, userEvent.getAirBubble().getUrl());
        GradientViewHelper.applyStrokeAndText(liveUiChatMsgLayout, getFragment().getContext(), false, android.R.color.transparent);
        tvChatMessageSpan.setTextColor(Color.WHITE);//文字颜色
        tvChatMessageSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvChatMessageSpan.setHighlightColor(ContextCompat.getColor(getFragment().getContext(), android.R.color.transparent));

        FLSpanUtils spanBuilder = new FLSpanUtils();
        //角色图标
        if (userEvent.sender.getRole() == 0) {
            spanBuilder.appendImage(2131231038, 2);
        } else if (userEvent.sender.getRole() == 1) {
            spanBuilder.appendImage(2131231039, 2);
        } else if (userEvent.sender.getRole() == 2) {
            spanBuilder.appendImage(2131231040, 2);
        }
        spanBuilder.appendSpace(DensityUtils.dp2px(getFragment().getContext(), 16));//这里格式做的比较复杂
        try {
            // URLUtil here is the one imported from com.tencent.smtt.sdk, not android.webkit as in
            // the other holders. Malformed rich text is only logged, so the text view is not
            // updated.
            FLSpanUtils mpSpanUtils = SpanBuilder.buildSpans(spanBuilder, new JSONArray(userEvent.getRichText()), new RichTextParser.ElementClickListener() {
                @Override
                public void onElementClick(View view, BaseElement element) {
                    if (URLUtil.isValidUrl(element.getJump())) {
                        LiveUiSdk.getInstance().getPageListener().openUrl(getFragment().getContext(), element.getJump());
                    } else {
                        try {
                            GoLinkUtil.jumpByJsonInFragment(getFragment(), new JSONObject(element.getJump()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, -1);
            tvChatMessageSpan.setText(mpSpanUtils.create());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义图片v居中
     */
    public static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(@NonNull Context context, int drawableRes) {
            super(context, drawableRes);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            // Centres the drawable on the midpoint of ascent and descent around baseline y.
            // Example: y=100, ascent=-30, descent=8 gives (108+70)/2=89; a drawable whose bounds
            // bottom is 20 is moved to 89-10=79, so it spans 79 to 99.
            int transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;

            // save and restore keep the translation from leaking into later drawing on the shared
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * Returns true only when a non-empty cached file exists and decoding has been started; nothing
     * is downloaded here, so an uncached bubble URL yields false.
     */
    private boolean loadBubblerToView(final View view, String url) {
        if (view == null) {
            return false;
        }
        if (StringUtils.isEmptyOrNull(url)) {
            return false;
        }

        // The cache path is derived from the MD5 of the URL, so each distinct URL maps to one
        // file.
        File file = new File(LiveDownloader.getCachePath(Md5Util.md5(url)));
        if (file.exists() && file.length() > 0L) {
            buildXXXHDPI(view, file);
            return true;
        }
        if (StringUtils.isEmptyOrNull(url)) {
            return false;
        }
        return false;
    }


    private void buildXXXHDPI(final View b, final File file) {
        // The file read and nine-patch decode run on an IO scheduler thread; the view is touched
        // only after observeOn switches to the main thread.
        Observable.just(file).subscribeOn(Schedulers.io()).map(new Func1<File, NinePatchDrawable>() {
            @Override
            public NinePatchDrawable call(File file) {
                NinePatchDrawable drawable = null;
                // On IOException, try-with-resources still closes the stream and null is emitted,
                // so the subscriber sets a null background.
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    drawable = NinePatchLoader.createFromStream(getFragment().getContext(), inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {
            @Override
            public void call(NinePatchDrawable drawable) {
                if (b != null){
                    b.setBackground(drawable);
                }

            }
        });
    }
}
