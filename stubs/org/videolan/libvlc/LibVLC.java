// Stand-in for libvlc (cannot be had here): the library instance that media and players are made with.
// It only keeps its options; nothing is decoded.
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private final List<String> options;

    public LibVLC(List<String> options) {
        this.options = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }
}
