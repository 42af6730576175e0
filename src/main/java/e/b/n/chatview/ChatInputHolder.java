/*
 * Builds and runs the chat screen's input bar on top of a CIM_QQTemplate. The constructor looks up
 * the bar's views by id, styles them from the template's TriggerBarSettings, and lays out one
 * CIM_TriggerView per configured Trigger. As the bar's click listener, this class either sends the
 * typed text through the template or hands a tapped trigger to template.bindTriggerItem.
 * selectedId is shared by selectTrigger, clearSelection and the input's focus listener, and tracks
 * which trigger view shows as selected. An InputTextBinder switches the send button's enabled
 * state as the text changes or is cleared.
 */
package e.b.n.chatview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.styleQQ.CIM_QQTemplate;
import syvelio.chat.widgets.CIM_TriggerView;

import app.chat.callback.InputTextListener;
import app.chat.input.InputTextBinder;
import app.chat.trigger.Trigger;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import app.util.DensityUtils;
import app.util.DeviceUtil;
import app.util.StringUtils;
import e.b.n.settings.TriggerBarSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 聊天界面输入栏持有类
 */
public class ChatInputHolder implements View.OnClickListener {
    // 目前使用的模板
    private CIM_QQTemplate template;

    // 输入栏设置
    public TriggerBarSettings triggerSettings;
    /**
     * Filled by initViews in the same order as triggerSettings.getTriggers(), so index i in both
     * lists is the same trigger. It stays null when no triggers are configured, which makes
     * findTriggerById, clearSelection and selectTrigger return early.
     */
    private ArrayList<CIM_TriggerView> triggerViews;
    private InputTextBinder inputWatcher;

    // 目前已经选中的 Trigger 的 ID
    private int selectedId = -1;

    // 整个大LayoutFrame
    private FrameLayout frameLayout;
    // 面板唤醒和隐藏的 Layout
    private KPSwitchPanelFrameLayout panelLayout;
    // 聊天界面下面的输入框容器
    private LinearLayout bottomLayout;
    // 聊天界面下面的工具栏容器
    private LinearLayout toolLayout;
    // 聊天界面下面的笑脸图标
    private ImageView faceIcon;
    // 聊天界面下面的用于进行文本输入的输入框
    private AEExpressionSpanEditText inputEdit;
    // 聊天界面下面的发送按钮
    private TextView sendButton;
    // 存放聊天 Trigger 的Scrollview
    private HorizontalScrollView scrollView;
    /**
     * Row that receives one RelativeLayout wrapper per trigger, each wrapper holding its
     * CIM_TriggerView; it is hidden when the trigger list is empty.
     */
    private LinearLayout triggerContainer;

    /**
     * Runs initViews at once, so the template must already hold views with the ids looked up
     * there, or those lookups give null and the first styling call throws.
     */
    public ChatInputHolder(CIM_QQTemplate template) {
        this.template = template;
        this.initViews();
    }

    /**
     * Static accessors that the anonymous listeners created in initViews use to reach this
     * holder's input and send button through ChatInputHolder.this.
     */
    public static AEExpressionSpanEditText inputEditOf(ChatInputHolder holder) {
        return holder.inputEdit;
    }

    public static TextView sendButtonOf(ChatInputHolder holder) {
        return holder.sendButton;
    }

    /**
     * 获取发送按钮
     */
    public TextView getSendButton() {
        return sendButton;
    }

    /**
     * 获取输入框
     */
    public EditText getInputEdit() {
        return inputEdit;
    }

    /** The input, under the name the CS chat pages use. */
    public EditText getEditText() {
        return getInputEdit();
    }

    /**
     * 获取功能按钮外面那一层控件
     */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    /**
     * 获取工具栏区域
     */
    public LinearLayout getToolLayout() {
        return toolLayout;
    }

    /**
     * 获取那个笑脸的按钮
     */
    /** The input box and the input bar's panel button under the flowers chat's names. */
    public EditText getInputEditText() {
        return getInputEdit();
    }

    /**
     * Returns the same face icon view as getFaceIcon, under another name.
     */
    public ImageView getToolsButton() {
        return getFaceIcon();
    }

    public ImageView getFaceIcon() {
        return faceIcon;
    }

