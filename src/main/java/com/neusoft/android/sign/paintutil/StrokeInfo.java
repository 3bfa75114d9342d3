/*
 * Builds and caches drawable outlines for handwritten strokes. Touch points are stored in
 * fixed-point form (screen position plus view offset, times 1000, divided by the scale), handed to
 * a Stroke when a path ends, and converted back to screen coordinates with the current scale and
 * offset for drawing. addPoint collects the points of the path in progress, drawCurrentPath
 * outlines the newly added points piece by piece, and addPath commits the path to the Stroke and
 * caches its outline and segment rectangles. drawAllPath rebuilds every outline and rectangle list
 * from the Stroke. removePath deletes one path while keeping the cached lists and
 * PaintUtil.mPathInfoList indices aligned.
 */
package com.neusoft.android.sign.paintutil;

import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Each outline is a polygon that runs forward along one edge of the stroke and back along the
 * other, with y values clamped to the shared mDrawableRect.
 */
public class StrokeInfo {
	
	/**
	 * Holds every committed path; path indices used by the cached lists below refer to its paths.
	 */
	public Stroke mStroke;
	//outLinePathList
	ArrayList<Path> mOutLinePathList;
	//outLinePathPointList
	ArrayList<String> mOutLinePathPointList;	

	//the area every part of all board;
	ArrayList<ArrayList<Rect>> mAllPathRegion;
	
	//every area of Current path;
	ArrayList<Rect> mPathRegion;	
	
	/**
	 * One outline per committed path, in Stroke path order; drawAllPath replaces the whole list.
	 */
	public ArrayList<Path> mAllOutLinePath;
	/**
	 * Scratch outline that is reset and refilled; finished outlines are stored as separate
	 * objects.
	 */
	Path mOutLinePath = new Path();
	
	/**
	 * Upper and lower edge points of the outline being built. They always grow in pairs, so both
	 * lists have the same size. drawCurrentPath keeps them between calls.
	 */
	ArrayList<float[]> mCurUpList, mCurDownList;	
	/**
	 * Points of the path in progress in stored units, that is 1000 * (screen + offset) / scale.
	 */
	ArrayList<Integer> mPathPointX, mPathPointY;
	/**
	 * Raw pen sizes, one per point; they are multiplied by scale / 100 when drawn.
	 */
	ArrayList<Float> mPathWidth;
	/**
	 * Screen-space copies of the current path, recomputed by each drawCurrentPath call.
	 */
	List<Float> mTranslatedPathPointX, mTranslatedPathPointY, mTranslatedPathWidth;
	
	public int pathCnt;// current path Count
	/**
	 * True from the start of a path in addPoint until addPath commits it.
	 */
	boolean mIsDrawing = false;
	/**
	 * Stays 0 while a path is being drawn and is set to its point count by addPath.
	 */
	int mPointInPath = 0;
	/**
	 * How many points of the current path drawCurrentPath has already outlined.
	 */
	private int drawnPointCnt = 0;
	/**
	 * Total point count over all paths: summed in the Stroke constructor, incremented per point,
	 * reduced by removePath.
	 */
	public int allPointCut = 0;
	private boolean isEdited = false;

	/**
	 * Radius of a dot outline and half the size of its region rectangle.
	 */
	public static final float MIN_WIDTH = 0.2f;
    static final int ARRAY_CAPACITY_INCREMENT = 100;
    static int MAX_POINT_COUNT = 100;
    
    /**
     * Static, so it is shared by all instances. It gives the vertical bounds used by
     * covnertDrawablePoint, and nothing is clamped while it is null.
     */
    static Rect mDrawableRect;
    
    /**
     * Starts with an empty Stroke and empty point lists.
     */
    public StrokeInfo(){
    	mStroke = new Stroke();   	
    	mAllPathRegion = new ArrayList<ArrayList<Rect>>();
    	mPathPointX = new ArrayList<Integer>();
    	mPathPointY = new ArrayList<Integer>();
    	mPathWidth = new ArrayList<Float>();
        
        mTranslatedPathPointX = new ArrayList<Float>();
        mTranslatedPathPointY = new ArrayList<Float>();
        mTranslatedPathWidth = new ArrayList<Float>();
        mAllOutLinePath = new ArrayList<Path>();
        mCurUpList = new ArrayList<float[]>();
    	mCurDownList = new ArrayList<float[]>();  
    	allPointCut = 0;
    }
    
