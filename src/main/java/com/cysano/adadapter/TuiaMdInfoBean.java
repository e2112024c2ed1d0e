package com.cysano.adadapter;

/** Tracking details of a Tuia ad; AdBean holds one, and no adapter of this tree fills it. */
public class TuiaMdInfoBean {
}
