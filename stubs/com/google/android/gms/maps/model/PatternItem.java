// Stand-in for Google Play services maps: one element (dot, gap) of a stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    private final int type;
    private final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    @Override
    public String toString() {
        return "[PatternItem: type=" + type + " length=" + length + "]";
    }
}
