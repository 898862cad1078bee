/*
 * Always measures the grid with an AT_MOST height bound far larger than any screen, so it reports
 * its full content height and lays out every row. Shifting MAX_VALUE right by two keeps the size
 * within MeasureSpec's size bits.
 */
package com.cyralio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }
    
    public MyGridView(Context context, AttributeSet attributeSet) {
    	super(context, attributeSet);
    }
    
    public MyGridView(Context context, AttributeSet attributeSet, int defStyle) {
    	super(context, attributeSet, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	 heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    	 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
