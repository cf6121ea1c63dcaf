/*
 * Mutable holder whose three strings stay null until set; Util.getAllComments fills it and leaves
 * author null for an entry without one, so display code must allow a null author.
 */
package com.zenlavex.wemate.data;

/**
 * One comment of a video's comments feed.
 */
public class CommentData {

	private String text;
	private String time;
	private String author;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
