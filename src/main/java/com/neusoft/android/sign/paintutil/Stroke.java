/*
 * Stores handwritten paths as a grid of packed longs: each row of mSumStroke is one path, and each
 * nonzero entry is one point holding signed x and y, a stroke width and a color type number in 64
 * bits. add packs point lists into the next free row and grows rows and the outer array as they
 * fill, while the getters mask and shift the bits back out. Zero entries mark free slots, and used
 * rows form a prefix that the binary searches rely on. removePath refuses to drop paths listed in
 * mMarkPathNum and renumbers those listed after the removed row.
 */
package com.neusoft.android.sign.paintutil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Stroke implements Serializable,Cloneable{

	private static final long serialVersionUID = 1L;

	/**
	 * Point slots added to a row each time addInArray finds it full; removePath sizes fresh rows
	 * at one and a half times this, which is 150.
	 */
	private static final int ARRAY_CAPACITY_INCREMENT = 100;
	/**
	 * Rows added to mSumStroke when expansionPathArrayIfNeed finds its last row in use; removePath
	 * also uses it as the row count of a reset array.
	 */
	private static final int PATH_ARRAY_CAPACITY_INCREMENT = 10;
	
	/**
	 * Packed point layout from low to high bits: 0-7 color type, 8-19 width, 20 y sign, 21-41 y
	 * magnitude, 42 x sign, 43-63 x magnitude, so each magnitude ranges from 0 to 2097151.
	 */
	public static final long WIDTH_MASK = 0xfff00L;
	/**
	 * Width is multiplied by this before packing and divided after, so with 1 the fractional part
	 * is dropped: 2.7 is stored as 2.
	 */
	public static final long WIDTH_SCALE = 1;
	public static final long COLOR_MASK = 0xff;
	
	public static final long X_SIGN_MASK = 0x40000000000L;
	public static final long X_MASK = 0xfffff80000000000L;
	public static final long Y_SIGN_MASK = 0x100000L;
	public static final long Y_MASK = 0x3ffffe00000L;
	/**
	 * Index of the row the next add writes; it stays UNINITIAL_COUNT until the first add derives
	 * it from the first empty row.
	 */
	private int mPathCount = UNINITIAL_COUNT;
	private static int UNINITIAL_COUNT = -1;
	/**
	 * colorMap takes a color to its type number and colorValueMap takes the number back;
	 * translateColorToType fills both together.
	 */
	public Map<Integer,Integer> colorMap = new HashMap<>();
	public Map<Integer,Integer>  colorValueMap = new HashMap<>();

	/**
	 * Last type number handed out; starting at -1 makes the first color type 0. Only types 0 to
	 * 255 fit the eight color bits of a packed point.
	 */
	public int maxColorValue = -1;
	
	/**
	 * Groups of path indices that removePath will not drop unless skipMarkPath is set; indices
	 * above a removed path are lowered by one.
	 */
	public ArrayList<ArrayList<Integer>> mMarkPathNum = new ArrayList<ArrayList<Integer>>();

	/**
	 * One row per path and one packed long per point; a zero entry is an unused slot, and rows
	 * with a nonzero first entry come before all empty rows.
	 */
	public long[][] mSumStroke;
	
	/**
	 * Grows the row by ARRAY_CAPACITY_INCREMENT once its last slot is in use, then writes value at
	 * pos; callers must keep the returned array because it may be a new one.
	 */
	private long[] addInArray(long[] array, long value, int pos) {
		if (array != null) {
			int length = array.length;
			if (array[length - 1] != 0) {
				long[] temp = array;
				array = new long[length + ARRAY_CAPACITY_INCREMENT];
				System.arraycopy(temp, 0, array, 0, temp.length);
			}
			
			array[pos] = value;
		}
		
		return array;
	}
	
	/**
	 * Unboxing throws NullPointerException when the type has no entry in colorValueMap.
	 */
	private int getColorFromType(int type) {
		return colorValueMap.get(type);
	}

	public Stroke() {

		// All slots start at zero, so a new stroke has 100 empty paths of 150 point slots each.
		long[][] sumStroke = new long[100][150];
		mSumStroke = sumStroke;

	}
	
	public void add(ArrayList<Integer> pointsX, ArrayList<Integer> pointsY, ArrayList<Float> pathWidth, int color) {
		// Computed lazily, so a stroke whose array was filled through setmSumStroke resumes after
		// its last used row.
		if (mPathCount == UNINITIAL_COUNT) {
			mPathCount = countOfAllPaths();
		}
		
		// Must run before writing so that mPathCount names an existing row; added rows start with
		// one slot, which addInArray grows when full.
		expansionPathArrayIfNeed();
		
		long signX, signY, absX, absY;
		// pointsY and pathWidth must hold at least as many entries as pointsX; point i goes into
		// slot i of the row.
		for (int i=0; i<pointsX.size(); ++i) {
			long x = pointsX.get(i), y = pointsY.get(i);
			
			 // Sign and magnitude are stored apart, not in two's complement, so a negative
			 // coordinate sets only its sign bit.
			 signX = x < 0 ? X_SIGN_MASK : 0;
			 signY = y < 0 ? Y_SIGN_MASK : 0;
			 
			 absX = Math.abs(x);
			 absY = Math.abs(y);
			 
			// x (sign + magnitude), y (sign + magnitude), width and color type packed into one long
			long point = signX | (absX << 43) | signY | (absY << 21) | ((long)(pathWidth.get(i) * WIDTH_SCALE) << 8) | (translateColorToType(color));

			// Example: x = -5, y = 7, width 3.0 and a first-seen color pack to (1<<42) | (5<<43) |
			// (7<<21) | (3<<8) | 0.
			mSumStroke[mPathCount] = addInArray(mSumStroke[mPathCount], point, i);
		}
		
		++mPathCount;
	}
	
	@Override
	public Object clone() {
		Stroke o = null;
		try {
			o = (Stroke)super.clone();
			if (mSumStroke != null) {
				o.mSumStroke = new long[mSumStroke.length][];
				for (int i=0; i<mSumStroke.length; ++i) {
					o.mSumStroke[i] = mSumStroke[i].clone();
				}
			}
			o.colorMap = new HashMap<>(colorMap);
			o.colorValueMap = new HashMap<>(colorValueMap);
			o.mMarkPathNum = new ArrayList<ArrayList<Integer>>();
			for (ArrayList<Integer> marks : mMarkPathNum) {
				o.mMarkPathNum.add(new ArrayList<Integer>(marks));
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * A search result of -1 means every row is used, -2 means row 0 is empty, and any other value
	 * is the first empty row and therefore the path count.
	 */
	public int countOfAllPaths() {
		int endPos = searchEndOf2DArray(mSumStroke);
		
		return endPos == -2 ? 0 :
				(endPos == -1 ? mSumStroke.length : endPos);
	}

	/**
	 * Applies the countOfAllPaths mapping to the slots of one row.
	 */
	public int countOfOnePathPoint(int path){

		int endPos = searchEndOfArray(mSumStroke[path]);

		return endPos == -2 ? 0 :
				(endPos == -1 ? mSumStroke[path].length : endPos);
	}
	
	/**
	 * Checks only the last row: once its first slot is used, the outer array gains
	 * PATH_ARRAY_CAPACITY_INCREMENT one-slot zero rows. The copy moves row references, so the
	 * existing rows are shared, not duplicated.
	 */
	public void expansionPathArrayIfNeed() {
		if (mSumStroke == null) {
			return;
		}
		
		int length = mSumStroke.length;

		if (mSumStroke[length-1][0] != 0) {
			long[][] temp = mSumStroke;
			mSumStroke = new long[length + PATH_ARRAY_CAPACITY_INCREMENT][1];
			System.arraycopy(temp, 0, mSumStroke, 0, temp.length);			
		}
	}
	
	/**
	 * Returns {left, right, top, bottom} over all used points, or {Integer.MAX_VALUE, 0,
	 * Integer.MAX_VALUE, 0} with no points; right and bottom start at 0, so negative coordinates
	 * never lower them.
	 */
	public int[] getBoundaryValue() {
		int left = Integer.MAX_VALUE,
			right = 0,
			top = Integer.MAX_VALUE,
			bottom = 0;
		
		if (mSumStroke != null) {
			// Both loops stop at the first zero, relying on used rows and used points each forming
			// a prefix.
			for (int i=0; i<mSumStroke.length && mSumStroke[i][0] != 0; ++i) {
				for (int j=0; j<mSumStroke[i].length && mSumStroke[i][j] != 0; ++j) {
					int x = (int)getX(i, j), y = (int)getY(i, j);
					if (x < left) {
						left = x;
					}
					if (x > right) {
						right = x;
					}
					if (y < top) {
						top = y;
					}
					if (y > bottom) {
						bottom = y;
					}
				}
			}		
		}
		
		int[] result = new int[]{left, right, top, bottom};
		
		return result;
	}
	
	public int getColor(int pathIndex, int pointIndex) {
		return getColorFromType((int)(COLOR_MASK & mSumStroke[pathIndex][pointIndex]));
	}

	/**
	 * Reads the type of the first point of strokePointArray and resolves it with the maps of
	 * stroke, not those of this object.
	 */
	public int getColor(Stroke stroke,long[] strokePointArray){
		return stroke.getColorFromType((int)(COLOR_MASK & strokePointArray[0]));
	}
	
	private int countOfPoints(long[] pathPoints) {
		int endPos = searchEndOfArray(pathPoints);
		return endPos == -2 ? 0 : (endPos == -1 ? pathPoints.length : endPos);
	}
	
	public ArrayList<Integer> getPathPointX(long[] pathPoints) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		// countOfPoints repeats its binary search on every pass of this loop.
		for (int i=0; i<countOfPoints(pathPoints); ++i) {
			long temp = pathPoints[i];
			
			// Example: a long holding 5<<43 with bit 42 set gives sign 1 and decodes to -5.
			long sign = (temp & X_SIGN_MASK) >>> 42;
			int absX = (int)((temp & X_MASK) >>> 43);
			absX = sign == 1 ? -absX : absX;
			result.add(absX);
		}
		
		return result;
	}
	
	public ArrayList<Integer> getPathPointY(long[] pathPoints) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		for (int i=0; i<countOfPoints(pathPoints); ++i) {
			long temp = pathPoints[i];
			
			// Bit 20 holds the y sign and bits 21-41 the magnitude, mirroring the x decoding
			// above.
			long sign = (temp & Y_SIGN_MASK) >>> 20;
			int absY = (int)((temp & Y_MASK) >>> 21);
			absY = sign == 1 ? -absY : absY;
			
			result.add(absY);
		}
		
		return result;
	}
	
	public ArrayList<Float> getPathWidth(long[] pathPoints) {
		ArrayList<Float> result = new ArrayList<Float>();
		
		for (int i=0; i<countOfPoints(pathPoints); ++i) {
			long temp = pathPoints[i];
			
			float width = (float)((temp & WIDTH_MASK) >>> 8) / WIDTH_SCALE;
			
			result.add(width);
		}
		
		return result;
	}
	
	public float getWidth(int pathIndex, int pointIndex) {
		float width = (float)((mSumStroke[pathIndex][pointIndex] & WIDTH_MASK) >>> 8) / WIDTH_SCALE;
		
		return width;
	}
	
	public float getX(int pathIndex, int pointIndex) {
		long temp = mSumStroke[pathIndex][pointIndex];
		long signX = (temp & X_SIGN_MASK) >>> 42;
		// The 21-bit magnitude converts to float exactly, because it fits the float's 24-bit
		// mantissa.
		float x = (temp & X_MASK) >>> 43;
		x = signX == 1 ? -x : x;
		
		return x;
	}
	
	public float getY(int pathIndex, int pointIndex) {
		long temp = mSumStroke[pathIndex][pointIndex];
		long signY = (temp & Y_SIGN_MASK) >>> 20;
		float y = (temp & Y_MASK) >>> 21;
		y = signY == 1 ? -y : y;
		return y;
	}
	
	public long[][] getmSumStroke() {
		return mSumStroke;
	}
	
	/**
	 * Returns false and changes nothing when path is listed in a mark group and skipMarkPath is
	 * false; otherwise it removes the row, closes the gap and returns true.
	 */
	public boolean removePath(int path,boolean skipMarkPath) {
		if(!skipMarkPath){

			int markgroupsize = mMarkPathNum.size();
			for(int m = 0; m < markgroupsize; m++){
				int markgroupsizeitem = mMarkPathNum.get(m).size();
				for(int i = 0; i < markgroupsizeitem; i++) {
					if(path == mMarkPathNum.get(m).get(i)){
						return false;
					}
				}
			}
		}

		if (mSumStroke != null) {

			int endPos = searchEndOf2DArray(mSumStroke);

			// With exactly one used path, the removal empties the stroke, so a fresh 10 by 150
			// array replaces it whatever path is given.
			if(endPos ==1){
				int pathNum = PATH_ARRAY_CAPACITY_INCREMENT;
				int scale = ARRAY_CAPACITY_INCREMENT*3/2;
				long[][] temp = new long[pathNum][scale];
				mSumStroke = temp;
				mPathCount = 0;
			}else{

				int length = mSumStroke.length;

				if(length ==1){
					int pathNum = PATH_ARRAY_CAPACITY_INCREMENT;
					int scale = ARRAY_CAPACITY_INCREMENT*3/2;
					long[][] temp = new long[pathNum][scale];
					mSumStroke = temp;
					mPathCount = 0;
				}else{

					int scale = ARRAY_CAPACITY_INCREMENT*3/2;
					// Every slot of temp is then overwritten with a row reference, rows before
					// path keeping their place and rows after it moving up one, so rows keep their
					// own arrays and lengths.
					long[][] temp = new long[length-1][scale];
					System.arraycopy(mSumStroke, 0, temp, 0, path);
					System.arraycopy(mSumStroke, path+1, temp,
							path, length-path-1);
					mSumStroke = temp;
					// Left at -1 if no add has run yet, so the next add recomputes it.
					if (mPathCount != UNINITIAL_COUNT) {
						--mPathCount;
					}
				}

			}

		}

		// shift the marked path indices that follow the removed path
		int markgroupsize = mMarkPathNum.size();
		for(int m = 0; m < markgroupsize; m++){
			int markgroupsizeitem = mMarkPathNum.get(m).size();
			for(int i = 0; i < markgroupsizeitem; i++) {
				// Example: marks {2, 5} with path 3 become {2, 4}.
				if (path < mMarkPathNum.get(m).get(i)) {
					int temp = mMarkPathNum.get(m).get(i) - 1;
					mMarkPathNum.get(m).set(i,temp);
				}
			}
		}


		return true;
	}

	/**
	 * Binary search for the first row whose first entry is zero, assuming used rows form a prefix.
	 * Trace for 100 rows with rows 0-2 used: rows 50, 25, 12 and 6 are empty with an empty row
	 * before them, so right moves down and index halves; at row 3 the row before is used, so 3 is
	 * returned.
	 */
	public int searchEndOf2DArray(long[][] array) {
		int length = array.length;
		if (array[array.length-1][0] != 0) {
			return -1;
		} else if (array.length == 1) {
			return -2;
		}
		
		int index = length / 2, right = length;
		while (index != 0) {
			if (array[index][0] == 0) {
				if (index <= 0 || array[index-1][0] != 0) {
					return index;
				}
				right = index;
				index /= 2;
			} else if (index == length - 2 && array[length-1][0] == 0) {
				return length - 1;
			} else {
				// Used row: move halfway toward right, the lowest index already seen empty.
				index += (right - index) / 2;
			}
		}
		
		// index reaches 0 only by halving from 1 after row 1 was found empty with row 0 also
		// empty, so no row is used.
		return -2;		
	}
	
	/**
	 * Same search as searchEndOf2DArray over the points of one row: -1 for a full row, -2 when
	 * slot 0 is empty.
	 */
	public int searchEndOfArray(long[] array) {
		int length = array.length;
		if (array[array.length-1] != 0) {
			return -1;
		} else if (array.length == 1) {
			return -2;
		}
		
		int index = length / 2, right = length;
		while (index != 0) {
			if (array[index] == 0) {
				if (index <= 0 || array[index-1] != 0) {
					return index;
				}
				right = index;
				index /= 2;
			} else if (index == length - 2 && array[length-1] == 0) {
				return length - 1;
			} else {
				index += (right - index) / 2;
			}
		}
		
		return -2;
	}

	public void setmSumStroke(long[][] mSumStroke) {
		this.mSumStroke = mSumStroke;
	}

	/**
	 * Returns the existing number for a known color and gives a new color the next number in both
	 * maps; colors A, B, A yield types 0, 1, 0.
	 */
	public int translateColorToType(int color){
		if(colorMap.containsKey(color)) {
			return colorMap.get(color);
		}else{
			maxColorValue++;
			colorMap.put(color,maxColorValue);
			colorValueMap.put(maxColorValue,color);
			return maxColorValue;
		}
	}


	
}