    /**
     * Adopts an existing Stroke and sets allPointCut to the sum of its per-path point counts.
     */
    public StrokeInfo(Stroke stroke){
    	this.mStroke = stroke;
    	mAllOutLinePath = new ArrayList<Path>();
    	mAllPathRegion = new ArrayList<ArrayList<Rect>>();   
    	mPathPointX = new ArrayList<Integer>();
    	mPathPointY = new ArrayList<Integer>();
    	mPathWidth = new ArrayList<Float>();   
    	mCurUpList = new ArrayList<float[]>();
    	mCurDownList = new ArrayList<float[]>(); 
    	allPointCut = 0;
    	int pathCnt = this.mStroke.countOfAllPaths();
    	for(int i = 0;i < pathCnt;i++){
    		allPointCut += this.mStroke.countOfOnePathPoint(i);
    	}
    }
   
    /**
     * Commits the path in progress to the Stroke on the given page, then caches its outline and
     * rectangles. It does nothing unless addPoint has started a path. The outline is built before
     * mAllPathRegion grows, and both lists grow by one, so their indices stay aligned with the
     * Stroke. addPoint replaces the point lists when the next path starts rather than clearing
     * them.
     */
    public void addPath(int pathPage, int viewOffsetX, int viewOffsetY, float scale){
    	if(mPathRegion == null){
    		return;
    	}
    	mStroke.add(mPathPointX,mPathPointY,mPathWidth,pathPage);  
    	addOutLinePath(viewOffsetX, viewOffsetY, scale);
    	mAllPathRegion.add(mPathRegion); 
		mPointInPath = mPathPointX.size();
    	pathCnt++;
    	mIsDrawing = false;
    }
    
    /**
     * Outlines the newest Stroke path, taking its index as the number of outlines already cached;
     * this assumes one outline per earlier path.
     */
    private void addOutLinePath(int viewOffsetX, int viewOffsetY, float scale){
    	int pathIndex = mAllOutLinePath.size();
    	// Cleared because the field may still hold geometry from a drawCurrentPath call.
    	mOutLinePath.reset();
    	// Here pathCnt is the number of points in the path, not a path count.
    	int pathCnt = mStroke.countOfOnePathPoint(pathIndex);
    	// A two-point path is drawn as a circle at its first point, read from the in-progress
    	// list, with radius MIN_WIDTH * scale; scale 2 gives 0.4.
    	if(pathCnt == 2){// dot
    		mOutLinePath.addCircle((float)mPathPointX.get(0)/1000*scale - viewOffsetX, (float)mPathPointY.get(0)/1000*scale - viewOffsetY, MIN_WIDTH*scale, Path.Direction.CW);    		
    	}else{
    		float lastX, lastY;
    		for(int i = 0; i < pathCnt; i++){
    			float currentX = translatePath(mStroke.getX(pathIndex, i), viewOffsetX, scale);
    			float currentY = translatePath(mStroke.getY(pathIndex, i), viewOffsetY, scale);
    			float[] temp;    			
    			// The first and last points go into both edge lists unchanged, so the outline
    			// narrows to the centre line at both ends.
    			if(i == 0){    				
    				mCurUpList = new ArrayList<float[]>();
    	        	mCurDownList = new ArrayList<float[]>();
    				temp = new float[3];
    				temp[0] = currentX;
    				temp[1] = currentY;
    				covnertDrawablePoint(temp, temp);
    				mCurUpList.add(temp);
    	        	mCurDownList.add(temp);
    			}else if(i == pathCnt - 1){
            		temp = new float[3];
    				temp[0] = currentX;
    				temp[1] = currentY;
    				covnertDrawablePoint(temp, temp);            		
            		mCurUpList.add(temp);
    	        	mCurDownList.add(temp);
            	}else{
            		lastX = translatePath(mStroke.getX(pathIndex, i - 1), viewOffsetX, scale);  
            		lastY = translatePath(mStroke.getY(pathIndex, i - 1), viewOffsetY, scale);            		
            		
            		float[] upTemp = new float[3];
    	            float[] downTemp = new float[3];
    				float[] p1 = new float[]{lastX, lastY, 0};
    	            float[] p2 = new float[]{currentX, currentY, 0};
    	            float[] upP3 = new float[]{currentX, currentY, 1};
    	            float[] downP3 = new float[]{currentX, currentY, -1};
    	            
    	            // The two calls differ only in the z of the third point (+1 for the upper
    	            // edge, -1 for the lower), giving the two sides. The half-width is the stored
    	            // width * scale / 100.
    	            PaintUtil.calcNormal(p1, p2, upP3, mStroke.getWidth(pathIndex,i)*scale/100, upTemp);
    	            PaintUtil.calcNormal(p1, p2, downP3, mStroke.getWidth(pathIndex,i)*scale/100, downTemp);
    	            
    	            covnertDrawablePoint(upTemp, downTemp);
    	            mCurUpList.add(upTemp);
    	            mCurDownList.add(downTemp);
            	}
    		}
    		int upLen = mCurUpList.size();
	        int downLen = mCurDownList.size();            	
        	float pointX = mCurUpList.get(0)[0];
        	float pointY = mCurUpList.get(0)[1];
        	// Walks the upper edge forward and the lower edge backward, so the polygon returns to
        	// its start; unlike drawAllPath, this outline is not closed explicitly.
        	mOutLinePath.moveTo(pointX, pointY);
        	for (int j=1;j<upLen;j++){
        		pointX = mCurUpList.get(j)[0];
                pointY = mCurUpList.get(j)[1];
                mOutLinePath.lineTo(pointX, pointY);         		
              }
        	for (int j = downLen - 1;j>=0;j--){
        		pointX = mCurDownList.get(j)[0];
        		pointY = mCurDownList.get(j)[1];
        		mOutLinePath.lineTo(pointX, pointY);
        	}
    	}    	 
    	mAllOutLinePath.add(mOutLinePath);
    	// A fresh Path is needed because the next reset would otherwise wipe the outline just
    	// stored.
    	mOutLinePath = new Path();
    }
    
