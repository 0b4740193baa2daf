/* Stand-in for xiaweizi cornerslibrary (not served): a small working replacement written from the app's calls. */
package com.xiaweizi.cornerslibrary;

/**
 * Which corners to round and by how many pixels.
 */
public class CornersProperty {

    public enum CornerType {
        ALL
    }

    private CornerType cornersType = CornerType.ALL;
    private int cornersRadius;

    public CornersProperty() {
    }

    public CornersProperty setCornersType(CornerType cornersType) {
        this.cornersType = cornersType;
        return this;
    }

    public CornerType getCornersType() {
        return cornersType;
    }

    public CornersProperty setCornersRadius(int cornersRadius) {
        this.cornersRadius = cornersRadius;
        return this;
    }

    public int getCornersRadius() {
        return cornersRadius;
    }
}
