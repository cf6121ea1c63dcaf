/*
 * Drives SearchActivity against YouTubeStub: queries from the button or a picked suggestion,
 * paging, channel mode from extras, the hand-off to VideoDetailsActivity and how Back acts on the
 * suggestion field. A page counts as done only when the expected row count is reached and the
 * footer is gone, so no assertion reads a row still loading.
 */
package com.zenlavex.wemate.ui;

import static com.zenlavex.wemate.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.playtube.wemate.R;
import com.zenlavex.wemate.Server;
import com.zenlavex.wemate.data.VideoData;
import com.zenlavex.wemate.util.CustomAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private SearchActivity search;
	private ListView videos;
	private CustomAutoCompleteTextView field;

	private void open(Intent intent) throws Exception {
		Server.start();
		// A null intent gives a default one without extras, so the plain search screen opens.
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		videos = search.findViewById(R.id.videoList);
		field = search.findViewById(R.id.atv_Search);
	}

	private void searchFor(String typed) throws Exception {
		open(null);
		field.setText(typed);
		search.findViewById(R.id.imvSearch).performClick();
	}

	@Test
	public void theButtonListsMatchingVideosWithTheirDetails() throws Exception {
		searchFor("rock");
		// Ten results and no footer: the first page has finished loading.
		Server.await(() -> videos.getCount() == 10 && videos.getFooterViewsCount() == 0);
		assertEquals("Classic Rock Jam Session", text(videos, 0, R.id.tvTitle));
		assertEquals("Views: 5997406", text(videos, 0, R.id.tvNoOfViews));
		assertEquals("PT9M28S", text(videos, 0, R.id.tvDuration));
	}

	@Test
	public void blankTextSendsNothing() throws Exception {
		// Spaces only: nothing may be sent, so after the settle the list is still empty.
		searchFor("   ");
		Server.settle();
		assertEquals(0, videos.getCount());
	}

	@Test
	public void scrollingToTheEndAddsTheNextPageUntilTheLast() throws Exception {
		searchFor("rock");
		Server.await(() -> videos.getCount() == 10 && videos.getFooterViewsCount() == 0);
		// Selecting the last row of the first page asks for the next; that page adds one result,
		// 11 in all, and is the last.
		videos.setSelection(9);
		Server.await(() -> videos.getCount() == 11 && videos.getFooterViewsCount() == 0);
		assertEquals("Rock Climbing the North Face", text(videos, 10, R.id.tvTitle));
		// A scroll to the end of the last page must leave the count at 11.
		videos.setSelection(10);
		Server.settle();
		assertEquals(11, videos.getCount());
	}

	@Test
	public void typingShowsSuggestionsAndPickingOneSearchesForIt() throws Exception {
		open(null);
		field.setText("jazz");
		// Suggestions load after typing, so the adapter may not exist yet; wait for it to hold one
		// entry before opening the drop-down.
		Server.await(() -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
		field.showDropDown();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
		// Picking the suggestion fills the field and starts a search with no button press.
		assertEquals("jazz trio at midnight", field.getText().toString());
		Server.await(() -> videos.getCount() == 1 && videos.getFooterViewsCount() == 0);
		assertEquals("Jazz Trio at Midnight", text(videos, 0, R.id.tvTitle));
	}

	@Test
	public void aChannelListsItsVideosWithoutTheSearchBar() throws Exception {
		// The channel id selects that channel's videos and the name becomes the title; the search
		// bar is hidden.
		open(new Intent().putExtra("key_channel_id", "UCpixelharbor00000000003")
				.putExtra("key_channel_name", "Pixel Harbor"));
		assertEquals("Pixel Harbor", search.getTitle());
		assertEquals(View.GONE, search.findViewById(R.id.layoutTop).getVisibility());
		Server.await(() -> videos.getCount() == 3 && videos.getFooterViewsCount() == 0);
		assertEquals("Puzzle Island Walkthrough", ((VideoData) videos.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void aTapOnAResultOpensThatVideo() throws Exception {
		searchFor("harp");
		Server.await(() -> videos.getCount() == 1 && videos.getFooterViewsCount() == 0);
		videos.performItemClick(null, 0, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Harp Lullabies", ((VideoData) intent.getSerializableExtra("key_video_data")).getTitle());
	}

	@Test
	public void backFirstHidesTheKeyboardThenClosesTheSuggestions() throws Exception {
		open(null);
		field.requestFocus();
		field.setText("rock");
		Server.await(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
		field.showDropDown();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// True means the first Back is taken by the field, and the suggestions stay open.
		assertTrue(field.onKeyPreIme(KeyEvent.KEYCODE_BACK, down));
		assertTrue(field.isPopupShowing());
		// A full down and up of the second Back closes them.
		field.onKeyPreIme(KeyEvent.KEYCODE_BACK, down);
		field.onKeyPreIme(KeyEvent.KEYCODE_BACK, up);
		assertFalse(field.isPopupShowing());
	}
}
