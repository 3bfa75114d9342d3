/*
 * Applies the paint dialog's choices: four SeekBar progress values become the pen color's alpha,
 * red, green and blue channels, the width bar sets the stroke width, and the shared authDialog
 * closes.
 */
package com.example.pdfactivity04;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

final class ApplyPaintClickListener implements View.OnClickListener
{
	private final SeekBar alphaBar;
	private final SeekBar blueBar;
	private final SeekBar greenBar;
	private final SeekBar redBar;
    final PDFActivity04 activity;
	private final SeekBar widthBar;
	
	ApplyPaintClickListener(PDFActivity04 activitymain, SeekBar alpha, SeekBar red, SeekBar green, SeekBar blue, SeekBar width)
	{
		activity = activitymain;
		alphaBar = alpha;
		redBar = red;
		greenBar = green;
		blueBar = blue;
		widthBar = width;
	}

	public final void onClick(View view)
	{
	    // Color.argb packs each progress as one 8-bit channel, so progress 255, 255, 0, 0 gives
	    // opaque red, 0xFFFF0000.
	    activity.pagesView.setPaintBeanColor(Color.argb(alphaBar.getProgress(), redBar.getProgress(), 
	            greenBar.getProgress(), blueBar.getProgress()));                      
	    activity.pagesView.setPaintBeanWidth(widthBar.getProgress());
	    activity.authDialog.dismiss();
	}

}
