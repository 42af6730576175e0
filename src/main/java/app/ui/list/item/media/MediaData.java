/*
 * Holds a list of image strings together with a count cap that defaults to ten.
 */
package app.ui.list.item.media;

import java.util.ArrayList;

public class MediaData {
    public ArrayList<String> images = new ArrayList<>();
    public int maxCount = 10;
}
