package sdk.chat.ui.kit.keyboard.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches between the soft keyboard and the panels of a chat page (expressions, tools, voice):
 * a trigger shows its panel in the panel root and hides the keyboard; the trigger of the panel
 * already shown brings the keyboard back; touching the input field closes the panels.
 */
public final class PanelSwitch {

    /** Hears the panel root open and close, and each trigger click. */
    public interface PanelListener {
        void onPanelVisibilityChanged(boolean visible);

        void onTriggerClick(View triggerView);
    }

    /** A panel and the view that opens it. */
    public static class PanelBinding {
        private final View panel;
        private final View trigger;

        public PanelBinding(View panel, View trigger) {
            this.panel = panel;
            this.trigger = trigger;
        }

        public View getPanel() {
            return panel;
        }

        public View getTrigger() {
            return trigger;
        }
    }

    private PanelSwitch() {
    }

    public static void bind(final ViewGroup panelRoot, final View focusView, final PanelListener listener,
                            final PanelBinding... bindings) {
        for (final PanelBinding binding : bindings) {
            if (binding == null || binding.getTrigger() == null) {
                continue;
            }
            binding.getTrigger().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean sameOpen = panelRoot.getVisibility() == View.VISIBLE
                            && binding.getPanel() != null
                            && binding.getPanel().getVisibility() == View.VISIBLE;
                    if (sameOpen) {
                        // The open panel's trigger again: back to the keyboard.
                        hidePanel(panelRoot);
                        if (focusView != null) {
                            KeyboardUtil.showKeyboard(focusView);
                        }
                        if (listener != null) {
                            listener.onPanelVisibilityChanged(false);
                        }
                    } else {
                        for (PanelBinding other : bindings) {
                            if (other != null && other.getPanel() != null) {
                                other.getPanel().setVisibility(other == binding ? View.VISIBLE : View.GONE);
                            }
                        }
                        boolean wasVisible = panelRoot.getVisibility() == View.VISIBLE;
                        if (focusView != null) {
                            KeyboardUtil.hideKeyboard(focusView);
                        }
                        panelRoot.setVisibility(View.VISIBLE);
                        if (listener != null && !wasVisible) {
                            listener.onPanelVisibilityChanged(true);
                        }
                    }
                    if (listener != null) {
                        listener.onTriggerClick(v);
                    }
                }
            });
        }
        if (focusView != null) {
            focusView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP
                            && panelRoot.getVisibility() == View.VISIBLE) {
                        hidePanel(panelRoot);
                        if (listener != null) {
                            listener.onPanelVisibilityChanged(false);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /** Closes the panel root (and so every panel in it). */
    public static void hidePanel(ViewGroup panelRoot) {
        if (panelRoot != null) {
            panelRoot.setVisibility(View.GONE);
        }
    }
}
