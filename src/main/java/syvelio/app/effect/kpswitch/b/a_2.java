package syvelio.app.effect.kpswitch.b;

import android.view.View;

import support.app.ui.keyboard.util.InputFocusUtil;

/**
 * The keyboard-panel switch's panel/keyboard conflict helper under the one-letter names the group chat calls
 * it by (the work is InputFocusUtil's): a_3 pairs a panel with its trigger button; a(panelLayout, focusView,
 * listener, pairs...) makes each trigger open its panel in the keyboard's place, or give the keyboard back
 * when its panel is open, and tells the listener (b_2): a(trigger) when a trigger was tapped, a(trigger,
 * true/false) when a panel took the keyboard's place / the keyboard came back, b(trigger) on a long press;
 * b(panelLayout) hides the panel and the keyboard.
 */
public final class a_2
{
    /** A panel and the button that opens it. */
    public static class a_3 extends InputFocusUtil.InputTouchListener
    {
        public a_3(View panelView, View triggerView)
        {
            super(panelView, triggerView);
        }
    }

    /** Hears the switches. */
    public interface b_2
    {
        void a(View view, boolean switchedToPanel);

        void a(View triggerView);

        void b(View triggerView);
    }

    private a_2()
    {
    }

    public static void a(View panelLayout, View focusView, final b_2 listener, a_3... pairs)
    {
        InputFocusUtil.attach(panelLayout, focusView, new InputFocusUtil.InputFocusListener()
        {
            @Override
            public void onPanelOpened(View trigger)
            {
                if (listener != null)
                    listener.a(trigger);
            }

            @Override
            public void onPanelHidden(View trigger)
            {
                if (listener != null)
                    listener.a(trigger);
            }

            @Override
            public void onPanelSwitched(View trigger, boolean switchedToPanel)
            {
                if (listener != null)
                    listener.a(trigger, switchedToPanel);
            }
        }, pairs);

        if (pairs == null || listener == null)
            return;
        for (a_3 pair : pairs)
        {
            if (pair == null || pair.getTriggerView() == null)
                continue;
            pair.getTriggerView().setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    listener.b(v);
                    return true;
                }
            });
        }
    }

    public static void b(View panelLayout)
    {
        InputFocusUtil.hidePanelAndKeyboard(panelLayout);
    }
}
