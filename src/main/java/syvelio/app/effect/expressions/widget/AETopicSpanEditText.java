/*
 * Extends the expression edit field with at most one hashtag topic, always kept at the very start
 * of the text. insertTopic replaces any current topic, inserts its display text at offset 0 and
 * records offsets 0 to length in the HashtagSpan; removeTopic deletes that range and notifies the
 * TopicRemoveListener. onKeyDown, onClick and onSelectionChanged test the cursor against the
 * topic's offsets, so a backspace at or before the topic end removes it whole and the cursor is
 * pushed past it. Typed "#" input is filtered out, and getInputText returns the text without the
 * topic's display text.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorInt;

import app.text.span.HashtagSpan;
import app.core.log.Logger2;
import app.util.StringUtils;

public class AETopicSpanEditText extends AEExpressionSpanEditText implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Only stored and returned through its getter and setter in this class.
     */
    private int spanColor = Color.YELLOW;

    private TopicRemoveListener topicRemoveListener;

    /**
     * The single current topic; its offsets always begin at 0 because insertTopic inserts at the
     * start.
     */
    private HashtagSpan topic;

    /**
     * An insertion whose source equals "#" is replaced by nothing; returning null accepts any
     * other input as it is.
     */
    private InputFilter hashFilter = new InputFilter()
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            if (source.equals("#"))
                return "";
            return null;
        }
    };

    /**
     * Each callback only logs; create and prepare return false, which in Android means the action
     * mode is not started.
     */
    private ActionMode.Callback actionCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            Logger2.i("onCreateActionMode: ");
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            Logger2.i("onPrepareActionMode: ");
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            Logger2.i("onActionItemClicked: ");
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            Logger2.i("onDestroyActionMode: ");
        }
    };

    private ActionMode actionMode;

    public AETopicSpanEditText(Context context)
    {
        super(context);

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        // setFilters replaces the whole filter array, so filters set in XML, such as a maximum
        // length, no longer apply. All three constructors do the same setup.
        this.setFilters(new InputFilter[]{hashFilter});

    }

    public AETopicSpanEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        this.setFilters(new InputFilter[]{hashFilter});
    }

    public AETopicSpanEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        this.setFilters(new InputFilter[]{hashFilter});

    }

    /**
     * Both ends count, so with a topic of length 5 the indices 0 to 5 are inside, including the
     * one just after its last character.
     */
    private boolean isInsideTopic(int index)
    {
        return topic != null && index >= topic.getStartOffset() && index <= topic.getEndOffset();
    }

    public void removeTopic()
    {
        if (topic != null)
        {
            int currentPos = this.getSelectionStart();
            // The cursor moves back by the topic length: with the cursor at 8 and the topic ending
            // at 5 it lands at 3; a cursor inside the topic gives a negative value, clamped to 0
            // below.
            int newPos = currentPos - topic.getEndOffset();
            int topicEnd = topic.getEndOffset();

            // Cleared before the delete, so the selection changes the delete causes are no longer
            // tested against the old offsets.
            topic = null;

            this.getEditableText().delete(0, topicEnd);
            this.setSelection(newPos < 0 ? 0 : newPos);

            if (topicRemoveListener != null)
                topicRemoveListener.remove();
        }
    }

    public void insertTopic(HashtagSpan topic)
    {
        if (null == topic)
            return;

        // Only one topic is kept, so an old one is removed first and its listener notified.
        if (this.topic != null)
            removeTopic();

        CharSequence spanText = topic.getDisplayText();
        Editable editable = this.getText();
        int selection = this.getSelectionStart();
        int length = spanText.length();

        // The offsets are fixed at 0 and length because the text is always inserted at position 0.
        topic.setStartOffset(0);
        topic.setEndOffset(length);
        this.topic = topic;

        Spanned spanned = topic.createSpan(spanText);

        editable.insert(0, spanned);

        // selection需要改变到插入的话题后面
        int newSelection = selection + length;
        // The cursor stays after the same character: at 3 with a topic of length 5 it moves to 8.
        this.setSelection(newSelection);
    }

    public String getInputText()
    {
        // No topic, or a topic with an empty hashtag, returns the full text.
        if (this.topic == null || StringUtils.isEmptyOrNull(this.topic.getHashtag()))
            return this.getText().toString();

        String topicStr = this.topic.getDisplayText().toString();
        int length = topicStr.length();

        String text = this.getText().toString();
        // Text no longer than the topic gives ""; otherwise String.replace removes every
        // occurrence of the display text, not only the leading one.
        if (text.length() > length)
        {
            text = text.replace(topicStr, "");
            return text;
        }

        return "";
    }

    public int getSpanColor()
    {
        return spanColor;
    }

    public TopicRemoveListener getTopicRemoveListener()
    {
        return topicRemoveListener;
    }

    @Override
    public void onClick(View v)
    {
        int newIndex = getSelectionStart();

        if (topic != null) {
            boolean condition = newIndex >= topic.getStartOffset() && newIndex <= topic.getEndOffset();

            if (condition)
            {
                // A tap anywhere in the topic puts the cursor right after it; the topic's click
                // listener runs only when the topic is clickable.
                setSelection(topic.getEndOffset());

                if(topic.isClickable() && topic.getClickListener() != null)
                    topic.getClickListener().onSpanClick(topic);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu)
    {
        super.onCreateContextMenu(menu);
        Logger2.i("onCreateContextMenu: start = " + getSelectionStart() + " , end = " + getSelectionEnd());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // This also catches the backspace that deleteBackward in the parent class sends.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            final int selection = getSelectionStart();

            if (topic != null)
                Logger2.i("selection = " + selection + " , topicEnd = " + topic.getEndOffset());

            // Any cursor at or before the topic end, position 0 included, removes the whole topic
            // in one step and consumes the key.
            if (topic != null && selection <= topic.getEndOffset())
            {
                removeTopic();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v)
    {
        Logger2.i("onLongClick: start = " + getSelectionStart() + " , end = " + getSelectionEnd());
        // Returning true consumes the long press, so the view's default long-press handling does
        // not run.
        return true;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd)
    {
        super.onSelectionChanged(selStart, selEnd);
        // The selection counts as touching the topic when either end is inside it.
        final boolean selectionInTopic = isInsideTopic(selStart) || isInsideTopic(selEnd);

        if (selectionInTopic)
        {
            // Keep the selection start out of the topic, except for a cursor at position 0.
            if (selStart == 0 && selEnd == 0)
                return;

            // The start is moved to the topic end and the end is kept, unless it lies inside the topic.
            setSelection(topic.getEndOffset(), Math.max(selEnd, topic.getEndOffset()));
        }
    }

    public void setSpanColor(@ColorInt int spanColor)
    {
        this.spanColor = spanColor;
    }

    public void setTopicRemoveListener(TopicRemoveListener topicRemoveListener)
    {
        this.topicRemoveListener = topicRemoveListener;
    }

    @Override
    public Editable getText()
    {
        // Returns the parent's Editable unchanged.
        return super.getText();
    }

    /**
     * Called by removeTopic after the topic text has been deleted.
     */
    public static interface TopicRemoveListener
    {
        void remove();
    }
}