    /**
     * Adds one touch point. With addPath true, it first resets every per-path list and counter to
     * start a new path. Stored x = (int)(1000 * (eventX + viewOffsetX) / scale); for example,
     * eventX 50, offset 10 and scale 2 give 30000, which translatePath maps back to 50. The
     * product by 1000 is computed in int before the float division.
     */
    public void addPoint(int eventX, int eventY, int viewOffsetX,
			int viewOffsetY, int mPathWidthTotal, int mPathHeightTotal,
			float scale, float penSize, boolean addPath) {
		int x = (int) (1000 * (eventX + viewOffsetX)/scale);
		int y = (int) (1000 * (eventY + viewOffsetY)/scale);
		
		if (addPath) {
			mOutLinePathList = new ArrayList<Path>();
	        mOutLinePathPointList = new ArrayList<String>();
			
			mOutLinePath = new Path();
			
			mPathPointX = new ArrayList<Integer>();
	        mPathPointY = new ArrayList<Integer>();
	        mPathWidth = new ArrayList<Float>();
	        
	        mTranslatedPathPointX = new ArrayList<Float>();
	        mTranslatedPathPointY = new ArrayList<Float>();
	        mTranslatedPathWidth = new ArrayList<Float>();
	        
	        mCurUpList = new ArrayList<float[]>();
	    	mCurDownList = new ArrayList<float[]>();  
	    	
	    	//Path Region
	        mPathRegion = new ArrayList<Rect>();
	        
	        drawnPointCnt = 0;
	        mPointInPath = 0;
	        mIsDrawing = true;
		}else{
			// After onDestroy the lists are null, so further points are ignored.
			if(mPathPointX == null){
				return;
			}
		}		
		mPathPointX.add(x);
        mPathPointY.add(y);
        mPathWidth.add(penSize);
        allPointCut++;
        if(!addPath){
        	// Each point after the first adds a rectangle from PaintUtil.getRect. The previous
        	// point is mapped back to the screen, and both ends are shifted by mPathWidthTotal and
        	// mPathHeightTotal.
        	if(mPathPointX.size() > 1){
        		int size = mPathPointX.size(); 
        		mPathRegion.add(PaintUtil.getRect((int) (mPathPointX.get(size - 2) * scale / 1000 - viewOffsetX + mPathWidthTotal), 
        				(int) (mPathPointY.get(size - 2) * scale / 1000 - viewOffsetY + mPathHeightTotal)
        				,eventX + mPathWidthTotal, eventY + mPathHeightTotal));
        	}
        }
	}
    
