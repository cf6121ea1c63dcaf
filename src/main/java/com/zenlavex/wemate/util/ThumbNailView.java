/*
 * ImageView that keeps the measured width and sets its height from that width, ignoring the height
 * spec.
 */
package com.zenlavex.wemate.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThumbNailView extends ImageView {
            
            public ThumbNailView(Context context) {
            super(context);
            }
            
            public ThumbNailView(Context context, AttributeSet attrs) {
            super(context, attrs);
            }
            
            public ThumbNailView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            }
            
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height follows the width at a 320:180 ratio
            int aspectRatioW = 320;
            int aspectRatioH = 180;
            
             super.onMeasure(widthMeasureSpec, heightMeasureSpec);
             int measuredWidth = getMeasuredWidth();
             
             // Integer math truncates. A width of 640 gives 360, and a width of 100 gives
             // 18000/320, which is 56.
             setMeasuredDimension(measuredWidth, measuredWidth
                            * aspectRatioH / aspectRatioW);
            }

}
