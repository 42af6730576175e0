/*
 * Queries and deletes conversation rows through the ORMLite Dao that BaseDao provides, mostly
 * filtered by the logged-in account's loginPushId. The list queries return new ArrayLists that are
 * empty when nothing matches or a SQLException is caught, and the single lookups return null in
 * those cases. The queries treat fixPosition -1 as a conversation without a fixed slot: normal and
 * sticky lists require it, while queryAfterPosition returns the slots above a given one. Every
 * method except the constructor and saveOrUpdate is synchronized on the DAO.
 */
package app.chat.dao;

import syvelio.chat.bean.fields.EntityBaseConversation;

import app.core.log.Logger2;
import app.data.base.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话Dao
 */
public class ConversationDao<Conv extends EntityBaseConversation> extends BaseDao<Conv> {

    public ConversationDao(String dbName, Class<Conv> clazz) {
        super(dbName, clazz);
    }

    /**
     * 根据对方的 ID 删除这个用户的所有聊天
     */
    public synchronized void deleteByOtherSidePushId(String otherSidePushId) {
        // Deletes every conversation with this other-side ID whatever its login; the rows are
        // loaded and then deleted as a batch, and any SQLException is printed and swallowed.
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();

        try {
            List<Conv> cimConversationList = queryBuilder.where()
                    .eq("otherSidePushId", otherSidePushId)
                    .query();

            getDao().delete(cimConversationList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据登录推送 ID 删除这个用户的所有聊天
     */
    public synchronized void deleteByLoginPushId(String loginPushId) {
        // Removes every conversation row of this login; the message tables are not touched here.
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();

        try {
            List<Conv> cimConversationList = queryBuilder.where()
                    .eq("loginPushId", loginPushId)
                    .query();

            getDao().delete(cimConversationList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个会话
     */
    public synchronized void deleteConversation(Conv conversation) {
        try {
            // ORMLite deletes by the entity's ID, so the object must carry the stored row's ID.
            getDao().delete(conversation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据聊天会话ID删除一个聊天
     */
    public synchronized void deleteByLocalConvId(String lConvId) {
        // All rows with this local ID are removed, not only the first one.
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();

        try {
            List<Conv> cimConversationList = queryBuilder.where()
                    .eq("lConvId", lConvId)
                    .query();

            getDao().delete(cimConversationList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据服务器的会话 ID 删除这个用户的所有聊天
     */
    public synchronized List<Conv> deleteByRemoteConvId(String rConvId) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();

        try {
            // rConvId is not treated as unique: every matching row is deleted, and the list is
            // returned so that callers can clear each one's message table.
            List<Conv> cimConversationList = queryBuilder.where()
                    .eq("rConvId", rConvId)
                    .query();

            // Logs how many rows matched before they are deleted.
            Logger2.info("\u901a\u8fc7\u670d\u52a1\u5668\u7684\u4f1a\u8bdd ID \u627e\u5230" + cimConversationList.size()
                    + "\u4e2a\u8981\u5220\u9664");

            getDao().delete(cimConversationList);
            return cimConversationList;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached only when the query or the delete threw.
        return null;
    }

    /**
     * 根据当前登录用户的推送ID和要查找的位置，返回该用户的某个位置的会话
     *
     * @param loginPushId 当前登录用户的推送ID
     * @param position    要查找的位置
     * @return 会话
     */
    public synchronized Conv findByLoginPushIdAndPosition(String loginPushId, int position) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        List<Conv> conversations = null;
        try {
            // Every match has the same fixPosition, so when several conversations claim one slot
            // the database's tie order decides which one is returned.
            conversations = queryBuilder
                    .orderBy("fixPosition", true)
                    .where()
                    .eq("loginPushId", loginPushId)
                    .and()
                    .eq("fixPosition", position)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (conversations != null && conversations.size() > 0) {
            return conversations.get(0);
        }

        return null;
    }

    /**
     * 从database中，加载所有会话
     */
    public synchronized ArrayList<Conv> getAllConversations() {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        ArrayList<Conv> ret = new ArrayList<Conv>();
        List<Conv> cimConversationList = null;

        try {
            // No login filter: every conversation in the current table, newest time first.
            cimConversationList = queryBuilder
                    .orderBy("time", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cimConversationList != null && cimConversationList.size() > 0) {
            ret.addAll(cimConversationList);
        }

        return ret;
    }

    /**
     * 加载普通的会话信息
     * <p>
     * Database => MEMORY
     */
    public synchronized ArrayList<Conv> getNormalConversations(String loginPushId) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        ArrayList<Conv> ret = new ArrayList<>();
        List<Conv> cimConversationList = null;
        try {
            // Example: a conversation with stick false, fixPosition -1 and a null rConvId is left
            // out, as are sticky ones and ones with a fixed slot.
            cimConversationList = queryBuilder
                    .orderBy("time", false)
                    .where()
                    .eq("loginPushId", loginPushId)
                    .and()
                    .eq("stick", false)
                    .and()
                    .eq("fixPosition", -1)
                    .and()
                    .isNotNull("rConvId")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cimConversationList != null && cimConversationList.size() > 0) {
            ret.addAll(cimConversationList);
        }

        return ret;
    }

    /**
     * 根据本地会话ID，查找会话
     */
    public synchronized Conv findByLocalConvId(String lConvId) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        Conv conversation = null;

        try {
            // queryForFirst gives null when no row matches; when several rows share the local ID,
            // one of them is returned.
            conversation = queryBuilder.where()
                    .eq("lConvId", lConvId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return conversation;
    }

    /**
     * 分页查找会话
     */
    public synchronized ArrayList<Conv> queryPage(String loginPushId, long offset, long limit) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        ArrayList<Conv> ret = new ArrayList<>();
        List<Conv> cimConversationList = null;
        try {
            // distinct, offset and limit apply to this login's non-sticky rows sorted newest
            // first; offset 0 with limit 20 gives the first page of 20.
            cimConversationList = queryBuilder
                    .distinct()
                    .offset(offset)
                    .limit(limit)
                    .orderBy("time", false)
                    .where()
                    .eq("loginPushId", loginPushId)
                    .and()
                    .eq("stick", false)
                    .query();

            if (cimConversationList != null && cimConversationList.size() > 0) {
                ret.addAll(cimConversationList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 根据当前登录用户的推送ID和某一个位置，查找该位置之后的所有会话
     *
     * @param loginPushId 当前登录用户的推送ID
     * @param position    要查找的位置
     * @return 该位置之后的所有会话
     */
    public synchronized ArrayList<Conv> queryAfterPosition(String loginPushId, int position) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        ArrayList<Conv> ret = new ArrayList<>();
        List<Conv> cimConversationList = null;
        try {
            // Strictly greater than: position 2 returns slots 3 and up in ascending order.
            cimConversationList = queryBuilder
                    .orderBy("fixPosition", true)
                    .where()
                    .eq("loginPushId", loginPushId)
                    .and()
                    .gt("fixPosition", position)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cimConversationList != null && cimConversationList.size() > 0) {
            ret.addAll(cimConversationList);
        }

        return ret;
    }

    /**
     * 从会话列表里，拿到最新的一条会话
     */
    public synchronized Conv getLatestConversation() {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        List<Conv> cimConversationList = null;
        try {
            // Ignores the login and takes the single newest row of the table, or null when the
            // table is empty or the query throws.
            cimConversationList = queryBuilder.orderBy("time", false)
                    .limit(1L)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cimConversationList != null && cimConversationList.size() == 1) {
            return cimConversationList.get(0);
        }

        return null;
    }

    /**
     * 置顶的会话列表
     */
    public synchronized ArrayList<Conv> getStickyConversations(String loginPushId) {
        QueryBuilder<Conv, Integer> queryBuilder = getDao().queryBuilder();
        ArrayList<Conv> ret = new ArrayList<>();

        List<Conv> cimConversationList = null;

        try {
            // Sticky rows that also hold a fixed slot are excluded, since fixPosition must be -1.
            cimConversationList = queryBuilder
                    .orderBy("time", false)
                    .where()
                    .eq("loginPushId", loginPushId)
                    .and()
                    .eq("stick", true)
                    .and()
                    .eq("fixPosition", -1)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cimConversationList != null && cimConversationList.size() > 0) {
            ret.addAll(cimConversationList);
        }

        return ret;
    }

    /**
     * 保存会话
     */
    public int saveOrUpdate(Conv conversation) {
        Dao.CreateOrUpdateStatus isUpdate = null;

        try {
            // createOrUpdate inserts when no row has the object's ID and updates that row
            // otherwise, and its status says which one happened.
            isUpdate = getDao().createOrUpdate(conversation);
        } catch (SQLException e) {
            Logger2.warn("chat", "\u66f4\u65b0\u51fa\u9519\u4e86");
            e.printStackTrace();
        }

        // Returns 1 after an insert, 0 after an update and -1 when a SQLException left the status
        // null.
        if (isUpdate != null) {
            if (isUpdate.isCreated()) {
                Logger2.warn("chat", "\u4f1a\u8bdd\u521b\u5efa\u6210\u529f");
                return 1;
            } else {
                Logger2.warn("chat", "\u4f1a\u8bdd\u66f4\u65b0\u6210\u529f");
                return 0;
            }
        }

        return -1;
    }


}
