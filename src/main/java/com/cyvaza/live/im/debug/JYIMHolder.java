/*
 * Displays one ImMessageEntity as six labelled lines, each built by inserting one field into a
 * string resource used as a format pattern. findViews looks up the text views and attaches a
 * long-press handler. The handler copies the six displayed texts to the clipboard, one per line,
 * and shows a confirmation toast.
 */
package com.cyvaza.live.im.debug;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.im.R;

public class JYIMHolder extends MageViewHolderForActivity<MageActivity, ImMessageEntity> {

    /**
     * Row layout whose ids findViews looks up.
     */
    public final static int LAYOUT_ID = R.layout.holder_im_event;

    TextView tvMsgDate;
    TextView tvGroupId;
    TextView tvSender;
    TextView tvType;
    TextView tvMsgId;
    TextView tvMsgContent;

    public JYIMHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // getData() must be non-null here, since every field is read from it without a check.
        ImMessageEntity entity = getData();
        tvMsgDate.setText(String.format(getString(R.string.msg_date), entity.getDate()));
        tvGroupId.setText(String.format(getString(R.string.msg_group_id), entity.getGroupId()));
        tvSender.setText(String.format(getString(R.string.msg_sender), entity.getSender()));
        tvType.setText(String.format(getString(R.string.msg_type), entity.getType()));
        tvMsgId.setText(String.format(getString(R.string.msg_uid), entity.getUid()));
        tvMsgContent.setText(String.format(getString(R.string.msg_content), entity.getContent()));
    }

    @Override
    public void findViews() {
        tvMsgDate = (TextView) findViewById(R.id.tv_msg_date);
        tvGroupId = (TextView) findViewById(R.id.tv_group_id);
        tvSender = (TextView) findViewById(R.id.tv_msg_sender);
        tvType = (TextView) findViewById(R.id.tv_msg_type);
        tvMsgId = (TextView) findViewById(R.id.tv_msg_id);
        tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);

        // The handler reads the views' text at click time, so it copies whichever entry the
        // recycled row is showing at that moment.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Every line ends with a newline, including the last, so the copied text ends in a
                // line break.
                cmb.setText(tvMsgDate.getText().toString()
                        + "\n" + tvGroupId.getText().toString()
                        + "\n" + tvSender.getText().toString()
                        + "\n" + tvType.getText().toString()
                        + "\n" + tvMsgId.getText().toString()
                        + "\n" + tvMsgContent.getText().toString()
                        + "\n");
                getActivity().showToast("复制成功", Toast.LENGTH_SHORT);

                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
    }
}
