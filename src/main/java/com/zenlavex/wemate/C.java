/*
 * Shared constants: intent extra keys, the API key, and request URL prefixes that callers complete
 * by appending a query, video id or ids. Classes implementing this interface use the names
 * unqualified.
 */
package com.zenlavex.wemate;

/**
 * Contents of Constant class can be used all over the app
 *
 */
public interface C {
	// Key Data
	public static final String KEY_CHANNEL_ID = "key_channel_id";
	public static final String KEY_CHANNEL_NAME = "key_channel_name";
	public static final String KEY_VIDEO_ID = "key_video_id";
	public static final String KEY_VIDEO_DATA = "key_video_data";
	
	// API Key
	public static final String DEVELOPER_KEY = "YOUR_API_KEY";
	
	// Url Constant
	public static final String SEARCH_URL = "http://gdata.youtube.com/feeds/mobile/videos?v=2&v=2&paid-content=false&q=";
	/**
	 * Comment feed URL is built as this prefix, then a video id, then URL_COMMENTS_POST, which
	 * asks for the 30 newest comments as JSON.
	 */
	public static final String URL_COMMENTS_PRE = "http://gdata.youtube.com/feeds/api/videos/";
	public static final String URL_COMMENTS_POST = "/comments?orderby=published&alt=json&max-results=30&start-index=1";
	public static final String URL_CAT_LIST = "https://www.googleapis.com/youtube/v3/videoCategories?key="
			+ DEVELOPER_KEY + "&part=snippet";
	/**
	 * Ends with "&id=" so the caller appends video ids; it requests the statistics and
	 * contentDetails parts that loadVideosDetails reads.
	 */
	public static final String URL_VIDEO_DETAIL = "https://www.googleapis.com/youtube/v3/videos?part=statistics,contentDetails&key="
			+ DEVELOPER_KEY + "&id=";
	public static final String URL_VIDEO_LIST = "https://www.googleapis.com/youtube/v3/videos?key="
			+ DEVELOPER_KEY
			+ "&part=snippet,statistics,contentDetails&chart=mostPopular&maxResults=15";
	/**
	 * Search results carry only the snippet part, with the id nested, which is what the isSearch
	 * branch of getAllVideosDetails expects.
	 */
	public static final String URL_RELATED_VIDEOS = "https://www.googleapis.com/youtube/v3/search?key="
			+ DEVELOPER_KEY
			+ "&part=snippet&type=video&maxResults=10";
	public static final String URL_SEARCH_SUGGESTIONS = "http://suggestqueries.google.com/complete/search?client=toolbar&ds=yt&q=";	
}
