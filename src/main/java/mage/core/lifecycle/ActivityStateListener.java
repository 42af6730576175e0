package mage.core.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Hears the lifecycle of a page (Activity or Fragment) through ActivityLifecycleManager. Every
 * step also arrives as onStateChanged with one of the STATE_ codes, so a listener can take either
 * the single callback or the named ones it cares about.
 */
public interface ActivityStateListener {

    // The app's listeners read 1 as resumed, 2 paused, 3 stopped and 4 destroyed.
    int STATE_RESUME = 1;
    int STATE_PAUSE = 2;
    int STATE_STOP = 3;
    int STATE_DESTROY = 4;
    int STATE_ATTACH = 5;
    int STATE_CREATE = 6;
    int STATE_VIEW_CREATED = 7;
    int STATE_START = 8;
    int STATE_DESTROY_VIEW = 9;
    int STATE_DETACH = 10;
    int STATE_RELEASE = 11;

    default void onStateChanged(int state) {
    }

    /** The same step as onStateChanged, under the names some listeners use. */
    default void onLifecycleChanged(int state) {
    }

    default void onLifecycleChanged() {
    }

    /** The same step as onStateChanged, under the name some listeners use. */
    default void onLifecycleEvent(int state) {
    }

    /** The page's onDestroy, under the name some listeners use. */
    default void onActivityDestroy() {
    }

    default void onActivityDestroyed() {
    }

    /** The page is finished and released (after onRelease). */
    default void onActivityClose() {
    }

    default void onAttach(Context context) {
    }

    default void onCreate(Bundle savedInstanceState) {
    }

    default void onViewCreated(View view, Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroyView() {
    }

    default void onDestroy() {
    }

    default void onDetach() {
    }

    /** The page is finished and its resources are being freed. */
    default void onRelease() {
    }

    default void onHiddenChanged(boolean hidden) {
    }

    default void onVisibleChanged(boolean visible) {
    }

    /** A result code the page hands to its listeners (see ActivityLifecycleManager.dispatchResult). */
    default void onResult(int resultCode) {
    }

    default void onTrimMemory(int level) {
    }
}
