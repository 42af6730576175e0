/*
 * Shows the message list. During base construction it inflates the chat layout, binds the host's
 * adapter and a linear layout manager to the RecyclerView, and makes that view the container's
 * only child. Item changes and inserts are forwarded to the adapter, and inserts also scroll to
 * the new item. Any touch on the list hides the keyboard and any open panels.
 */
package app.chat.panel.list;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.adapters.CJ_AdapterForActivity;

import app.R;
import app.chat.kit.core.context.ChatContext;
import app.chat.panel.ChatPanelBase;

public class MessageListPanel
    extends ChatPanelBase
    implements View.OnTouchListener
{
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CJ_AdapterForActivity adapter;

    public MessageListPanel(ChatContext c)
    {
        super(c);
    }

    @Override
    public void setupLayout(FrameLayout container)
    {
        rootView = LayoutInflater.from(getChatKit()).inflate(R.layout.fragment_chat, container, false);

        recyclerView = rootView.findViewById(R.id.chat_message_list);
        layoutManager = new LinearLayoutManager(getChatKit());
        adapter = getContext().getHost().getAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(this);

        // Removes whatever the container held before, so only this list is shown.
        container.removeAllViews();
        container.addView(rootView);
    }

    public class ScrollStateListener
            extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onItemChanged(int position)
    {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemInserted(int position) {
        adapter.notifyItemInserted(position);
        scrollToPosition(position);
    }

    @Override
    public void scrollToLatest()
    {
        // The last index is count minus one. With an empty store it is -1 and with one message it
        // is 0, and neither case scrolls.
        int position = getContext().getHost().getMessageStore().getCount() - 1;
        if(position > 0)
            scrollToPosition(position);
    }

    @Override
    public void scrollToPosition(final int position)
    {
        recyclerView.scrollToPosition(position);
        // After a 200 ms delay for layout, if the target is on screen but its bottom runs past the
        // list's height, the overflow is computed and passed as the offset. Example: item y 900,
        // height 300 and list height 1000 give offset 200; an item ending at 950 causes no further
        // scroll.
        recyclerView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int firstVisibleItemPos=MessageListPanel.this.layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPos=MessageListPanel.this.layoutManager.findLastVisibleItemPosition();
                if (position >= firstVisibleItemPos && position <= lastVisibleItemPos)
                {
                    View targetItemView = MessageListPanel.this.layoutManager.findViewByPosition(position);

                    Log.i("MP", "itemView x = " + targetItemView.getX() + " , y = " + targetItemView.getY() + " , height = " + targetItemView.getHeight() );
                    Log.i("MP", "recyclerView x = " + recyclerView.getX() + " , y = " + recyclerView.getY() + " , height = " + recyclerView.getHeight() );

                    if(targetItemView.getY() + targetItemView.getHeight() > recyclerView.getHeight())
                    {
                        int offset = (int)(targetItemView.getY() + targetItemView.getHeight() - recyclerView.getHeight());
                        layoutManager.scrollToPositionWithOffset(position, offset);
                    }
                }
            }
        }, 200);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and its items
        // still receive the event.
        getContext().hideKeyboard();
        getContext().hidePanels();
        return false;
    }
}
