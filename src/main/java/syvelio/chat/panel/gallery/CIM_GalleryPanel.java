/*
 * Embeds a media picker that switches between an album list and a media grid sharing one header.
 * setPanelBehavior must come after inflation and before the panel is shown: its settings style the
 * header and confirm button and are read whenever albums or media load. Each time the panel
 * becomes visible the shared SelectionManager is cleared and the all-media grid is loaded; picking
 * an album reloads the grid, the back label returns to it, and confirm hands the selection to the
 * behavior. The count reaches the button only through updateConfirmButton.
 */
package syvelio.chat.panel.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.chat.R;
import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.framework.view.media.MediaAlbumsView;
import syvelio.framework.view.media.MediaElementView;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import core.chat.behavior.GalleryBehavior;
import app.ui.widget.media.listener.MediaAlbumSelectedListener;
import app.media.query.SelectionManager;
import app.util.StringUtils;
import app.util.DrawableUtils;

import java.util.ArrayList;

public class CIM_GalleryPanel extends FrameLayout implements View.OnClickListener {

    private CIM_GalleryPanelSettingBase settings;
    private GalleryBehavior behavior;

    // 相册列表控件
    private MediaAlbumsView albumsView;
    // 媒体列表控件
    private MediaElementView elementView;
    // 选择相册按钮
    private LinearLayout bottomBar;
    // 确定按钮
    private TextView confirmButton;
    // 相册名字
    private TextView albumTitle;
    // 返回
    private TextView backText;
    private ImageView backButton;

    public CIM_GalleryPanel(@NonNull Context context) {
        super(context);
    }

    public CIM_GalleryPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_GalleryPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessor used by the album listener below, so it reads the settings current at
     * selection time rather than at wiring time.
     */
    public static CIM_GalleryPanelSettingBase getSettings(CIM_GalleryPanel p) {
        return p.settings;
    }

    /**
     * 设置面板行为
     *
     * @param behavior 面板行为
     */
    public void setPanelBehavior(GalleryBehavior behavior) {
        this.behavior = behavior;

        settings = this.behavior.getGallerySettings();

        // 确定按钮
        confirmButton.setText(settings.getSendText());
        confirmButton.setTextColor(settings.getButtonColor());
        // An icon resource of -1 leaves the button's own background in place.
        if (settings.getIconRes() != -1)
            confirmButton.setBackgroundResource(settings.getIconRes());
        // Starts disabled; updateConfirmButton enables it once a positive count arrives.
        confirmButton.setEnabled(false);

        // 相册名称
        albumTitle.setTextColor(settings.getHintColor());
        //媒体列表 - 返回文本框
        backText.setTextColor(settings.getHintColor());
        backText.setText("\u8fd4\u56de");
        // 媒体列表 - 返回按钮
        Drawable drawable = DrawableUtils.tintDrawable(
                getContext(),
                R.drawable.w_ic_menu_back,
                settings.getHintColor());
        // The back arrow is tinted with the same hint color as the album title and back label.
        backButton.setImageDrawable(drawable);
    }

    /**
     * 用于显示相册列表时候的设置应用
     */
    private void applySettings(MediaAlbumOptions options) {
        options.setAllAlbumsText(settings.getAllAlbumsText());
        options.setBackgroundColor(settings.getBackgroundColor());
        // Title and subtitle replace the options' own values only when the settings give non-empty
        // text.
        if (!StringUtils.isEmptyOrNull(settings.getTitle()))
            options.setTitle(settings.getTitle());
        if (!StringUtils.isEmptyOrNull(settings.getSubTitle()))
            options.setSubTitle(settings.getSubTitle());
        options.setTitleColor(settings.getTitleColor());
        options.setBottomColor(settings.getBottomColor());
        options.setEmbedded(true);
    }

    /**
     * 显示相册列表
     */
    public void showAlbumView(MediaAlbumOptions options) {

        applySettings(options);

        // 显示控件
        albumsView.setVisibility(VISIBLE);
        // Album mode hides the grid and the album chooser, and shows the back label so the user
        // can return to the grid.
        elementView.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        backText.setVisibility(VISIBLE);

        albumsView.loadAlbums(options);
    }

    /**
     * 显示媒体界面
     *
     * @param options   媒体选项。
     * @param spanCount 媒体列表的列数
     */
    public void showElementList(MediaElementOptions options, int spanCount) {
        // The options must carry an album, whose name becomes the header title.
        albumTitle.setText(options.getAlbum().getName());
        // 显示控件
        elementView.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        backText.setVisibility(GONE);
        albumsView.setVisibility(GONE);
        // 媒体选项
        elementView.loadMediaInGrid(options, spanCount);
    }

