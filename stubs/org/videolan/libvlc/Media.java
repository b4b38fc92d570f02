// Stand-in for libvlc (cannot be had here): a media item, which is its address.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final LibVLC libVLC;
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** Lets go of this item; a player it was set on keeps its own reference. */
    public void release() {
    }
}
