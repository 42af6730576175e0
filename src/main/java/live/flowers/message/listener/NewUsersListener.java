/*
 * Callback for new users: a raw JSON array loaded, or cleared.
 */
package live.flowers.message.listener;

import org.json.JSONArray;

public interface NewUsersListener {

    void onNewUsersLoaded(JSONArray usersJson);

    void onNewUsersCleared();

}