    /**
     * Drops the Stroke and empties the cached lists. mOutLinePathList and mOutLinePathPointList
     * are only created by addPoint starting a path.
     */
    public void clear(){
    	this.mStroke = null;
    	mAllPathRegion.clear();
    	mPathPointX.clear();
    	mPathPointY.clear();
    	mPathWidth.clear();
        mTranslatedPathPointX.clear();
        mTranslatedPathPointY.clear();
        mTranslatedPathWidth.clear();
        mAllOutLinePath.clear();
        mCurUpList.clear();
    	mCurDownList.clear();
    	mOutLinePathList.clear();
    	mOutLinePathPointList.clear();
    	mOutLinePath.reset();
    	allPointCut = 0;
    }
    
    /**
     * Maps a stored value to the screen: value / 1000 * scale - offset; 30000 with scale 2 and
     * offset 10 gives 50.
     */
    public float translatePath(float value, int viewOffset, float scale){
    	return value/1000*scale - viewOffset;
    }
    
    public List<Float> translatePath(ArrayList<Integer> pathPoint, int viewOffset, float scale){
    	List<Float> temp = new ArrayList<Float>();
    	for(int i : pathPoint){
    		temp.add((float)i/1000*scale - viewOffset);
    	}    	
    	return temp;
    }
    
    /**
     * Scales each pen size by scale / 100; a size of 300 at scale 2 becomes 6.
     */
    public List<Float> translateWidth(ArrayList<Float> pathWidth, float scale){
    	List<Float> temp = new ArrayList<Float>();
    	for(float i : pathWidth){
    		temp.add(i*scale/100);
    	}    	
    	return temp;
    }   
	
	/**
	 * Rebuilds every outline and rectangle list from the Stroke for the given scale and offsets,
	 * replacing the cached lists with new objects. With a null Stroke, mAllOutLinePath ends up
	 * empty and the rectangle lists are left unchanged.
	 */
	public void drawAllPath(float scale, int viewOffsetX, int viewOffsetY){
		mAllOutLinePath = new ArrayList<Path>();
		if(mStroke == null){
			return;
		}
		float currentX, currentY, lastX, lastY, temp[];
		Path tempAllPath;
		pathCnt = this.mStroke.countOfAllPaths();
		int circlePathCnt = this.mStroke.countOfAllPaths();
		mAllPathRegion = new ArrayList<ArrayList<Rect>>();
		for(int m = 0; m < circlePathCnt; m++){
			ArrayList<Rect> pathRegion = new ArrayList<Rect>();
			tempAllPath = new Path();
			int pathCnt = this.mStroke.countOfOnePathPoint(m);
			// Dots use radius MIN_WIDTH without scaling. After int truncation their rectangle can
			// collapse to a point; a centre at (50.7, 20.5) gives (50, 20, 50, 20).
			if(pathCnt == 2){// dot
				currentX = translatePath(this.mStroke.getX(m, 0), viewOffsetX, scale);
				currentY = translatePath(this.mStroke.getY(m, 0), viewOffsetY, scale);
	    		tempAllPath.addCircle(currentX, currentY, StrokeInfo.MIN_WIDTH, Path.Direction.CW);    
	    		pathRegion.add(new Rect((int)(currentX - MIN_WIDTH), (int)(currentY - MIN_WIDTH), (int)(currentX + MIN_WIDTH), (int)(currentY + MIN_WIDTH)));
	    	}else{
				for(int i = 0; i < pathCnt; i++){
	    			currentX = translatePath(this.mStroke.getX(m, i), viewOffsetX, scale);
	    			currentY = translatePath(this.mStroke.getY(m, i), viewOffsetY, scale);	 
	    			
	    			if(i == 0){
	    				
	    				mCurUpList = new ArrayList<float[]>();
	    	        	mCurDownList = new ArrayList<float[]>();
	    	        	temp = new float[3];
	    				temp[0] = currentX;
	    				temp[1] = currentY;
	    				covnertDrawablePoint(temp, temp);            				    			
	    	        	mCurUpList.add(temp);
	    	        	mCurDownList.add(temp);
	    	        	// These zeros only satisfy Java definite assignment for the rectangle step
	    	        	// below, which skips the first point.
	    	        	lastX = 0;
	    	        	lastY = 0;
	    			}else if(i == pathCnt - 1){
	            		lastX = translatePath(this.mStroke.getX(m, i - 1), viewOffsetX, scale);  
	            		lastY = translatePath(this.mStroke.getY(m, i - 1), viewOffsetY, scale);
	            		temp = new float[3];
	    				temp[0] = currentX;
	    				temp[1] = currentY;  
	    				covnertDrawablePoint(temp, temp); 
	            		mCurUpList.add(temp);
	    	        	mCurDownList.add(temp);
	            	}else{
	            		lastX = translatePath(this.mStroke.getX(m, i - 1), viewOffsetX, scale);  
	            		lastY = translatePath(this.mStroke.getY(m, i - 1), viewOffsetY, scale);            		
	            		
	            		float[] upTemp = new float[3];
			    		float[] downTemp = new float[3];
						float[] p1 = new float[]{lastX, lastY, 0};
			            float[] p2 = new float[]{currentX, currentY, 0};
			            float[] upP3 = new float[]{currentX, currentY, 1};
			            float[] downP3 = new float[]{currentX, currentY, -1};
			            
			            PaintUtil.calcNormal(p1, p2, upP3, this.mStroke.getWidth(m,i)*scale/100, upTemp);
			            PaintUtil.calcNormal(p1, p2, downP3, this.mStroke.getWidth(m,i)*scale/100, downTemp);
			            
			            covnertDrawablePoint(upTemp, downTemp);
			            mCurUpList.add(upTemp);
			            mCurDownList.add(downTemp);
	            	}
	    			// One rectangle per segment, from the previous centre point to the current
	    			// one.
	    			if(i > 0){
	    				pathRegion.add(PaintUtil.getRect((int)lastX, (int)lastY, (int)currentX, (int)currentY));	    				
	    			}	    			
	    		}
	    		int upLen = mCurUpList.size();
		        int downLen = mCurDownList.size();      	
		        float pointX = mCurUpList.get(0)[0];
	        	float pointY = mCurUpList.get(0)[1];
	        	tempAllPath.moveTo(pointX, pointY);
	        	for (int j=1;j<upLen;j++){
	        		pointX = mCurUpList.get(j)[0];
	                pointY = mCurUpList.get(j)[1];
	                tempAllPath.lineTo(pointX, pointY);         		
	              }
	        	for (int j = downLen - 1;j>=0;j--){
	        		pointX = mCurDownList.get(j)[0];
	        		pointY = mCurDownList.get(j)[1];
	        		tempAllPath.lineTo(pointX, pointY);
	        	}	        	
	        	tempAllPath.close();
	        }
			// Both lists grow once per path, including dots, so their indices match the Stroke.
			mAllOutLinePath.add(tempAllPath);	        
			mAllPathRegion.add(pathRegion);
		}
	}

