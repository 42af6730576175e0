/*
 * Builds and drives a chat input bar on top of a MageChatWXTemplate. The constructor pulls every
 * view from the template, styles it from the template's DialogSettings, wires the clicks and
 * starts with the left panel shown. The two panels are toggled so that one is visible, and each
 * toggle first asks the template to hide its own panels. Typing is watched by an InputTextBinder
 * that swaps the send and photo buttons, and sending hands the text to the template and clears the
 * field. An optional countdown overlay ticks once per second from an Rx chain and hides itself
 * when done.
 */
package app.chat.input2;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.chat.styleWX.MageChatWXTemplate;
import syvelio.chat.views.badge.CIM_BadgeView;

import app.chat.callback.EmojiToggleListener;
import app.chat.drawable.ThemeDrawables;
import app.chat.input.InputTextBinder;
import app.core.log.Logger2;
import app.settings.DialogSettings;
import app.util.StringUtils;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import expression.text.InputLimitWatcher;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatInputPanel
        implements
        View.OnClickListener
{

    /**
     * Supplies every view used here, as well as the settings, message sending and panel hiding.
     */
    private MageChatWXTemplate template;
    private InputTextBinder inputHelper;
    private LinearLayout leftPanel, rightPanel;
    private ImageView keyboardButton, emojiButton, stickerButton, photoButton, sendButton;
    private AEExpressionSpanEditText inputEditor;

    private FrameLayout countdownLayout;
    private TextView countdownText;
    /**
     * Seconds left on the countdown overlay. It is set from getMaxSelect and decremented once per
     * tick on the main thread.
     */
    private int countdown;

    /**
     * Created lazily by the show methods, so both stay null until the first show call.
     */
    private CIM_BadgeView stickerBadge, photoBadge;

    private DialogSettings settings;

    /**
     * The left panel is the starting state, so the right panel is hidden right after setup.
     */
    public ChatInputPanel(MageChatWXTemplate template) {
        this.template = template;
        initViews();
        showLeftPanel();
    }

    /**
     * Settings are read first because every later step styles from them. The send button is hidden
     * before the binder is built, so the bar starts in the same state that onTextEmpty produces.
     */
    private void initViews() {
        // 获得皮肤
        settings = template.getChatSettings().getDialogSettings();
        // 初始化 View
        leftPanel = template.findViewById(R.id.im_chat_input_left_panel);
        rightPanel = template.findViewById(R.id.im_chat_input_right_panel);
        countdownLayout = template.findViewById(R.id.cet_messages_count_layout);
        countdownText = template.findViewById(R.id.cet_messages_count_text);

        emojiButton = template.findViewById(R.id.im_chat_input_emoji);
        keyboardButton = template.findViewById(R.id.im_chat_input_keyboard);
        stickerButton = template.findViewById(R.id.im_chat_input_sticker);
        photoButton = template.findViewById(R.id.im_chat_input_photo);
        sendButton = template.findViewById(R.id.im_chat_input_send);
        inputEditor = template.findViewById(R.id.expression_input_editor_edit);
        // 设置输入框颜色
        inputEditor.setTextColor(settings.getTextColor());
        // 设置提示文字的颜色
        inputEditor.setHintTextColor(settings.getHintTextColor());
        // 设置输入限制监听器
        InputLimitWatcher watcher = new InputLimitWatcher() {
            @Override
            public void onCountChanged(int preCount, int newCount) {
                Logger2.log("aaa", "输入检测：" + preCount + " / " + newCount + " , 实际字符数: " + inputEditor.getText().toString().length());
            }

            @Override
            public void onLinesExceeded(int linesNumber) {
                super.onLinesExceeded(linesNumber);
                Logger2.log("KPSTitleContent", "最多连续输入" + linesNumber + "个回车");
            }
        };
        // Configures the input limit with 100 as the length cap, span counting and filtering on,
        // and Enter off. The callbacks above only log.
        watcher.setMaxLength(100);
        watcher.setSpanCounting(true);
        watcher.setFilterEnabled(true);
        watcher.setEnterEnabled(false);
        inputEditor.setSpanLengthWatcher(watcher);
        // 设置默认缺省文案
        if (!StringUtils.isEmptyOrNull(settings.getHintText())) {
            // The layout's hint is kept when the settings hint is null or empty.
            inputEditor.setHint(settings.getHintText());
        }
        // 设置输入框背景
        if (settings.getBackgroundResId() != -1) {
            // A value of -1 skips the override and keeps the layout's background.
            inputEditor.setBackgroundResource(settings.getBackgroundResId());
        }
        // 设置输入框光标样式
        if (settings.getCursorDrawableRes() != -1) {
            // The cursor drawable is set through reflection on TextView's private
            // mCursorDrawableRes field. If the field is absent or inaccessible, the exception is
            // printed and the default cursor stays.
            try {
                Field fCursorDrawableRes =
                        TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                fCursorDrawableRes.set(inputEditor, settings.getCursorDrawableRes());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // 设置底部选择面板的背景颜色，和输入面板保持一致
        leftPanel.setBackgroundColor(settings.getPanelColor());
        rightPanel.setBackgroundColor(settings.getPanelColor());
        // 修改输入面板的各种按钮资源为对应的皮肤图片
        emojiButton.setImageDrawable(ThemeDrawables.getTintedDrawable(template, R.drawable.im_chat_input_emoji, settings.getBackgroundColor()));
        keyboardButton.setImageDrawable(ThemeDrawables.getTintedDrawable(template, R.drawable.im_chat_input_keyboard, settings.getBackgroundColor()));
        stickerButton.setImageDrawable(ThemeDrawables.getTintedDrawable(template, R.drawable.im_chat_input_sticker, settings.getBackgroundColor()));
        photoButton.setImageDrawable(ThemeDrawables.getTintedDrawable(template, R.drawable.im_chat_input_photo, settings.getBackgroundColor()));
        sendButton.setImageDrawable(ThemeDrawables.getTintedDrawable(template, R.drawable.im_chat_input_send, settings.getBackgroundColor()));
        // 按钮2的默认状态为隐藏
        sendButton.setVisibility(View.GONE);
        // 设置按钮的点击事件
        keyboardButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // 是否需要加载倒计时
        if (settings.getEnabled()) {
            // 显示倒计时布局
            countdownLayout.setClickable(true);
            // The background uses getHintColor3 with getMaxLength as its alpha on a 0 to 255
            // scale, so the default of 100 gives a partly transparent gray.
            countdownLayout.setVisibility(View.VISIBLE);
            // 设置背景样式
            ColorDrawable colorDrawable = new ColorDrawable(settings.getHintColor3());
            colorDrawable.setAlpha(settings.getMaxLength());
            countdownLayout.setBackgroundDrawable(colorDrawable);
            // 设置文字样式
            countdownText.setTextColor(settings.getTintColor());
            // 设置倒计时时长
            countdown = settings.getMaxSelect();
            // 设置倒计时文案
            final String text = settings.getEmptyText();
            // 如果没有设置，则显示默认格式
            if (StringUtils.isEmptyOrNull(text)) {
                // With no format text the bare number is shown. Otherwise the format receives the
                // count, so a format of "%d s" with 5 gives "5 s".
                countdownText.setText(String.valueOf(countdown));
            } else {
                countdownText.setText(String.format(text, countdown));
            }
            // 执行倒计时
            Observable.just("countDown")
                    // 在主线程订阅
                    .subscribeOn(AndroidSchedulers.mainThread())
                    // 倒计时逻辑在子线程
                    .observeOn(Schedulers.io())
                    // 每次延迟1秒
                    .delay(1, TimeUnit.SECONDS)
                    // 循环指定次数
                    .repeat(settings.getMaxSelect())
                    // 切换到主线程
                    .observeOn(AndroidSchedulers.mainThread())
                    // 全部播报完毕时，隐藏倒计时布局
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // Runs after the last tick, so the overlay disappears once the count
                            // has reached zero.
                            countdownLayout.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String id) {
                            // Each of the getMaxSelect repeats lands here about one second apart.
                            // With 3, the text goes 3, 2, 1, 0, and then doOnCompleted hides the
                            // layout.
                            countdown--;
                            // 更新倒计时文案
                            if (StringUtils.isEmptyOrNull(text)) {
                                countdownText.setText(String.valueOf(countdown));
                            } else {
                                countdownText.setText(String.format(text, countdown));
                            }
                        }
                    });
        } else {
            // With the countdown disabled the overlay stays hidden and countdown stays 0.
            countdownLayout.setVisibility(View.GONE);
        }
        // 构建输入框的管理者
        inputHelper = new InputTextBinder(template, inputEditor, new EmojiToggleListener() {
            @Override
            public void onTextNotEmpty(String inputText) {
                // Non-empty text swaps the photo button for send, and onTextEmpty swaps them back,
                // so from then on exactly one of the two shows.
                sendButton.setVisibility(View.VISIBLE);
                photoButton.setVisibility(View.GONE);
            }

            @Override
            public void onTextEmpty() {
                sendButton.setVisibility(View.GONE);
                photoButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public ImageView getStickerButton() {
        return stickerButton;
    }

    public ImageView getPhotoButton() {
        return photoButton;
    }

    /**
     * Returned as a plain EditText; expressions go in through setEmojiData instead.
     */
    public EditText getInputEditor() {
        return inputEditor;
    }

    /**
     * Does nothing before showStickerBadge has created the badge.
     */
    public void hideStickerBadge() {
        if (stickerBadge != null) {
            stickerBadge.setShowing(false);
        }
    }

    public void hidePhotoBadge() {
        if (photoBadge != null) {
            photoBadge.setShowing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Emoji opens the right panel and keyboard returns to the left one, each going through the
        // template's hidePanels first.
        if (v.getId() == R.id.im_chat_input_emoji) {
            showRightPanel();
        } else if (v.getId() == R.id.im_chat_input_keyboard) {
            showLeftPanel();
        } else if (v.getId() == R.id.im_chat_input_send) {
            // 点击发送
            template.sendTextMessage(inputEditor.getText().toString(), System.currentTimeMillis());
            inputEditor.setText("");
        }
    }

    public void setEmojiData(InputExpressionItem item) {
        inputEditor.insertExpression(item);
    }

    /**
     * Acts as one Backspace press by sending only an ACTION_DOWN DEL event straight to the
     * editor's onKeyDown.
     */
    public void sendDeleteKey(View view) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        inputEditor.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
    }


    /**
     * The first call builds the badge and pins it to the sticker button's top end corner. Later
     * calls reuse it and only reset the badge number.
     */
    public void showStickerBadge() {
        if (stickerBadge == null) {
            stickerBadge = new CIM_BadgeView(template);
            stickerBadge.bindTarget(stickerButton);
            stickerBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        stickerBadge.setBadgeNumber(-1);
    }

    /**
     * Follows the same lazy pattern as showStickerBadge, but is bound to the photo button.
     */
    public void showPhotoBadge() {
        if (photoBadge == null) {
            photoBadge = new CIM_BadgeView(template);
            photoBadge.bindTarget(photoButton);
            photoBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        photoBadge.setBadgeNumber(-1);
    }

    /*******  展示各个栏目API *******/

    public void showLeftPanel() {
        // The template hides its own panels first, then exactly one of the two input panels is
        // made visible.
        template.hidePanels();
        leftPanel.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.GONE);
    }

    public void showRightPanel() {
        template.hidePanels();
        rightPanel.setVisibility(View.VISIBLE);
        leftPanel.setVisibility(View.GONE);
    }

}
