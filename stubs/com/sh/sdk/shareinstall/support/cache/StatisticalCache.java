// Stand-in for ShareInstall's statistics-module cache (com.sh.sdk.shareinstall.support.cache.StatisticalCache).
package com.sh.sdk.shareinstall.support.cache;

public class StatisticalCache extends BaseCache {
}