	/**
	 * Rewrites the low 8 bits of every value in mStroke.mSumStroke[pathPage] with the type index
	 * of a fixed colour, keeping the other bits. Old low byte 5 and new index 9 turn 0x1205 into
	 * 0x1209; the other bits are unchanged only when the index is below 256.
	 */
	public void setPathColor(int pathPage) {
		int selectionColorIndex = mStroke.translateColorToType(-16776961);
		
    	for(int i = 0 ; i < mStroke.mSumStroke[pathPage].length; i++){
    		int oldColorIndex =(int) (mStroke.mSumStroke[pathPage][i]&0xff);  
    		long temp;
    		temp = (mStroke.mSumStroke[pathPage][i] - oldColorIndex + selectionColorIndex);
    		mStroke.mSumStroke[pathPage][i] = temp;
    	}
	}	
	
	/**
	 * Removes a path from the Stroke. Its point count is read first, since the index refers to
	 * another path afterwards. With the flag false, the cached outline and rectangles at that
	 * index are dropped too; with it true they are left unchanged.
	 */
	public boolean removePath(int pageNum, int pathNum, boolean removePath){
		boolean b = false;
		int pointCount = mStroke.countOfOnePathPoint(pathNum);
		b = mStroke.removePath(pathNum, removePath);
		if(b){
			if(!removePath){
				mAllPathRegion.remove(pathNum);
				mAllOutLinePath.remove(pathNum);
			}			
			allPointCut -= pointCount;
			pathCnt--;
			// Renumbers the path indices stored for the same page: removing path 3 turns stored
			// indices 1, 4 and 7 into 1, 3 and 6; an index equal to pathNum is kept.
			for(int i = 0; i < PaintUtil.mPathInfoList.size(); i++){
				if(pageNum == PaintUtil.mPathInfoList.get(i).mPathPage){
					for(int j = 0; j < PaintUtil.mPathInfoList.get(i).mPathList.size();j++){
						int oldPathNum = PaintUtil.mPathInfoList.get(i).mPathList.get(j);
						if(pathNum < oldPathNum){
							PaintUtil.mPathInfoList.get(i).mPathList.set(j, oldPathNum - 1);
						}
					}
				}
			}
		}		
		return b;
	}	
	