    /**
     * 获取面板容器
     */
    public KPSwitchPanelFrameLayout getPanelLayout() {
        return panelLayout;
    }

    /**
     * 根据TriggerId查找View
     */
    public CIM_TriggerView findTriggerById(int id) {
        // Relies on index i of the settings' trigger list matching index i of triggerViews, as
        // initViews builds them. Returns null when no trigger views exist or when no trigger
        // carries the id.
        if (triggerViews == null || triggerViews.size() == 0) {
            return null;
        }

        ArrayList<Trigger> triggers = triggerSettings.getTriggers();
        for (int i = 0; i < triggers.size(); i++) {
            if (triggers.get(i).getTriggerId() == id) {
                return triggerViews.get(i);
            }
        }

        return null;
    }

    /**
     * 获取水平滚动条
     */
    public HorizontalScrollView getScrollView() {
        return scrollView;
    }

    /**
     * 向输入框插入一个表情
     */
    public void addTextListener(InputExpressionItem expressionItem) {
        inputEdit.insertExpression(expressionItem);
    }

    /**
     * 点击删除按钮
     */
    public void onDeleteClick(View view) {
        // Builds a DEL key-down event and passes it straight to the edit text's onKeyDown, so the
        // input handles it like a backspace press; no key-up event is sent.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * 设置按钮的点击
     */
    @Override
    public void onClick(View v) {
        // The id compared here is the one initViews uses to find sendButton, so this branch serves
        // the send button: it sends the current text stamped with the current time, then empties
        // the input.
        if (v.getId() == 2131297131) {

            template.sendTextMessage(inputEdit.getText().toString(),
                    System.currentTimeMillis());
            inputEdit.setText("");

        } else if (v instanceof CIM_TriggerView) {

            CIM_TriggerView triggerView = (CIM_TriggerView) v;
            // A tapped trigger first loses its badge when its Trigger asks for that; only then
            // does the template bind the trigger's item.
            if (triggerView.getTrigger().isHideBadgeOnClick()) {
                triggerView.hideBadge();
            }
            template.bindTriggerItem(triggerView.getTrigger());
        }
    }

    /**
     * 删除选择Trigger标记
     */
    public void clearSelection() {
        // -1 means nothing is selected, so there is nothing to clear.
        if (selectedId == -1)
            return;

        if (triggerViews == null || triggerViews.size() == 0) {
            return;
        }

        // 选择器全部清除
        for (int i = 0; i < triggerViews.size(); i++) {
            triggerViews.get(i).setSelected(false);
        }
        // Reset only after every view is deselected, so the next selectTrigger call on any view
        // passes its same-id check.
        selectedId = -1;
    }

    /**
     * 选中某个Trigger
     */
    public void selectTrigger(CIM_TriggerView triggerView) {
        if (triggerViews == null || triggerViews.size() == 0) {
            return;
        }

        // The badge is hidden before the same-selection check, so tapping an already selected
        // trigger still hides a badge that asks to be hidden.
        if (triggerView.getTrigger().isHideBadgeOnClick()) {
            triggerView.hideBadge();
        }

        if (selectedId == triggerView.getId()) {
            return;
        }

        // Selection is keyed by view id, since each trigger view gets View.generateViewId in
        // initViews. Example: with selectedId 5 and view 7 passed in, view 7 is marked selected,
        // every other view is unselected, and selectedId becomes 7. Passing view 7 again returns
        // at the check above.
        selectedId = triggerView.getId();
        for (int i = 0; i < triggerViews.size(); i++) {
            if (triggerViews.get(i).getId() == selectedId) {
                triggerViews.get(i).setSelected(true);
            } else {
                triggerViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Read first because every styling step below reads these settings.
        triggerSettings = template.getChatConfig().getTriggerBarSettings();

        this.frameLayout = template.findViewById(2131297125);
        this.toolLayout = template.findViewById(2131297137);
        this.panelLayout = template.findViewById(2131297641);
        this.bottomLayout = template.findViewById(2131297139);
        this.inputEdit = template.findViewById(2131297140);
        this.faceIcon = template.findViewById(2131297138);


        inputEdit.setTextColor(triggerSettings.getTextColor());
        inputEdit.setHintTextColor(triggerSettings.getHintColor());
        this.scrollView = template.findViewById(2131297938);

        // The face icon's visibility follows isShowTitle, which defaults to false in
        // TriggerBarSettings, so the icon is gone unless it is turned on.
        if (triggerSettings.isShowTitle()) {
            faceIcon.setVisibility(View.VISIBLE);
        } else {
            faceIcon.setVisibility(View.GONE);
        }

        // 输入栏的背景设置
        bottomLayout.setBackgroundColor(triggerSettings.getRightIconRes());

        // -1 means no drawable is set. When a drawable is set, it replaces the colour set just
        // above as the bar's background, because it is applied second.
        if (triggerSettings.getArrowIconRes() != -1) {
            bottomLayout.setBackgroundResource(triggerSettings.getArrowIconRes());
        }
        // The hint and the starting text are replaced only when the settings value is neither null
        // nor empty; otherwise the layout's own values stay.
        if (!StringUtils.isEmptyOrNull(triggerSettings.getPlaceholder())) {
            inputEdit.setHint(triggerSettings.getPlaceholder());
        }
        if (!StringUtils.isEmptyOrNull(triggerSettings.getTitle())) {
            inputEdit.setText(triggerSettings.getTitle());
        }
        if (triggerSettings.getLeftIconRes() != -1) {
            // 通过反射设置光标样式
            try {
                // Writes the cursor drawable id into TextView's private mCursorDrawableRes field.
                // If the field is missing or inaccessible on the running platform, the exception
                // is printed and the default cursor stays.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(inputEdit, triggerSettings.getLeftIconRes());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        }
        // 发送按钮设置
        sendButton = template.findViewById(2131297131);
        sendButton.setText(triggerSettings.getHint());
        sendButton.setTextColor(triggerSettings.getHintColor2());

        // -1 keeps the send button's layout background.
        if (triggerSettings.getIconRes() != -1) {
            sendButton.setBackgroundResource(triggerSettings.getIconRes());
        }

        // The send button starts enabled only when a starting text was put into the input above;
        // after that, the InputTextBinder callbacks at the end of this method switch it.
        if (TextUtils.isEmpty(triggerSettings.getTitle())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }

        triggerContainer = template.findViewById(2131297937);

        // 初始化Trigger栏的点击Item;
        ArrayList<Trigger> triggers = triggerSettings.getTriggers();

        // The non-empty check also keeps the division by triggers.size() below from dividing by
        // zero.
        if (triggers != null && triggers.size() > 0) {
            triggerViews = new ArrayList<>();
            triggerContainer.setVisibility(View.VISIBLE);

            // 每个正方形的长宽
            int UnitSize = DensityUtils.dipToPx(template, triggerSettings.getTextSize2());

            // Padding for triggers without custom padding, converted from the settings' spanCount
            // in dp.
            int padding = DensityUtils.dipToPx(template, triggerSettings.getSpanCount());

            int sumWidth = DeviceUtil.getScreenWidth(template) - DensityUtils.dipToPx(template, 20);

            // Example at density 3 on a 1080 px screen with the default 40 dp size: UnitSize is
            // 120 and sumWidth is 1080 - 60 = 1020. Five triggers need 600 px, so there is no
            // scrolling and each slot gets 1020 / 5 = 204 px. Ten triggers need 1200 px, so each
            // slot is exactly 120 px and the row scrolls.
            boolean isUseHorizontalScroll = triggers.size() * UnitSize > sumWidth;

            // 每个 Trigger 占用的宽度
            int viewWidth = isUseHorizontalScroll ? UnitSize : sumWidth / triggers.size();

            for (int i = 0; i < triggers.size(); i++) {

                RelativeLayout wrapper = new RelativeLayout(template);

                CIM_TriggerView imageView = new CIM_TriggerView(template);
                RelativeLayout.LayoutParams layoutParams;

                // 如果是指定了 Padding
                if (triggers.get(i).isCustomPadding()) {
                    // Custom padding uses each Trigger's own dp insets and keeps the view's scale
                    // type, while the default branch stretches the image with FIT_XY inside the
                    // shared padding.
                    layoutParams = new RelativeLayout.LayoutParams(UnitSize, UnitSize);
                    imageView.setPadding(DensityUtils.dipToPx(template, triggers.get(i).getPaddingLeft()),
                            DensityUtils.dipToPx(template, triggers.get(i).getPaddingTop()),
                            DensityUtils.dipToPx(template, triggers.get(i).getPaddingRight()),
                            DensityUtils.dipToPx(template, triggers.get(i).getPaddingBottom())
                    );
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(UnitSize, UnitSize);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setPadding(padding, padding, padding, padding);
                }

                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(triggers.get(i).getImageRes());
                imageView.setTrigger(triggers.get(i));

                // A fresh id per view is what selectTrigger compares against. Ids from
                // generateViewId are positive, so they never equal the -1 that means no selection.
                imageView.setId(View.generateViewId());

                boolean isClickable = triggers.get(i).isClickable();
                boolean isDisabled = triggers.get(i).isDisabled();
                // Only clickable, non-disabled triggers get this holder as their click listener;
                // taps on the others reach no onClick here.
                if (isClickable && !isDisabled) {
                    imageView.setOnClickListener(this);
                }

                LinearLayout.LayoutParams params;
                // The images sit at the left of their wrappers. With the 204 px slots from the
                // example, the first slot gets a left margin of (204 - 120) / 2 = 42 and the last
                // slot is 204 - 42 = 162 wide. The outer gaps of 42 px are then half the 84 px
                // gaps between images, before weights share out any leftover width. When
                // scrolling, both adjustments are zero.
                if (i != triggers.size() - 1) {
                    params = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    params = new LinearLayout.LayoutParams(viewWidth - (viewWidth - UnitSize) / 2, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                if (i == 0) {
                    params.leftMargin = (viewWidth - UnitSize) / 2;
                }
                // Weight 0 keeps fixed slots for the scrolling row, while weight 1 lets the
                // fitting row share any leftover width.
                if (isUseHorizontalScroll) {
                    params.weight = 0;
                } else {
                    params.weight = 1;
                }

                // Added in loop order, which keeps triggerViews aligned with the trigger list for
                // findTriggerById.
                triggerViews.add(imageView);

                wrapper.setLayoutParams(params);
                triggerContainer.addView(wrapper);
                wrapper.addView(imageView);

                // A plain badge and a text badge are set independently, so one trigger can get
                // both calls.
                if (triggers.get(i).isBadgeVisible()) {
                    imageView.showBadge();
                }

                if (!TextUtils.isEmpty(triggers.get(i).getBadgeText())) {

                    imageView.showBadgeWithText(
                            triggers.get(i).getBadgeText(),
                            triggers.get(i).getBadgeBackgroundColor(),
                            triggers.get(i).getBadgeTextColor(),
                            triggers.get(i).getBadgeTextSize(),
                            triggers.get(i).getBadgeOffsetX(),
                            triggers.get(i).getBadgeOffsetY()
                    );
                }

            }
        } else {
            triggerContainer.setVisibility(View.GONE);
        }

        // 发送按钮的点击
        sendButton.setOnClickListener(this);

        // 输入框的点击部分
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Losing focus leaves the trigger selection as it is; only gaining focus clears it.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // 输入框获得焦点时清除 Trigger 的选中状态
                if (v.getId() == inputEditOf(ChatInputHolder.this).getId() && hasFocus) {

                    clearSelection();

                }
            }
        });

        // 注册键盘输入监听
        inputWatcher = new InputTextBinder(
                template,
                inputEdit, new InputTextListener() {
            /**
             * 输入框文本变动
             *
             * @param behindText 变动后的文本字符串
             */
            @Override
            public void onTextChanged(String behindText) {
                // Enables the send button whenever the binder reports a text change; the check
                // skips the call when the button is already enabled.
                if (!sendButtonOf(ChatInputHolder.this).isEnabled()) {
                    sendButtonOf(ChatInputHolder.this).setEnabled(true);
                }
            }

            /**
             * 输入框文本被清空
             */
            @Override
            public void onClear() {
                // Disables the send button when the binder reports that the input was emptied.
                if (sendButtonOf(ChatInputHolder.this).isEnabled()) {
                    sendButtonOf(ChatInputHolder.this).setEnabled(false);
                }
            }

        }
        );

    }
}
