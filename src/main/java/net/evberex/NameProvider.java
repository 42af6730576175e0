package net.evberex;

/**
 * 名称提供器
 */
public interface NameProvider {

    /**
     * 用于提供名称
     */
    public String getName();

}
