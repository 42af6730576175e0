/*
 * Contract for a text message view: setters hand it its content text, time text and clickable
 * container.
 */
package app.chat.message.view;

import android.view.View;
import android.widget.TextView;

public interface TextMessageView extends MessageClickListener {

    /**
     * 设置文本内容
     */
    void setContentText(TextView contentText);

    /**
     * 设置时间的容器
     */
    void setTimeView(TextView timeView);

    /**
     * 设置点击容器
     */
    void setContentView(View contentView);

}
