/*
 * Reads the VideoData from the launch intent once and shares that object with the thumbnail
 * handler and every page the pager builds. The thumbnail passes only the video id to Player under
 * KEY_VIDEO_ID, while each page gets the whole object.
 */
package com.zenlavex.wemate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.androidquery.AQuery;
import com.playtube.wemate.R;
import com.zenlavex.wemate.C;
import com.zenlavex.wemate.Player;
import com.zenlavex.wemate.data.VideoData;

/**
 * The VideoData under KEY_VIDEO_DATA: its thumbnail, which plays it in Player, and three pages
 * below it, each fragment given that VideoData in its arguments.
 */
public class VideoDetailsActivity extends AppCompatActivity implements C {

	/**
	 * Titles in pager order; the array length is the page count, so a new page needs an entry here
	 * and a branch in getItem.
	 */
	private static final String[] PAGES = { "Details", "Comments", "Related" };
	private VideoData videoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		// The extra is required: without it the next line throws a NullPointerException.
		videoData = (VideoData) getIntent().getSerializableExtra(KEY_VIDEO_DATA);
		setTitle(videoData.getTitle());

		new AQuery(this).id(R.id.imvThumb)
				.image(videoData.getHdThumbnail(), true, true)
				.clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VideoDetailsActivity.this, Player.class);
						intent.putExtra(KEY_VIDEO_ID, videoData.getId());
						startActivity(intent);
					}
				});

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions 0 and 1 are fixed; any other position, which with three pages can only
				// be 2, gets RelatedVideosFragment.
				Fragment fragment = position == 0 ? new VideoDetailFragment()
						: position == 1 ? new CommentsFragment()
								: new RelatedVideosFragment();
				Bundle arguments = new Bundle();
				arguments.putSerializable(KEY_VIDEO_DATA, videoData);
				fragment.setArguments(arguments);
				return fragment;
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return PAGES[position];
			}
		});
	}
}
