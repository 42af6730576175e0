/*
 * Callback that receives a selected user's uid and list position.
 */
package live.flowers.message.listener;

public interface OnUidSelectedListener {

    void onUidSelected(String uid, int position);

}
