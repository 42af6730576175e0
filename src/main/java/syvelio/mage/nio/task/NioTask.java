/*
 * Base class for IO tasks, which carries an int type, a generated id and four free-form string
 * labels (tag, group, key, extra). The constructor records the type and then builds the id, so
 * every instance has a non-default id from the moment it exists. All other members are plain
 * getters and setters, so the fields can be changed at any time after construction.
 */
package syvelio.mage.nio.task;

/**
 * 建立在MageNio框架的所有io任务的基类
 */
public class NioTask
{

    // 默认的taskId名字
    public static final String DEFAULT_TASK_ID = "nio_task_no_id" ;

    // 默认的Nio任务类型
    public static final int TYPE_NONE = -1 ;
    /**
     * Plain int codes accepted by the constructor and setTaskType; nothing in this class checks a
     * value against this set.
     */
    public static final int TYPE_ONE = 1 ;
    public static final int TYPE_TWO = 2 ;
    public static final int TYPE_THREE = 3 ;
    public static final int TYPE_FOUR = 4 ;
    public static final int TYPE_FIVE = 5 ;

    // 定义一个标签
    private String tag ;

    // 定义一个分组
    private String group ;

    // 定义一个专属ID键
    private String key ;

    // 当前任务的额外标签
    private String extra ;

    // 记录任务的类型
    private int taskType  = TYPE_NONE;

    // 定义任务的id
    private String taskId  = "nio_task_no_id";

    /**
     * 构造函数
     */
    public NioTask( @TaskType int taskType )
    {
        // The type is stored before the id is built; generateId itself does not read it.
        this.taskType = taskType ;
        // Replaces the DEFAULT_TASK_ID field initializer, so getTaskId never returns the default
        // for a constructed task.
        this.taskId = generateId() ;
    }

    /**
     * 生成id名字
     */
    public String generateId()
    {
        // Builds "millis@SimpleName@identityHash", for example 1700000000000@NioTask@12345678. Two
        // tasks made in the same millisecond differ only by identity hash, which is not guaranteed
        // unique.
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis())
                .append("@")
                .append(getClass().getSimpleName())
                .append("@" + System.identityHashCode(this)) ;
        return  builder.toString();
    }

    /**
     * 获取标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取分组
     */
    public String getGroup() {
        return group;
    }

    /**
     * 获取专属ID键
     *
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取当前任务的额外标签
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取当前任务的id名字
     */
    public String getTaskId()
    {
        return taskId ;
    }

    /**
     * 获取当前任务的类型
     */
    public int getTaskType()
    {
        return taskType ;
    }

    /**
     * 设置标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 设置分组
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * 设置专属ID键
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置当前任务的额外标签
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 设置当前任务的类型
     */
    public void setTaskType(@TaskType int taskType)
    {
        this.taskType = taskType ;
    }

    // 标记任务类型的注解
    public @interface TaskType {}


}
