/*
 * Same as CardMessage under its own type, without text or sender accessors.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class ShareMessage<T extends EntityBaseMessage> extends CardMessage<T> {

    public ShareMessage(EntityBaseMessage message) {
        super(message);
    }

}
