/*
 * Adds the expression panel to the chat activity chain and sends a chosen expression as an image
 * message. The expression settings, panel height and theme all come from the chat config supplied
 * by the subclass. An expression bundled in assets is first written as a JPEG to a cache file
 * whose path the conversation manager provides, and that file is sent. Any other path is sent as
 * it is.
 */
package syvelio.chat.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.expression.CIM_ExpressionPanel;

import base.chat.behavior.ExpressionActionListener;
import syvelio.chat.setting.ExpressionSettings;

import app.chat.ui.builder.ThemeBuilder;
import app.util.ImageUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class CIM_ChatExpressionsPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatAudioRecordPanelActivity<FieldType, ConType>
        implements ExpressionActionListener
{
    private CIM_ExpressionPanel expressionPanel;

    private void initExpressionPanel()
    {
        expressionPanel = (CIM_ExpressionPanel) findViewById(R.id.panel_expression);
        // The panel is configured only if the layout contains panel_expression.
        if (hasExpressionPanel())
            expressionPanel.setPanelSettings(this);
    }

    @Override
    public int getExpressionPanelHeight()
    {
        return getChatConfig().getExpressionSetting().getPanelHeight();
    }

    @Override
    public ExpressionSettings getExpressionSetting()
    {
        return getChatConfig().getExpressionSetting();
    }

    @Override
    public ThemeBuilder getThemeBuilder()
    {
        return getChatConfig().getThemeBuilder();
    }

    @Override
    public void initPanels()
    {
        super.initPanels();
        // Runs after the record panel has been set up in the superclass.
        initExpressionPanel();
    }

    /**
     * 删除表情面板
     */
    public void removeExpressionPanel()
    {
        if (null != getPanelLayout() && null != expressionPanel)
            getPanelLayout().removeView(expressionPanel);
    }

    /**
     * 是否有表情面板
     */
    public boolean hasExpressionPanel()
    {
        return null != expressionPanel;
    }

    @Override
    public CIM_ExpressionPanel getExpressionPanel()
    {
        return expressionPanel;
    }

    @Override
    public void onExpressionSelected(final String path, long time)
    {
        // 看看是否是assets里面的表情
        if (path.startsWith("file:///android_asset/"))
        {
            try
            {
                // 读取缓存文件路径
                String cachePath = getConversationManager().getExpressionCachePath(path);
                // With no cache path, the expression is dropped without sending anything.
                if (StringUtils.isEmptyOrNull(cachePath))
                    return;

                // 从该路径看看有没有图
                File expressionFile = new File(cachePath);
                if (expressionFile.exists())
                {
                    // An existing cached copy is reused, so the asset is decoded only when its
                    // cache file is missing.
                    sendImageMessage(expressionFile.getAbsolutePath(), time);
                }
                // 如果缓存没有，那就现生成
                else
                {
                    expressionFile.createNewFile();
                    // 先从Assets里面读取图
                    String assetPath = path.replace("file:///android_asset/", "");

                    InputStream is = getAssets().open(assetPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);

                    // An image that cannot be decoded, or that is empty or recycled, ends the call
                    // without sending.
                    if (null == bitmap
                            || bitmap.isRecycled()
                            || bitmap.getWidth() <= 0
                            || bitmap.getHeight() <= 0)
                        return;

                    // 再缓存到本地
                    ImageUtils.saveJpeg(bitmap, expressionFile.getAbsolutePath());
                    // The bitmap is recycled once it has been written, and the message is sent
                    // from the cached file path.
                    bitmap.recycle();
                    sendImageMessage(expressionFile.getAbsolutePath(), time);
                }
            }
            catch (IOException e)
            {
                // An IOException is only printed to the stack trace.
                e.printStackTrace();
            }
        }
        else
        {
            // Paths outside assets are sent directly.
            sendImageMessage(path, time);
        }
    }
}
