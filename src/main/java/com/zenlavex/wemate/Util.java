/*
 * Static helpers for ads, drawable lookup, country and network checks, and turning YouTube API
 * JSON into data lists. getAllVideosDetails fills a list from a list or search response and
 * returns the paging token. loadVideosDetails then fills the tail of that same list with
 * statistics and durations, notifying a listener per item. Category and comment parsers build
 * fresh lists. The ad helpers attach listeners that reveal or show an ad only once it has loaded.
 */
package com.zenlavex.wemate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.playtube.wemate.R;
import com.zenlavex.wemate.data.CommentData;
import com.zenlavex.wemate.data.DataChangedListner;
import com.zenlavex.wemate.data.MenuData;
import com.zenlavex.wemate.data.VideoData;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers e.g. Check Internet, Show Ads, resource lookup and
 * parsing of YouTube API responses.
 */
public class Util implements C{
	
	
	/**
	 * The banner is added hidden and made visible only in onAdLoaded, so an ad that fails to load
	 * never takes up space in the layout.
	 */
	public static void showAd(Context con, RelativeLayout mRootLayout) {
		final AdView mAdView = new AdView(con);
		mAdView.setAdUnitId(con.getResources().getString(R.string.add_id));
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams	params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		mRootLayout.addView(mAdView, params);
		AdRequest adRequest =  new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        mAdView.setAdListener(new AdListener() {
        	@Override
        	public void onAdLoaded() {
        		mAdView.setVisibility(View.VISIBLE);
        	}
       });
	}
	
	/** 
	 Get Drawable From given resource name
	@param con context
	@param img drawable resource name
	@return Drawable */
	public static Drawable getDrawableFromRes(Context con, String img) {
		Resources res = con.getResources();
		// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		int id = res.getIdentifier(img, "drawable", con.getPackageName());
		return res.getDrawable(id);
	}
	
	public static int getResId(Context con, String img) {
		return con.getResources().getIdentifier(img, "drawable",
				con.getPackageName());
	}
	
	public static String getCountryCode(Context con){
		TelephonyManager telephonyManager = ((TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE));
		String cc =  telephonyManager.getSimCountryIso();
		// Falls back to the default locale's country when the SIM reports no country, for example
		// with no SIM inserted.
		if(cc==null || "".equals(cc)){
			cc = Locale.getDefault().getCountry();
		}
		return cc;
	}
	
