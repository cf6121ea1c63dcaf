/*
 * Reads the video from its arguments, inflates the comments layout and requests the comments JSON
 * at once. AQuery calls onResponse by name. It hides the progress bar, parses the comments with
 * Util and, if there are any, builds a fresh adapter for the list. Each non-empty response
 * replaces the adapter, and loadList clears the previous adapter before a new request.
 */
package com.zenlavex.wemate.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.playtube.wemate.R;
import com.zenlavex.wemate.C;
import com.zenlavex.wemate.Util;
import com.zenlavex.wemate.data.CommentData;
import com.zenlavex.wemate.data.VideoData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows the newest 30 comments for the video passed in the KEY_VIDEO_DATA argument. There is no
 * paging.
 */
public class CommentsFragment extends Fragment implements C {

	private AQuery aQuery;
	private VideoData videoData;
	private ProgressBar progressBar;
	private ArrayAdapter<CommentData> adaptor; // Listview Adapter

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		videoData = (VideoData) getArguments().getSerializable(
				KEY_VIDEO_DATA);
		View view = inflater.inflate(R.layout.fragment_comments, container,
				false);
		aQuery = new AQuery(view);
		progressBar = aQuery.id(R.id.progressBar1).getProgressBar();
		loadList();
		return view;
	}

	private void loadList() {
		
		// The URL puts the video id between a fixed prefix and suffix taken from C.
		String url = URL_COMMENTS_PRE + videoData.getId()
				+ URL_COMMENTS_POST;
		// adaptor stays null until the first non-empty response, so the first load has nothing to
		// clear.
		if (adaptor != null)
			adaptor.clear();
		progressBar.setVisibility(View.VISIBLE);
		
		// making a HTTP Request
		aQuery.ajax(url, JSONObject.class, this, "onResponse");
	}

	/**
	 * Must stay public because AQuery finds it by the name passed in loadList. The progress bar is
	 * hidden whatever the result, and an empty parse leaves the list as it was.
	 */
	public void onResponse(String url, JSONObject jsonObject, AjaxStatus status) { // Callback
																					// method
		progressBar.setVisibility(View.GONE);
		ArrayList<CommentData> commentsList = Util.getAllComments(jsonObject);
		if (commentsList.size() > 0)
			fillValue(commentsList);

	}

	private void fillValue(final ArrayList<CommentData> commentsList) {
		final AQuery listQuery = new AQuery(getActivity());
		adaptor = new ArrayAdapter<CommentData>(getActivity(),
				R.layout.item_comments_row, commentsList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every position and convertView is ignored.
				// listQuery.recycle points the shared AQuery at that row before binding text.
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.item_comments_row, null);
				CommentData data = getItem(position);
				AQuery aQuery = listQuery.recycle(view);
				aQuery.id(R.id.tvTitle).text(data.getText());
				aQuery.id(R.id.tvAuthor).text("By: " + data.getAuthor());
				aQuery.id(R.id.tvTime).text(data.getTime());
				return view;
			}
		};
		// Uses the view with id videoList from this fragment's layout to hold the comments.
		ListView listView = aQuery.id(R.id.videoList).getListView();
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});

	}

}
