/*
 * Checks Util's JSON readers on small inline objects and its device helpers against Robolectric
 * shadows. The JSON is written with single quotes, which JSONObject accepts, and the shared
 * SNIPPET and DETAILS blocks are spliced into items so each case varies only the id shape or which
 * blocks are present.
 */
package com.zenlavex.wemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.playtube.wemate.R;
import com.zenlavex.wemate.data.CommentData;
import com.zenlavex.wemate.data.MenuData;
import com.zenlavex.wemate.data.VideoData;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private static final String SNIPPET = "'snippet':{'title':'T','publishedAt':'P','description':'D',"
			+ "'channelTitle':'C','channelId':'CI','thumbnails':{'medium':{'url':'U'}}}";
	/**
	 * Distinct counts 5, 4, 3 and 2, so a field read into the wrong getter shows as a wrong
	 * number.
	 */
	private static final String DETAILS = "'contentDetails':{'duration':'PT1M'},'statistics':"
			+ "{'viewCount':'5','likeCount':'4','dislikeCount':'3','commentCount':'2'}";

	@Test
	public void getAllVideosDetailsReadsBothShapesAndTellsTheNextPage() throws Exception {
		ArrayList<VideoData> videos = new ArrayList<VideoData>();
		assertEquals("P15", Util.getAllVideosDetails(videos, new JSONObject("{'nextPageToken':'P15',"
				+ "'items':[{'id':'a'," + SNIPPET + "," + DETAILS + "}]}"), false));
		// The same list grows to two entries, so parsing appends. With the flag true the id is an
		// object holding videoId, no details are needed, and a missing nextPageToken yields
		// NotAvailable.
		assertEquals("NotAvailable", Util.getAllVideosDetails(videos, new JSONObject(
				"{'items':[{'id':{'videoId':'b'}," + SNIPPET + "}]}"), true));
		assertEquals("a", videos.get(0).getId());
		assertEquals("5", videos.get(0).getViewCount());
		assertEquals("U", videos.get(0).getHdThumbnail());
		assertEquals("b", videos.get(1).getId());
		assertNull(videos.get(1).getDuration());
		// A chart entry without statistics is a parse error; the entry stays as far as it got.
		assertEquals("", Util.getAllVideosDetails(videos, new JSONObject("{'items':[{'id':'c',"
				+ SNIPPET + "}]}"), false));
		assertEquals(3, videos.size());
		assertEquals("T", videos.get(2).getTitle());
	}

	@Test
	public void loadVideosDetailsFillsTheLastEntriesAndNotifiesEach() throws Exception {
		ArrayList<VideoData> videos = new ArrayList<VideoData>();
		for (int i = 0; i < 3; i++)
			videos.add(new VideoData());
		final int[] notified = { 0 };
		JSONObject details = new JSONObject("{'items':[{" + DETAILS + "},{" + DETAILS.replace("'5'", "'6'") + "}]}");
		// Details fill the last entries: with 3 entries and 2 items, item 0 goes to entry 1 and
		// item 1 to entry 2, entry 0 untouched; the list itself comes back and the callback runs
		// once per filled entry.
		assertEquals(videos, Util.loadVideosDetails(details, videos, () -> notified[0]++));
		assertNull(videos.get(0).getViewCount());
		assertEquals("5", videos.get(1).getViewCount());
		assertEquals("6", videos.get(2).getViewCount());
		assertEquals(2, notified[0]);
		// An item without a details block makes it return null rather than the list.
		assertNull(Util.loadVideosDetails(new JSONObject("{'items':[{}]}"), videos, () -> notified[0]++));
	}

	@Test
	public void getAllMenuItemsKeepsAssignableCategories() throws Exception {
		ArrayList<MenuData> menu = Util.getAllMenuItems(new JSONObject("{'items':["
				+ "{'id':'1','snippet':{'title':'Film','assignable':true}},"
				+ "{'id':'18','snippet':{'title':'Short','assignable':false}}]}"));
		assertEquals(1, menu.size());
		assertEquals("Film", menu.get(0).getTitle());
		// No items array gives null, not an empty list.
		assertNull(Util.getAllMenuItems(new JSONObject("{'error':{}}")));
	}

	@Test
	public void getAllCommentsSkipsBadEntriesAndKeepsTextWithoutAuthor() throws Exception {
		// The first entry has no title and is skipped; the third has no author and is still kept.
		ArrayList<CommentData> comments = Util.getAllComments(new JSONObject("{'feed':{'entry':["
				+ "{'published':{'$t':'P0'}},"
				+ "{'title':{'$t':'A'},'published':{'$t':'P1'},'author':[{'name':{'$t':'X'}}]},"
				+ "{'title':{'$t':'B'},'published':{'$t':'P2'}}]}}"));
		assertEquals(2, comments.size());
		assertEquals("X", comments.get(0).getAuthor());
		assertEquals("B", comments.get(1).getText());
		assertNull(comments.get(1).getAuthor());
		// Without a feed the result is empty, never null, unlike getAllMenuItems.
		assertTrue(Util.getAllComments(new JSONObject("{}")).isEmpty());
	}

	@Test
	public void helpersReadNetworkRegionAndResources() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(Util.IsInternetAvailable(app));
		assertTrue(Util.IsInternetAvailable2(app));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(Util.IsInternetAvailable(app));
		assertFalse(Util.IsInternetAvailable2(app));

		// With no SIM country the default locale's country, GB, is returned; once the SIM reports
		// in, that code comes back unchanged in lowercase.
		Locale.setDefault(Locale.UK);
		assertEquals("GB", Util.getCountryCode(app));
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
		assertEquals("in", Util.getCountryCode(app));

		assertEquals(R.drawable.ic_10_f, Util.getResId(app, "ic_10_f"));
		// An unknown drawable name gives 0.
		assertEquals(0, Util.getResId(app, "ic_18"));
		assertNotNull(Util.getDrawableFromRes(app, "icon"));
	}
}
