/*
 * Two-button dialog built from a DoubleBtnDialogConfig. When the context is a MageActivity, the
 * constructor adds a lifecycle listener that clears the config's listener and dismisses the dialog
 * when that activity is destroyed. onCreate inflates the layout, sets the window to 90% of the
 * screen width and copies the config's texts, colors, backgrounds and visibility flags onto the
 * views. Taps on the two buttons go through onClick to the config's listener, together with the
 * config's data. dismiss drops the config when the config asks to be released.
 */
package syvelio.app.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import syvelio.app.base.R;
import syvelio.framework.activity.MageActivity;

import app.base.core.dialog.doublebtn.DoubleBtnDialogConfig;
import app.core.lifecycle.ActivityStateListener;

/**
 * 定制化双键弹窗
 */
public class ABDoubleBtnDialog
        extends AppCompatDialog
        implements View.OnClickListener
{
    // 标题区域
    private TextView titleText;

    // 内容区域
    private TextView contentText;

    // 左键按钮
    private TextView leftButton;

    // 左键文字，在onCreate之前设置时暂存
    private String leftButtonText;

    // 右键按钮
    private TextView rightButton;

    // 分隔线
    private View divider;

    // 提示文字
    private TextView messageText;

    // 弹窗的配置文件
    private DoubleBtnDialogConfig config;

    public ABDoubleBtnDialog(@NonNull Context context, DoubleBtnDialogConfig config)
    {
        // With a plain Context no lifecycle listener is added, and the caller has to dismiss the
        // dialog.
        super(context);

        // 应用配置文件
        this.config = config;

        // 如果是Mage Activity
        if (context instanceof MageActivity)
        {
            // 检测Activity的销毁状态
            ((MageActivity) context).addLifecycleListener(new ActivityStateListener()
            {
                @Override
                public void onDestroy()
                {
                    super.onDestroy();

                    // Activity销毁时释放掉Listener
                    if (ABDoubleBtnDialog.this.config != null)
                    {
                        // Clearing the listener first means that any onClick arriving afterwards
                        // finds no listener and does nothing.
                        ABDoubleBtnDialog.this.config.setListener(null);
                    }

                    // 销毁Dialog
                    ABDoubleBtnDialog.this.dismiss();
                }

                @Override
                public void onTrimMemory(int level)
                {
                }
            });
        }
    }

    /**
     * Can be called before or after onCreate. Before it, the text is stored and onCreate applies
     * it over the config's left text; after it, the button changes at once.
     */
    public void setLeftButtonText(String text)
    {
        leftButtonText = text;
        if (leftButton != null)
        {
            leftButton.setText(text);
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

        if (config != null)
        {
            // The config is dropped only when isReleaseOnDismiss is true; otherwise the dialog
            // keeps it after dismissal.
            if (config.isReleaseOnDismiss())
            {
                config = null;
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the two buttons have this dialog as their click listener. The listener receives the
        // dialog itself, and the dialog never dismisses itself on a tap.
        if (view.getId() == R.id.dialog_btn_left)//点击了左键
        {
            //如果监听器不为null，则调用监听器的onLeftClick方法，传入自定义数据
            if (config.getListener() != null)
            {
                config.getListener().onLeftClick(this, config.getData());
            }
        }
        else if (view.getId() == R.id.dialog_btn_right)//点击了右键
        {
            //如果监听器不为null，则调用监听器的onRightClick方法，传入自定义数据
            if (config.getListener() != null)
            {
                config.getListener().onRightClick(this, config.getData());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置自定义布局
        setContentView(R.layout.ab_layout_dialog_double_button);

        //找到界面元素
        titleText = findViewById(R.id.dialog_title);
        contentText = findViewById(R.id.dialog_content);
        leftButton = findViewById(R.id.dialog_btn_left);
        rightButton = findViewById(R.id.dialog_btn_right);
        divider = findViewById(R.id.dialog_btn_divider);
        messageText = findViewById(R.id.dialog_message);

        //设置按钮的点击事件
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        //根据屏幕大小调整Dialog的大小
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: on a display 1080 pixels wide the width becomes (int)(1080 * 0.9) = 972 pixels,
        // with any fraction cut off by the cast.
        p.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效

        // Replaces the window's default background, so only what the layout draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //根据之前设定好的值，初始化控件
        titleText.setText(config.getTitle());
        contentText.setText(config.getContent());
        messageText.setText(config.getMessage());
        leftButton.setText(config.getLeftText());
        // Text set through setLeftButtonText before onCreate takes precedence over the config's
        // left text.
        if (leftButtonText != null)
        {
            leftButton.setText(leftButtonText);
        }
        rightButton.setText(config.getRightText());
        leftButton.setBackgroundResource(config.getLeftBackground());
        rightButton.setBackgroundResource(config.getRightBackground());
        leftButton.setTextColor(config.getLeftTextColor());
        rightButton.setTextColor(config.getRightTextColor());

        //根据flag决定是否隐藏按钮
        if (config.isLeftVisible())
        {
            leftButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hiding either button also hides the divider, leaving one full-width button. The
            // divider keeps its layout state only when both buttons are visible.
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        if (config.isRightVisible())
        {
            rightButton.setVisibility(View.VISIBLE);
        }
        else
        {
            rightButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        //设置标题内容是否可见
        if (config.isTitleVisible())
        {
            titleText.setVisibility(View.VISIBLE);
        }
        else
        {
            titleText.setVisibility(View.GONE);
        }

        //设置提示文字是否可见
        if (config.isMessageVisible())
        {
            messageText.setVisibility(View.VISIBLE);
        }
        else
        {
            messageText.setVisibility(View.GONE);
        }

        //设置中心内容文字大小
        if (config.getContentTextSize() != 0)
        {
            // Zero keeps the layout's text size. Any other value goes to setTextSize, which reads
            // it as scaled pixels.
            contentText.setTextSize(config.getContentTextSize());
        }

        //设置能否在点击空白区域的时候关闭弹窗
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());

        //设置能否取消弹窗（返回键）
        setCancelable(config.isCancelable());
    }
}
