/*
 * Task with no fields of its own; it only passes 2 to NioTask.
 */
package app.net.nio;

import syvelio.mage.nio.task.NioTask;

public class TypeTwoTask extends NioTask
{
    public TypeTwoTask()
    {
        super(2);
    }
}
