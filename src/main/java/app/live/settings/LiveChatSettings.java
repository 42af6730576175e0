/*
 * Builder settings for LiveUserHolder data whose default cache config starts at page 1 with 10
 * items per page; enabled2 is a separate boolean flag defaulting to true.
 */
package app.live.settings;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;
import app.live.room.user.LiveUserHolder;

public class LiveChatSettings extends AbstractBuilder<LiveUserHolder, LiveChatSettings> {
    
    private boolean enabled2 = true;

    /**
     * 默认配置
     */
    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setStartPage(1);
        defaults.setPageSize(10);
        return defaults;
    }
    
    public boolean isEnabled2() {
        return enabled2;
    }
    
    public void setEnabled2(boolean enabled) {
        enabled2 = enabled;
    }
}
