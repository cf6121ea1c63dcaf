/*
 * Runs a paged video list in one of two modes: a channel listing, when the arguments carry a
 * non-empty channel id, or a keyword search driven by an autocomplete box that fetches suggestions
 * as the user types. Each page goes through two AQuery requests in order: loadList fetches the
 * list, onResponse adds the page to videosList and asks for details of its newest ids, and
 * onDetailsLoad merges those details and clears flag_loading. onScroll starts the next page when
 * the last row becomes visible, and flag_loading keeps a new page from starting until the previous
 * detail request has finished.
 */
package com.zenlavex.wemate.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.playtube.wemate.R;
import com.zenlavex.wemate.C;
import com.zenlavex.wemate.Util;
import com.zenlavex.wemate.data.DataChangedListner;
import com.zenlavex.wemate.data.VideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchVideosFragment extends Fragment implements C,
		AbsListView.OnScrollListener, DataChangedListner {

	/**
	 * Backing list shared by the adapter and the row-click handler, so clearing it and then
	 * notifying the adapter empties the screen.
	 */
	private ArrayList<VideoData> videosList = new ArrayList<VideoData>();
	/**
	 * An empty token requests the first page, and the value "NotAvailable" makes loadList do
	 * nothing.
	 */
	private String nextPageToken = "";
	private AQuery aQuery;
	/**
	 * Query fragment put into every page URL, either "&q=<encoded text>" or "&channelId=<id>".
	 */
	private String query;
	private ArrayAdapter<VideoData> adaptor;
	private ListView listView;
	/**
	 * True from the moment a page is requested until its details arrive, which keeps onScroll from
	 * stacking requests.
	 */
	private boolean flag_loading;
	private ProgressBar progressBar;
	private AutoCompleteTextView atvSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		videosList.clear();
		// Starting as true means scrolling loads nothing until the first page's details have
		// arrived.
		flag_loading = true;
		nextPageToken = "";

		String channelId = getArguments().getString(KEY_CHANNEL_ID);
		// Search mode is used when there is no channel id or it is empty, so getArguments() must
		// not be null.
		boolean isSearch = channelId == null || channelId.equals("");

		View view = inflater.inflate(R.layout.fragment_search_videos, container,
				false);

		aQuery = new AQuery(view);

		atvSearch = (AutoCompleteTextView) aQuery.id(R.id.atv_Search).getView();

		// Suggestions appear after the first typed character.
		atvSearch.setThreshold(1);

		if (!isSearch)
			aQuery.id(R.id.layoutTop).gone();

		atvSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// AQuery calls onSuggestionLoad by name through reflection, so that method must
				// stay public with the (String, XmlDom, AjaxStatus) signature. A request is sent
				// for every text change.
				aQuery.ajax(
						URL_SEARCH_SUGGESTIONS
								+ Uri.encode(s.toString()), XmlDom.class,
						SearchVideosFragment.this, "onSuggestionLoad");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		atvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {

				// Picking a suggestion starts a new search from page one with the text now in the
				// box.
				query = "&q=" + Uri.encode(atvSearch.getText().toString());
				videosList.clear();
				nextPageToken = "";
				adaptor.notifyDataSetChanged();
				loadList();
			}
		});

		progressBar = new ProgressBar(getActivity());

		aQuery.id(R.id.imvSearch).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					String text = atvSearch.getText().toString().trim();

					// Blank or whitespace-only input starts no search.
					if (!text.equals("")) {

						hideKeyBoard(v);

						query = "&q=" + Uri.encode(text);
						videosList.clear();
						nextPageToken = "";
						adaptor.notifyDataSetChanged();
						loadList();
					}
				} catch (Exception e) {
				}
			}
		});

		fillValue();

		/*
		 * When you send channelId to load list Hide your search edit text
		 */
		if (!isSearch) {
			// Channel mode loads its first page immediately, while search mode waits for a search.
			query = "&channelId=" + channelId;
			loadList();
		}

		return view;
	}

	private void hideKeyBoard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * Reads each CompleteSuggestion element's suggestion/data attribute into a one-entry map under
	 * "description", which is the key that CustomAutoCompleteTextView reads back, and replaces the
	 * box's adapter with those maps.
	 */
	public void onSuggestionLoad(String url, XmlDom xmlDom, AjaxStatus status) {

		List<HashMap<String, String>> suggestions = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> suggestionMap = null;

		List<XmlDom> listXmlDom;

		listXmlDom = xmlDom.children("CompleteSuggestion");

		for (XmlDom suggestion : listXmlDom) {
			suggestionMap = getSearchMap(suggestion.child("suggestion")
					.attr("data"));
			suggestions.add(suggestionMap);
		}

		String[] from = { "description" };
		int[] to = { android.R.id.text1 };

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), suggestions,
				android.R.layout.simple_list_item_1, from, to);

		atvSearch.setAdapter(adapter);
	}

	private HashMap<String, String> getSearchMap(String suggestion) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("description", suggestion);
		return map;
	}

	private void loadList() {
		// Once the last page is reached, any further calls return before the progress footer or a
		// request.
		if ("NotAvailable".equals(nextPageToken))
			return;

		showProgress();

		StringBuilder urlStringBuilder = new StringBuilder(
				URL_RELATED_VIDEOS);
		urlStringBuilder.append(query);
		// For example, a query of "&q=cats" gives URL_RELATED_VIDEOS +
		// "&q=cats&regionCode=<code>&pageToken=" on the first page.
		urlStringBuilder.append("&regionCode=" + Util.getCountryCode(getActivity()));
		urlStringBuilder.append("&pageToken=" + nextPageToken);

		aQuery.ajax(urlStringBuilder.toString(), JSONObject.class, this,
				"onResponse");
	}

	public void onResponse(String url, JSONObject json, AjaxStatus status) {

		// Adding data to list
		nextPageToken = Util.getAllVideosDetails(videosList, json, true);
		onDataChanged();
		// Preparing one more request
		StringBuilder videoIds = new StringBuilder();

		// Only the newest ten videos get details. With 25 videos j is 15, so ids 15 to 24 are
		// sent, and with 7 videos j is 0, so all 7 are sent. Every id keeps a trailing comma.
		int j = 0;

		if (videosList.size() >= 10)
			j = videosList.size() - 10;

		for (int i = j; i < videosList.size(); i++) {
			videoIds.append(videosList.get(i).getId()).append(",");
		}

		StringBuilder urlStringBuilder = new StringBuilder(
				URL_VIDEO_DETAIL);
		urlStringBuilder.append(videoIds);

		aQuery.ajax(urlStringBuilder.toString(), JSONObject.class, this,
				"onDetailsLoad");
	}

	public void onDetailsLoad(String url, JSONObject json, AjaxStatus status) {

		/*
		 * Filling statistics details to video data
		 */
		removeProgress();
		// The list returned here replaces the field, and flag_loading is cleared only after it,
		// which reopens scroll paging.
		videosList = Util.loadVideosDetails(json, videosList,
				SearchVideosFragment.this);
		onDataChanged();
		flag_loading = false;
	}

	private void fillValue() {
		final AQuery listQuery = new AQuery(getActivity());
		adaptor = new ArrayAdapter<VideoData>(getActivity(),
				R.layout.list_row, videosList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and recycle rebinds the shared AQuery to
				// it. The two trues in image() turn on AQuery's memory and file caching.
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.list_row, null);

				VideoData videoData = getItem(position);

				AQuery aq = listQuery.recycle(view);

				aq.id(R.id.tvTitle).text(videoData.getTitle());
				aq.id(R.id.tvChannelTitle).text(videoData
						.getChannelTitle());
				aq.id(R.id.tvNoOfViews).text("Views: "
						+ videoData.getViewCount());
				aq.id(R.id.tvDuration).text(videoData.getDuration());

				aq.id(R.id.imvThumb).image(
						videoData.getHdThumbnail(), true, true);

				return view;
			}
		};
		listView = aQuery.id(R.id.videoList).getListView();
		listView.setAdapter(adaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {

				// A tap on the progress footer gives a position equal to the list size, and the
				// exception thrown by get() is swallowed.
				try {
					Intent intent = new Intent(getActivity(),
							VideoDetailsActivity.class);
					intent.putExtra(KEY_VIDEO_DATA, videosList.get(position));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		listView.setOnScrollListener(this);

	}

	private void showProgress() {
		// If adding the footer fails, the page still loads without a visible spinner.
		try {
			listView.addFooterView(progressBar);
		} catch (Exception e) {
		}
	}

	private void removeProgress() {
		try {
			listView.removeFooterView(progressBar);
		} catch (Exception e) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, with first 5, visible 6 and total 11, lastInScreen is 11, which matches the
		// total, so the next page is requested. The total count includes the footer.
		int lastInScreen = firstVisibleItem + visibleItemCount;

		if ((lastInScreen == totalItemCount) && (totalItemCount != 0)) {

			if (!flag_loading) {
				flag_loading = true;
				loadList();
			}

		}

	}

	@Override
	public void onDataChanged() {
		adaptor.notifyDataSetChanged();
	}
}
