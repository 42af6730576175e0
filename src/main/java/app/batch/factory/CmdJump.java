package app.batch.factory;

import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

import app.core.cmd.CmdRegistry;
import app.core.cmd.model.CmdEntry;
import app.core.log.Logger2;

/**
 * 基于命令的跳转接口
 */
public class CmdJump
{
    /**
     * Resolves cmd through CmdRegistry and passes the Page's id to BatchFactory.ofString.
     * An unregistered cmd, or an entry without a Page, throws MageRuntimeException; null is never
     * returned.
     */
    public static CustomJump createJumpFromCmd(@NonNull String cmd)
    {
        // 从注册表中获取CmdEntry
        CmdEntry cmdEntry = CmdRegistry.getInstance().getCmdEntry(cmd);
        // 检查命令的合法性
        if (cmdEntry == null)
            throw new MageRuntimeException("Cmd = " + cmd + " 的命令无效，请检查跳转数据正确性!");

        // 获取cmdEntry中的Page信息
        Page page = cmdEntry.getPage();
        if (page == null)
            throw new MageRuntimeException("未找到可以识别cmd = " + cmd + " 的Page!");

        Logger2.i("已找到cmd = " + cmd + " 的Page");

        return BatchFactory.ofString(page.getPageId());
    }

    /** The same as createJumpFromCmd, under the name some callers use. */
    public static CustomJump create(@NonNull String cmd)
    {
        return createJumpFromCmd(cmd);
    }
}
