/*
 * Shows a praise-reward popup built from a PraiseRewardBean passed to the constructor. onCreate
 * sets the content layout, centres the window at 90% of the display width and blocks back-press
 * and outside-touch dismissal. It then calls initViews, which binds the views, loads the rich text
 * and fills the reward row according to the bean's praise type. The snapshot button asks for the
 * two storage permissions through the host MageActivity; once both are granted it opens the
 * snapshot page and passes the same bean. The close icon is the only way to dismiss the dialog.
 */
package com.cyvaza.live.flowers.dynamic.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import app.ui.listener.ClickListener;
import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import permission.request.PermissionRequest;
import app.batch.factory.CmdJump;
import app.util.ActivityUtils;
import app.util.DensityUtils;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.bean.PraiseRewardBean;

import org.json.JSONArray;

/**
 * 点赞奖励弹窗.
 */
public class PraiseRewardDialog extends AppCompatDialog {

    /**
     * 点赞奖励弹窗的数据实体.
     */
    private PraiseRewardBean rewardBean;

    /**
     * 内容富文本.
     */
    private AEExpressionSpanTextView richTextView;

    /**
     * 奖励信息容器.
     */
    private LinearLayout rewardContainer;
    /**
     * 奖励文字.
     */
    private TextView rewardText;
    /**
     * 奖励图标.
     */
    private ImageView rewardIcon;

    /**
     * 截图按钮.
     */
    private Button snapshotButton;

    /**
     * The bean may be null. In that case initViews leaves every view at its layout default, and
     * the snapshot jump is skipped.
     */
    public PraiseRewardDialog(Context context, PraiseRewardBean data) {
        super(context, 2131821119);

        rewardBean = data;
    }

    /**
     * 检查权限后打开截图页.
     */
    private void checkPermissionAndSnapshot() {

        // 检查是否具备权限，请求权限
        PermissionRequest request = new PermissionRequest(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}) {

            // Runs only when both storage permissions are granted. The dialog stays open while the
            // snapshot page starts, and the bean goes along under the "rewardData" key.
            @Override
            public void allPermissionGranted() {
                // 通过权限后，跳转到点赞奖励截图展示页面
                if (rewardBean != null) {
                    CmdJump.createJumpFromCmd("PraiseRewardSnapShotActivity")
                            .putExtra("rewardData", rewardBean)
                            .start(PraiseRewardDialog.this.getContext());
                }
            }

            // A denial does nothing, so the user stays on the dialog with no feedback.
            @Override
            public void onPermissionDenied(String[] permissions) {
            }
        };

        // 按钮不可用时不处理
        if (ActivityUtils.isInvalid(snapshotButton))
            return;

        // 申请权限
        if (snapshotButton != null) {
            // The request object is built before this check, but it is only sent if the button's
            // host Activity is a MageActivity. In any other host, or when no Activity is found,
            // the click does nothing.
            android.app.Activity activity = ActivityUtils.findActivity(snapshotButton);
            if (activity != null && activity instanceof MageActivity) {
                ((MageActivity) activity).checkAndRequest(request);
            }
        }
    }

    /**
     * Must run after setContentView in onCreate, because the dialog's findViewById can only find
     * views once the content layout is set.
     */
    private void initViews() {
        // 富文本，奖励，图标
        richTextView = findViewById(R.id.tv_praise_reward_text);
        rewardContainer = findViewById(R.id.ll_praise_reward_info);
        rewardText = findViewById(R.id.tv_praise_reward_info);
        rewardIcon = findViewById(R.id.iv_praise_reward_info);

        // 关闭
        findViewById(R.id.iv_praise_reward_close).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // Back-press and outside touch are disabled in onCreate, so this listener is the
                // only path that closes the dialog.
                dismiss();
            }
        });

        // 截图
        snapshotButton = findViewById(R.id.btn_praise_reward_snapshot);
        snapshotButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
               checkPermissionAndSnapshot();
            }
        });

        if (rewardBean != null) {
            // 展示富文本
            try {
                // The text content is expected to be a JSON array string. If it is null or
                // malformed, the parse throws, the exception is swallowed and the rich text stays
                // empty. An empty array also skips loading. The element click listener has an
                // empty body, so tapping a rich-text element does nothing.
                JSONArray array = new JSONArray(rewardBean.getPraiseTextContent());
                if (array.length() > 0) {
                    richTextView.loadExpressions(array, new RichTextParser.ElementClickListener() {
                        @Override
                        public void onElementClick(View view, BaseElement bean) {
                        }
                    });
                }
            } catch (Exception ignored) {
            }

            // 设置奖励信息，图标，尺寸
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) rewardIcon.getLayoutParams();
            // Types 1 and 3 both show the coin text with a 26dp icon and differ only in the
            // drawable. Type 2 shows the reward followed by "天会员" with a larger 42dp icon; for
            // example, a reward of 7 reads "7天会员". Any other type hides the row.
            if (rewardBean.getPraiseType() == 1) {

                rewardContainer.setVisibility(View.VISIBLE);
                imageParams.width = DensityUtils.dp2px(getContext(), 26.0F);
                imageParams.height = DensityUtils.dp2px(getContext(), 26.0F);
                rewardText.setText(rewardBean.getPraiseCoin());
                rewardIcon.setImageResource(2131231069);
            } else if (rewardBean.getPraiseType() == 2) {
                rewardContainer.setVisibility(View.VISIBLE);
                rewardText.setText(rewardBean.getPraiseReward() + "天会员");
                imageParams.width = DensityUtils.dp2px(getContext(), 42.0F);
                imageParams.height = DensityUtils.dp2px(getContext(), 42.0F);
                rewardIcon.setImageResource(2131231110);
            } else if (rewardBean.getPraiseType() == 3) {
                rewardContainer.setVisibility(View.VISIBLE);
                imageParams.width = DensityUtils.dp2px(getContext(), 26.0F);
                imageParams.height = DensityUtils.dp2px(getContext(), 26.0F);
                rewardText.setText(rewardBean.getPraiseCoin());
                rewardIcon.setImageResource(2131231068);
            } else {
                // 其他类型隐藏奖励信息，但保留占位
                rewardContainer.setVisibility(View.INVISIBLE);
            }

            // The params object was changed in place, and it must be set back for the icon to
            // re-layout at the new size. In the hidden-row case it is set back unchanged.
            rewardIcon.setLayoutParams(imageParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, which looks up views in this layout.
        setContentView(2131493140);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, a display 1080px wide gives a window 972px wide. The cast to int truncates
        // any fraction.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initViews();
    }
}
