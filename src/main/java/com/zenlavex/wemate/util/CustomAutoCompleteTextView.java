/*
 * Autocomplete field whose suggestion items are String maps and which, while its suggestion popup
 * is open, uses a first Back press to hide the keyboard.
 */
package com.zenlavex.wemate.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView{

	/**
	 * Follows focus, not the real keyboard state. It is set on gaining focus and cleared on losing
	 * it or when Back hides the keyboard.
	 */
	private boolean mIsKeyboardVisible;
	
	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the key as text from the HashMap Simple adapter.
	 */
	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {

		// Any adapter item that is not a HashMap throws ClassCastException here.
		@SuppressWarnings("unchecked")
		HashMap<String, String> hashMap = (HashMap<String, String>) selectedItem;
		
		return hashMap.get("description");
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,Rect previouslyFocusedRect) 
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		mIsKeyboardVisible = focused;
	}
 
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPopupShowing())
			{
				InputMethodManager mgr = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(mIsKeyboardVisible)
				{
					mgr.hideSoftInputFromWindow(getWindowToken(), 0);
					mIsKeyboardVisible = false;
					// Returning true consumes Back so the popup stays open. The next Back reaches
					// super, which dismisses the popup.
					return true;
				} 
			}
		}
	    return super.onKeyPreIme(keyCode, event);
	}
}
