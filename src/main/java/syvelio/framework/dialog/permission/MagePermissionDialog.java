/*
 * Full-screen dialog that lists permissions in a horizontal RecyclerView and offers cancel and
 * request buttons. Items come from setItems into a PermissionAdapterData, which also serves as the
 * item listener for the adapter built in onCreate. Clicks depend on two pieces of state: the host
 * activity, set only by the activity constructor, and the PermissionRequest from setPermission.
 * The request button works in two steps. The first click opens the system permission settings. The
 * second click, when the host allows it, re-runs the request through the host and dismisses the
 * dialog.
 */
package syvelio.framework.dialog.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.R;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.MagePermissionActivity;
import syvelio.framework.adapter.template.AdapterForActivity;

import permission.request.PermissionRequest;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import mage.core.dialog.data.PermissionAdapterData;
import mage.extra.tools.permission.PermissionInfo;
import mage.extra.tools.permission.PermissionUtils;

import java.util.ArrayList;

/**
 * Mage的权限对话框
 */
public class MagePermissionDialog extends AppCompatDialog implements View.OnClickListener
{
    /**
     * Null when either Context constructor was used; every click action that finishes the host or
     * opens settings is then skipped.
     */
    private AppCompatActivity activity;

    private TextView titleView;

    private TextView cancelButton;

    private TextView requestButton;

    private PermissionRequest permission;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private PermissionAdapterData adapter;

    /**
     * False until a first request click has opened settings on a permission-activity host with a
     * request set; after that, the next click re-requests instead.
     */
    private boolean requested = false;

    public MagePermissionDialog(@NonNull Context context, int theme)
    {
        super(context, theme);
        initAdapter();
    }

    public MagePermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        initAdapter();
    }

    public MagePermissionDialog(AppCompatActivity activity)
    {
        super(activity);

        // 备注：Context可以理解为Activity类型的基本集合。
        this.activity = activity;
        initAdapter();
    }

    /**
     * Called by every constructor, so setItems can be used before onCreate has run.
     */
    private void initAdapter()
    {
        adapter = new PermissionAdapterData();
    }

    public void setItems(ArrayList<PermissionInfo> permissionInfos)
    {
        adapter.setData(permissionInfos);
    }

    public void setPermission(PermissionRequest permissionRequest)
    {
        this.permission = permissionRequest;
    }

    /**
     * Cancel always dismisses. It also finishes the host when a request is set that asks to close
     * the page on cancel.
     */
    @Override
    public void onClick(View view)
    {
        // 如果是点击了取消按钮
        if(view.getId() == R.id.permission_dialog_cancel_btn)
        {
            // 关闭这个当前这个对话框
            dismiss();

            // 如果对话框属于经过权限请求后弹出的。
            if(null != permission && null != activity && permission.isClosePageWhenDeniedDialogCancelBtnClicked())
                activity.finish();
        }
        else if(view.getId() == R.id.permission_dialog_request_btn)
        {
            // 如果是点击了申请按钮，那就弹出系统权限申请窗口
            if(null != activity)
            {
                // 如果已经被申请过一次了
                if(requested)
                {
                    // Only a MagePermissionActivity host with a request set re-runs the request;
                    // otherwise this second click does nothing and the dialog stays open.
                    if (null != permission && activity instanceof MagePermissionActivity)
                    {
                        // 把权限请求方法在主机类中注册
                        ((MageActivity) activity).checkAndRequest(permission);

                        // 再关闭窗口
                        dismiss();
                    }
                }
                // 如果尚未申请
                else
                {
                    // 弹出权限申请窗口
                    PermissionUtils.openPermissionSettings(activity);
                    // Without a request or a MagePermissionActivity host there is no retry step,
                    // so the host page is finished right after settings are opened.
                    if (null != permission && activity instanceof MagePermissionActivity)
                    {
                        // 将文字修改为重新申请
                        requestButton.setText("重新申请");

                        // 设置状态为已申请
                        requested = true;
                    }
                    else
                    {
                        // 如果不是从权限Activity请求权限过来的，那就直接关闭页面好了。
                        activity.finish();
                    }

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The views below are looked up from this layout, so it must be set first; onClick relies
        // on the requestButton found here.
        setContentView(R.layout.mage_permission_dialog);

        // 设置窗口的宽和高
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent window background means only the layout's own drawing shows over the
        // full-screen window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 初始化一波View和界面
        titleView = findViewById(R.id.permission_dialog_title_tv);
        cancelButton = findViewById(R.id.permission_dialog_cancel_btn);
        requestButton = findViewById(R.id.permission_dialog_request_btn);
        recyclerView = findViewById(R.id.permission_dialog_rv);

        // 初始化Recyclerview
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Every item uses view type 0, which registerSimpleItemType maps to
        // MagePermissionDialogHolder, and adapter is passed as the item listener. activity is null
        // here when a Context constructor was used.
        AdapterForActivity recyclerAdapter = AdapterFactory.createActivityAdapter(activity, new ItemProvider()
        {
            @Override
            public int getItemType(int position)
            {
                // 所有数据都使用同一种布局
                return 0;
            }
        }).setItemListener(adapter).registerSimpleItemType(0, MagePermissionDialogHolder.class).reset();
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(layoutManager);

        // 设置监听事件
        cancelButton.setOnClickListener(this);
        // Listeners are attached only here, so onClick cannot run before onCreate has found the
        // buttons.
        requestButton.setOnClickListener(this);


    }

    public PermissionRequest getPermission()
    {
        return permission;
    }
}
