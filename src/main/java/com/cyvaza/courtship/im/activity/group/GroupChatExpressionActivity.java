/*
 * Adds the expression panel to the panel container and sends expressions, copying built-in asset
 * expressions to a file first. initViews finds the panel after the panel root exists and gives it
 * this activity as its settings host. The host methods read the panel height and the expression
 * settings from getChatSetting().
 */
package com.cyvaza.courtship.im.activity.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import syvelio.chat.kit.ExpressionPanelHost;
import app.chat.ui.builder.ThemeBuilder;
import syvelio.chat.panel.expression.CIM_ExpressionPanel;
import syvelio.chat.setting.ExpressionSettings;
import syvelio.mage.util.BitmapUtils;
import syvelio.mage.util.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.AudioPathHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提供专用的表情面板(Group Chat)
 */
public abstract class GroupChatExpressionActivity extends GroupChatPanelBaseActivity implements ExpressionPanelHost {

    private CIM_ExpressionPanel expressionPanel;

    @Override
    public void initViews() {
        super.initViews();
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        // The layout may lack expression_bar; then the field is null and hasExpressionPanel
        // returns false.
        expressionPanel = (CIM_ExpressionPanel) findViewById(R.id.expression_bar);
        if (hasExpressionPanel()) {
            expressionPanel.setPanelSettings(this);
        }
    }

    /**
     * 如果不需要表情面板，就删除它
     */
    public void removeExpressionPanel() {
        if (getPanelRoot() != null && expressionPanel != null) {
            // This only detaches the view. The field keeps its reference, so hasExpressionPanel
            // and getExpressionPanel still see the panel afterwards.
            getPanelRoot().removeView(expressionPanel);
        }
    }

    /**
     * 判断是否有表情面板
     */
    public boolean hasExpressionPanel() {
        return expressionPanel != null;
    }

    @Override
    public void onExpressionViewClicked(ImageView iconImg) {

    }

    @Override
    public void sendExpression2(String file, long duration) {

        // Paths under the asset prefix are first copied to the file path given by AudioPathHelper,
        // and that file is sent. Any other path goes to sendExpression as given.
        if (file.startsWith("file:///android_asset/")) {
            try {

                // 获得聊天里边表情的路径
                String extURL = AudioPathHelper.getExternalPath(file);

                // 获得不了路径的情况下，什么都不做
                if (StringUtils.isEmpty(extURL)) {
                    return;
                }

                // 如果文件不存在，给自己创造一个
                File expressionFile = new File(extURL);
                // The copy is made only once: an existing file is reused without decoding the
                // asset again.
                if (!expressionFile.exists()) {
                    expressionFile.createNewFile();

                    String extFile = file.replace("file:///android_asset/", "");
                    Bitmap bitmap;
                    try (InputStream in = getAssets().open(extFile)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }

                    // An asset that fails to decode returns without sending anything.
                    if (bitmap == null || bitmap.isRecycled() ||
                            bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                        return;
                    }

                    BitmapUtils.saveToFile(bitmap, expressionFile.getAbsolutePath());
                    bitmap.recycle();
                }

                sendExpression(expressionFile.getAbsolutePath(), duration);

            } catch (IOException e) {
                // A failure while creating the file or opening the asset is only logged, and
                // nothing is sent.
                e.printStackTrace();
            }
        } else {
            sendExpression(file, duration);
        }
    }

    /** The expression panel's title and divider style (the kit's defaults). */
    private ThemeBuilder themeBuilder;

    @Override
    public ThemeBuilder getThemeBuilder() {
        // Built on first request and reused afterwards.
        if (themeBuilder == null) {
            themeBuilder = new ThemeBuilder<ThemeBuilder, GroupChatExpressionActivity>(this);
        }
        return themeBuilder;
    }

    @Override
    public int getPanelHeight() {
        return getChatSetting().getPanelLayoutSettings().getHeight();
    }

    @Override
    public CIM_ExpressionPanel getExpressionPanel() {
        return expressionPanel;
    }

    @Override
    public ExpressionSettings getExpressionSettings() {
        return getChatSetting().getExpressionPanelSettings();
    }
}