	/**
	 * Outlines only the points added since the previous call. The result in mOutLinePath is the
	 * new piece joined to the last two edge pairs from before. A copy of the piece and its
	 * "start,end" range are appended to the piece lists.
	 */
	public void drawCurrentPath(boolean addOutPath, int viewOffsetX, int viewOffsetY, float scale){
		mOutLinePath.reset();
		mTranslatedPathPointX = new ArrayList<Float>();
    	mTranslatedPathPointY = new ArrayList<Float>();
    	mTranslatedPathWidth = new ArrayList<Float>();
		mTranslatedPathPointX = translatePath(mPathPointX, viewOffsetX, scale);
    	mTranslatedPathPointY = translatePath(mPathPointY, viewOffsetY, scale);
    	mTranslatedPathWidth = translateWidth(mPathWidth, scale); 
    	
    	// A path of exactly two points is shown as a dot, and the rectangle recorded for its
    	// second point is replaced by the dot's bounds.
    	if(addOutPath && mTranslatedPathPointX.size() == 2){//Only start-point    		
    		mOutLinePath.addCircle(mTranslatedPathPointX.get(0), mTranslatedPathPointY.get(0), StrokeInfo.MIN_WIDTH, Path.Direction.CW);    		
    		
    		//set current Circle's region
    		mPathRegion.set(mPathRegion.size()-1, new Rect((int)(mTranslatedPathPointX.get(0) - MIN_WIDTH), (int)(mTranslatedPathPointY.get(0) - MIN_WIDTH), 
    				(int)(mTranslatedPathPointX.get(0) + MIN_WIDTH), (int)(mTranslatedPathPointY.get(0) + MIN_WIDTH)));
    		
    	}else{
    		for(int i = drawnPointCnt; i < mTranslatedPathPointX.size();i++){    			
    			float[] temp;
    			if(i == 0){
    				mCurUpList = new ArrayList<float[]>();
    	        	mCurDownList = new ArrayList<float[]>();
    	        	temp = new float[3];
    				temp[0] = mTranslatedPathPointX.get(i).floatValue();
    				temp[1] = mTranslatedPathPointY.get(i).floatValue();
    				covnertDrawablePoint(temp, temp);            			
    	        	mCurUpList.add(temp);
    	        	mCurDownList.add(temp);
    			}else if(i == mPointInPath - 1){
    				temp = new float[3];
    				temp[0] = mTranslatedPathPointX.get(i).floatValue();
    				temp[1] = mTranslatedPathPointY.get(i).floatValue();
    				covnertDrawablePoint(temp, temp);
    				mCurUpList.add(temp);
    	        	mCurDownList.add(temp);
            	}else{
            		// At the first new point, the edge lists are trimmed to their last two pairs.
            		// The new piece then starts where the previous one ended. For example, with
            		// points 0 to 4 drawn and 9 now stored, the piece covers points 3 to 8 and
            		// records "5,9".
            		if(i == drawnPointCnt){
            			float[] lastUpTrans = new float[2];
						float[] lastDownTrans = new float[2];            				
						lastUpTrans[0] = mCurUpList.get(mCurUpList.size()-1)[0];
						lastUpTrans[1] = mCurUpList.get(mCurUpList.size()-1)[1];
						// Indexing the lower list by the upper list's size relies on both lists
						// always having equal length.
						lastDownTrans[0] = mCurDownList.get(mCurUpList.size()-1)[0];
						lastDownTrans[1] = mCurDownList.get(mCurUpList.size()-1)[1];
						
						float[] lastSecUpTrans = null,lastSecDownTrans = null;
	        			if(mCurUpList.size() > 1){
	        				lastSecUpTrans = new float[2];
							lastSecDownTrans = new float[2];            				
							lastSecUpTrans[0] = mCurUpList.get(mCurUpList.size()-2)[0];
							lastSecUpTrans[1] = mCurUpList.get(mCurUpList.size()-2)[1];
							lastSecDownTrans[0] = mCurDownList.get(mCurUpList.size()-2)[0];
							lastSecDownTrans[1] = mCurDownList.get(mCurUpList.size()-2)[1];
	        			}        			
						
						mCurUpList.clear();
						mCurDownList.clear();
						if(lastSecUpTrans  != null){
							covnertDrawablePoint(lastSecUpTrans, lastSecDownTrans);
							mCurUpList.add(lastSecUpTrans);
		                    mCurDownList.add(lastSecDownTrans);   
						}
						covnertDrawablePoint(lastUpTrans, lastDownTrans);
						mCurUpList.add(lastUpTrans);
	                    mCurDownList.add(lastDownTrans);                       		
            		}            		
            		float[] upTemp = new float[3];
    	            float[] downTemp = new float[3];
    				float[] p1 = new float[]{mTranslatedPathPointX.get(i-1).floatValue(), mTranslatedPathPointY.get(i-1).floatValue(), 0};
    	            float[] p2 = new float[]{mTranslatedPathPointX.get(i).floatValue(), mTranslatedPathPointY.get(i).floatValue(), 0};
    	            float[] upP3 = new float[]{mTranslatedPathPointX.get(i).floatValue(), mTranslatedPathPointY.get(i).floatValue(), 1};
    	            float[] downP3 = new float[]{mTranslatedPathPointX.get(i).floatValue(), mTranslatedPathPointY.get(i).floatValue(), -1};
    	            
    	            PaintUtil.calcNormal(p1, p2, upP3, mTranslatedPathWidth.get(i).floatValue(), upTemp);
            		PaintUtil.calcNormal(p1, p2, downP3, mTranslatedPathWidth.get(i).floatValue(), downTemp);
            		
            		covnertDrawablePoint(upTemp, downTemp);
            		mCurUpList.add(upTemp);
            		mCurDownList.add(downTemp);  
            	}
    		}
    		
    		if(mCurUpList != null && mCurUpList.size() > 0){
    			int upLen = mCurUpList.size();
		        int downLen = mCurDownList.size();  		        
            	float pointX = mCurUpList.get(0)[0];
            	float pointY = mCurUpList.get(0)[1];
            	mOutLinePath.moveTo(pointX, pointY);
            	for (int j=1;j<upLen;j++){
            		pointX = mCurUpList.get(j)[0];
      				pointY = mCurUpList.get(j)[1];
      				mOutLinePath.lineTo(pointX, pointY);         		
            	}
            	for (int j = downLen - 1;j>=0;j--){
            		pointX = mCurDownList.get(j)[0];
            		pointY = mCurDownList.get(j)[1];
            		mOutLinePath.lineTo(pointX, pointY);
            	}	        		        
          	mOutLinePath.close();
    		}    		 
    	}    	 
    	// Copied because mOutLinePath is reset on the next call.
    	mOutLinePathList.add(new Path(mOutLinePath));
    	mOutLinePathPointList.add(drawnPointCnt+"," + mTranslatedPathPointX.size());
    	// Records the progress so that the next call starts after the last outlined point.
    	drawnPointCnt = mTranslatedPathPointX.size();
	}
	
