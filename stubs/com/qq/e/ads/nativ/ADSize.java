/* Stand-in for GDT's ad size (see com.qq.e.comm.util.AdError); -1 fills, -2 wraps. */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
