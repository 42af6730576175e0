/*
 * Pager builder for ConversationUser contact pages; its default configuration starts at page 1
 * with 20 items per page.
 */
package live.flowers.message.pager;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;

import live.flowers.message.model.ConversationUser;

public class ContactPager extends AbstractBuilder<ConversationUser, ContactPager> {

    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults cacheDefaults = new CacheDefaults();
        cacheDefaults.setPageIndex(1);
        cacheDefaults.setPageSize(20);
        return cacheDefaults;
    }

}