	/**
	 * Builds a standalone outline from coordinates and widths already in screen units. It uses
	 * local edge lists, so the shared mCurUpList and mCurDownList are untouched. At least one
	 * point is required, or get(0) throws; two points give a dot.
	 */
	public Path getPartOfOutLinePath(ArrayList<Float> mPartPathPointX, ArrayList<Float> mPartPathPointY, ArrayList<Float> mPartWidth){
		int pathCnt = mPartPathPointX.size();
		float currentX, currentY, lastX, lastY;		
		float uptemp[] = null;
		Path path = new Path();
		if(pathCnt == 2){
    		path.addCircle(mPartPathPointX.get(0), mPartPathPointY.get(0), StrokeInfo.MIN_WIDTH, Path.Direction.CW);
    		
    	}else{
    		ArrayList<float[]> mCurUpListTemp = new ArrayList<float[]>();
        	ArrayList<float[]> mCurDownListTemp = new ArrayList<float[]>();  
    		for(int i = 0; i < pathCnt; i++){
    			currentX = mPartPathPointX.get(i);
    			currentY = mPartPathPointY.get(i);
    			if(i == 0){    				
    				uptemp = new float[3];
    				uptemp[0] = currentX;
    				uptemp[1] = currentY;
    				covnertDrawablePoint(uptemp, uptemp);            				    			
    				mCurUpListTemp.add(uptemp);
    				mCurDownListTemp.add(uptemp);
    			}else if(i == pathCnt - 1){
            		uptemp = new float[3];
    		        uptemp[0] = currentX;
    		        uptemp[1] = currentY;  
    		        covnertDrawablePoint(uptemp, uptemp);
    		        mCurUpListTemp.add(uptemp);
    		        mCurDownListTemp.add(uptemp);
            	}else{
            		lastX = mPartPathPointX.get(i - 1);  
            		lastY = mPartPathPointY.get(i - 1);            		        		
            		
            		float[] upTemp = new float[3];
		    		float[] downTemp = new float[3];
					float[] p1 = new float[]{lastX, lastY, 0};
		            float[] p2 = new float[]{currentX, currentY, 0};
		            float[] upP3 = new float[]{currentX, currentY, 1};
		            float[] downP3 = new float[]{currentX, currentY, -1};
		            
		            PaintUtil.calcNormal(p1, p2, upP3, mPartWidth.get(i).floatValue(), upTemp);
		            PaintUtil.calcNormal(p1, p2, downP3, mPartWidth.get(i).floatValue(), downTemp);
		            
		            covnertDrawablePoint(upTemp, downTemp);
		            mCurUpListTemp.add(upTemp);
		            mCurDownListTemp.add(downTemp);
            	}
    		}
    		int upLen = mCurUpListTemp.size();
	        int downLen = mCurDownListTemp.size();     		
    		float pointX = mCurUpListTemp.get(0)[0];
        	float pointY = mCurUpListTemp.get(0)[1];
        	path.moveTo(pointX, pointY);
        	for (int j=1;j<upLen;j++){
        		pointX = mCurUpListTemp.get(j)[0];
                pointY = mCurUpListTemp.get(j)[1];
                path.lineTo(pointX, pointY);         		
              }
        	for (int j = downLen - 1;j>=0;j--){
        		pointX = mCurDownListTemp.get(j)[0];
        		pointY = mCurDownListTemp.get(j)[1];
        		path.lineTo(pointX, pointY);
        	}
    	}
		return path;
	}
	
