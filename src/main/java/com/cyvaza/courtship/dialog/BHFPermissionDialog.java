/*
 * Shows the explanation rows from a PermissionDialogBuilder in a title-less dialog that is 90% of
 * the screen width and has a transparent window. Back and outside touches do nothing, so the
 * confirm button, which calls the builder's button listener, is the path onward. On a MageActivity
 * host, destroying the activity clears that listener and dismisses the dialog. dismiss drops the
 * builder reference.
 */
package com.cyvaza.courtship.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.listener.ActivityListener;

import com.cyvaza.courtship.R;
import com.cyvaza.courtship.bean.PermissionItem;

import java.util.List;

/**
 * 描述：权限描述弹框
 *
 */
public class BHFPermissionDialog extends AppCompatDialog {

    private TextView confirmButton;

    public RecyclerView recyclerView;

    /**
     * Read once in initViews for the rows and again on each confirm click; dismiss sets it to
     * null.
     */
    private PermissionDialogBuilder listener;

    public BHFPermissionDialog(@NonNull Context context, PermissionDialogBuilder _builder) {
        super(context);
        this.listener = _builder;

        // Only MageActivity hosts get the auto-dismiss on destroy; with any other context the
        // dialog stays until dismissed.
        if (context instanceof MageActivity) {
            ((MageActivity) context).addLifecycleListener(new ActivityListener() {
                @Override
                public void onActivityDestroyed() {
                    ActivityListener.super.onActivityDestroyed();
                    // Clearing the listener stops the builder from keeping the host's click
                    // callback after the activity is gone.
                    _builder.setButtonListener(null);
                    BHFPermissionDialog.this.dismiss();
                }

                public void onActivityEvent(int requestCode) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStatemBundle) {
        super.onCreate(savedInstanceStatemBundle);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_permission_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is truncated to an int, so a 1080 px display gives 972 px.
        int dialogWidth = (int) ((getWindow().getWindowManager().getDefaultDisplay().getWidth()) * 0.9);
        params.width = dialogWidth;
        getWindow().setAttributes(params);
        // A fully transparent window background lets the layout's own shape show at the edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        initViews();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes both the press and the release; every
                // other key keeps the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.lib_framework_permission_dialog_btn);
        recyclerView = (RecyclerView) findViewById(R.id.lib_framework_permission_dialog_recyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置纵向
        recyclerView.setLayoutManager(layoutManager);//RecyclerView的每个Item的布局样式

        // The rows are taken from the builder once, so later setItems calls on it do not change
        // the list already shown.
        List<PermissionItem> list = listener.getItems();

        NormalAdapter adapter = new NormalAdapter(list);
        recyclerView.setAdapter(adapter);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getButtonListener().onClick(BHFPermissionDialog.this, v);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    // 普通的布局
    public class NormalAdapter extends RecyclerView.Adapter {
        private List<PermissionItem> items;

        public NormalAdapter(List<PermissionItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
            bindItem((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void bindItem(MyViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).getTitle());
            holder.infoView.setText(items.get(position).getInfo());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public MyViewHolder createItemViewHolder(ViewGroup group, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(group.getContext()).inflate(R.layout.app_permission_item, group, false);
            return new MyViewHolder(v);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView infoView;

            public MyViewHolder(View v) {
                super(v);
                titleView = (TextView) v.findViewById(R.id.app_permission_title);
                infoView = (TextView) v.findViewById(R.id.app_permission_info);

            }
        }
    }

}
