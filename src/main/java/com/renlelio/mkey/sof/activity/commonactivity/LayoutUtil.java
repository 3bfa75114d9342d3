/*
 * Static helpers that build Android UI pieces in code instead of XML: conversions between dp, sp
 * and pixels, GradientDrawable and StateListDrawable backgrounds, and bitmaps loaded from PNG
 * files in the assets folder. They also build a colored title bar holding a back button and a
 * title. The title-bar builder records its back button in a static weak reference, and
 * getCommonButtonFinish reads that reference back. Several drawable builders reuse dip2px and
 * getBitMapDrawable.
 */
package com.renlelio.mkey.sof.activity.commonactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class LayoutUtil {
	public static String colorAccent="#FF4081";
	public static String colorPrimary="#3F51B5";
	public static String colorPrimaryDark="#303F9F";
	public static String colorselect = "#00aaef";
	public static String colorselect_n = "#33475F";
	public static String white = "#FFFFFF";
	/**
	 * Parsed once when the class loads; in the eight-digit form the first two hex digits are the
	 * alpha channel and the last six the RGB color.
	 */
	public static int transparentColor =Color.parseColor("#50000000");
	/**
	 * Holds the back button of the most recently built title layout; getCommonTitleLayout
	 * overwrites it on every call. Held weakly, so a closed screen's views are not kept.
	 */
	private static WeakReference<ImageButton> btnCommonFinish;

	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds non-negative
	 * results to the nearest pixel; e.g. 15.3 dp at density 2.0 gives 30.6 + 0.5 = 31.1, so 31.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
    /**
     * Builds a filled square 60 dp on each side whose fill and 1-pixel border share one color. An
     * empty string selects a fixed default color. Any other value goes to Color.parseColor, which
     * throws IllegalArgumentException on an unknown format, and a null color throws from equals.
     */
    public static GradientDrawable getBackgroundTextview(Context mContext,String color){
		int stroke;
		int solid;
		if(color.equals("")){
			stroke=Color.parseColor("#eb4e38");
			solid=Color.parseColor("#eb4e38");
		}else{
			stroke=Color.parseColor(color);
			solid=Color.parseColor(color);
		}
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(solid);
		bg.setStroke(1, stroke);
		bg.setSize(dip2px(mContext,60.f), dip2px(mContext,60.f));
		return bg;
	}
      
    /**
     * Inverse of dip2px with the same half-up rounding; e.g. 45 px at density 3.0 gives 15 + 0.5 =
     * 15.5, truncated to 15.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the result also follows the user's font-size
     * setting; rounding is the same as in dip2px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    } 
    
	/**
	 * Appends .png to name and reads that file from the app's assets. Any failure while opening or
	 * decoding is printed and null is returned. The stream is closed in finally whether or not
	 * decoding succeeded.
	 */
	public static  BitmapDrawable getBitMapDrawable(Context context,String name){
    	BitmapDrawable bitmap = null;
    	InputStream in = null;
    	try {
    		name = name+".png";
    		in = context.getAssets().open(name);
    		Bitmap image = BitmapFactory.decodeStream(in);
    		bitmap = new BitmapDrawable(image);
    	}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(in!=null){
				try {
					in.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    	return bitmap;
    }
   
	public static StateListDrawable getButtonSelector2Shape(Context context){
	    StateListDrawable sdrawable = new StateListDrawable();
	    int stroke1 = Color.parseColor("#888888");
	    int solid1 = Color.parseColor("#888888");
	    int solid2 = Color.parseColor("#888888");
	    int stroke2 = Color.parseColor("#888888");
	    GradientDrawable mbg1 =new GradientDrawable();
	    mbg1.setColor(solid1);
	    mbg1.setCornerRadius(20);
	    mbg1.setStroke(1, stroke1);
    
	    GradientDrawable mbg2 =new GradientDrawable();
	    mbg2.setColor(solid2);
	    mbg2.setCornerRadius(20);
	    mbg2.setStroke(1, stroke2);
	   

	    // A StateListDrawable uses the first entry whose states all match, so the
	    // enabled-and-pressed shape must be added before the empty-state entry, which matches
	    // every state and serves as the fallback.
	    sdrawable.addState(new int[]{android.R.attr.state_enabled,  
	            android.R.attr.state_pressed}, mbg1);  
	    sdrawable.addState(new int[]{}, mbg2);
	    return sdrawable;
	}
  	public static StateListDrawable getButtonSelectorShape(Context context,String color){//blue
	    StateListDrawable sdrawable = new StateListDrawable();
	    int stroke1;
	    int solid1;
	    int solid2;
	    int stroke2;
	    // An empty color gives different colors for the pressed and normal states, while a
	    // non-empty one is used for both states.
	    if(color.equals("")){
	    stroke1 = Color.parseColor("#50ccff");
	    solid1 = Color.parseColor("#50ccff");
	    solid2 = Color.parseColor("#00aaef");
	    stroke2 = Color.parseColor("#00aaef");
	    }else{
	    stroke1 = Color.parseColor(color);
	    solid1 = Color.parseColor(color);
	    solid2 = Color.parseColor(color);
	    stroke2 = Color.parseColor(color);
	    }
	    GradientDrawable mbg1 =new GradientDrawable();
	    mbg1.setColor(solid1);
	    mbg1.setCornerRadius(20);
	    mbg1.setStroke(1, stroke1);
    
	    GradientDrawable mbg2 =new GradientDrawable();
	    mbg2.setColor(solid2);
	    mbg2.setCornerRadius(20);
	    mbg2.setStroke(1, stroke2);
	   

	    sdrawable.addState(new int[]{android.R.attr.state_enabled,  
	            android.R.attr.state_pressed}, mbg1);  
	    sdrawable.addState(new int[]{}, mbg2);
	    return sdrawable;
	}
    /**
     * Stroke of 1 pixel drawn as 30-pixel dashes separated by 15-pixel gaps, with no fill color
     * set.
     */
    public static GradientDrawable getDashLineShape(Context context){
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(1, Color.GRAY, 30, 15);
        return bg;
    }
	 public static GradientDrawable getDialogShape(Context context,String color){
	    int stroke=Color.parseColor("#dddddd");
		int solid=Color.parseColor("#ffffff");
	    GradientDrawable bg = new GradientDrawable();
	    bg.setColor(solid);
	    bg.setCornerRadius(20);
	    bg.setStroke(1, stroke);
	    return bg;
	}

	 public static GradientDrawable getEditShape(Context context){
		 int stroke=Color.parseColor("#dddddd");
		 int solid=Color.parseColor("#ffffff");
		 GradientDrawable bg = new GradientDrawable();
		 bg.setColor(solid);
		 bg.setCornerRadius(8);
		 bg.setStroke(1, stroke);
		 return bg;
	 }
	 /**
	  * Same 8-pixel rounded shape as getEditShape, but border and fill share one color, so the
	  * border does not stand out from the fill.
	  */
	 public static GradientDrawable getEditShape1(Context context){
		 int stroke=Color.parseColor("#ffffff");
		 int solid=Color.parseColor("#ffffff");
		 GradientDrawable bg = new GradientDrawable();
		 bg.setColor(solid);
		 bg.setCornerRadius(8);
		 bg.setStroke(1, stroke);
		 return bg;
	 }
	    
    /**
     * Both images come from getBitMapDrawable; keyboard_bg_on shows while enabled and pressed,
     * input otherwise.
     */
    public static StateListDrawable getKeyboardSelector(Context context){
		StateListDrawable bg=new StateListDrawable();
		BitmapDrawable d1=getBitMapDrawable(context,"input");
		BitmapDrawable d2=getBitMapDrawable(context,"keyboard_bg_on");
		bg.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_pressed}, d2);
		bg.addState(new int[]{}, d1);
		return bg;
		}
	public static GradientDrawable getLayoutShape(Context context){
        int stroke=Color.parseColor("#dddddd");
        int solid=Color.parseColor("#ffffff");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(solid);//内部颜色
        bg.setCornerRadius(20);//四角弯曲
        bg.setStroke(2, stroke);//边框大小和颜色
        return bg;
}
   /**
    * Unlike the other shapes, radius and border width are converted from dp, so they stay 10 dp
    * and 1 dp at any density. Fill and border use the same translucent color as transparentColor.
    */
   public static GradientDrawable getLoadShape(Context context){
	    int stroke=dip2px(context,1);
	    int round=dip2px(context,10);
	    int stroke1=Color.parseColor("#50000000");
	    int solid1=Color.parseColor("#50000000");
	    GradientDrawable bg = new GradientDrawable();
	    bg.setColor(solid1);
	    bg.setCornerRadius(round);
	    bg.setStroke(stroke, stroke1);
	    return bg;
	}
    /**
     * The _hover image shows while enabled and pressed, the plain one otherwise.
     */
    public static StateListDrawable getPenClearSelector(Context context){//签字卡清除按钮背景
		StateListDrawable bg=new StateListDrawable();
		BitmapDrawable d1=getBitMapDrawable(context,"ico_pen_clear");
		BitmapDrawable d2=getBitMapDrawable(context,"ico_pen_clear_hover");
		bg.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_pressed}, d2);
		bg.addState(new int[]{}, d1);
		return bg;
		}

