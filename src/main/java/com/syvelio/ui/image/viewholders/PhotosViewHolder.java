/*
 * Binds one selectable photo to a grid cell and turns taps into preview, select or deselect calls
 * on the hosting AlbumPhotos activity. loadData tints the check icon and uses isCompressible() to
 * decide whether the cell can be selected or shows a message instead. It then loads the image from
 * the path in getTitle(). checkSelectStatus keeps the check mark in step with the item's selected
 * flag after each toggle.
 */
package com.syvelio.ui.image.viewholders;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.image.AlbumPhotos;
import com.cyvaza.courtship.R;

import com.bumptech.glide.Glide;
import app.picker.model.SelectedItem;
import app.picker.store.SelectedItems;
import app.picker.ui.ImagePicker;

import java.io.File;

public class PhotosViewHolder extends MageViewHolderForActivity<AlbumPhotos, SelectedItem> implements View.OnClickListener {

    public static int LAYOUT_ID = R.layout.item_photos;

    private ImageView imageView;

    private ImageView checkIcon;

    private RelativeLayout imageCheck;

    private TextView imageMsg;

    public PhotosViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * 更新视图的选中状态
     */
    public void checkSelectStatus() {

        // The message is hidden on every refresh, because only non-selectable photos show it.
        imageMsg.setVisibility(View.INVISIBLE);

        // 如果被选中了，就显示打勾的标志
        if (getData().isSelected()) {
            checkIcon.setVisibility(View.VISIBLE);
            imageCheck.setVisibility(View.VISIBLE);

            // 如果没被选中，就隐藏选中标志
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.image_view);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        imageCheck = (RelativeLayout) findViewById(R.id.image_check);
        imageMsg = (TextView) findViewById(R.id.image_msg);

        // 设置监听器
        imageView.setOnClickListener(this);
        // The photo and its check overlay share one onClick, so a tap on either acts the same.
        imageCheck.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // 初始化背景
        Drawable bgCheck = ContextCompat.getDrawable(getActivity(), R.drawable.ic_circle_check);
        // The check circle is tinted with the picker's status bar text color.
        bgCheck = tintDrawable(bgCheck, ColorStateList.valueOf(ImagePicker.instance.getStatusbarTextStyle()));
        bgCheck.mutate();
        checkIcon.setImageDrawable(bgCheck);

        // 如果图片可以被压缩
        if (getData().isCompressible()) {
            // For a selectable photo, the overlay and message start hidden, and checkSelectStatus
            // then shows the overlay only if the item is already selected.
            imageMsg.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.INVISIBLE);
            checkSelectStatus();

        // 如果图片不可以被压缩
        } else {
            // For a non-selectable photo, the overlay stays visible and the text from getPath() is
            // shown; onClick ignores taps on such photos.
            imageCheck.setVisibility(View.VISIBLE);
            imageMsg.setVisibility(View.VISIBLE);
            imageMsg.setText(getData().getPath());
        }

        // 加载图片
        Glide.with(getActivity())
                .load(new File(getData().getTitle()))
                .centerCrop()
                .into(imageView);
    }

    /**
     * With cropping on, a tap opens the preview instead of selecting. Otherwise an unselected
     * photo is selected only if the limit allows, and a selected one is always deselected.
     */
    @Override
    public void onClick(View view) {

        // 如果图片可以被选择
        if (getData().isCompressible()) {

            // 如果能裁剪
            if(ImagePicker.instance.isNeedCrop()){

                // 点击了图片，就放大查看图片
                getActivity().previewPhoto(getData());

                // 如果不能被裁剪，直接选中
            }else {

                // 如果没有被选中，就直接选中，但是先要看有没有达到数量上限
                if (!getData().isSelected()) {

                    // 如果只能选择一张，就不走超出数量上限的逻辑，直接选中图片
                    if (ImagePicker.instance.getMaxCount() == 1) {
                        // With a max count of 1, the tap selects the photo and finishes selection
                        // at once, skipping the limit check and the check-mark refresh.
                        getData().setSelected(!getData().isSelected());
                        getActivity().selectPhoto(getData());
                        getActivity().onSelectionDone();
                        return;
                    }

                    // 如果超出数量了，提醒用户，不予放行
                    if (SelectedItems.size() >= ImagePicker.instance.getMaxCount()) {
                        // The limit is reached when, for example, the max is 9 and SelectedItems
                        // already holds 9. The count is then formatted into a toast and the
                        // selection is left unchanged.
                        String msg = String.format(getString(R.string.image_selected_limit_count ), "" + ImagePicker.instance.getMaxCount());
                        getActivity().showToast(msg, Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // 如果之前是选中了，点击之后就是取消选中了
                // 如果之前没被选中，而且没达到上限，点击之后就被选中了
                getData().setSelected(!getData().isSelected());

                // 按照选中状态，加入已选或移除
                if (getData().isSelected()) {
                    // The flag is flipped before this call, so the activity sees the photo's new
                    // state.
                    getActivity().selectPhoto(getData());
                } else {
                    getActivity().deselectPhoto(getData());
                }

                // 更新选中状态
                checkSelectStatus();
            }
        }
    }

    /**
     * Callers must use the returned wrapped drawable, because the tint is set on the wrapper.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
