package app.token;

import syvelio.mage.exceptions.MageRuntimeException;

import app.util.StringUtils;

import app.util.lifecycle.NetRequest;

/**
 * 该类用于处理请求与token存在关系的各个时刻
 */
public abstract class TokenHandler
{

    // Handler的唯一标识
    public String name;

    /**
     * The name must be non-empty. TokenManager.registerHandler ignores a second handler with the
     * same name, so the name acts as the handler's identity.
     */
    public TokenHandler(String name)
    {
        if (StringUtils.isEmptyOrNull(name))
            throw new MageRuntimeException("Token节点处理器名称不能为空!");

        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 在请求发出前，对请求进行 Token处理
     *
     * @param request 需要处理的 网络请求
     * @return 请求中的Token信息，不处理时为 null
     */
    public abstract TokenResult process(NetRequest request);

    /**
     * @param request        发生错误的请求
     * @param tokenParamName Token参数名
     * @param token          新的 Token
     * @return 是否成功替换
     */
    public abstract boolean replaceToken(NetRequest request, String tokenParamName, String token);

}
