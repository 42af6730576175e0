/*
 * A serializable key-value pair that cannot be built with a missing key or value, since its
 * constructor validates both and no setters exist.
 */
package syvelio.mage.jump.beans;

import androidx.annotation.NonNull;

import syvelio.mage.exceptions.MageRuntimeException;

import app.util.StringUtils;

import java.io.Serializable;

/**
 * 事件值
 */
public class EventValue implements Serializable
{

    private String key;

    private String value;

    public EventValue(@NonNull String key, @NonNull String value)
    {
        this.key = key;
        this.value = value;

        checkValues();
    }

    /**
     * Runs inside the constructor, so when StringUtils.isEmptyOrNull holds for the key or the
     * value, MageRuntimeException is thrown and no object is returned.
     */
    private void checkValues()
    {
        if (StringUtils.isEmptyOrNull(this.key) || StringUtils.isEmptyOrNull(this.value))
        {
            throw new MageRuntimeException("请指定<EventValue/>中的key、value属性或为EventValue对象进行赋值！");
        }
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }


}
