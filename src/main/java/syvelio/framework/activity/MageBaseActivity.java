/*
 * Bottom layer of the page chain. It gives each instance an identifier in onCreate and implements
 * CommonBehavior's toast and resource helpers by forwarding to ResourceHelper and ToastUtils with
 * this activity as context. showStringToast resolves the text and then goes through showToast, so
 * overriding showToast changes both.
 */
package syvelio.framework.activity;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.MageApplication;
import syvelio.framework.activity.behavior.common.CommonBehavior;

import mage.core.resource.ResourceHelper;

import support.widget.toast.compat.ToastUtils;

/**
 * 페이지의 기반 클래스. 토스트와 리소스 접근 등 공통 동작을 제공합니다.
 */
public class MageBaseActivity extends AppCompatActivity implements CommonBehavior
{
    //////////////////////////////////////////////////////////////////////////
    //
    //  인스턴스 식별자
    //
    //////////////////////////////////////////////////////////////////////////

    private String instanceId; // 페이지의 고유 식별 ID, 자동으로 생성됨
    public String getInstanceId()
    {
        // Null until onCreate runs. Afterwards it holds the full class name, a dash and the
        // creation time in milliseconds; for example, a page a.b.X created at 1234 ms gives
        // "a.b.X-1234".
        return instanceId;
    }

    public boolean isDebugMode() {
        Application application = getApplication();
        if (application != null && application instanceof MageApplication) {
            // Any other Application type, or none, counts as a non-debug build and yields false.
            return ((MageApplication) application).isDebugBuild();
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  Override
    //
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 식별자 설정
        instanceId = this.getClass().getName() + "-" + System.currentTimeMillis();

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void showToast(final String toastMessage, @ToastType int toastType)
    {
        // toastType is passed straight through as the Toast duration. TOAST_SHORT (0) and
        // TOAST_LONG (1) equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
        ToastUtils.show(Toast.makeText(
                this,
                toastMessage,
                toastType));
    }

    @Override
    public int getResColor(@ColorRes int colorResId)
    {
        return ResourceHelper.getColor(this, colorResId);
    }

    @Override
    public String getString2(@StringRes int stringResId)
    {
        return ResourceHelper.getString(this, stringResId);
    }

    @Override
    public Drawable getResDrawable(@DrawableRes int drawableResId)
    {
        return ResourceHelper.getDrawable(this, drawableResId);
    }

    /**
     * 一个更简便的ShowToast方法。使用String文件里的文字来显示Toast。
     *
     * @param stringResId String值对应的Id
     */
    @Override
    public void showStringToast(@StringRes int stringResId, @ToastType int toast)
    {
        // Resolves the text first and then calls showToast, so subclass overrides of showToast
        // apply here too.
        showToast(ResourceHelper.getString(this, stringResId), toast);
    }

    @Override
    public Animation loadAnimation(@AnimRes int id)
    {
        return ResourceHelper.loadAnimation(this, id);
    }

}
