/*
 * Task with no fields of its own; it only passes 3 to NioTask.
 */
package app.net.nio;

import syvelio.mage.nio.task.NioTask;

public class TypeThreeTask extends NioTask
{
    public TypeThreeTask()
    {
        super(3);
    }
}
