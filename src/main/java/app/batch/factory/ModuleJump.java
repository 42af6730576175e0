/*
 * Creates a CustomJump for a configured module, found by id or by name, that points at the
 * module's start page. Both factories throw MageRuntimeException when the module is missing or has
 * no start page, then return a plain CustomJump carrying the start page's id.
 */
package app.batch.factory;

import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

import app.util.StringUtils;

import app.core.log.Logger2;
import app.core.config.ConfigLoader;
import app.info.ArticleInfo;
import app.page.PageManager;

/**
 * 再原本CustomJump的基础上做一层封装，此处用于根据模块的id、name来跳转
 */
public class ModuleJump extends CustomJump
{
    public static CustomJump createByModuleId(@NonNull String id)
    {
        // 获取Module信息
        ArticleInfo moduleInfo = ConfigLoader.getInstance().findModuleById(id);
        // 判空
        if (moduleInfo == null)
            throw new MageRuntimeException("未找到Id为" + id + "的Module，无法启动！");
        if (StringUtils.isEmptyOrNull(moduleInfo.getStartPage()))
            throw new MageRuntimeException("Id为" + id + "的Module没有isMain=\"true\"的Page，请检查配置文件!");

        // The start page value is looked up with findPageById, and the id of the page found is
        // what the returned jump carries.
        Page mainPage = PageManager.getInstance().findPageById(moduleInfo.getStartPage());

        Logger2.i(mainPage.toString());

        return new CustomJump(mainPage.getPageId());
    }

    public static CustomJump createByModuleName(@NonNull String name)
    {
        // 获取Module信息
        ArticleInfo moduleInfo = ConfigLoader.getInstance().findModuleByName(name);
        // 判空
        if (moduleInfo == null)
            throw new MageRuntimeException("未找到Name为" + name + "的Module，无法启动！");
        if (StringUtils.isEmptyOrNull(moduleInfo.getStartPage()))
            throw new MageRuntimeException("Name为" + name + "的Module没有isMain=\"true\"的Page，请检查配置文件!");

        Page mainPage = PageManager.getInstance().findPageById(moduleInfo.getStartPage());

        Logger2.i(mainPage.toString());

        return new CustomJump(mainPage.getPageId());
    }
}