	/**
	 * Returns the live cached list; a later drawAllPath swaps in a new list, so an older reference
	 * no longer changes.
	 */
	public ArrayList<Path> getPath(){
		return mAllOutLinePath;		
	}

	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}
	
	public List<Float> getmTranslatedPathPointX() {
		return mTranslatedPathPointX;
	}

	public List<Float> getmTranslatedPathPointY() {
		return mTranslatedPathPointY;
	}

	public List<Float> getmTranslatedPathWidth() {
		return mTranslatedPathWidth;
	}

	public void setmTranslatedPathPointX(List<Float> mTranslatedPathPointX) {
		this.mTranslatedPathPointX = mTranslatedPathPointX;
	}

	public void setmTranslatedPathPointY(List<Float> mTranslatedPathPointY) {
		this.mTranslatedPathPointY = mTranslatedPathPointY;
	}

	public void setmTranslatedPathWidth(List<Float> mTranslatedPathWidth) {
		this.mTranslatedPathWidth = mTranslatedPathWidth;
	}
	
	/**
	 * Clamps only the y value of both arrays into [top, bottom] of mDrawableRect, in place; x is
	 * never changed. The same array can be passed twice.
	 */
	public void covnertDrawablePoint(float p1[], float p2[]){
		if(mDrawableRect == null){
			return;
		}
		if(p1[1] < mDrawableRect.top){
			p1[1] = mDrawableRect.top;
		}else if(p1[1] > mDrawableRect.bottom){
			p1[1] = mDrawableRect.bottom;
		}
		if(p2[1] < mDrawableRect.top){
			p2[1] = mDrawableRect.top;
		}else if(p2[1] > mDrawableRect.bottom){
			p2[1] = mDrawableRect.bottom;
		}
	}
		
	/**
	 * Releases the lists and the Stroke. Afterwards addPoint without addPath and addPath both
	 * return early, because their null checks fail.
	 */
	public void onDestroy(){
		mCurUpList = null;
		mCurDownList = null; 
		mPathPointX = null;
		mPathPointY = null;
		mPathWidth = null;
		mTranslatedPathPointX = null;
		mTranslatedPathPointY = null;
		mTranslatedPathWidth = null;
		
		mAllPathRegion = null;
		mAllOutLinePath = null;
		mPathRegion = null;
		if(mStroke != null){
			mStroke = null;
		}	
	}	

}
