/*
 * Jumps to a page with no parameters of its own: the Intent holds only what buildIntent writes,
 * and no required parameters are checked.
 */
package app.batch.factory;

import android.content.Intent;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.pages.beans.Page;

/**
 * Extends the raw JumpBase, so its setters return Object and need a cast to chain.
 */
public class SimpleJump extends JumpBase
{
    // 构造函数
    public SimpleJump()
    {
    }

    // 构造函数
    public SimpleJump(String pageId)
    {
        super(pageId);
    }

    //-----------------------------------
    //
    //  自动判断界面
    //
    //-----------------------------------

    @Override
    public boolean shouldCheckPage()
    {
        return true;
    }

    @Override
    public Intent toIntent() throws MageCommonException
    {
        return buildIntent();
    }

    @Override
    public void fillParams(Page pageInfo)
    {
    }

    @Override
    public void restoreFromIntent(Intent intent)
    {
        readPageId(intent);
    }

    //-----------------------------------
    //
    //  重写toString方法
    //
    //-----------------------------------

    @Override
    public String toString()
    {
        return describe().toString();
    }
}
