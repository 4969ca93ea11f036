/*
 * Renders one cell of a level road map as a custom Android view and turns taps into station or
 * photo callbacks. setRoadCell stores the cell, recycles the previous cell's bitmaps and starts a
 * background thread whose run method decodes the new cell's images, the current user's icon and
 * the bauble images, then requests a redraw. onDraw paints a white base, the background, the
 * widget with its highlight, the baubles, then each station as a numbered circle with optional man
 * and cry markers. Drawing and hit testing both pass design coordinates through
 * dimen.getTranslateWidth, so a station's circle and its touch square start from the same top-left
 * point.
 */
package com.welvanex.handband.UI.star21;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoadView extends View implements Runnable {// 游戏路图视图

		public static final int DEF_NODE_COLOR = 0xFFDCDDDD;// 默认节点颜色
		public static final int ANT_NODE_COLOR = 0xFF00A1E7;// 可&已通过节点颜色
		public static final int KEY_NODE_COLOR = 0xFF055CD8;// 终点的颜色
		/**
		 * Scratch point overwritten on every inner pass of getLightPoint; only its last value per
		 * outer pass is kept.
		 */
		private Point lipt;
		/**
		 * Filled by run from a database lookup by the signed-in user's email; its icon becomes
		 * manBMP2.
		 */
		HandBandUser mHandBandUser;
		private RoadCell roadCell = null;// 路图小单元

		private Paint defPaint = null;// 工具参数
		private Paint antPaint = null;
		private Paint fullpassPaint = null;
		private Paint txtPaint = null;
		private Bitmap bgBMP = null;
		private Bitmap widgetBMP = null;
		private Bitmap widgetBMP2 = null;
		private Bitmap manBMP = null;
		private Bitmap manBMP2 = null;
		private Bitmap cryBMP = null;
		private BitmapFactory.Options bmpCfg = null;

		private Rect bgRect = null;
		private Rect widgetRect = null;
		private Rect temRect = null;

		private int txtRowHeight = -1;
		/**
		 * Converted once in init, so every read after construction sees the converted value rather
		 * than 30.
		 */
		private int RADIUS = 30;// 节点外圆半径
		private Rect manRect = null;
		private Rect manRect2 = null;
		private Rect cryRect = null;
		/**
		 * Node under the finger at ACTION_DOWN, compared by reference at ACTION_UP.
		 */
		private RoadNode downPoint = null;// 按下时的节点
		/**
		 * Baubles of the cell currently loaded, kept so the next setRoadCell can recycle their
		 * bitmaps.
		 */
		private List<Bauble> bufferBauble = null;

		/**
		 * Widget positions to highlight; an entry equal to roadCell.widget makes onDraw draw
		 * widgetBMP2 and lets getphotoPoint report a photo tap.
		 */
		private List<Point> lightPoint = new ArrayList<Point>();
		
		/**
		 * Flattened list of every node coordinate pair from all cells, built once in init.
		 */
		private ArrayList<Point> allPoint = new ArrayList<Point>();//显示数字的坐标
		private OnNodeClickListener onNodeClickListener = null;
		private OnPhotoClickListener onPhotoClickListener = null; 
		private DimenUtils dimen = null;
		/**
		 * Text stamped onto the bauble whose resid equals the cell's flag resid.
		 */
		private String nextstopStr = null;
		/**
		 * Photo position found at the last ACTION_DOWN, -1 when the press missed the widget; 0
		 * before any touch.
		 */
		public int phopoint = 0;

		public RoadView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();// 初始化
		}

		/**
		 * 初始化
		 */
		private void init() {
			// Must be created before RADIUS is converted below, since that conversion goes through
			// it.
			dimen = new DimenUtils(getContext(), 720, 1280);// 默认屏幕尺寸

			defPaint = new Paint();
			defPaint.setDither(true);
			defPaint.setAntiAlias(true);
			defPaint.setStyle(Paint.Style.FILL);
			defPaint.setTextSize(40);

			// The copies are taken before any color is set, so all four paints share dither,
			// antialias, fill style and text size 40 and differ only by the colors set next.
			antPaint = new Paint(defPaint);
			txtPaint = new Paint(defPaint);
			fullpassPaint = new Paint(defPaint);

			defPaint.setColor(DEF_NODE_COLOR);
			antPaint.setColor(ANT_NODE_COLOR);
			fullpassPaint.setColor(KEY_NODE_COLOR);
			txtPaint.setColor(0xFFFFFFFF);

			bmpCfg = new BitmapFactory.Options();
			// Decodes at the resource's pixel size without density scaling and asks for RGB_565,
			// which has no alpha channel.
			bmpCfg.inScaled = false;
			bmpCfg.inPreferredConfig = Bitmap.Config.RGB_565;

			bgRect = new Rect();
			widgetRect = new Rect();
			temRect = new Rect();
			manRect = new Rect();
			manRect2 = new Rect();
			cryRect = new Rect();

			Paint.FontMetrics fm = txtPaint.getFontMetrics();
			// The cast applies to the ceiling before the integer halving: a line height of 46.9
			// gives ceil 47, then 47 / 2 = 23.
			txtRowHeight = (int) Math.ceil(fm.bottom - fm.top) / 2;

			RADIUS = dimen.getTranslateWidth(RADIUS);// 设置根据屏幕分辨率适配

			// Each element is one cell's array of [x, y] pairs; all pairs of all cells are
			// appended in order.
			for(int[][] iterable_element : RoadConfig.CELLS_NODE_COORD) {
				for(int i=0;i<iterable_element.length;i++){
					Point ps = new Point(iterable_element[i][0],iterable_element[i][1]);
					allPoint.add(ps);
				}
			}


		}
		

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (action == MotionEvent.ACTION_DOWN) {// 如果是按下动作..
				downPoint = judgePoint(x, y);// 判断按下是否触发节点
				// The photo position is taken from the press point only; the lift point is not
				// checked against the widget.
				phopoint = getphotoPoint(x,y);

			} else if (action == MotionEvent.ACTION_UP) {// 如果是放开动作..
				RoadNode p = judgePoint(x, y);// 判断放开是否触发节点
				// Requires press and lift on the same station object, so sliding from one station
				// to another fires nothing.
				if (p != null && downPoint == p) {// 按下在一个节点，放开也在同一个节点上..
					triggerEvent(p);// 触发事件
				}
				System.out.println("phopoint  "+phopoint);
				// Fires independently of the station check above, so one tap can report both a
				// station and a photo.
				if(phopoint != -1)
				{
					if (onPhotoClickListener != null){
						onPhotoClickListener.onPhotoClick(phopoint);
					}
				}
			}
			// Returning true for every event keeps this view receiving the ACTION_UP that follows
			// a press.
			return true;
		}

		private int getphotoPoint(int x, int y) {
			int phoindex =  -1;
			int j;
			// widgetBMP is only set in run, which reads roadCell, so a live widgetBMP implies
			// roadCell is set.
			if (widgetBMP != null && !widgetBMP.isRecycled()) {

				// The tap area is inset 50 design units at left and right and 20 at top and bottom
				// from the drawn widget; it overwrites widgetRect, which onDraw recomputes each
				// frame.
				widgetRect.left = dimen.getTranslateWidth(roadCell.widget.x+50);
				widgetRect.top = dimen.getTranslateWidth(roadCell.widget.y+20);
				widgetRect.right = dimen.getTranslateWidth(roadCell.widget.x
						+ widgetBMP.getWidth()-50);
				widgetRect.bottom = dimen.getTranslateWidth(roadCell.widget.y
						+ widgetBMP.getHeight()-20);
				for (int i = 0; i < lightPoint.size(); i++) {// 遍历数组列表
					int lx = lightPoint.get(i).x;
					int ly = lightPoint.get(i).y;
					// The photo only counts when a highlighted point sits exactly on this cell's
					// widget and the press lies inside the inset area.
					if (lx == roadCell.widget.x && ly == roadCell.widget.y
							&& widgetRect.contains(x, y)) {
						
						// Maps the matching lightPoint position i to the first ROAD_INDEX slot
						// holding i + 1; if lightPoint entry 2 matches and ROAD_INDEX[4] is 3, the
						// result is 4.
						for(j=0;j<RoadConfig.ROAD_INDEX.length;j++){
							if(RoadConfig.ROAD_INDEX[j]==i+1){
								return j ;
							}
						}
						
					}

				}
			}


			// Still -1 when there is no widget bitmap, no matching light point, or no ROAD_INDEX
			// slot holds the value.
			return phoindex;

		}

		/**
		 * 判断一个点是否在一个节点内
		 *
		 * @param x
		 *            点X
		 * @param y
		 *            点Y
		 * @return 点所在的节点，如果没有在任何节点上，返回null
		 */
		private RoadNode judgePoint(int x, int y) {
			if (roadCell == null) {
				return null;
			}

			// The hit square is the bounding square of a normal circle, whose top-left is the
			// station's converted coordinate.
			int len = RADIUS << 1;// 直径长度
			int tx = 0;
			int ty = 0;
			if (roadCell.stations != null) {
				for (RoadNode p : roadCell.stations) {
					tx = dimen.getTranslateWidth(p.coords.x);
					ty = dimen.getTranslateWidth(p.coords.y);
					// With a converted corner of (100, 200) and RADIUS 30, len is 60 and any touch
					// with x in 100..160 and y in 200..260 hits; the first station in list order
					// wins on overlap.
					if (x >= tx && x <= (tx + len) && y >= ty && y <= (ty + len)) {
						return p;
					}
				}
			}

			return null;
		}

		/**
		 * 触发事件
		 *
		 * @param p
		 */
		private void triggerEvent(RoadNode p) {
			// The reported index is startIndex plus the station's list position: with startIndex
			// 10 the third station reports 12.
			int index = roadCell.startIndex;
			for (RoadNode tp : roadCell.stations) {
				if (tp == p) {
					break;
				}
				index++;
			}

			if (onNodeClickListener != null) {
				onNodeClickListener.onNodeClick(index);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Clears to white first so frames drawn before the background bitmap has loaded, or
			// after it is recycled, still show a plain base.
			canvas.drawColor(0xFFFFFFFF);

			if (roadCell != null) {
				if (bgBMP != null && !bgBMP.isRecycled()) {
					bgRect.left= 0;
					bgRect.top = 0;
					bgRect.right = getWidth();
					bgRect.bottom = getHeight();
					canvas.drawBitmap(bgBMP, null, bgRect, null);
				}

				// The widget needs both bitmaps; if either is missing or recycled neither is
				// drawn.
				if (widgetBMP != null && !widgetBMP.isRecycled() && widgetBMP2 != null && !widgetBMP2.isRecycled()) {
					widgetRect.left = dimen.getTranslateWidth(roadCell.widget.x );
					widgetRect.top = dimen.getTranslateWidth(roadCell.widget.y);
					widgetRect.right = dimen.getTranslateWidth(roadCell.widget.x
							+ widgetBMP.getWidth() );
					widgetRect.bottom = dimen.getTranslateWidth(roadCell.widget.y
							+ widgetBMP.getHeight() );

					// The highlight is drawn once per matching light point, always beneath the
					// normal widget image drawn next.
					for (int i = 0; i < lightPoint.size(); i++) {// 遍历数组列表
						int lx = lightPoint.get(i).x;
						int ly = lightPoint.get(i).y;
						if (lx == roadCell.widget.x && ly == roadCell.widget.y) {
							canvas.drawBitmap(widgetBMP2, null, widgetRect, null);
						}

					}

					canvas.drawBitmap(widgetBMP, null, widgetRect, null);
				}

				// 绘制饰品对象
				drawBauble(canvas);

				// start runs from startIndex and labels each station with its global index.
				int start = roadCell.startIndex;// 开始索引
				int manIndex = roadCell.manIndex;
				int cryIndex = roadCell.cryIndex;

				if (roadCell.stations != null) {
					for (RoadNode p : roadCell.stations) {
						drawDefNode(canvas, p.coords, start, p.checked, p.fullpass);// 绘制节点
						start += 1;

						// start was already advanced, so start - 1 is this station's index; a
						// station with index 6 passes start 7 to drawManNode. An index of 0 or
						// below disables the marker.
						if (manIndex > 0) {
							if (start - 1 == manIndex) {
								drawManNode(canvas, p.coords, start);// 绘制人物
							}
						}
						if(start - 1 == cryIndex && cryIndex > 0){
							drawCryNode(canvas, p.coords, start);
						}
					}
				}
			}
		}


		/**
		 * 绘制饰品对象
		 * 
		 * @param can
		 *            画布对象
		 */
		private void drawBauble(Canvas can) {
			if (roadCell.listBauble != null) {
				for (int i = 0; i < roadCell.listBauble.size(); i++) {
					Bauble bau = roadCell.listBauble.get(i);
					if (bau.bitmap != null && !bau.bitmap.isRecycled()) {
						// The flag bauble gets nextstopStr stamped in on every frame; the others
						// are drawn unchanged.
						if(bau.resid == roadCell.cellFlagResid)
						{
							temRect.left = dimen.getTranslateWidth(bau.x);
							temRect.top = dimen.getTranslateWidth(bau.y);
							temRect.right = dimen.getTranslateWidth(bau.x
									+ bau.bitmap.getWidth()) ;
							temRect.bottom = dimen.getTranslateWidth(bau.y
									+ bau.bitmap.getHeight());

							// The stamped copy replaces bau.bitmap, so each following frame stamps
							// onto the previous copy.
							bau.bitmap= toConformBitmapandStr(bau.bitmap,nextstopStr);

							can.drawBitmap(bau.bitmap, null, temRect, null);
							
						}else {
							temRect.left = dimen.getTranslateWidth(bau.x);
							temRect.top = dimen.getTranslateWidth(bau.y);
							temRect.right = dimen.getTranslateWidth(bau.x
									+ bau.bitmap.getWidth()) ;
							temRect.bottom = dimen.getTranslateWidth(bau.y
									+ bau.bitmap.getHeight());
							
							can.drawBitmap(bau.bitmap, null, temRect, null);
							
						}

					}
				}
			}

		}
		/**
		 * 
		 * @param background
		 *            背景图像
		 * @param test
		 *            要绘制的文字
		 * @return 绘制文字后的图
		 */
		private Bitmap toConformBitmapandStr(Bitmap background, String test) {
			if (background == null) {
				return null;
			}
			// Copies the source into a new ARGB_8888 bitmap of the same size so the text can be
			// drawn without touching the source.
			int bgWidth = background.getWidth();
			int bgHeight = background.getHeight();
			//create a mutable mark bitmap
			Bitmap icon = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(icon);
			//draw originbitmap into new
			Paint photoPaint = new Paint();
			photoPaint.setDither(true); /* 获取跟清晰的图像采样 */
			photoPaint.setFilterBitmap(true);/* 过滤一些 */
			Rect src = new Rect(0, 0, bgWidth, bgHeight);/* 设置需要截取的图片大小 */
			Rect dst = new Rect(0, 0, bgWidth, bgHeight);/* 设置显示的图片大小 */
			canvas.drawBitmap(background, src, dst, photoPaint);

			//set paint 
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

			String language;
			// getCountry returns the region code, so the smaller text at x 270 is used only when
			// the region is "EN"; all other regions use size 40 at x 280, both with baseline 95 in
			// source pixels.
			language=getResources().getConfiguration().locale.getCountry();  
			textPaint.setTypeface(Typeface.DEFAULT_BOLD); 
			textPaint.setColor(0xFF00A1E7);

			if(language.equals("EN")){
				textPaint.setTextSize(30);
				canvas.drawText(test, 270,95, textPaint);
			}else{
				textPaint.setTextSize(40);
				canvas.drawText(test, 280,95, textPaint);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			//Restore
			canvas.restore();
			return icon;
		}

		private void drawManNode(Canvas can, Point ont, int manIndex) {

			// For RADIUS 30 this is 120 / 3 = 40, the radius of the larger fullpass circle.
			int fullpass_RADIUS = (RADIUS << 2) / 3;
			if (manBMP != null && !manBMP.isRecycled() ) {
				if(manBMP2 != null && !manBMP2.isRecycled()){
					// The rounded copy is stored back into manBMP2, so the next frame rounds that
					// copy again.
					manBMP2 = this.getRoundedCornerBitmap(manBMP2);
					Matrix matrix2 = new Matrix(); 

					// Scales the icon to the man image's size less a small margin: a 62x67 man
					// image and a 124x134 icon give factors 0.49 and 0.44.
					matrix2.postScale( (float) (manBMP.getWidth()/(float)manBMP2.getWidth()-0.01), (float) (manBMP.getHeight()/(float)manBMP2.getHeight()-0.06) );		
					Bitmap newbm2 = Bitmap.createBitmap(manBMP2,0,0,manBMP2.getWidth(),manBMP2.getHeight(),matrix2,true);
					// manIndex here is the station index plus one, as passed from onDraw; on this
					// icon path the matching branch computes the same rectangles as the code after
					// the loop.
					for(int a : RoadConfig.ROAD_CUSTOMS_PASS2){
						if(manIndex == a){
							manRect.left = dimen.getTranslateWidth(ont.x );
							// The man image is raised by 70% of its height above the station's
							// top-left and fixed at 62x67 design units; the icon sits 4 units
							// inside it at 54x48.
							manRect.top = dimen.getTranslateWidth(ont.y -(int)(manBMP.getHeight()*0.7f));
							manRect.right = dimen.getTranslateWidth(ont.x
									+ 62 );
							manRect.bottom = dimen.getTranslateWidth(ont.y
									- (int)(manBMP.getHeight()*0.7f) +67);


							manRect2.left = dimen.getTranslateWidth(ont.x + 4 );
							manRect2.top = dimen.getTranslateWidth(ont.y -(int)(manBMP.getHeight()*0.7f) + 4);
							manRect2.right = dimen.getTranslateWidth(ont.x
									+ 58 );
							manRect2.bottom = dimen.getTranslateWidth(ont.y
									- (int)(manBMP.getHeight()*0.7f) + 52);


							// When the raised marker would start above the view, it moves to the
							// right of the station by two radii and is pinned near the top.
							if(manRect.top < 0){

								manRect.left = dimen.getTranslateWidth(ont.x + RADIUS * 2 );
								manRect.top = dimen.getTranslateWidth(5);
								manRect.right = dimen.getTranslateWidth(ont.x
										+ RADIUS * 2 + 62 );
								manRect.bottom =dimen.getTranslateWidth(72);

								manRect2.left = dimen.getTranslateWidth(ont.x + RADIUS * 2 + 4 );
								manRect2.top = dimen.getTranslateWidth(9);
								manRect2.right = dimen.getTranslateWidth(ont.x
										+ RADIUS * 2 +58 );
								manRect2.bottom = dimen.getTranslateWidth(57);
							}


							can.drawBitmap(manBMP, null, manRect, null);
							can.drawBitmap(newbm2,null,manRect2,null);
							return ;
						}	
					}

					manRect.left = dimen.getTranslateWidth(ont.x );
					manRect.top = dimen.getTranslateWidth(ont.y -(int)(manBMP.getHeight()*0.7f));
					manRect.right = dimen.getTranslateWidth(ont.x
							+ 62 );
					manRect.bottom = dimen.getTranslateWidth(ont.y
							- (int)(manBMP.getHeight()*0.7f) +67);


					manRect2.left = dimen.getTranslateWidth(ont.x + 4 );
					manRect2.top = dimen.getTranslateWidth(ont.y -(int)(manBMP.getHeight()*0.7f) + 4);
					manRect2.right = dimen.getTranslateWidth(ont.x
							+ 58 );
					manRect2.bottom = dimen.getTranslateWidth(ont.y
							- (int)(manBMP.getHeight()*0.7f) + 52);


					if(manRect.top < 0){

						manRect.left = dimen.getTranslateWidth(ont.x + RADIUS * 2 );
						manRect.top = dimen.getTranslateWidth(5);
						manRect.right = dimen.getTranslateWidth(ont.x
								+ RADIUS * 2 + 62 );
						manRect.bottom =dimen.getTranslateWidth(72);

						manRect2.left = dimen.getTranslateWidth(ont.x + RADIUS * 2 + 4 );
						manRect2.top = dimen.getTranslateWidth(9);
						manRect2.right = dimen.getTranslateWidth(ont.x
								+ RADIUS * 2 +58 );
						manRect2.bottom = dimen.getTranslateWidth(57);
					}


					can.drawBitmap(manBMP, null, manRect, null);
					can.drawBitmap(newbm2,null,manRect2,null);


				} else {
					// Without a user icon only the man image is drawn; for matching indexes the
					// off-top shift uses two fullpass radii instead of two normal radii.
					for(int a : RoadConfig.ROAD_CUSTOMS_PASS2){
						if(manIndex == a){
							manRect.left = dimen.getTranslateWidth(ont.x );
							manRect.top = dimen.getTranslateWidth(ont.y -(int)(manBMP.getHeight()*0.7f));
							manRect.right = dimen.getTranslateWidth(ont.x
									+ 62 );
							manRect.bottom = dimen.getTranslateWidth(ont.y
									- (int)(manBMP.getHeight()*0.7f) +67);
							if(manRect.top < 0){
								manRect.left = dimen.getTranslateWidth(ont.x + fullpass_RADIUS * 2 );
								manRect.top = dimen.getTranslateWidth(1);
								manRect.right = dimen.getTranslateWidth(ont.x
										+fullpass_RADIUS * 2 + 62 );
								manRect.bottom = dimen.getTranslateWidth(68);
							}
							can.drawBitmap(manBMP, null, manRect ,null);
							return ;
						}
					}
					
					manRect.left = dimen.getTranslateWidth(ont.x );
					manRect.top = dimen.getTranslateWidth(ont.y -(int)(manBMP.getHeight()*0.7f));
					manRect.right = dimen.getTranslateWidth(ont.x
							+ 62 );
					manRect.bottom = dimen.getTranslateWidth(ont.y
							- (int)(manBMP.getHeight()*0.7f) +67);
					if(manRect.top < 0){
						manRect.left = dimen.getTranslateWidth(ont.x + RADIUS * 2 );
						manRect.top = dimen.getTranslateWidth(1);
						manRect.right = dimen.getTranslateWidth(ont.x
								+ RADIUS * 2 + 62 );
						manRect.bottom = dimen.getTranslateWidth(68);
					}
					can.drawBitmap(manBMP, null, manRect ,null);

				}

			}

		}
		private void drawCryNode(Canvas can, Point ont, int manIndex) {

			// Same placement rule as the man marker, but the shift off the top edge uses a single
			// fullpass radius.
			int fullpass_RADIUS = (RADIUS << 2) / 3;
			if (cryBMP != null && !cryBMP.isRecycled() ) {
				Matrix matrix = new Matrix();
				matrix.postScale(1.2f,1.2f);
				// The 1.2x copy only sizes the target rectangle; cryBMP itself is drawn stretched
				// into it.
				Bitmap newbm = Bitmap.createBitmap(cryBMP,0,0,cryBMP.getWidth(),cryBMP.getHeight(),matrix,true);
				for(int a : RoadConfig.ROAD_CUSTOMS_PASS2){
					if(manIndex == a){
						cryRect.left = dimen.getTranslateWidth(ont.x );
						// The marker starts two radii above the station plus 10: with RADIUS 30
						// and y 200 the design top is 150.
						cryRect.top = dimen.getTranslateWidth(ont.y -RADIUS*2+10);
						cryRect.right = dimen.getTranslateWidth(ont.x
								+newbm.getWidth() );
						cryRect.bottom = dimen.getTranslateWidth(ont.y
								- RADIUS*2 + newbm.getHeight()+10);
						if(cryRect.top < 0){
							cryRect.left = dimen.getTranslateWidth(ont.x + fullpass_RADIUS );
							cryRect.top = dimen.getTranslateWidth(5);
							cryRect.right = dimen.getTranslateWidth(ont.x
									+fullpass_RADIUS + newbm.getWidth());
							cryRect.bottom = dimen.getTranslateWidth(5+newbm.getHeight());
						}
						can.drawBitmap(cryBMP, null, cryRect ,null);
						return ;
					}
				}
				cryRect.left = dimen.getTranslateWidth(ont.x );
				cryRect.top = dimen.getTranslateWidth(ont.y - RADIUS*2+10);
				cryRect.right = dimen.getTranslateWidth(ont.x
						 +newbm.getWidth() );
				cryRect.bottom = dimen.getTranslateWidth(ont.y - RADIUS*2 + newbm.getHeight()+10);
				if(cryRect.top < 0){
					// Outside the listed indexes the off-top shift adds 10 more units than the
					// matching case.
					cryRect.left = dimen.getTranslateWidth(ont.x + fullpass_RADIUS +10);
					cryRect.top = dimen.getTranslateWidth(5);
					cryRect.right = dimen.getTranslateWidth(ont.x
							+ fullpass_RADIUS +10+newbm.getWidth());
					cryRect.bottom = dimen.getTranslateWidth(newbm.getHeight()+5);
				}
				can.drawBitmap(cryBMP, null, cryRect ,null);
			}

		}

		public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) { 
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), 

					bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
			Canvas canvas = new Canvas(output); 


			final int color = 0xff424242; 
			final Paint paint = new Paint(); 
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
			final RectF rectF = new RectF(rect); 
			// Half the width as corner radius turns a square bitmap into a circle; the integer
			// halving makes width 101 give 50.
			final float roundPx = bitmap.getWidth()/2; 


			paint.setAntiAlias(true); 
			canvas.drawARGB(0, 0, 0, 0); 
			paint.setColor(color); 


			// The gray rounded rectangle is only a mask; its color never shows because SRC_IN next
			// keeps source pixels only where the mask has alpha.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 


			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			canvas.drawBitmap(bitmap, rect, rect, paint); 


			return output; 
		}

		/**
		 * 
		 * @param background
		 *            背景图像
		 * @param foreground
		 *            前景图像
		 * @return 合并后的图
		 */
		private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
			if (background == null) {
				return null;
			}

			int bgWidth = background.getWidth();
			int bgHeight = background.getHeight();

			Bitmap newbmp = Bitmap
					.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newbmp);
			cv.drawBitmap(background, 0, 0, null);
			// The foreground is offset 2 pixels right and down, leaving a 2-pixel band of
			// background visible at the top and left.
			cv.drawBitmap(foreground, 2, 2, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
			return newbmp;
		}

		public static Point[] trandPoints(int[][] coords) {
			// Each row supplies x at [0] and y at [1]; the result has one Point per row.
			Point[] ps = new Point[coords.length];
			for (int i = 0; i < coords.length; i++) {
				ps[i] = new Point(coords[i][0], coords[i][1]);
			}
			return ps;
		}

		/**
		 * 绘制节点
		 *
		 * @param can
		 *            画布对象
		 * @param p
		 *            坐标
		 * @param index
		 *            文本
		 * @param choose
		 *            是否为可过关节点
		 * @param fullpass
		 *            是否为关键点
		 */
		private void drawDefNode(Canvas can, Point p, int index,
				boolean choose, boolean fullpass) {
			int adapterX = dimen.getTranslateWidth(p.x);
			int adapterY = dimen.getTranslateWidth(p.y);
			// Both circle sizes are centered at corner plus radius, so the station coordinate is
			// the top-left of its bounding square.
			int fullpass_RADIUS = (RADIUS << 2) / 3;
			// checked stations use the blue paints, fullpass ones the darker blue with the larger
			// radius; unchecked ones use gray at either size.
			if (choose) {
				if (fullpass) {
					can.drawCircle(adapterX + fullpass_RADIUS, adapterY
							+ fullpass_RADIUS, fullpass_RADIUS, fullpassPaint);
				} else {
					can.drawCircle(RADIUS + adapterX, RADIUS + adapterY,
							RADIUS, antPaint);
				}
			} else {
				if (fullpass) {
					can.drawCircle(adapterX + fullpass_RADIUS, adapterY
							+ fullpass_RADIUS, fullpass_RADIUS, defPaint);
				} else {
					can.drawCircle(RADIUS + adapterX, RADIUS + adapterY,
							RADIUS, defPaint);
				}
			}
			// 绘制文字
			String sIndex = String.valueOf(index);
			int sW = (int) txtPaint.measureText(sIndex) + 1;// 获取字符串宽度
			int sH = txtRowHeight;// 获取行高
			int distance = 0;
			if (fullpass) {
				distance = fullpass_RADIUS << 1;
			} else {
				distance = RADIUS << 1;
			}

			// 绘制文字的X，Y坐标
			int x = 0;
			int y = 0;

			// Both branches center the text across the diameter: with distance 60, width 23 gives
			// x = corner + 18, and width 81 gives x = corner - 10.
			if (sW > distance) {// 字符串宽度大于直径，将字符串画在中心点左边
				x = adapterX - (sW - distance) / 2;
			} else {// 字符串宽度小于直径，将字符串画在中心点右边
				x = adapterX + (distance - sW) / 2;
			}
			if (sH > distance) {
				y = adapterY - (sH - distance) / 2;
			} else {
				y = adapterY + (distance - sH) / 2;
			}

			// Adding sH moves the baseline down by half a line height, placing the digits roughly
			// in the circle's middle.
			can.drawText(sIndex, x, y + sH, txtPaint);

		}

		public List<Point> getLightPoint(int[] widghtlight) {
			
			// count keeps rising across all values of widghtlight and is never reset, so it is the
			// running number of ROAD_INDEX matches so far.
			int count = -1;
			for (int i : widghtlight) {// 遍历数组
				for(int da : RoadConfig.ROAD_INDEX){
					if (i == da) {// 寻找小关卡索引相同的
						count++;
					}
					// Taken after each ROAD_INDEX entry, so the point kept is the widget
					// coordinate at the count reached after the full scan; two values matching
					// once each yield widget coordinates 0 and 1.
					lipt= new Point(RoadConfig.CELLS_WIDGET_COORD[count][0],RoadConfig.CELLS_WIDGET_COORD[count][1]);

				}
				// Appends to the view's own lightPoint list, which the return hands back to the
				// caller.
				lightPoint.add(lipt);// 添加到点数组
			}
			return   lightPoint;

		}

		/**
		 * 设置路图小单元
		 *
		 * @param roadCell
		 *            路图小单元
		 */
		public void setRoadCell(RoadCell roadCell, List<Point> widghtlight, String nextstopword) {
			this.roadCell = roadCell;
			// Stores the caller's list as given, so later changes to it show on the next draw.
			lightPoint = widghtlight;
			nextstopStr = nextstopword;

			// Recycling happens here on the calling thread before the loader starts, so onDraw
			// skips these bitmaps until run replaces them.
			if (bgBMP != null && !bgBMP.isRecycled()) {
				bgBMP.recycle();
			}
			if (widgetBMP != null && !widgetBMP.isRecycled()) {
				widgetBMP.recycle();
			}
			if (widgetBMP2 != null && !widgetBMP2.isRecycled()) {
				widgetBMP2.recycle();
			}

			if (manBMP != null && !manBMP.isRecycled()) {
				manBMP.recycle();
			}

			if (manBMP2 != null && !manBMP2.isRecycled()) {
				manBMP2.recycle();
			}

			if (cryBMP != null && !cryBMP.isRecycled()) {
				cryBMP.recycle();
			}

			// Recycles the previous cell's bauble bitmaps; the new cell's baubles are only
			// recorded by run.
			if (bufferBauble != null) {
				for (Bauble bau : bufferBauble) {
					if (bau.bitmap != null && !bau.bitmap.isRecycled()) {
						bau.bitmap.recycle();
					}
				}
			}

			bufferBauble = null;

			// Decoding runs off the calling thread; each call starts a new thread.
			new Thread(this).start();

			// Redraws at once so the stations appear immediately; images fill in after the
			// loader's own postInvalidate.
			postInvalidate();
		}

		@Override
		public void run() {
			// Reads roadCell at run time, so it uses whatever cell was set most recently.
			bgBMP = BitmapFactory.decodeResource(getResources(),
					roadCell.cellBgResid, bmpCfg);

			widgetBMP = BitmapFactory.decodeResource(getResources(),
					roadCell.cellWidgetResid, bmpCfg);
			widgetBMP2 = BitmapFactory.decodeResource(getResources(),
					roadCell.cellWidgetResid2, bmpCfg);

			manBMP = BitmapFactory.decodeResource(getResources(),
					roadCell.manResid, bmpCfg);

			cryBMP = BitmapFactory.decodeResource(getResources(),
					roadCell.cryResid, bmpCfg);

			// The user icon, bauble bitmaps and the final redraw all depend on the database
			// instance being non-null.
			HandBandDB mHandBandDB = HandBandDB.getInstance(this.getContext());

			if (mHandBandDB != null) {
				SignUpProvider mSignUpProvider = new SignUpProvider(this.getContext());
				if (mSignUpProvider != null) {
					mHandBandUser = mHandBandDB.queryOneUserDataByEmail(mSignUpProvider.getCurrentUserEmail());
					if (mHandBandUser != null) {
						Bitmap bmp = mHandBandUser.getUserIcon();
						if (bmp != null) {
							manBMP2 = bmp;
						}
					}

					// Recorded before decoding so the next setRoadCell recycles these bauble
					// bitmaps.
					this.bufferBauble = roadCell.listBauble;

					if (roadCell.listBauble != null) {
						for (Bauble bau : roadCell.listBauble) {

							bau.bitmap = BitmapFactory.decodeResource(getResources(),
									bau.resid, bmpCfg);
						}
					}

					// postInvalidate is used because this runs on the loader thread rather than
					// the UI thread.
					postInvalidate();
				}
			}
		}

		public void setOnNodeClickListener(
				OnNodeClickListener onNodeClickListener) {
			this.onNodeClickListener = onNodeClickListener;
		}

		public void setOnPhotoClickListener(
				OnPhotoClickListener onPhotoClickListener) {
			this.onPhotoClickListener = onPhotoClickListener;
		}

		/**
		 * Receives startIndex plus the tapped station's position in the cell.
		 */
		public interface OnNodeClickListener {
			public void onNodeClick(int index);
		}


		/**
		 * Receives the ROAD_INDEX slot found by getphotoPoint, never -1.
		 */
		public interface OnPhotoClickListener {
			public void onPhotoClick(int position);
		}
	}
