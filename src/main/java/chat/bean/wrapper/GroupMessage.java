/*
 * Same behaviour as SenderRoleMessage under its own type.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class GroupMessage<T extends EntityBaseMessage> extends SenderRoleMessage<T> {

    public GroupMessage(T message) {
        super(message);
    }

}
