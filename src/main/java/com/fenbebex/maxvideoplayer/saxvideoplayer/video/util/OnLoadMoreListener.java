/*
 * A single no-argument callback that implementers supply as onLoadMore; it carries no data and
 * returns nothing.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
