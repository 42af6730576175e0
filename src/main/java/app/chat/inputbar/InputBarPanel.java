/*
 * Hosts the chat input bar. The constructor takes the host's input bar container, builds an
 * InputBarWidget and places the widget's root view there as the container's only child. Other code
 * then drives the bar through this panel, which forwards emoji actions and hint text to the
 * widget. The panel also supplies the activity, page and container that the widget reads back
 * while it is being built.
 */
package app.chat.inputbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import app.chat.kit.core.context.ChatPage;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.inputbar.widget.InputBarWidget;

public class InputBarPanel
{
    private ChatPage page;
    private FrameLayout container;

    private InputBarWidget inputWidget;

    public InputBarPanel(ChatPage p)
    {
        // page must be set before initLayout runs, because the InputBarWidget constructor reads it
        // back through getPage.
        page = p;
        container = page.getHost().getInputBarContainer();
        initLayout(container);
    }

    private void attachView(View root)
    {
        // Earlier children are cleared, so repeated calls leave exactly one bar, stretched to fill
        // the container in both directions.
        getContainer().removeAllViews();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        getContainer().addView(root, flp);
    }

    public MageActivity getActivity()
    {
        return page.getHost().getChatKit();
    }

    public ChatPage getPage()
    {
        return page;
    }

    public ViewGroup getContainer()
    {
        return container;
    }

    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
    }

    public void initLayout(FrameLayout bottomContainer)
    {
        inputWidget = new InputBarWidget(this);
        View root = inputWidget.getRootView();
        attachView(root);
    }

    public void dispatchAction(InputAction action)
    {
        inputWidget.applyAction(action);
    }

    public void setHint(String hint)
    {
        inputWidget.setHint(hint);
    }
}
