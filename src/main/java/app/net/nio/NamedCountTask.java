/*
 * Task that passes 1 to NioTask and carries a title and a number; both are set by the constructor
 * and can be replaced later through the setters, which accept any string, null included, and any
 * int.
 */
package app.net.nio;

import syvelio.mage.nio.task.NioTask;

public class NamedCountTask extends NioTask
{
    /**
     * 任务的标题
     */
    private String name;

    /**
     * 任务上的数字
     */
    private int count;

    /**
     * @param name  任务标题
     * @param count 任务数字
     */
    public NamedCountTask(String name, int count)
    {
        super(1);
        this.name = name;
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
