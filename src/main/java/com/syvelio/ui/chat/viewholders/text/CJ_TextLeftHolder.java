/*
 * Abstract incoming text row that adds an optional translation line under the message. The
 * constructor looks up the translation text and its divider. loadData lets the subclass fill the
 * translation view once the base text row is bound. setTranslationText shows both views for
 * non-empty text and hides both for null or empty text.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class CJ_TextLeftHolder<T> extends CJ_TextHolder<T>
{
    public static final int LAYOUT_ID = 2131492966;

    private ImageView translationDivider;

    private TextView translationContent;

    public CJ_TextLeftHolder(@NonNull Activity context, @NonNull View itemView)
    {
        super(context, itemView);
        // Looked up in the constructor rather than in findViews, so these two fields are set once
        // construction finishes.
        translationDivider = (ImageView) findViewById(2131297053);
        translationContent = (TextView) findViewById(2131297052);
    }

    @Override
    public void loadData()
    {
        super.loadData();
        // Runs after super.loadData, so the time, avatar and message text are bound before the
        // translation hook.
        setTranslationTextView(translationContent);
    }

    /**
     * 设置翻译视图
     */
    public abstract void setTranslationTextView(TextView tvTranslation);

    public void setTranslationText(SpannableString text)
    {
        // TextUtils.isEmpty treats null and zero length alike, so either case hides the line; the
        // text is also cleared so a reused row shows no old translation.
        if (TextUtils.isEmpty(text))
        {
            translationContent.setText("");
            translationContent.setVisibility(View.GONE);
            translationDivider.setVisibility(View.GONE);
        }
        else
        {
            translationContent.setText(text);
            translationContent.setVisibility(View.VISIBLE);
            translationDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailedIconClick(Object msgData)
    {
        // Left holder do not need failed icon click.
    }
}
