/*
 * Keeps the current photo selection in one static list shared by every caller. Nothing is copied:
 * getPhotos returns the live list, and addAll and replaceAll copy only references.
 */
package app.imagecache.model;

import java.util.ArrayList;

public class GalleryPhotoList {

    private static ArrayList<GalleryPhoto> photos = new ArrayList<>();

    public static void clear() {
        photos.clear();
    }

    public static int getCount() {
        return photos.size();
    }

    public static void addAll(ArrayList<GalleryPhoto> selected) {
        photos.addAll(selected);
    }

    public static int size() {
        return photos.size();
    }

    public static ArrayList<GalleryPhoto> getPhotos() {
        return photos;
    }

    /**
     * Matches by path string rather than object identity; the argument's getPath() must be
     * non-null or equals throws.
     */
    public static boolean containsPath(GalleryPhoto photo) {
        for (GalleryPhoto p : photos) {
            if (photo.getPath().equals(p.getPath())) {
                return true;
            }
        }
        return false;
    }

    public static void remove(GalleryPhoto photo) {
        // GalleryPhoto does not override equals, so only that exact object is removed, not another
        // photo with the same path.
        photos.remove(photo);
    }

    public static void add(GalleryPhoto photo) {
        photos.add(photo);
    }

    /**
     * Clearing happens first, so passing the list returned by getPhotos() would empty it before
     * anything is copied back.
     */
    public static void replaceAll(ArrayList<GalleryPhoto> selected) {
        photos.clear();
        photos.addAll(selected);
    }
}
