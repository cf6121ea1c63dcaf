/*
 * Builds MainActivity straight against YouTubeStub and checks the drawer's categories, the first
 * category's list, paging, the drawer toggle, the hand-offs to a video and to search, and the
 * banner. Each test begins with the static category index reset by reflection and waits until the
 * list holds a video.
 */
package com.zenlavex.wemate.ui;

import static com.zenlavex.wemate.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.playtube.wemate.R;
import com.zenlavex.wemate.Server;
import com.zenlavex.wemate.data.VideoData;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainActivity home;
	private ListView videos;
	private ListView drawer;

	@Before
	public void openHome() throws Exception {
		// The chosen category is static, so a test that chose one would carry it into the next.
		Field selected = MainActivity.class.getDeclaredField("selectedMenu");
		selected.setAccessible(true);
		// Null target because the field is static; 0 selects the first category.
		selected.setInt(null, 0);
		Server.start();
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		videos = home.findViewById(R.id.videoList);
		drawer = home.findViewById(R.id.left_drawer);
		// More than one row, as the list keeps an extra last row besides the videos.
		Server.await(() -> videos.getAdapter().getCount() > 1);
	}

	@Test
	public void listsAssignableCategoriesAndTheFirstOnesPopularVideos() throws Exception {
		assertEquals(3, drawer.getAdapter().getCount());
		assertEquals("Music", text(drawer, 0, R.id.textView_title));
		assertEquals("Gaming", text(drawer, 2, R.id.textView_title));
		// Fifteen videos on the first page, plus that extra row.
		assertEquals(15, videos.getAdapter().getCount() - 1);
		assertEquals("Piano Nocturne in Blue", text(videos, 0, R.id.tvTitle));
		assertEquals("Lantern Hall Music", text(videos, 0, R.id.tvChannelTitle));
		assertEquals("Views: 6035179", text(videos, 0, R.id.tvNoOfViews));
		assertEquals("PT5M39S", text(videos, 0, R.id.tvDuration));
	}

	@Test
	public void choosingACategoryRetitlesAndReloadsItFromItsFirstPage() throws Exception {
		home.menu_Click(null);
		awaitDrawer(true);
		drawer.performItemClick(null, 1, 1);
		// Exactly 5 rows shows the earlier rows were replaced by the chosen category's first page,
		// not added to.
		Server.await(() -> videos.getAdapter().getCount() == 5);
		assertEquals("Sports", home.getSupportActionBar().getTitle());
		assertEquals("Table Tennis Rally of the Year", ((VideoData) videos.getItemAtPosition(0)).getTitle());
		// Choosing an item also closes the drawer.
		awaitDrawer(false);
		// The chosen row is drawn with the header colour, a white title and the ic_17_f icon.
		View chosen = drawer.getAdapter().getView(1, null, drawer);
		assertEquals(home.getResources().getColor(R.color.header_color),
				((ColorDrawable) chosen.findViewById(R.id.layoutTop).getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) chosen.findViewById(R.id.textView_title)).getCurrentTextColor());
		assertEquals(R.drawable.ic_17_f,
				shadowOf(chosen.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void scrollingToTheEndAddsTheNextPageUntilTheLast() throws Exception {
		// Selecting the extra last row asks for the next page: 15 + 3 videos + that row make 19.
		videos.setSelection(videos.getCount() - 1);
		Server.await(() -> videos.getAdapter().getCount() == 19);
		// After the last page, a scroll to the end must add nothing, and the extra row is hidden.
		videos.setSelection(videos.getCount() - 1);
		Server.settle();
		assertEquals(19, videos.getAdapter().getCount());
		assertEquals(View.GONE, videos.getChildAt(videos.getChildCount() - 1).getVisibility());
	}

	@Test
	public void homeButtonTogglesTheDrawer() throws Exception {
		// android.R.id.home is the action bar's home button.
		shadowOf(home).clickMenuItem(android.R.id.home);
		awaitDrawer(true);
		shadowOf(home).clickMenuItem(android.R.id.home);
		awaitDrawer(false);
	}

	@Test
	public void aTapOnARowOpensThatVideo() {
		// Position 2 is the third video; a null view is enough for the item listener.
		videos.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Acoustic Morning Rock",
				((VideoData) intent.getSerializableExtra("key_video_data")).getTitle());
	}

	@Test
	public void theSearchItemOpensSearch() {
		shadowOf(home).clickMenuItem(R.id.action_search);
		assertEquals(SearchActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBannerShowsOnceTheAdLoaded() {
		ViewGroup adLayout = home.findViewById(R.id.addLayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, adLayout.getChildAt(0).getVisibility());
	}

	/**
	 * Polls until the drawer reaches the wanted state, moving its slide on by hand each pass.
	 */
	private void awaitDrawer(boolean open) throws Exception {
		DrawerLayout layout = home.findViewById(R.id.drawer_layout);
		Server.await(() -> {
			// Robolectric draws no frames, and a frame's draw is what moves the drawer on.
			layout.computeScroll();
			return layout.isDrawerOpen(Gravity.LEFT) == open;
		});
	}
}
