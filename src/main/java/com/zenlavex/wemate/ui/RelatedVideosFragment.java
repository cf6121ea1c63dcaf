/*
 * Shows videos related to the one in its arguments and loads more pages as the user scrolls.
 * loadList requests a page with nextPageToken. onResponse appends the items through Util, stores
 * the next token and requests details for at most the last ten ids. onDetailsLoad merges those
 * details, hides the loader and clears flag_loading. onScroll starts the next page only while
 * flag_loading is clear. The adapter wraps videosList, and onDataChanged redraws it on the UI
 * thread. Util is also given this fragment as the listener that calls it.
 */
package com.zenlavex.wemate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.playtube.wemate.R;
import com.zenlavex.wemate.C;
import com.zenlavex.wemate.Util;
import com.zenlavex.wemate.data.DataChangedListner;
import com.zenlavex.wemate.data.VideoData;

import java.util.ArrayList;

import org.json.JSONObject;

public class RelatedVideosFragment extends Fragment implements C,
		AbsListView.OnScrollListener, DataChangedListner {

	/**
	 * The adapter is built on this list object, which is why onCreateView clears it rather than
	 * replacing it.
	 */
	private ArrayList<VideoData> videosList = new ArrayList<VideoData>(); // Videos ArrayList
	private ArrayAdapter<VideoData> adaptor; // Listview Adapter
	private AQuery aQuery;
	private boolean flag_loading; // Boolean value for end of list
	private String nextPageToken = "";
	private VideoData videoData;
	private ProgressBar progressBar; // Loader in Listview

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fields outlive a recreated view, so the list and paging state are reset before loading
		// again.
		videosList.clear();
		// Stays true until the first details arrive, so scrolling cannot send a second request in
		// the meantime.
		flag_loading = true;
		nextPageToken = "";
		videoData = (VideoData) getArguments()
				.getSerializable(KEY_VIDEO_DATA);
		View view = inflater.inflate(R.layout.fragment_related_videos,
				container, false);
		aQuery = new AQuery(view);
		progressBar = new ProgressBar(getActivity());
		// The footer is added before fillValue sets the adapter, because older Android versions
		// require footers to be added before setAdapter.
		aQuery.id(R.id.videoList).getListView().addFooterView(progressBar);
		fillValue();
		loadList();

		return view;
	}

	private void loadList() {
		// This token marks the last page, so no request is sent and flag_loading stays set.
		if ("NotAvailable".equals(nextPageToken))
			return;
		String url = URL_RELATED_VIDEOS + "&relatedToVideoId="
				+ videoData.getId() + "&regionCode="
				+ Util.getCountryCode(getActivity()) + "&pageToken=" + nextPageToken;
		progressBar.setVisibility(View.VISIBLE);
		// making a HTTP Request
		aQuery.ajax(url, JSONObject.class, this, "onResponse");
	}

	public void onResponse(String url, JSONObject jsonObject, AjaxStatus status) { // Callback
																					// method
		nextPageToken = Util.getAllVideosDetails(videosList, jsonObject, true); // Paring
																				// Json
																				// Response
		onDataChanged();
		// For example, 25 items send the ids of items 15 to 24, and 7 items send all 7. The id
		// string keeps a trailing comma.
		int startIndex = 0;
		if (videosList.size() >= 10) {
			startIndex = videosList.size() - 10;
		}
		String ids = "";
		for (int i = startIndex; i < videosList.size(); i++) {
			ids += videosList.get(i).getId() + ",";
		}
		// Searching for addition information of Videos
		aQuery.ajax(URL_VIDEO_DETAIL
				+ ids, JSONObject.class, this,
				"onDetailsLoad");

	}

	public void onDetailsLoad(String url, JSONObject jsonObject,
			AjaxStatus status) { // Callback method

		progressBar.setVisibility(View.GONE);
		// Passes this fragment as the DataChangedListner so Util can trigger a redraw.
		videosList = Util.loadVideosDetails(jsonObject, videosList, this);
		flag_loading = false;
		onDataChanged();

	}

	// Filling Values in listview
	private void fillValue() {
		final AQuery listQuery = new AQuery(getActivity());
		adaptor = new ArrayAdapter<VideoData>(getActivity(),
				R.layout.list_row, videosList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every position and convertView is ignored.
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.list_row, null);
				VideoData videoData = getItem(position);
				AQuery aQuery = listQuery.recycle(view);
				aQuery.id(R.id.tvTitle).text(videoData.getTitle());
				aQuery.id(R.id.tvChannelTitle).text(videoData.getChannelTitle());
				aQuery.id(R.id.tvNoOfViews).text(
						"Views: " + videoData.getViewCount());
				aQuery.id(R.id.tvDuration).text(videoData.getDuration());
				aQuery.id(R.id.imvThumb).image(videoData.getHdThumbnail(), true,
						true);
				return view;
			}
		};

		ListView listView = aQuery.id(R.id.videoList).getListView();
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception is swallowed. A position past the end of videosList, such as the
				// footer row, throws and is caught. Finishing the current activity makes the new
				// details screen replace it rather than stack on it.
				try {
					Intent intent = new Intent(getActivity(),
							VideoDetailsActivity.class);
					intent.putExtra(KEY_VIDEO_DATA, videosList.get(position));
					startActivity(intent);
					getActivity().finish();
				} catch (Exception exception) {
				}
			}
		});
		listView.setOnScrollListener(this); // Listener to catch scrolling action
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0) { // Load more videos if scrolled to end
											// of list
			if (!flag_loading) {
				// Set before loadList. If the token is "NotAvailable", loadList returns at once
				// and the flag stays set, so no further pages are requested.
				flag_loading = true;
				loadList(); // Updating videos as user scroll to end of list
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onDataChanged() {
		// runOnUiThread runs the redraw on the main thread whichever thread calls this, and runs
		// it at once when already on that thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adaptor.notifyDataSetChanged();
			}
		});
	}

}
