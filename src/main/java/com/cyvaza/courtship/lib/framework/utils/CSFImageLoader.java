package com.cyvaza.courtship.lib.framework.utils;

/**
 * 描述：{@link ImageLoader} 的另一个名字（旧列表页使用）
 */
public class CSFImageLoader extends ImageLoader {
}
