/*
 * Keeps the ordered media picked for a new post. The list holds three kinds of entries: picked
 * media copied from FS_MediaElement with flagged false, flagged camera or video entries, and one
 * hidden placeholder. addMedia and removeMediaElement drop the placeholder and append it again at
 * the end while the list has 1 to 8 entries. setVideo swaps the single camera entry.
 * getSelectableMedia leaves out flagged and hidden entries, and getSelectedMedia adds the first
 * camera entry; the publish-page names delegate to these.
 */
package app.live.flower.dynamic;

import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import app.base.AbstractBuilder;
import app.util.StringUtils;

import java.util.ArrayList;

/**
 * 发布动态时选择的媒体列表，末尾可带一个占位项
 */
public class DynamicMediaPickModel extends AbstractBuilder<DynamicFSMediaBean, DynamicMediaPickModel> {

    /**
     * Copies the element's fields into a new bean; flagged false makes it count as selectable
     * media.
     */
    public void addMedia(FS_MediaElement media) {
        DynamicFSMediaBean dynamicFSMediaBean = new DynamicFSMediaBean();
        dynamicFSMediaBean.setId(media.getId());
        dynamicFSMediaBean.setDisplayName(media.getDisplayName());
        dynamicFSMediaBean.setUri(media.getUri());
        dynamicFSMediaBean.setMimeType(media.getMimeType());
        dynamicFSMediaBean.setSize(media.getSize());
        dynamicFSMediaBean.setPath(media.getPath());
        dynamicFSMediaBean.setDuration(media.getDuration());
        dynamicFSMediaBean.setWidth(media.getWidth());
        dynamicFSMediaBean.setHeight(media.getHeight());
        dynamicFSMediaBean.flagged = false;

        // Scans for any placeholder so it can be moved behind the new item.
        boolean hasHiddenItem = false;
        if (getItems() != null) {
            for (DynamicFSMediaBean item : getItems()) {
                if (item.hidden) {
                    hasHiddenItem = true;
                    break;
                }
            }
        }
        // When a placeholder exists it is removed, so the placeholder kept at the end
        // moves behind the new item.
        if (hasHiddenItem) {
            removeHiddenItem();
        }

        items.add(dynamicFSMediaBean);

        // For example, two images plus a placeholder: dropping the placeholder leaves 2, adding
        // the image gives 3, and 3 is below 9, so a placeholder is appended for 4 entries. Once 9
        // entries are reached, no placeholder is added.
        if (size() < 9 && size() > 0) {
            DynamicFSMediaBean dto = new DynamicFSMediaBean();
            dto.hidden = true;
            items.add(dto);
        }
    }

    /**
     * The flagged entry is appended without touching the placeholder, so it can land after the
     * placeholder.
     */
    public void addCameraMedia(FS_MediaElement media) {
        DynamicFSMediaBean dynamicFSMediaBean = new DynamicFSMediaBean();
        dynamicFSMediaBean.setId(media.getId());
        dynamicFSMediaBean.setDisplayName(media.getDisplayName());
        dynamicFSMediaBean.setUri(media.getUri());
        dynamicFSMediaBean.setMimeType(media.getMimeType());
        dynamicFSMediaBean.setSize(media.getSize());
        dynamicFSMediaBean.setPath(media.getPath());
        dynamicFSMediaBean.setDuration(media.getDuration());
        dynamicFSMediaBean.setWidth(media.getWidth());
        dynamicFSMediaBean.setHeight(media.getHeight());
        dynamicFSMediaBean.flagged = true;
        items.add(dynamicFSMediaBean);
    }

