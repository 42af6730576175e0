/*
 * Drives the text-and-media part of the publish page. It caps the text input and mirrors the
 * picker's selection into a DynamicMediaPickModel. It switches between a horizontal image list and
 * a single cover view for a camera or video item. Selection events arrive through
 * onSelectionChanged, which updates the model and then calls refreshImageList for images. For
 * videos it first loads a cover on an IO thread and calls refreshCover on the main thread. Each
 * refresh hides the other's view, so at most one media area is visible, and each enables the
 * activity's send button when it finds media to show.
 */
package app.dynamic.publish;

import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.live.flowers.dynamic.R;
import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;
import com.cyvaza.live.flowers.dynamic.holder.publish.PublishImageViewHolder;
import com.cyvaza.live.flowers.dynamic.view.DynamicImageListView;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import app.live.flower.dynamic.DynamicMediaPickModel;
import flowers.dynamic.util.VideoCoverExtractor;
import app.photo.loader.SelectionManager;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import app.batch.factory.CmdJump;
import app.util.ActivityUtils;
import app.util.StringUtils;
import expression.text.InputLimitWatcher;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishContentController {

    /**
     * Kept as a field so scrollToLatest can scroll the list after it has been rebuilt.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Public so other publish-page code can reach the editor directly.
     */
    public AEExpressionSpanEditText contentEdit;
    private TextView countText;
    private RecyclerView imageRecycler;
    private ConstraintLayout imageContainer;
    private DynamicImageListView imageListView;
    private PublishDynamicActivity activity;
    /**
     * Model behind both the adapter and the cover view; it is created after the close listener is
     * attached, and that listener only reads it when clicked.
     */
    private DynamicMediaPickModel mediaData;
    private AdapterForActivity adapter;

    public PublishContentController(final PublishDynamicActivity activity, final View rootView) {
        this.activity = activity;
        countText = rootView.findViewById(R.id.flowers_dynamic_publish_content_edit_size);
        contentEdit = rootView.findViewById(R.id.flowers_dynamic_publish_content_edit);

        imageRecycler = rootView.findViewById(R.id.flowers_dynamic_publish_image_recycler);
        // Horizontal with reverseLayout set to true, so item 0 sits at the end edge and later
        // items grow from there.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setHasFixedSize(true);

        imageContainer = rootView.findViewById(R.id.flowers_dynamic_publish_camera_image_container);
        imageListView = rootView.findViewById(R.id.flowers_dynamic_publish_camera_image);
        // Hidden until refreshCover finds a camera item in the model.
        imageContainer.setVisibility(View.GONE);

        View closeBtn = rootView.findViewById(R.id.flowers_dynamic_publish_camera_close);
        // 关闭按钮
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ActivityUtils.isActivityInvalid(activity) && activity != null) {
                    // Order matters: the camera item must be looked up and removed from the shared
                    // SelectionManager before removeCameraItem drops it from the model. Otherwise
                    // findFirstCameraItem would return nothing. refreshCover then hides the
                    // container because no camera item remains.
                    if (getMediaData() != null) {
                        // 删除选择中的媒体
                        SelectionManager.getInstance().remove(getMediaData().findFirstCameraItem());
                        activity.getMediaManager().clearPreview();
                        // 移除相机的 item
                        mediaData.removeCameraItem();
                        refreshCover();
                    }
                }
            }
        });

        //初始化局部变量的数据源
        mediaData = new DynamicMediaPickModel();
        //初始化adpter
        adapter = AdapterFactory.createActivityAdapter(activity, new ItemProvider() {
            @Override
            public int getItemType(int position) {
                // Every position maps to type 0, the only type registered, so every item is shown
                // by PublishImageViewHolder; the model is also the item listener.
                return 0;
            }
        }).setItemListener(mediaData)
                .registerSimpleItemType(0, PublishImageViewHolder.class)
                .reset();

        //绑定列表
        imageRecycler.setAdapter(adapter);

        // With span counting on, count is measured by the watcher rather than being the raw
        // character length, and length is the limit set below.
        InputLimitWatcher inputLimitWatcher = new InputLimitWatcher() {

            @Override
            public void onCountChanged(int count, int length) {
                // Shown as count over limit, e.g. 12/140.
                countText.setText(count + "/" + length);

                // Sending is off when there is no text and the model holds zero or one item.
                // Otherwise it is off only while the count exceeds the limit. Example: count 0
                // with 3 images enables it, and count 150 against 140 disables it.
                if (count == 0 && (mediaData.getCount() == 0 || mediaData.getCount() == 1)) {
                    activity.setSendEnabled(false);
                } else {
                    if (count > length) {
                        activity.setSendEnabled(false);
                    } else {
                        activity.setSendEnabled(true);
                    }
                }
            }

            @Override
            public void onLinesExceeded(int maxLines) {
                super.onLinesExceeded(maxLines);
                activity.showToast("不要频繁换行哦~", Toast.LENGTH_SHORT);
            }
        };
        // The limits are 140 counted characters and 2 lines; exceeding the lines triggers
        // onLinesExceeded and its toast.
        inputLimitWatcher.setFilterEnabled(true);
        inputLimitWatcher.setSpanCounting(true);
        inputLimitWatcher.setMaxLength(140);
        inputLimitWatcher.setMaxLines(2);

        contentEdit.setSpanLengthWatcher(inputLimitWatcher);

        // Drops an insertion only when the inserted text is exactly one space or exactly one
        // newline. Returning null keeps any other input unchanged, so pasted text containing
        // spaces or newlines still passes.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (TextUtils.equals(source, " ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        // LengthFilter runs first, so raw input is capped at 140 characters before the space and
        // newline filter sees it.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140), filter});

        //处理分数与滚动的触摸事件冲突的问题，给editText设置触摸监听。
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the EditText handle the touch itself. Parents are only told not
            // to intercept while the text can scroll in either direction, and that hold is
            // released on ACTION_UP.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 判断editText是否可以滚动(竖直方向上是否可以,竖直方向上到达底部了吗?竖直方向上到达了最顶部了吗?)
                if (contentEdit.canScrollVertically(1) || contentEdit.canScrollVertically(-1)) {
                    // 请求父控件和祖宗控件不要拦截当前的触摸事件,当前可以滚动，我自己滚自己的，你们别管
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 当且仅当手指放开的时候,解禁所有的父控件和祖宗控件,让他们重新拥有拦截事件的权力
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns the same bean at once, before its cover exists; the label is filled in later on the
     * main thread. The observeOn(io) call moves the extraction to the IO scheduler. Errors are
     * logged in doOnError and then end in an empty onError, so a failed extraction leaves the bean
     * and the view unchanged.
     */
    private DynamicFSMediaBean loadVideoCover(final DynamicFSMediaBean dynamicInfoBean) {
        rx.Observable.just(dynamicInfoBean.getPath())
                .observeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.i("LLL", "doOnError-->" + throwable.getMessage());
                    }
                })
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String videoPath) {
                        String filePath = VideoCoverExtractor.extractVideoCover(videoPath);
                        return filePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(String bitmapPath) {
                                // A null or empty result shows a failure toast and skips the
                                // refresh, so the cover view keeps its previous state.
                                if (StringUtils.isEmptyOrNull(bitmapPath)) {
                                    activity.showToast("获取视频封面失败", Toast.LENGTH_SHORT);
                                    return;
                                }

                                // refreshCover reads the cover file from label, not from the media
                                // path.
                                dynamicInfoBean.label = bitmapPath;

                                refreshCover();
                            }
                        }
                );
        return dynamicInfoBean;
    }

    /**
     * Posts the scroll 16 ms later, about one frame at 60 Hz, so it runs after the layout pass
     * that follows notifyDataSetChanged. It then scrolls to the last index, getCount() - 1.
     */
    private void scrollToLatest() {
        if (ActivityUtils.isViewInvalid(imageRecycler))
            return;

        if (imageRecycler != null) {
            imageRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null && mediaData != null) {
                        layoutManager.scrollToPositionWithOffset(mediaData.getCount() - 1, 0);
                    }
                }
            }, 16);
        }
    }

    /**
     * A flagged bean is treated as the camera item and goes to the cover view. Any other bean is
     * removed as an image and the list is rebuilt.
     */
    public void refreshMediaItem(DynamicFSMediaBean bean) {
        if (bean.flagged) {
            mediaData.removeCameraItem();
            refreshCover();
        } else {
            mediaData.removeMediaElement(bean);
            refreshImageList();
        }
    }

    /**
     * 获取编辑内容
     */
    public String getContentText() {
        // Returns the raw editor text, including any characters that make up expression spans.
        return contentEdit.getEditableText().toString();
    }

    /** getContentText, and the two refreshes, under the names the publish page and presenter call. */
    public String getContent() {
        return getContentText();
    }

    public void showImages() {
        refreshImageList();
    }

    public void showVideo() {
        refreshCover();
    }

    public DynamicMediaPickModel getMediaData() {
        return mediaData;
    }

    /**
     * 是否所有内容都为空
     */
    public boolean isContentEmpty() {
        // True only when the text is null or empty and the model exists with no items; a null
        // model yields false.
        if (StringUtils.isEmptyOrNull(getContentText())) {
            if (mediaData != null && mediaData.getCount() <= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * When the list is empty it is hidden, but the send button is left as it was rather than
     * disabled.
     */
    public void refreshImageList() {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.setVisibility(View.GONE);
        }
        if (mediaData.getSelectableMedia().size() > 0) {
            if (imageRecycler.getVisibility() != View.VISIBLE) {
                imageRecycler.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            scrollToLatest();
            activity.setSendEnabled(true);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a camera item whose path is non-empty before it measures and shows anything. It still
     * enables sending for a camera item even when that path is empty.
     */
    public void refreshCover() {
        if (imageRecycler.getVisibility() == View.VISIBLE) {
            imageRecycler.setVisibility(View.GONE);
        }
        if (mediaData.findFirstCameraItem() != null) {
            if (imageContainer.getVisibility() != View.VISIBLE) {
                imageContainer.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmptyOrNull(mediaData.findFirstCameraItem().getPath())) {
                // The bounds-only decode reads the cover's dimensions from the file in label
                // without loading pixels. If the decode fails, BitmapFactory sets outWidth and
                // outHeight to -1, and those values are stored.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaData.findFirstCameraItem().label, options);

                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;

                mediaData.findFirstCameraItem().setWidth(options.outWidth);
                mediaData.findFirstCameraItem().setHeight(options.outHeight);
                if (activity != null) {
                    // setImages receives the whole model list, and the camera item's size is set
                    // just before.
                    imageListView.setImages(mediaData.getItems(), true);
                }
            }
            activity.setSendEnabled(true);
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Collects only items whose hidden flag is false and passes position through unchanged as
     * selectedIndex.
     */
    public void openPreview(int position) {
        ArrayList<DynamicFSMediaBean> photoList = new ArrayList<>();
        for (int i = 0; i < mediaData.getCount(); i++) {
            if (!((DynamicFSMediaBean) mediaData.getItem(i)).hidden) {
                photoList.add((DynamicFSMediaBean) mediaData.getItem(i));
            }
        }

        CmdJump.createJumpFromCmd("PublishImagePreviewActivity")
                .putList("photoList", photoList)
                .putInt("selectedIndex", position)
                .go(activity);

    }

    /**
     * Called by the media manager's selection listener. A removal or addition is routed to the
     * image list or the cover view by the element's type, and elements that are neither image nor
     * video are ignored.
     */
    public void onSelectionChanged(boolean isRemoved, FS_MediaElement element) {
        if (mediaData == null)
            return;

        if (isRemoved) {
            if (element.isImage()) {
                mediaData.removeMediaElement(element);
                refreshImageList();
            } else if (element.isVideo()) {
                mediaData.removeCameraItem();
                refreshCover();
            }

        } else {
            if (element.isImage()) {
                mediaData.addMedia(element);
                refreshImageList();
            } else if (element.isVideo()) {
                mediaData.addCameraMedia(element);
                // Passes the model's camera item, which has just been added; its cover shows only
                // after the asynchronous load calls refreshCover.
                loadVideoCover(mediaData.findFirstCameraItem());
            }
        }
    }
}
