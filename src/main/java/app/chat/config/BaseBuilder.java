/*
 * Keeps the parent object given at construction; getValue and getTarget both return that same
 * reference.
 */
package app.chat.config;

public class BaseBuilder<T>
{
    // 父节点
    private T value;

    // 构造函数
    public BaseBuilder(T t)
    {
        this.value = t;
    }

    // 获取父节点
    public T getValue()
    {
        return value;
    }

    // 获取父节点
    public T getTarget()
    {
        return value;
    }

}
