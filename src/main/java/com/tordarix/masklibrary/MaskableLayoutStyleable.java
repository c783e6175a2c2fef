/*
 * Pairs the three-entry array MaskableLayout with the index constants 0, 1 and 2, so
 * MaskableLayout[MaskableLayout_mask] yields 2130903469, the middle entry.
 */
package com.tordarix.masklibrary;

public final class  MaskableLayoutStyleable {

    public static final int[] MaskableLayout;
    public static final int MaskableLayout_anti_aliasing;
    public static final int MaskableLayout_mask;
    public static final int MaskableLayout_porterduffxfermode;

    static {
        MaskableLayout =  new int[] {
                2130903086,
                2130903469,
                2130903530,
        };
        MaskableLayout_anti_aliasing = 0;
        MaskableLayout_mask = 1;
        MaskableLayout_porterduffxfermode = 2;
    }
}
