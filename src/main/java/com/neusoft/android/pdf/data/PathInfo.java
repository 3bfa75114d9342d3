package com.neusoft.android.pdf.data;

import com.neusoft.android.sign.paintutil.Stroke;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 笔迹信息：一个关键字下某页面的笔画（编号、颜色、宽度、坐标），其外接矩形与缩放比例。
 */
public class PathInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 笔迹关键字 */
	public String mPathKey;
	/** 所在页面 */
	public int mPathPage;
	/** 笔画在页面笔迹中的编号 */
	public ArrayList<Integer> mPathList = new ArrayList<Integer>();
	public Stroke mStroke;
	public float mScaleX;
	public float mScaleY;
	public int mMinX;
	public int mMaxX;
	public int mMinY;
	public int mMaxY;
	public ArrayList<Integer> mPathColor;
	public ArrayList<ArrayList<Float>> mPathWidth;
	public ArrayList<ArrayList<Integer>> mPathPointX;
	public ArrayList<ArrayList<Integer>> mPathPointY;
}