    /**
     * Returns to the grid without calling loadMediaInGrid again; the back label leads here.
     */
    public void showElementView() {
        // 显示控件
        elementView.setVisibility(VISIBLE);
        albumsView.setVisibility(GONE);
        bottomBar.setVisibility(VISIBLE);
        backText.setVisibility(GONE);
    }

    public void showAllElements() {
        MediaAlbum album = new MediaAlbum();
        // A synthetic album with the fixed id "-1", the all-albums text as its name and the
        // all-media flag stands for every item; the camera entry is turned off and the column
        // count comes from the settings.
        album.setId("-1");
        album.setName(settings.getAllAlbumsText());
        album.setAllMedia(true);

        MediaElementOptions options = new MediaElementOptions(album, settings.getSelectionType());
        options.setShowCamera(false);
        showElementList(options, settings.getSpanCount());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 媒体文件控件
        elementView = (MediaElementView) findViewById(R.id.w_media_element_view);
        // 相册列表控件
        albumsView = (MediaAlbumsView) findViewById(R.id.w_media_albums_view);
        // 返回按钮
        backButton = (ImageView) findViewById(R.id.w_gallery_header_back_image);
        // 媒体列表 - 下拉相册的按钮
        bottomBar = (LinearLayout) findViewById(R.id.w_gallery_header_choose_album);
        // 媒体列表 - 返回文本框
        backText = (TextView) findViewById(R.id.w_gallery_header_back);
        // 媒体列表 - 相册名称
        albumTitle = (TextView) findViewById(R.id.w_gallery_header_album_title);
        // 媒体列表 - 确定按钮
        confirmButton = (TextView) findViewById(R.id.w_gallery_confirm);

        // 媒体列表 - 下拉相册的按钮
        bottomBar.setOnClickListener(this);
        // 媒体列表 - 确定按钮
        confirmButton.setOnClickListener(this);
        // 媒体列表 - 返回按钮
        backText.setOnClickListener(this);

        // Choosing an album opens its media in the grid with the selection type and column count
        // from the settings, camera entry off.
        albumsView.setMediaAlbumSelectedListener(new MediaAlbumSelectedListener() {
            @Override
            public void onMediaAlbumSelected(MediaAlbum album) {
                MediaElementOptions options = new MediaElementOptions(album, getSettings(CIM_GalleryPanel.this).getSelectionType());
                options.setShowCamera(false);
                showElementList(options, getSettings(CIM_GalleryPanel.this).getSpanCount());
            }
        });

    }

    /**
     * 清空
     */
    public void release() {
        // Clears both views' selections and drops behavior and settings; afterwards
        // updateConfirmButton does nothing until setPanelBehavior runs again.
        elementView.clearSelection();
        albumsView.clearSelection();
        behavior = null;
        settings = null;
    }

    public void reload() {
        // Refreshes both lists in place without switching which one is visible.
        elementView.refresh();
        albumsView.refresh();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Hiding does nothing; every show starts over with an empty shared selection and the
        // all-media grid, which needs settings to be set.
        if (visibility == VISIBLE) {
            SelectionManager.getInstance().clear();
            showAllElements();
        }
    }

    public void updateConfirmButton(int selectCount) {
        if (settings == null)
            return;
        // For example, with send text "Send", a count of 0 shows "Send" and disables the button,
        // while 3 shows "Send(3)" and enables it.
        if (selectCount == 0) {
            confirmButton.setText(settings.getSendText());
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setText(settings.getSendText() + "(" + selectCount + ")");
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // 选择相册
        if (v.getId() == R.id.w_gallery_header_choose_album) {
            // Only the selection type and all-albums text are set here; showAlbumView adds the
            // rest from the settings.
            MediaAlbumOptions options = new MediaAlbumOptions(settings.getSelectionType());
            options.setAllAlbumsText(settings.getAllAlbumsText());
            showAlbumView(options);
        }
        // 点击了确定按钮的地方
        else if (v.getId() == R.id.w_gallery_confirm) {
            ArrayList<MediaElement> elements = SelectionManager.getInstance().getElements();
            // Reads the selection from the SelectionManager singleton, not from elementView, and
            // sends nothing when it is empty.
            if (elements.size() > 0)
                behavior.sendMediaElements(elements);
        }
        // 返回
        else if (v.getId() == R.id.w_gallery_header_back) {
            showElementView();
        }
    }
}