    /**
     * 获取可选择的照片列表，因为将拍照和隐藏的也添加进来了
     * 只获取没有拍照标识的列表
     */
    public ArrayList<DynamicFSMediaBean> getSelectableMedia() {
        // Flagged camera entries and the hidden placeholder are left out, so only picked media
        // remain, in list order.
        ArrayList<DynamicFSMediaBean> list = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (get(i).flagged || get(i).hidden)
                continue;
            list.add(get(i));
        }
        return list;
    }

    /**
     * 在列表中找拍摄标识了的第一项
     */
    public DynamicFSMediaBean findFirstCameraItem() {
        // Returns the first entry that is a camera item or flagged, or null if there is none.
        for (int i = 0; i < size(); i++) {
            if (get(i).isCameraItem() || get(i).flagged) {
                return get(i);
            }
        }
        return null;
    }

    /**
     * 列表不为空且没有拍摄标识项时返回true
     */
    public boolean hasNoCameraItem() {
        // An empty list gives false. Otherwise the result stays true until a flagged entry is
        // found; isCameraItem is not checked here.
        boolean hasCameraItem = size() > 0;
        for (int i = 0; i < size(); i++) {
            if (get(i).flagged) {
                hasCameraItem = false;
                break;
            }
        }
        return hasCameraItem;
    }

    /**
     * @return 删除的如果是“拍摄”项，就返回true，如果不是，就返回false
     */
    public boolean removeCameraAt(int position) {
        // Only an entry whose type is exactly "Camera" is removed. Any other entry stays in place
        // and false is returned.
        if (!StringUtils.isEmptyOrNull(get(position).getType()) &&
                "Camera".equals(get(position).getType())) {
            removeAt(position);
            return true;
        } else {
            return false;
        }
    }

    public void removeMediaElement(FS_MediaElement media) {
        // Removes only the first entry whose path equals the element's path. Entries with an empty
        // or null path never match.
        for (int i = 0; i < size(); i++) {
            if (!StringUtils.isEmptyOrNull(get(i).getPath()) && get(i).getPath().equals(media.getPath())) {
                removeAt(i);
                break;
            }
        }
        boolean hasHiddenItem = false;
        if (getItems() != null) {
            for (DynamicFSMediaBean item : getItems()) {
                if (item.hidden) {
                    hasHiddenItem = true;
                    break;
                }
            }
        }
        // When any hidden entry exists, that entry is dropped and then re-added below, so the
        // placeholder stays last.
        if (hasHiddenItem) {
            removeHiddenItem();
        }

        // For example, with one image and a placeholder, removing the image leaves only the
        // placeholder. That placeholder is dropped, size is 0, so none is re-added and the list
        // ends empty.
        if (size() < 9 && size() > 0) {
            DynamicFSMediaBean dto = new DynamicFSMediaBean();
            dto.hidden = true;
            items.add(dto);
        }
    }

    /** Removes the last hidden placeholder, wherever it stands. */
    private void removeHiddenItem() {
        // Scans from the end, so when several placeholders exist, the last one goes.
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).hidden) {
                items.remove(i);
                return;
            }
        }
    }

    /** The picked images and video, under the names the publish page uses. */
    public void clearImages() {
        // Also drops the camera entry and the placeholder.
        items.clear();
    }

    public void addImage(FS_MediaElement media) {
        addMedia(media);
    }

    /** The video is kept as the camera item (its cover shows instead of the image grid). */
    public void setVideo(FS_MediaElement media) {
        // Removing first keeps at most one camera entry when the video is set only this way.
        removeCameraItem();
        addCameraMedia(media);
    }

    public DynamicFSMediaBean getVideo() {
        return findFirstCameraItem();
    }

    public ArrayList<DynamicFSMediaBean> getMediaList() {
        return getSelectableMedia();
    }

    /** Everything that is published: the images, and the video if there is one. */
    public ArrayList<DynamicFSMediaBean> getSelectedMedia() {
        // Images come first in list order, and the first camera entry, if any, is appended last.
        ArrayList<DynamicFSMediaBean> list = getSelectableMedia();
        if (getVideo() != null) {
            list.add(getVideo());
        }
        return list;
    }

    public int getMediaCount() {
        // Counts the selectable media plus at most one video; the placeholder is never counted.
        return getSelectedMedia().size();
    }

    public void removeCameraItem() {
        // Removes only the first camera or flagged entry.
        for (int i = 0; i < size(); i++) {
            if (get(i).isCameraItem() || get(i).flagged) {
                removeAt(i);
                break;
            }
        }
    }

}
