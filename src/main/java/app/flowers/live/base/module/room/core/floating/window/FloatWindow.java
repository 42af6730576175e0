/*
 * Builds the invitation card in code and maps each tap to one listener callback. FloatWindowBase
 * calls createContentView once, on the first show, and onShown after every successful add, so the
 * card is built once but slides in each time it is shown. All three taps go through answer, which
 * removes the window before reporting.
 */
package app.flowers.live.base.module.room.core.floating.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The match invitation window: a card at the top of the screen with the invitation text, a close
 * mark and the buttons "拒绝" (cancel) and "接受" (confirm). It slides in over animDuration ms.
 * Every answer takes the window away first, then tells the listener.
 */
public class FloatWindow extends FloatWindowBase
{
    /**
     * Length in milliseconds of the slide-in started by onShown.
     */
    private final long animDuration;

    private String message = "收到一个匹配邀请";

    public FloatWindow(Context context, long animDuration, FloatListener listener)
    {
        super(context, listener);
        this.animDuration = animDuration;
    }

    /** The text shown on the card (read when the card is built, i.e. before the first show). */
    public FloatWindow setMessage(String message)
    {
        if (message != null)
            this.message = message;
        return this;
    }

    @Override
    protected View createContentView(Context context)
    {
        // Sizes are dp scaled by density, e.g. at density 3 the 16 dp padding is 48 px and the
        // corner radius 36 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        card.setBackground(bg);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(16);
        // Width 0 with weight 1 lets the text take all the row width left over after the close
        // mark, keeping the mark at the right edge.
        top.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.parseColor("#999999"));
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close mark answers with 2, which answer maps to onClose.
                answer(2);
            }
        });
        top.addView(close);
        card.addView(top);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad / 2, 0, 0);
        // Cancel is added first, so with END gravity the row shows cancel then confirm at the
        // right edge; the last argument is the code handed to answer.
        buttons.addView(button(context, "拒绝", Color.parseColor("#666666"), 1));
        buttons.addView(button(context, "接受", Color.parseColor("#715AF5"), 0));
        card.addView(buttons);
        return card;
    }

    private TextView button(Context context, String label, int color, final int which)
    {
        TextView b = new TextView(context);
        b.setText(label);
        b.setTextColor(color);
        b.setTextSize(15);
        // Padding is 10 dp vertically and 20 dp horizontally, e.g. 30 px and 60 px at density 3.
        int p = (int) (10 * context.getResources().getDisplayMetrics().density);
        b.setPadding(p * 2, p, p * 2, p);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                answer(which);
            }
        });
        return b;
    }

    /** 0 confirm, 1 cancel, 2 close. */
    private void answer(int which)
    {
        // dismiss runs before the callback, so the listener hears onDismiss first and then the
        // answer. onDismiss only fires if the window was still showing, but the answer callback
        // fires whenever a listener is set.
        dismiss();
        if (listener == null)
            return;
        if (which == 0)
            listener.onConfirm();
        else if (which == 1)
            listener.onCancel();
        else
            listener.onClose();
    }

    @Override
    protected void onShown(View contentView)
    {
        // The card starts a quarter of the screen height above its place and slides down to 0,
        // e.g. on a 2400 px tall screen it starts at -600 px.
        contentView.setTranslationY(-contentView.getResources().getDisplayMetrics().heightPixels / 4f);
        contentView.animate().translationY(0).setDuration(animDuration).start();
    }
}
