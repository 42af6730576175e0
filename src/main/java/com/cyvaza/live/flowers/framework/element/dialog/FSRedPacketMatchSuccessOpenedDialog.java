/*
 * Shows the reward a new user receives after a successful match, driven entirely by the
 * ContentInfo passed to the constructor. onCreate inflates the layout, wires the close text to a
 * listener that dismisses, then runs four bind methods that each read the same fields of info.
 * Each binder returns early when info, activity or its own view is null. Each treats url "5" or
 * count 20 as one case, which hides the text and image and uses the alternate background.
 * Otherwise url "2" takes its text from extra and title, while any other url shows sortOrder and
 * the caption image.
 */
package com.cyvaza.live.flowers.framework.element.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;

import app.ui.listener.ClickListener;
import app.util.DensityUtils;
import app.util.StringUtils;

import flower.model.ContentInfo;

import com.bumptech.glide.Glide;

/*
 *  拉新活动-配对成功后新人领取弹窗
 */

public class FSRedPacketMatchSuccessOpenedDialog extends FlowersBaseDialog {

    private ABUniversalActivity activity;
    private ContentInfo info;

    public FSRedPacketMatchSuccessOpenedDialog(ABUniversalActivity context, ContentInfo info) {
        super(context);
        activity = context;
        this.info = info;
    }

    /**
     * Only the close view is given this listener, and the id check turns a click from any other
     * view into a no-op.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            if (v.getId() == 2131296921) {
                dismiss();
            }
        }
    };

    /**
     * Fills the amount text. It is hidden in the url "5" or count 20 case. For url "2" it shows
     * extra, sized at 14dp converted to pixels. Otherwise it shows sortOrder as a string, so a
     * sortOrder of 8 gives "8".
     */
    private void bindValue(TextView tv) {
        if (info == null || activity == null || tv == null) {
            return;
        }
        if (info.getUrl().equals("5") || info.getCount() == 20) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if ("2".equals(info.getUrl())) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(activity, 14));
                tv.setText(info.getExtra());
            } else {
                tv.setText(String.valueOf(info.getSortOrder()));
            }
        }
    }

    /**
     * Shows title as a subtitle only in the url "2" case. Every other case, including url "5" or
     * count 20, leaves the view gone.
     */
    private void bindSubtitle(TextView tv) {
        if (info == null || activity == null || tv == null) {
            return;
        }
        if (info.getUrl().equals("5") || info.getCount() == 20) {
            tv.setVisibility(View.GONE);
        } else {
            if ("2".equals(info.getUrl())) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(info.getTitle());
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The image ends up visible only when url is neither "5" nor "2", count is not 20 and caption
     * is non-empty; then caption is loaded as a URL through Glide. In every other branch the view
     * ends gone, which overrides the earlier VISIBLE.
     */
    private void bindImage(ImageView iv) {

        if (info == null || activity == null || iv == null) {
            return;
        }

        if (info.getUrl().equals("5") || info.getCount() == 20) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            if ("2".equals(info.getUrl())) {
                iv.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmptyOrNull(info.getCaption())) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(info.getCaption()).into(iv);

                }
            }
        }
    }

    /**
     * Picks one of two drawables with the same url "5" or count 20 test the other binders use, so
     * the background always matches the content shown.
     */
    private void bindBackground(ImageView iv) {

        if (info == null || activity == null || iv == null) {
            return;
        }

        if (info.getUrl().equals("5") || info.getCount() == 20) {
            iv.setBackground(activity.getDrawable(2131231260));
        } else {
            iv.setBackground(activity.getDrawable(2131231259));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493194);
        TextView closeTV = (TextView) findViewById(2131296921);
        ImageView prizeBackgroundIV = (ImageView) findViewById(2131296920);
        TextView prizeContentTV = (TextView) findViewById(2131296953);
        ImageView prizeIV = (ImageView) findViewById(2131296955);
        TextView desTV = (TextView) findViewById(2131296954);
        closeTV.setOnClickListener(clickListener);

        // 背景
        bindBackground(prizeBackgroundIV);
        // 绑定金额
        bindValue(prizeContentTV);
        //  绑定图片
        bindImage(prizeIV);
        //  绑定副标题
        bindSubtitle(desTV);
    }
}
