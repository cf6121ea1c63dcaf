/*
 * Opens VideoDetailsActivity with a fully filled VideoData and checks each pager page, the channel
 * link and the player. The pager adds its fragments lazily, so page polls the fragment manager
 * until a fragment of the wanted type has a view, and each test then reads or drives that view.
 */
package com.zenlavex.wemate.ui;

import static com.zenlavex.wemate.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.playtube.wemate.R;
import com.zenlavex.wemate.Player;
import com.zenlavex.wemate.Server;
import com.zenlavex.wemate.data.VideoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	private VideoDetailsActivity details;

	@Before
	public void openVideo() throws Exception {
		Server.start();
		// Every field a page shows gets its own value, so each label can be matched to one getter.
		VideoData video = new VideoData();
		video.setID("v0000007919");
		video.setTitle("Rock Ballad Live at the Old Mill");
		video.setDescription("Recorded by Lantern Hall Music.");
		video.setChannelID("UClanternhall00000000004");
		video.setChannelTitle("Lantern Hall Music");
		video.setPublishedAt("2015-02-02T01:00:00.000Z");
		video.setHdThumb("https://i.ytimg.com/vi/v0000007919/mqdefault.png");
		video.setViewCount("2383942");
		video.setLikeCount("2611");
		video.setDislikeCount("38");
		video.setDuration("PT3M13S");
		// Put in under the same key the activity reads as KEY_VIDEO_DATA.
		details = Robolectric.buildActivity(VideoDetailsActivity.class,
				new Intent().putExtra("key_video_data", video)).setup().get();
	}

	/**
	 * Returns the view of the last matching fragment; the wait fails after 15 seconds if none has
	 * a view.
	 */
	private View page(Class<? extends Fragment> type) throws Exception {
		View[] page = new View[1];
		Server.await(() -> {
			for (Fragment fragment : details.getSupportFragmentManager().getFragments())
				if (type.isInstance(fragment))
					page[0] = fragment.getView();
			return page[0] != null;
		});
		return page[0];
	}

	private static String shown(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailsPageShowsTheVideo() throws Exception {
		View page = page(VideoDetailFragment.class);
		assertEquals("Rock Ballad Live at the Old Mill", shown(page, R.id.tvTitle));
		assertEquals("Recorded by Lantern Hall Music.", shown(page, R.id.tvDesc));
		assertEquals("2611", shown(page, R.id.tvLikes));
		assertEquals("38", shown(page, R.id.tvDisLikes));
		assertEquals("2383942", shown(page, R.id.tvViews));
		assertEquals("PT3M13S", shown(page, R.id.tvDuration));
		assertEquals("Lantern Hall Music", shown(page, R.id.tvChannelTitle));
		// The publish time shows unparsed after a fixed prefix.
		assertEquals("Published On 2015-02-02T01:00:00.000Z", shown(page, R.id.tvPublished));
	}

	@Test
	public void theCommentsPageListsTheNewestComments() throws Exception {
		ListView comments = page(CommentsFragment.class).findViewById(R.id.videoList);
		// The adapter is set only once comments have arrived, so null means still loading.
		Server.await(() -> comments.getAdapter() != null);
		assertEquals(4, comments.getCount());
		assertEquals("Who is here in 2015?", text(comments, 0, R.id.tvTitle));
		assertEquals("By: Dara", text(comments, 0, R.id.tvAuthor));
		assertEquals("2015-06-10T13:30:00.000Z", text(comments, 0, R.id.tvTime));
	}

	@Test
	public void theRelatedPageListsAndPagesRelatedVideosAndOpensOne() throws Exception {
		((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(2);
		ListView related = page(RelatedVideosFragment.class).findViewById(R.id.videoList);
		// The footer stays, so a page has come whole once its last video has its details.
		Server.await(() -> related.getCount() == 11 && viewed(related, 9));
		related.setSelection(10);
		// The second page adds 7 videos, 17 plus the footer row, and index 16 is the last video to
		// check.
		Server.await(() -> related.getCount() == 18 && viewed(related, 16));
		// The last page is in: a further scroll to the end asks for nothing and shows no spinner.
		related.setSelection(17);
		Server.settle();
		assertEquals(View.GONE, related.getAdapter().getView(17, null, related).getVisibility());
		assertEquals("Piano Nocturne in Blue", text(related, 0, R.id.tvTitle));
		assertEquals("Views: 6035179", text(related, 0, R.id.tvNoOfViews));
		// Opening a related video starts a new details screen and finishes this one, so Back skips
		// it.
		related.performItemClick(null, 0, 0);
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals("v0000023757", ((VideoData) intent.getSerializableExtra("key_video_data")).getId());
		assertTrue(details.isFinishing());
	}

	/**
	 * The view count is set only when details have filled the entry, so a set count marks a
	 * finished row.
	 */
	private static boolean viewed(ListView list, int position) {
		return ((VideoData) list.getItemAtPosition(position)).getViewCount() != null;
	}

	@Test
	public void theChannelRowOpensTheChannelsVideos() throws Exception {
		// The Channel row passes the channel id and title as the extras that put SearchActivity in
		// channel mode.
		page(VideoDetailFragment.class).findViewById(R.id.Channel).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("UClanternhall00000000004", intent.getStringExtra("key_channel_id"));
		assertEquals("Lantern Hall Music", intent.getStringExtra("key_channel_name"));
	}

	@Test
	public void theThumbnailPlaysTheVideo() throws Exception {
		details.findViewById(R.id.imvThumb).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(Player.class.getName(), intent.getComponent().getClassName());

		Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
		// Waits for the player screen to hide its progress bar before feeding it an error.
		Server.await(() -> player.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		// For this error the player starts an activity on a vnd.youtube: URI built from the video
		// id, then finishes.
		player.onError(YouTubePlayer.ErrorReason.USER_DECLINED_RESTRICTED_CONTENT);
		assertEquals("vnd.youtube:v0000007919", shadowOf(player).getNextStartedActivity().getDataString());
		assertTrue(player.isFinishing());
	}
}