	public static void showInterstitialAd(final Activity con) {
		final InterstitialAd interstitial = new InterstitialAd(con);
		interstitial.setAdUnitId(con.getResources().getString(R.string.full_scrn_add_id));
		AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			  public void onAdLoaded() {
			    // The interstitial is shown as soon as it loads, with no check on what the user is
			    // doing at that moment.
			    if (interstitial.isLoaded()) {
			        interstitial.show();
			      }
			  }
			});
	}
	
	public static boolean IsInternetAvailable(Context con) {
		boolean isInternetAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; null means no
		// active network.
		if (networkInfo != null && networkInfo.isConnected()) {
			isInternetAvailable = true;
		}
		return isInternetAvailable;
	}
	
	public static boolean IsInternetAvailable2(Context con) {
		boolean isInternetAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			isInternetAvailable = true;
		}
		return isInternetAvailable;
	}
	
	/**
	 * Formats seconds as HH:MM:SS, for example 3725 gives hours 1, minutes (3725-3600)/60 = 2,
	 * seconds 5, so "01:02:05".
	 */
	private static String getDurationString(int seconds) {
		int hours = seconds / 3600;
		int minutes = (seconds - hours * 3600) / 60;
		seconds = seconds - hours * 3600 - minutes * 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Appends one VideoData per item to videosList and returns the next page token, "NotAvailable"
	 * when the response has none, or "" on any JSON error. In search mode the id comes from
	 * id.videoId and only snippet fields are set.
	 */
	public static String getAllVideosDetails(ArrayList<VideoData> videosList,
			JSONObject res, boolean isSearch) {
		String nextPage = "";
		try {
			JSONArray items = res.getJSONArray("items");
			try {
				// A missing nextPageToken throws, so the last page is marked "NotAvailable" rather
				// than failing the parse.
				nextPage = res.getString("nextPageToken");
			} catch (Exception ex) {
				nextPage = "NotAvailable";
			}
			for (int l = 0; l < items.length(); l++) {
				JSONObject item = items.getJSONObject(l);
				VideoData video = new VideoData();
				// The video is added before its fields are read, so a JSON error mid-item leaves a
				// partly filled entry in the list.
				videosList.add(video);
				if (isSearch) {
					video.setID(item.getJSONObject("id").getString("videoId"));
				} else {
					video.setID(item.getString("id"));
				}
				JSONObject snippet = item.getJSONObject("snippet");
				video.setTitle(snippet.getString("title"));
				video.setPublishedAt(snippet.getString("publishedAt"));
				video.setDescription(snippet
						.getString("description"));
				video.setChannelTitle(snippet
						.getString("channelTitle"));
				video.setChannelID(snippet
						.getString("channelId"));
				video.setHdThumb(snippet
						.getJSONObject("thumbnails").getJSONObject("medium")
						.getString("url"));
				// Search responses carry no contentDetails or statistics, so search items stop
				// after the snippet.
				if (isSearch) {
					continue;
				}
				video.setDuration(item.getJSONObject("contentDetails")
						.getString("duration"));

				JSONObject statistics = item.getJSONObject("statistics");
				video.setViewCount(statistics.getString("viewCount"));
				video.setLikeCount(statistics.getString("likeCount"));
				video.setDislikeCount(statistics.getString("dislikeCount"));
				video.setCommentCount(statistics.getString("commentCount"));
			}
		} catch (JSONException e) {
			return "";
		}
		return nextPage;
	}
	
	/**
	 * Requires that the last items.length() entries of videosList match the response items in the
	 * same order. It returns null on a JSON error, but items before the failing one stay updated.
	 */
	public static ArrayList<VideoData> loadVideosDetails(JSONObject res,
			ArrayList<VideoData> videosList, DataChangedListner caller) {
		try {
			JSONArray items = res.getJSONArray("items");
			for (int l = 0; l < items.length(); l++) {
				// For example, a list of 25 and a response of 10 give start 15, so indexes 15 to
				// 24 are updated.
				int start = videosList.size() - items.length();
				JSONObject item = items.getJSONObject(l);
				VideoData video = videosList.get(start + l);

				video.setDuration(item.getJSONObject("contentDetails")
						.getString("duration"));
				JSONObject statistics = item.getJSONObject("statistics");
				video.setViewCount(statistics.getString("viewCount"));
				video.setLikeCount(statistics.getString("likeCount"));
				video.setDislikeCount(statistics.getString("dislikeCount"));
				video.setCommentCount(statistics.getString("commentCount"));
				// The listener is notified once per updated item, not once per response.
				caller.onDataChanged();
			}
		} catch (JSONException e) {
			return null;
		}
		return videosList;
	}
	
	/**
	 * Builds the category list, keeping only entries whose assignable value is the text "true"; it
	 * returns null on any JSON error, never a partial list.
	 */
	public static ArrayList<MenuData> getAllMenuItems(JSONObject res) {
		ArrayList<MenuData> menuList = null;
		try {
			JSONArray items = res.getJSONArray("items");
			menuList = new ArrayList<MenuData>();
			for (int l = 0; l < items.length(); l++) {
				JSONObject item = items.getJSONObject(l);
				MenuData menu = new MenuData();
				menu.setId(item.getString("id"));
				JSONObject snippet = item.getJSONObject("snippet");
				menu.setTitle(snippet.getString("title"));
				String assignable = snippet.getString("assignable");
				if ("true".equals(assignable))
					menuList.add(menu);
			}
			return menuList;
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * Never returns null: a missing feed or entry array yields an empty list, and each entry that
	 * fails to parse is skipped alone.
	 */
	public static ArrayList<CommentData> getAllComments(JSONObject j) {
		ArrayList<CommentData> cmtList = new ArrayList<CommentData>();
		try {
			JSONObject result = j.getJSONObject("feed");
			JSONArray jsonArr = result.getJSONArray("entry");
			for (int i = 0; i < jsonArr.length(); i++) {
				try {
					JSONObject c = jsonArr.getJSONObject(i);
					CommentData comment = new CommentData();
					JSONObject field = c.getJSONObject("title");
					comment.setText(field.getString("$t"));
					field = c.getJSONObject("published");
					comment.setTime(field.getString("$t"));
					// The comment is added before authors are read, so an entry with a broken
					// author part still appears, without an author.
					cmtList.add(comment);
					JSONArray authorArr = c.getJSONArray("author");
					for (int k = 0; k < authorArr.length(); k++) {
						JSONObject item = authorArr.getJSONObject(k);
						field = item.getJSONObject("name");
						// With several authors each call overwrites the last, so the final author
						// wins.
						comment.setAuthor(field.getString("$t"));
					}
				} catch (Exception ex) {
				}
			}
		} catch (JSONException e) {
		}
		return cmtList;
	}
}
