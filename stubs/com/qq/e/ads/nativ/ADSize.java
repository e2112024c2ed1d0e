/* Stand-in for GDT's ad size (see com.qq.e.comm.util.AdError); the stand-in's ad views keep their own size. */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
