package mage.core.activity.behavior.communication;

import android.content.Intent;

/**
 * A page that listens for broadcasts: it registers the actions it wants and receives each
 * matching intent in onIntentResult.
 */
public interface CommunicationBehavior {

    void registerActions(String... actions);

    void onIntentResult(String action, Intent intent);
}
