package net.torranor;

/** 默认配置 */
public class DefaultConfig extends ConfigBase<DefaultConfig> {
}
