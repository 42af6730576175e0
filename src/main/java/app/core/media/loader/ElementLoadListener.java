package app.core.media.loader;

import java.util.ArrayList;

import syvelio.mage.media.beans.MediaElement;

/** Hears the query of an album's pictures and videos: it started, and the items it found. */
public interface ElementLoadListener {

    void onLoadStart();

    void onLoaded(ArrayList<MediaElement> elements);
}
