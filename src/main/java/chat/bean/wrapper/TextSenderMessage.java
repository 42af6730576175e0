/*
 * Same behaviour as TextMessage under its own type, without sender accessors.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class TextSenderMessage<T extends EntityBaseMessage> extends TextMessage<T> {

    public TextSenderMessage(T message) {
        super(message);
    }

}
