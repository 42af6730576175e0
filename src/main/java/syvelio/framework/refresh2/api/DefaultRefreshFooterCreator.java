package syvelio.framework.refresh2.api;

import android.content.Context;

import androidx.annotation.NonNull;

/** Makes the footer of every refresh layout that was given none. */
public interface DefaultRefreshFooterCreator
{
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
