package com.peldaren.airstreamlib.upnp.av.format;

import java.io.File;

public class Header {

    /**
     * The file name's extension without the dot ("a.Song.mp3" gives "mp3"), or "" when it has
     * none.
     */
    public static String getSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // ".hidden" gives "hidden", and "a." gives "".
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
