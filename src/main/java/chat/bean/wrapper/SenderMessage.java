/*
 * Same behaviour as SenderRoleMessage under its own type.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class SenderMessage<T extends EntityBaseMessage> extends SenderRoleMessage<T> {

    public SenderMessage(T message) {
        super(message);
    }

}
