package shared.ui.base.fragment.visibility;

/**
 * Told when a fragment becomes visible to the user (resumed, not hidden, and its pager page
 * shown) and when it stops being so.
 */
public interface FragmentVisibilityListener {

    void onFragmentVisibleToUser();

    void onFragmentInvisibleToUser();
}
