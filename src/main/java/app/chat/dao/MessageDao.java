/*
 * Reads and writes chat messages kept in one table per conversation, through the ORMLite Dao that
 * BaseDao provides. switchTable selects the table, and that choice is shared state: methods that
 * take a table name switch before querying, while the rest act on whichever table was selected
 * last. Time-based paging compares createTime with a reference message found by msgId in the same
 * table. SQLExceptions are printed and swallowed, which gives empty lists, null lookups or a -1
 * count.
 */
package app.chat.dao;

import syvelio.chat.bean.fields.EntityBaseMessage;

import app.core.log.Logger2;
import app.data.base.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 每一个聊天室的聊天记录，都有一个单独的表Dao来保存。
 * <p/>
 * 这个Dao，就是存储聊天记录的Dao
 */
public class MessageDao<FieldType extends EntityBaseMessage> extends BaseDao<FieldType> {

    public MessageDao(String dbName, Class<FieldType> clazz) {
        super(dbName, clazz);
    }

    /**
     * 删除所有的消息
     */
    public synchronized void deleteAll(String lConvId) {
        // lConvId is used as the table name; every row with a non-null msgId is loaded and
        // deleted, so rows without a msgId stay.
        switchTable(lConvId);

        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();

        try {
            List<FieldType> cimMessageList = queryBuilder.where()
                    .isNotNull("msgId")
                    .query();

            getDao().delete(cimMessageList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的消息
     */
    public synchronized void deleteMessage(FieldType message) {
        try {
            // Acts on the current table and deletes by the entity's ID.
            getDao().delete(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的消息
     */
    public synchronized void deleteMessageInTable(String tableName, FieldType message) {
        switchTable(tableName);
        try {
            getDao().delete(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取到表中的历史消息
     * <p/>
     * Database => MEMORY
     */
    public synchronized ArrayList<FieldType> getAllMessages() {
        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();
        List<FieldType> list = null;
        ArrayList<FieldType> ret = new ArrayList<FieldType>();
        try {
            // The whole current table, oldest createTime first; empty on error.
            list = queryBuilder.orderBy("createTime", true).query();
            if (list != null && list.size() > 0) {
                ret.addAll(list);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 取到表中的历史消息
     */
    public synchronized ArrayList<FieldType> getMessagesByConvId(String lConvId) {
        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();
        List<FieldType> list = null;
        ArrayList<FieldType> ret = new ArrayList<>();
        try {
            // Filters the current table by lConvId without switching tables.
            list = queryBuilder.orderBy("createTime", true)
                    .where()
                    .eq("lConvId", lConvId)
                    .query();
            if (list != null && list.size() > 0) {
                ret.addAll(list);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return ret;
    }


    /**
     * 查找未读的消息数据
     *
     * @return 未读的消息
     */
    public synchronized ArrayList<FieldType> getUnreadReceivedMessages() {
        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();
        List<FieldType> list = null;

        ArrayList<FieldType> ret = new ArrayList<>();
        try {
            // Received and unread means isReceived true and hasRead false; no order is requested.
            list = queryBuilder
                    .where()
                    .eq("isReceived", true)
                    .and()
                    .eq("hasRead", false)
                    .query();
            if (list != null && list.size() > 0) {
                ret.addAll(list);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取指定消息之后的所有消息
     */
    public synchronized ArrayList<FieldType> getMessagesAfter(String lConvId, String msgId) {
        // Long.MAX_VALUE leaves the count practically unbounded, and the first argument is used as
        // the table name.
        return queryMessagesAfter(lConvId, msgId, Long.MAX_VALUE);
    }

    /**
     * 获取指定消息之后的消息，数量受 limit 限制
     */
    public synchronized ArrayList<FieldType> queryMessagesAfter(String tableName, String lastMsgId, long limit) {
        switchTable(tableName);

        ArrayList<FieldType> ret = new ArrayList<>();
        List<FieldType> list;

        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();

        try {
            // The reference message is looked up in the table just selected; when it is missing,
            // the result stays empty.
            FieldType lastMessage = findByMsgId(lastMsgId);

            if (lastMessage != null) {
                // Strictly later createTime with no order requested, so up to limit rows come back
                // in database order; a message sharing the reference's createTime is left out.
                list = queryBuilder
                        .limit(limit)
                        .where()
                        .gt("createTime", lastMessage.getCreateTime())
                        .query();

                ret.addAll(list);
                // Logs the reference createTime and the number of rows found.
                Logger2.trace("chat", "\u67e5\u5230" + lastMessage.getCreateTime() + "\u4ee5\u540e\u7684" + list.size()
                        + "\u6761\u6570\u636e");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 通过消息 ID，找到指定的消息
     *
     * @param msgID 需要找到的消息 ID
     * @return 消息
     */
    public synchronized FieldType findByMsgId(String msgID) {
        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();
        FieldType ret = null;
        try {
            // First row with this msgId in the current table, or null when none matches.
            ret = queryBuilder.where().eq("msgId", msgID).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 根据表名和消息的 ID，找到指定的消息
     *
     * @param tableName 表名
     * @param msgID     消息ID
     * @return 聊天消息
     */
    public synchronized FieldType findMessageInTable(String tableName, String msgID) {
        switchTable(tableName);
        return findByMsgId(msgID);
    }

    /**
     * 取到某一条消息前面的消息
     */
    public synchronized ArrayList<FieldType> queryMessagesBefore(String convId, FieldType beforeMessage, long maxCount) {
        // Does not switch tables; queries the current one.
        QueryBuilder<FieldType, Integer> queryBuilder = getDao().queryBuilder();

        ArrayList<FieldType> ret = new ArrayList<>();
        // 给一个 List 用于保存查找出来的数据
        List<FieldType> list = null;
        try {
            // Without a reference message, the newest maxCount rows of the whole table are taken
            // with no lConvId filter.
            if (beforeMessage == null) {
                list = queryBuilder
                        .distinct()
                        .limit(maxCount)  // 设置最大查询数量为 maxCount
                        .orderBy("createTime", false)
                        .query();
            } else {
                list = queryBuilder
                        .distinct()
                        .limit(maxCount)  // 设置最大查询数量为 maxCount
                        .orderBy("createTime", false)
                        .where()
                        .eq("lConvId", convId)  // 通过聊天ID去查询记录
                        .and()
                        .lt("createTime", beforeMessage.getCreateTime()) // 筛选出创建时间小于 beforeMessage 创建时间的数据
                        .query();
            }

            // Traces each row's createTime to the log.
            for (int i = 0; i < list.size(); i++) {
                Logger2.trace("chat", list.get(i).getCreateTime() + "");
            }

            // Example: createTimes 1 to 10 with the reference at 8 and maxCount 3 select 7, 6, 5,
            // which the reversal turns into 5, 6, 7.
            if (list.size() > 0) {
                // 把 list 里的数据全部翻转，保证是升序排列
                Collections.reverse(list);
                // 把查到的新數據放到結果集里
                ret.addAll(list);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 取得指定消息之前的消息
     *
     * @param tableName  表名
     * @param convId     会话ID
     * @param endMessage 指定的消息
     * @param maxCount   返回数量限制
     */
    public synchronized ArrayList<FieldType> getMessagesBeforeInTable(String tableName, String convId, FieldType endMessage, long maxCount) {
        // 选择表名
        switchTable(tableName);
        // The table and the lConvId filter are given separately here, so they can differ.
        return queryMessagesBefore(convId, endMessage, maxCount);
    }


    /**
     * 保存消息
     * <p/>
     * MEMORY => Database
     *
     * @param message 消息体
     */
    public synchronized int saveMessage(FieldType message) {
        Dao.CreateOrUpdateStatus isUpdate = null;

        // Looks up a stored row with the same msgId so that saving a message again updates that
        // row instead of adding a second one.
        FieldType cm = findByMsgId(message.getMsgId());

        if (cm != null) {
            // Copying the stored ID makes createOrUpdate, which keys on the ID, target the
            // existing row.
            if (cm.getId() != message.getId()) {
                message.setId(cm.getId());
            }
        }

        try {
            isUpdate = getDao().createOrUpdate(message);
            if (isUpdate.isCreated()) {
                // After an insert, the message is read back by msgId to pick up the ID the
                // database assigned.
                FieldType saved = findByMsgId(message.getMsgId());
                if (saved != null) {
                    message.setId(saved.getId());
                }
                Logger2.trace("chat", "\u521b\u5efa\u4e86\u4e00\u4e2a" + message.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Number of rows changed, or -1 when createOrUpdate threw.
        return isUpdate == null ? -1 : isUpdate.getNumLinesChanged();
    }

    /**
     * 更新指定消息的modTime
     */
    public synchronized void updateModTime(String tableName, String msgId, long time) {
        switchTable(tableName);
        // 创建更新生成器
        UpdateBuilder<FieldType, Integer> pub = getDao().updateBuilder();
        try {
            // Sets modTime on every row with this msgId in tableName; when no row matches, nothing
            // changes.
            pub.updateColumnValue("modTime", time)
                    .where()
                    .eq("msgId", msgId);
            pub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到的消息，全部已读
     */
    public synchronized void markAllRead(String tableName) {
        switchTable(tableName);
        // 创建更新生成器
        UpdateBuilder<FieldType, Integer> pub = getDao().updateBuilder();
        try {
            // Every received message in the table gets hasRead true, whatever its previous value.
            pub.updateColumnValue("hasRead", true)
                    .where()
                    .eq("isReceived", true);
            pub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发出的消息，全部标记为对方已读
     */
    public synchronized void markAllReceiverRead(String tableName) {
        switchTable(tableName);
        // 创建更新生成器
        UpdateBuilder<FieldType, Integer> pub = getDao().updateBuilder();
        try {
            // Every sent message, that is isReceived false, gets hasReceiverRead true.
            pub.updateColumnValue("hasReceiverRead", true)
                    .where()
                    .eq("isReceived", false);
            pub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
