package com.zenlavex.wemate.data;

/**
 * To notify parent that the data has been loaded from server 
 * 
 */
public interface DataChangedListner {
	/**
	 * Util.loadVideosDetails calls this once per updated video.
	 */
	public void onDataChanged();
}
