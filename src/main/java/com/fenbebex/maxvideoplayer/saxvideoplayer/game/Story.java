/*
 * Plain holder for one grid entry, filled by setters with no checks; TrendingAdapter reads the
 * title, icon name and view type to pick and fill a cell.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.game;

/**
 * One cell of the games grid: a game, or a native-ad placeholder (view type 1 admob, 2 fb).
 */
public class Story {

    private String gameid, title, iconimg, url;
    /**
     * Defaults to 0, which TrendingAdapter treats as a game; any other value gets the ad cell.
     */
    private int viewType;

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconimg() {
        return iconimg;
    }

    public void setIconimg(String iconimg) {
        this.iconimg = iconimg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
