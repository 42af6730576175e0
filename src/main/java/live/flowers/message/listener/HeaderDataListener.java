/*
 * Result of a header load; HeaderDataLoader calls one of these per response.
 */
package live.flowers.message.listener;

import com.cyvaza.live.flowers.message.bean.ConversationHeaderDataBean;

public interface HeaderDataListener {

    void onHeaderLoaded(ConversationHeaderDataBean bean);

    void onHeaderFailed();

}
