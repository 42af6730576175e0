/*
 * Carries what a token handler found in a request: the token parameter's name, its current value,
 * and whether the request has such a parameter at all. paramExist is a nullable Boolean, so an
 * unset flag reads as false.
 */
package app.token;

import syvelio.mage.exceptions.MageRuntimeException;

import app.util.StringUtils;

public class TokenResult
{

    // Token的参数名
    private String paramKey;

    // 获取到的短Token
    private String paramValue;

    // 请求是否包含短 TOKEN 参数;
    // 为 true 的前提是 tokenValue 和 tokenParamName 都有赋值
    private Boolean paramExist = null;

    /**
     * 获取 Token的参数名
     */
    public String getParamKey()
    {
        return paramKey;
    }

    /**
     * 获取 Token的参数值
     */
    public String getParamValue()
    {
        return paramValue;
    }

    /**
     * 请求是否包含Token参数
     */
    public boolean isParamExist()
    {
        return paramExist != null && paramExist;
    }

    /**
     * @return 上游是否传了有效的Token信息
     */
    public boolean hasValidParams()
    {
        // A result counts as valid only when the flag was set to true. A missing key or value is
        // then treated as a setup error and throws instead of returning false, so handlers must
        // fill both before marking the parameter present.
        if (paramExist != null && paramExist)
        {
            if (StringUtils.isEmptyOrNull(paramKey))
            {
                throw new MageRuntimeException("tokenParamExist 为 true 时必须设置 tokenParamKey ！！");
            }
            else
            {
                if (StringUtils.isEmptyOrNull(paramValue))
                {
                    throw new MageRuntimeException("tokenParamExist 为 true 时必须设置 tokenValue ！！");
                }
                else
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 设置请求是否包含Token参数
     */
    public void setParamExist(boolean paramExist)
    {
        this.paramExist = paramExist;
    }

    /**
     * token 的 key
     */
    public void setParamKey(String paramKey)
    {
        this.paramKey = paramKey;
    }

    /**
     * 本地要使用的 Token value
     */
    public void setParamValue(String paramValue)
    {
        this.paramValue = paramValue;
    }

}
