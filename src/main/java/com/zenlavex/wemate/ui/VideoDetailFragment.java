/*
 * Fills the details layout from the passed video and makes the channel row start SearchActivity
 * with that channel's id and name.
 */
package com.zenlavex.wemate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.playtube.wemate.R;
import com.zenlavex.wemate.C;
import com.zenlavex.wemate.data.VideoData;

/**
 * Shows the VideoData passed under KEY_VIDEO_DATA. Tapping the channel row opens SearchActivity
 * for that video's channel.
 */
public class VideoDetailFragment extends Fragment {

	private VideoData videoData;
	private AQuery aq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			videoData = (VideoData) getArguments().getSerializable(
					C.KEY_VIDEO_DATA);

			View view = inflater.inflate(R.layout.fragment_video_details,
					container, false);
			aq = new AQuery(view);

			// When no video was passed, the layout is returned with nothing filled in.
			if (videoData == null)
				return view;

			aq.id(R.id.tvTitle).text(videoData.getTitle());
			aq.id(R.id.tvDesc).text(videoData.getDescription());
			aq.id(R.id.tvLikes).text(videoData.getLikeCount());
			aq.id(R.id.tvDisLikes).text(videoData.getDislikeCount());
			aq.id(R.id.tvViews).text(videoData.getViewCount());
			aq.id(R.id.tvDuration).text(videoData.getDuration());

			aq.id(R.id.tvChannelTitle).text(videoData
					.getChannelTitle());

			aq.id(R.id.tvPublished).text("Published On "
					+ videoData.getPublishedAt());

			aq.id(R.id.Channel).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),
							SearchActivity.class);

					// The channel id and title are read from videoData when the row is tapped, not
					// when the view is created.
					intent.putExtra(C.KEY_CHANNEL_ID,
							videoData.getChannelID());

					intent.putExtra(C.KEY_CHANNEL_NAME,
							videoData.getChannelTitle());

					startActivity(intent);
				}
			});
			return view;
		} catch (Exception e) {
		}

		// Any exception while building the view makes this fragment return a null view.
		return null;
	}
}