/**
 * Returns the cached button while it is held, so later calls ignore title and color. Otherwise a
 * title layout is built only to set the field, and the button returned sits inside that layout.
 */
public static ImageButton getCommonButtonFinish(Context context,String title,String color){//终止
	// btnCommonFinish is null until a title layout has been built, and get() returns null once the
	// button has been collected.
	ImageButton button=btnCommonFinish==null?null:btnCommonFinish.get();
	if(button!=null){
		return button;
	}else{
		// Building the title layout creates btnCommonFinish
		getCommonTitleLayout(context,title,color);
		return btnCommonFinish.get();
	}
}
/**
 * Builds nested views: a full-width outer LinearLayout carrying the background color, a 50 dp high
 * row that centers its child vertically, and a RelativeLayout holding a 30 dp square back button
 * and the title text.
 */
public static LinearLayout getCommonTitleLayout(Context context,String title,String color){
	LinearLayout layout=new LinearLayout(context);
	// An empty color falls back to a fixed default; a null color throws from equals.
	color=color.equals("")?"#00aaef":color;
	layout.setBackgroundColor(Color.parseColor(color));

	LinearLayout.LayoutParams lParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	layout.setLayoutParams(lParams);
	LinearLayout leftLayout=new LinearLayout(context);
	LinearLayout.LayoutParams lParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(context,50));
	leftLayout.setLayoutParams(lParams1);
	leftLayout.setGravity(Gravity.CENTER_VERTICAL);


	RelativeLayout relativeLayout=new RelativeLayout(context);
	LinearLayout.LayoutParams rParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	relativeLayout.setLayoutParams(rParams);

	RelativeLayout.LayoutParams iParams=null;
	ImageButton back=new ImageButton(context);
	// Replaces any earlier reference, so getCommonButtonFinish afterwards returns this layout's
	// button rather than one from an earlier call.
	btnCommonFinish=new WeakReference<ImageButton>(back);
	// If header_jiantou.png fails to load, the drawable is null and the button gets no background
	// image.
	BitmapDrawable drawable=getBitMapDrawable(context,"header_jiantou");
	back.setBackgroundDrawable(drawable);
	// No position rules are set, so the button sits at the RelativeLayout's top-left corner.
	iParams=new RelativeLayout.LayoutParams(dip2px(context, 30f),dip2px(context, 30f));
	back.setLayoutParams(iParams);
	relativeLayout.addView(back);

	TextView ltitle=new TextView(context);
	ltitle.setText(title);
	ltitle.setGravity(Gravity.CENTER);
	ltitle.setTextColor(Color.parseColor("#ffffff"));
	ltitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
	// The title spans the full width with centered text, anchored to the right/end and centered
	// vertically, with 15 dp margins on its right and bottom.
	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	params.setMargins(0,0,dip2px(context, 15f),dip2px(context, 15f));
	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	params.addRule(RelativeLayout.ALIGN_PARENT_END);
	params.addRule(RelativeLayout.CENTER_VERTICAL);

	ltitle.setLayoutParams(params);
	relativeLayout.addView(ltitle);

	leftLayout.addView(relativeLayout);
	layout.addView(leftLayout);

	return layout;
}

}
