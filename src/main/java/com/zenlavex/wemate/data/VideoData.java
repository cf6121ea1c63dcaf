/*
 * Mutable bean whose fields are all Strings kept as the JSON gave them, counts and duration
 * included, so nothing here parses or validates. Util.getAllVideosDetails sets the snippet fields
 * and, for items that carry them, the details; otherwise duration and the counts stay null until
 * Util.loadVideosDetails fills them in a later pass.
 */
package com.zenlavex.wemate.data;

import java.io.Serializable;

/**
 * One video as Util parses it from the YouTube API. Serializable, as the screens pass it in an
 * Intent and in a fragment's arguments.
 */
public class VideoData implements Serializable {

	/**
	 * Fixed so the round trip through an Intent or fragment arguments does not depend on an id
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String publishedAt;
	private String description;
	private String channelTitle;
	private String channelID;
	/**
	 * URL of the snippet's medium thumbnail, read back through getHdThumbnail.
	 */
	private String hdThumb;
	/**
	 * ISO 8601 duration text such as PT5M39S, shown unconverted.
	 */
	private String duration;
	private String viewCount;
	private String likeCount;
	private String dislikeCount;
	private String commentCount;

	public String getId() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishedAt() {
		return publishedAt;
	}

	public void setPublishedAt(String publishedAt) {
		this.publishedAt = publishedAt;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getHdThumbnail() {
		return hdThumb;
	}

	public void setHdThumb(String hdThumb) {
		this.hdThumb = hdThumb;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getDislikeCount() {
		return dislikeCount;
	}

	public void setDislikeCount(String dislikeCount) {
		this.dislikeCount = dislikeCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
}
