/*
 * Data holder for one catalogue entry with string fields and an ad flag, filled by setters and
 * read by the video list adapters. CatListAdapter checks isIsads first, then reads title,
 * thumbnail and view count; openVideo reads only the id.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.item;

/**
 * A video of the catalogue, or an ad row of the list when isads is set.
 */
public class ItemMostView {

    /**
     * viewC holds the count as text, and CatListAdapter parses it with Integer.parseInt, so it
     * must be a plain decimal integer within int range.
     */
    private String id, categoryId, categoryName, videoUrl, videoId, videoName, description, imageUrl, type, viewC, duration;
    /**
     * Defaults to false, so an entry is a video row unless marked.
     */
    private boolean isads;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewC() {
        return viewC;
    }

    public void setViewC(String viewC) {
        this.viewC = viewC;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isIsads() {
        return isads;
    }

    public void setIsads(boolean isads) {
        this.isads = isads;
    }
}
