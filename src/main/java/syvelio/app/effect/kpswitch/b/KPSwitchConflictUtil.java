package syvelio.app.effect.kpswitch.b;

import android.view.View;

import support.app.ui.keyboard.util.InputFocusUtil;

/**
 * The keyboard-panel switch's panel/keyboard conflict helper of the group chat (the work is
 * InputFocusUtil's): attach(panelLayout, focusView, listener, pairs...) makes each trigger open its
 * panel in the keyboard's place, or give the keyboard back when its panel is open, and tells the
 * listener: onClickTrigger(trigger) when a trigger was tapped, onClickSwitch(trigger, true/false)
 * when a panel took the keyboard's place / the keyboard came back, onLongClickTrigger(trigger) on a
 * long press.
 */
public final class KPSwitchConflictUtil
{
    /** Hears the switches. */
    public interface SwitchClickListener
    {
        void onClickSwitch(View view, boolean switchedToPanel);

        void onClickTrigger(View triggerView);

        void onLongClickTrigger(View triggerView);
    }

    private KPSwitchConflictUtil()
    {
    }

    public static void attach(View panelLayout, View focusView, final SwitchClickListener listener,
                              InputFocusUtil.InputTouchListener... pairs)
    {
        InputFocusUtil.attach(panelLayout, focusView, new InputFocusUtil.InputFocusListener()
        {
            @Override
            public void onPanelOpened(View trigger)
            {
                if (listener != null)
                    listener.onClickTrigger(trigger);
            }

            @Override
            public void onPanelHidden(View trigger)
            {
                if (listener != null)
                    listener.onClickTrigger(trigger);
            }

            @Override
            public void onPanelSwitched(View trigger, boolean switchedToPanel)
            {
                if (listener != null)
                    listener.onClickSwitch(trigger, switchedToPanel);
            }
        }, pairs);

        if (pairs == null || listener == null)
            return;
        for (InputFocusUtil.InputTouchListener pair : pairs)
        {
            if (pair == null || pair.getTriggerView() == null)
                continue;
            pair.getTriggerView().setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    listener.onLongClickTrigger(v);
                    return true;
                }
            });
        }
    }
}
