package base.app.ui.fragment.visibility;

/**
 * Told when a fragment becomes visible to the user and when it stops being so: the
 * shared.ui.base.fragment.visibility listener under the names the flowers pages use
 * (FlowersFragmentTemplate.addVisibilityListener hands it on).
 */
public interface FragmentVisibilityListener {

    void onFragmentVisible();

    void onFragmentInvisible();
}
