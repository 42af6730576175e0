package support.app.ui.keyboard.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Switches the bottom of a chat (or comment) page between the keyboard and the panels that take
 * its place (expressions, tools, voice ...). Each panel has a trigger (its button): a tap on it
 * opens the panel in place of the keyboard, a second tap goes back to the keyboard. Touching the
 * text field closes the panels. The listener hears each switch.
 */
public class InputFocusUtil
{
    /** A panel and the button that opens it. */
    public static class InputTouchListener
    {
        private final View panelView;

        private final View triggerView;

        public InputTouchListener(View panelView, View triggerView)
        {
            this.panelView = panelView;
            this.triggerView = triggerView;
        }

        public View getPanelView()
        {
            return panelView;
        }

        public View getTriggerView()
        {
            return triggerView;
        }
    }

    /**
     * Hears the switches: the view passed is the trigger of the panel concerned. hasFocus /
     * switchedToPanel is true when a panel took the keyboard's place, false when the keyboard
     * came back.
     */
    public interface InputFocusListener
    {
        default void onPanelOpened(View trigger)
        {
            onPanelShown(trigger);
        }

        /**
         * The same as onPanelOpened, under the name some listeners use.
         */
        default void onPanelShown(View trigger)
        {
        }

        default void onPanelHidden(View trigger)
        {
            onPanelClosed(trigger);
        }

        /**
         * The same as onPanelHidden, under the name some listeners use.
         */
        default void onPanelClosed(View trigger)
        {
        }

        default void onFocusChanged(View trigger, boolean hasFocus)
        {
        }

        default void onPanelSwitched(View trigger, boolean switchedToPanel)
        {
        }
    }

    protected InputFocusUtil()
    {
    }

    private static boolean isShown(View v)
    {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(final View panelLayout, final View focusView, final InputFocusListener listener,
                              final InputTouchListener... touches)
    {
        if (touches != null)
        {
            for (final InputTouchListener touch : touches)
            {
                if (touch == null || touch.getTriggerView() == null)
                    continue;
                touch.getTriggerView().setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        boolean panelOpen = isShown(panelLayout) && isShown(touch.getPanelView());
                        if (panelOpen)
                        {
                            // Back to the keyboard.
                            showKeyboard(panelLayout, focusView);
                            if (listener != null)
                            {
                                listener.onPanelHidden(v);
                                listener.onFocusChanged(v, false);
                                listener.onPanelSwitched(v, false);
                            }
                        }
                        else
                        {
                            for (InputTouchListener other : touches)
                            {
                                if (other != null && other.getPanelView() != null)
                                    other.getPanelView().setVisibility(other == touch ? View.VISIBLE : View.GONE);
                            }
                            if (focusView != null)
                                focusView.clearFocus();
                            showPanel(panelLayout);
                            if (listener != null)
                            {
                                listener.onPanelOpened(v);
                                listener.onFocusChanged(v, true);
                                listener.onPanelSwitched(v, true);
                            }
                        }
                    }
                });
            }
        }
        if (focusView != null)
        {
            focusView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_UP && isShown(panelLayout))
                    {
                        resetPanels(touches, listener);
                        hidePanel(panelLayout);
                    }
                    return false;
                }
            });
        }
    }

    public static void bind(View panelLayout, View focusView, InputFocusListener listener, InputTouchListener... touches)
    {
        attach(panelLayout, focusView, listener, touches);
    }

    public static void showPanel(View panelLayout)
    {
        if (panelLayout == null)
            return;
        KeyboardUtil.hideKeyboard(panelLayout.findFocus() != null ? panelLayout.findFocus() : panelLayout);
        panelLayout.setVisibility(View.VISIBLE);
    }

    public static void hidePanel(View panelLayout)
    {
        if (panelLayout != null)
            panelLayout.setVisibility(View.GONE);
    }

    public static void showKeyboard(View panelLayout, View focusView)
    {
        hidePanel(panelLayout);
        KeyboardUtil.showKeyboard(focusView);
    }

    public static void hidePanelAndKeyboard(View panelLayout)
    {
        if (panelLayout == null)
            return;
        View focus = panelLayout.getRootView().findFocus();
        KeyboardUtil.hideKeyboard(focus != null ? focus : panelLayout);
        hidePanel(panelLayout);
    }

    /** Closes every open panel, telling the listener for each. */
    public static void resetPanels(InputTouchListener[] touches, InputFocusListener listener)
    {
        if (touches == null)
            return;
        for (InputTouchListener t : touches)
        {
            if (t != null && isShown(t.getPanelView()))
            {
                t.getPanelView().setVisibility(View.GONE);
                if (listener != null)
                    listener.onPanelHidden(t.getTriggerView());
            }
        }
    }

    public static void resetPanels(List<InputTouchListener> touches, InputFocusListener listener)
    {
        resetPanels(touches == null ? null : touches.toArray(new InputTouchListener[0]), listener);
    }

    /** The keyboard came up: the panels close. */
    public static void onKeyboardShown(InputTouchListener[] touches, InputFocusListener listener)
    {
        resetPanels(touches, listener);
    }
}
