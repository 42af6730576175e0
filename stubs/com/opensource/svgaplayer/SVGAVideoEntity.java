// Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer.SVGAVideoEntity). The SVGA format
// (zipped protobuf frames) is not decoded here: the entity keeps the file's bytes, and it has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getFrames() {
        return 0;
    }
}
