/*
 * Main screen, made of a drawer of video categories and a video list that keeps loading as it
 * scrolls. onCreate sets up the toolbar and drawer, binds an empty list with a footer progress
 * bar, and requests the categories for the device's country. onMenuLoad builds the drawer and
 * sends the first video request. takeAction builds the URL from the selected category and
 * nextPageToken. onResponse appends the results, stores the next token and clears flag_loading,
 * and onScroll calls takeAction at the list's end while no load is running. Picking a category
 * clears the list and token and reloads.
 */
package com.zenlavex.wemate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.playtube.wemate.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.zenlavex.wemate.C;
import com.zenlavex.wemate.Util;
import com.zenlavex.wemate.data.MenuData;
import com.zenlavex.wemate.data.VideoData;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements C,
		AbsListView.OnScrollListener {
	private ArrayList<VideoData> videosList; // Videos ArrayList
	private ArrayAdapter<VideoData> videosListAdaptor; // Listview Adapter
	private ArrayAdapter<MenuData> menuAdapter;
	private AQuery aq; // Ajax Query
	private boolean flag_loading;
	private String nextPageToken = ""; // Token for the next page of videos
	private ProgressBar progressBar; // Loader in Listview
	private DrawerLayout drawer;
	private Toolbar toolbar;
	private ArrayList<MenuData> menuList;
	/**
	 * Static, so the chosen index outlives the activity within the same process; both the drawer
	 * highlight and the request use it.
	 */
	private static int selectedMenu;
	private ActionBarDrawerToggle mDrawerToggle;
	private boolean doubleBackToExitPressedOnce;
	/**
	 * Static counter of sent video requests, shared by every instance, used to show an
	 * interstitial on every third one.
	 */
	private static int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		videosList = new ArrayList<VideoData>(); // Video data ArrayList
		// Starts true so scrolling cannot send a request before the categories arrive and
		// takeAction can run.
		flag_loading = true;
		nextPageToken = "";
		aq = new AQuery(MainActivity.this);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.app_name);
		setSupportActionBar(toolbar);

		mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.app_name, R.string.app_name);
		drawer.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle.syncState();

		// Created in code and added as the list footer in fillValue, so the loader appears below
		// the last video.
		progressBar = new ProgressBar(this);
		// The adapter wraps videosList itself, so items appended by onResponse appear after
		// notifyDataSetChanged.
		fillValue(videosList);

		// getting Menu List
		aq.ajax(URL_CAT_LIST + "&regionCode="
				+ Util.getCountryCode(this),
				JSONObject.class, MainActivity.this, "onMenuLoad");
		
		// The container with id addLayout is handed to Util.showAd.
		RelativeLayout layoutAdd =  (RelativeLayout) aq.id(R.id.addLayout).getView();
		Util.showAd(getApplicationContext(), layoutAdd);
		StartAppAd.showAd(this);
	    
	}

	/**
	 * Called by AQuery by name, so it must stay public. The first video request runs only after
	 * the categories arrive, because takeAction reads menuList.
	 */
	public void onMenuLoad(String url, JSONObject jsonObject, AjaxStatus status) { // Callback
																					// method
		
		menuList = Util.getAllMenuItems(jsonObject);
		createMenu();
		takeAction();
	}

	/**
	 * Each row is inflated fresh. The selected row gets the header colour, white text and an icon
	 * name with "_f" added. For example, category id 10 uses "ic_10" normally and "ic_10_f" when
	 * selected.
	 */
	private void createMenu() {
		menuAdapter = new ArrayAdapter<MenuData>(this.getApplicationContext(),
				R.layout.drawer_item, menuList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = getLayoutInflater().inflate(R.layout.drawer_item,
						null);
				MenuData menuData = getItem(position);
				AQuery aQuery = aq.recycle(view);
				aQuery.id(R.id.textView_title).text(menuData.getTitle());
				String appendValue = "";
				if (position == selectedMenu) {
					aQuery.id(R.id.layoutTop).backgroundColor(
							getResources().getColor(R.color.header_color));
					appendValue = "_f";
					aQuery.id(R.id.textView_title).textColor(Color.WHITE);
				}
				aQuery.id(android.support.v4.R.id.icon).background(
						Util.getResId(MainActivity.this, "ic_"
								+ menuData.getId() + appendValue));
				return view;
			}
		};
		aq.id(R.id.left_drawer).adapter(menuAdapter)
				.itemClicked(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Order matters: the token and list are reset before takeAction, so the
						// new category starts from its first page. menu_Click(null) then toggles
						// the drawer, which is open at this point, so it closes.
						selectedMenu = position;
						menuAdapter.notifyDataSetChanged();
						getSupportActionBar().setTitle(
								menuList.get(selectedMenu).getTitle());
						videosList.clear();
						nextPageToken = "";
						videosListAdaptor.notifyDataSetChanged();
						progressBar.setVisibility(View.VISIBLE);
						takeAction();
						menu_Click(null);
					}
				});
	}

	/**
	 * If a call fails, for example because menuList is not loaded or selectedMenu is out of
	 * range, the exception is swallowed and no request is sent.
	 */
	private void takeAction() {
		try {
			String url = URL_VIDEO_LIST + "&videoCategoryId="
					+ menuList.get(selectedMenu).getId() + "&regionCode="
					+ Util.getCountryCode(this) + "&pageToken=" + nextPageToken;
			progressBar.setVisibility(View.VISIBLE);
			flag_loading = true;
			// making a HTTP Request
			aq.ajax(url, JSONObject.class, MainActivity.this, "onResponse");
			
			// count starts at 1, so the ad shows on the 3rd, 6th, 9th request and so on.
			if(count%3==0){
				StartAppAd.showAd(this);
			}
			
			// Incremented only when the URL was built and the request sent without an exception.
			count++;
		} catch (Exception exception) {

		}
	}

	/**
	 * Util.getAllVideosDetails appends the parsed videos to videosList and returns the next page
	 * token.
	 */
	public void onResponse(String url, JSONObject jsonObject, AjaxStatus status) { // Callback
		progressBar.setVisibility(View.GONE);
		nextPageToken = Util.getAllVideosDetails(videosList, jsonObject,
				false); // Paring Json Response
		if (videosList.size() > 0) {
			videosListAdaptor.notifyDataSetChanged();
		}

		// Cleared only here, so onScroll sends at most one page request at a time.
		flag_loading = false;

	}

	// Filling Values in listview
	private void fillValue(final ArrayList<VideoData> videoList) {
		final AQuery listQuery = new AQuery(MainActivity.this);
		videosListAdaptor = new ArrayAdapter<VideoData>(
				this.getApplicationContext(), R.layout.list_row, videoList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every position and convertView is ignored.
				View view = getLayoutInflater().inflate(R.layout.list_row, null);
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

		ListView listView = (ListView) findViewById(R.id.videoList);
		listView.setAdapter(videosListAdaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked VideoData goes to VideoDetailsActivity as the KEY_VIDEO_DATA extra.
				VideoData videoData = (VideoData) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),
						VideoDetailsActivity.class);
				intent.putExtra(KEY_VIDEO_DATA, videoData);
				startActivity(intent);
			}
		});
		listView.addFooterView(progressBar); // Progressbar for page loading on
										// scrolling
		listView.setOnScrollListener(this); // Listener to catch scrolling action
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is visible. For example, first 5 + visible 5 = total 10.
		// totalItemCount includes the footer, and a count of 0 is skipped.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0) {
			// The last page's token is "NotAvailable", so loading stops there.
			if (!flag_loading && !"NotAvailable".equals(nextPageToken))
				takeAction();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Does nothing until the categories have loaded, so the drawer never opens empty. Otherwise it
	 * toggles the drawer.
	 */
	public void menu_Click(View view) {
		if (menuList == null || menuList.size() == 0) {
			return;
		}
		if (drawer.isDrawerOpen(Gravity.LEFT)) {
			drawer.closeDrawer(Gravity.LEFT);
		} else {
			drawer.openDrawer(Gravity.LEFT);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:
			menu_Click(null);
			return true;
		case R.id.action_search:
			startActivity(new Intent(getApplicationContext(),
					SearchActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		
		// The ad library sees the back press before the default handling finishes the activity.
		StartAppAd.onBackPressed(this);
		
		super.onBackPressed();
	}

}
