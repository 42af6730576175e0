package syvelio.framework.refresh2.api;

import android.content.Context;

import androidx.annotation.NonNull;

/** Makes the header of every refresh layout that was given none. */
public interface DefaultRefreshHeaderCreator
{
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
