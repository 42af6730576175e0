package app.chat.message.handler;

import android.content.Context;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONObject;

/**
 * 基本消息处理器
 */
public abstract class BaseMessageHandler<FieldType extends EntityBaseMessage> {

    /**
     * Context
     */
    private Context context;

    /**
     * 处理器的名字，用于标记
     */
    private String name;

    /**
     * 构造方法
     *
     * @param context
     */
    public BaseMessageHandler(Context context) {
        // The application context is kept so a long-lived handler never holds an Activity. The
        // argument must be non-null.
        this.context = context.getApplicationContext();
    }

    /**
     * 构造方法
     *
     * @param context
     * @param name    消息处理器名字
     */
    public BaseMessageHandler(Context context, String name) {
        this.context = context.getApplicationContext();
        // The name is only a label. Dispatch picks handlers through matches(), never by name.
        this.name = name;
    }

    /**
     * 获取Context
     *
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取该处理器的名字
     *
     * @return
     */
    public String getName() {
        // Null unless given to the constructor or setName.
        return name;
    }

    /**
     * 设置该处理器的名字
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 判断当前拿到的数据是否由自己处理
     *
     * @param json
     * @return
     */
    public abstract boolean matches(JSONObject json);

    /**
     * 处理消息，每个类型返回对应的DTO对象FieldType的实体
     *
     * @param message
     */
    public abstract void handleMessage(FieldType message);

    /**
     * 统一处理，不同返回不同类型的实体
     * @param json
     * @return
     */
    public abstract FieldType parse(JSONObject json);

}
