package syvelio.chat.styleQQ;

import android.content.Intent;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.presenter.ChatInitializer;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.DbManager;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.LocalBackend;
import backend.Store;
import chat.kit.ChatKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job "1:1 chat, send a text" on the CIM QQ template: the CS chat page (CSChatActivity over CIM_QQTemplate) opens
 * the conversation of the registered "CSChat" chat, and a text typed in its input bar and sent goes into the
 * conversation as an outgoing message (its rich-text content) and shows as a row of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CIM_QQTemplateTest {

    @After
    public void stop() {
        LocalBackend.stop();
        DbManager.getInstance().close();
    }

    @Test
    public void typedTextIsSentAndListed() throws Exception {
        LocalBackend.start();
        Store store = LocalBackend.store();
        Store.User me = store.accountFor("13800000021");
        me.userStatus = 2;
        me.profile.put("nickname", "Ann").put("sex", 2);
        Object[] tokens = store.login(me);
        UserInfoBean user = new UserInfoBean();
        user.setUid(me.uid);
        user.setShortToken((String) tokens[0]);
        user.setLongToken((String) tokens[1]);
        UserInfoDao.getInstance().saveUserInfo(user);
        ChatInitializer.registerChat(RuntimeEnvironment.getApplication());
        ChatKit.getInstance().getChat(ChatInitializer.CHAT_NAME).getOrCreateConversation("peer1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSChatActivity.class)
                .putExtra("conversationId", "peer1").putExtra("chat_category", ChatInitializer.CHAT_NAME)
                .putExtra("userID", "peer1");
        CSChatActivity page = Robolectric.buildActivity(CSChatActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());

        page.getChatKit().getInputEdit().setText("hello there");
        page.getChatKit().getSendButton().setEnabled(true);
        page.getChatKit().getSendButton().performClick();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        CSEntityMessage sent = page.getConversation().getLastMessage();
        assertTrue(sent.getTxtCont().contains("\"text\":\"hello there\""));
        assertFalse(sent.isReceived());
        assertEquals(1, page.getRecyclerView().getAdapter().getItemCount());
    }
}
