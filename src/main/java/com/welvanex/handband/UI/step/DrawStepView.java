/*
 * Draws step-count charts straight onto the canvas, choosing the chart by the type code given at
 * construction: a bar chart with axis labels for a day, week, month or year, a grid of status
 * icons, or a horizontal progress bar with a caption. The constructors only store size, type and
 * data. onDraw dispatches on the type to one drawing method, and the bar charts share
 * drawRetangeList or drawRetangeDayList, which scale each value so that 100 fills three quarters
 * of the height. Every coordinate comes from the layout_width and layout_height passed in, not
 * from the measured size of the view.
 */
package com.welvanex.handband.UI.step;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.View;

import com.welvanex.handband.R;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ResourceAsColor")
public class DrawStepView extends View{
	
	/**
	 * Resolves colors, text sizes and bitmaps in every drawing method.
	 */
	private Context mcontext;
	/**
	 * Pixel size supplied by the caller; column widths, label rows and bar heights are all
	 * fractions of these two values.
	 */
	private int layout_height;
	private int layout_width;
	/**
	 * One of the type codes below; a value matching none of them makes onDraw draw nothing beyond
	 * the base view.
	 */
	private int types;
	
	/**
	 * Fill percentage of the progress bar; for example, 40 with a width of 500 gives a 200 px
	 * fill.
	 */
	private int year_precent;
	/**
	 * Values drawn as bars or grid cells; it stays null unless a list constructor is used, so the
	 * chart and grid types need one of those.
	 */
	private ArrayList<Integer> list;
	
	private String text;
	/**
	 * Replaced on each drawStandardDays call by a grid with seven columns, so the initial 7 by 5
	 * shape is never read.
	 */
	private int[][] standardarr=new int[7][5];
	
	
	/**
	 * Codes compared against types in onDraw.
	 */
	public static int daytype=0;
	public static int weektype=1;
	public static int monthtype=2;
	public static int yeartype=3;
	public static int standarddaystype=4;
	public static int yearactivitertypemax=5;
	public static int yearactivitertypemin=6;
	
	/**
	 * Goal number printed on the day chart; it is 0 unless the last constructor is used.
	 */
	private int target;
	
	/**
	 * Leaves list and text null and the percentage and target at 0.
	 */
	public DrawStepView(Context context, int height,int width,int type) {
		super(context);
		
		this.mcontext=context;
		this.layout_height=height;
		this.layout_width=width;
		this.types=type;
		
	}
	
	/**
	 * Used for the two progress-bar types, which read text and year_precent.
	 */
	public DrawStepView(Context context, int height,int width,int type,String mostmonth_text, int precent)
	{
		super(context);
		
		this.mcontext=context;
		this.layout_height=height;
		this.layout_width=width;
		this.types=type;
		this.text=mostmonth_text;
		this.year_precent=precent;
	}
	
	/**
	 * Used for the bar charts and the day grid; target stays 0.
	 */
	public DrawStepView(Context context, int height,int width,int type,ArrayList<Integer> retangelist) {
		
		super(context);
		
		this.mcontext=context;
		this.layout_height=height;
		this.layout_width=width;
		this.types=type;
		this.list=retangelist;
		
	}
	
	/**
	 * Used for the day chart so that drawwtarget prints the given goal.
	 */
	public DrawStepView(Context context, int height,int width,int type,ArrayList<Integer> retangelist,int target)
	{
		super(context);
		
		this.mcontext=context;
		this.layout_height=height;
		this.layout_width=width;
		this.types=type;
		this.list=retangelist;
		this.target=target;
		
	}
	
	
	
	/**
	 * Each draw call rebuilds its Paint objects and decodes its bitmaps again.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onDraw(Canvas canvas) {   
        super.onDraw(canvas);
       
        
        if (types == daytype) {
			
        	
        	drawdaypage(canvas);
		}
        else if(types == weektype){
        	drawweekpage(canvas);
        }
        else if(types == monthtype){
        	drawmonthpage(canvas);
        }
        else if(types == yeartype){
        	drawyearpage(canvas);
        }
        
        else if(types == standarddaystype){
        	drawStandardDays(canvas);
        }
        else if(types == yearactivitertypemax){
        	drawdrawRetange(canvas);
        }
        else if(types == yearactivitertypemin){
        	drawdrawRetangemin(canvas);
        }
        
    }       
	
	

	/**
	 * Lays the list out in rows of seven cells: a 0 shows the no-data icon, -8 the goal icon, and
	 * -4 marks padding that is left blank.
	 */
	public void drawStandardDays(Canvas canvas){
		// Row count is size divided by 7, rounded up; for example, 10 values give 2 rows.
		if(list.size()%7==0)
		{
			standardarr=new int[list.size()/7][7];
		}
		else {
			standardarr=new int[list.size()/7+1][7];
		}
		
		
		
		int curK=0;
		for (int i = 0; i < standardarr.length; i++) {
			for (int j = 0; j < standardarr[0].length; j++) {
				if(curK<list.size())
				{
					standardarr[i][j]=list.get(curK);
				}
				else {
					// Pads the last row; with 10 values, cells 10 to 13 get -4 and are skipped
					// when drawing.
					standardarr[i][j]=-4;
				}
				curK++;
			}
		}
		
		
		// The width is split into eight slots for seven columns, which leaves spare room on the
		// right.
		int minwidth=layout_width/8;
		Paint p = new Paint();
		p.setColor(mcontext.getResources().getColor(R.color.darkgray));
		p.setTextSize(Utils.getDisplayMetrics(mcontext, 24));
		p.setFakeBoldText(true);
		
		
		Paint pweekend = new Paint();
		pweekend.setColor(mcontext.getResources().getColor(R.color.deepgreen));
		pweekend.setTextSize(Utils.getDisplayMetrics(mcontext, 24));
		pweekend.setFakeBoldText(true);
		
		
		for (int i = 0; i < 7; i++) {
			
			switch (i) {
			case 0:
				// The first and last header labels use the weekend paint, and the first is pinned
				// at x 5 instead of column 0.
				canvas.drawText(getResources().getString(R.string.commonality_day),5, 35, pweekend);
				break;
			case 1:
				canvas.drawText(getResources().getString(R.string.commonality_one),minwidth*i, 35, p);
				break;
			case 2:
				canvas.drawText(getResources().getString(R.string.commonality_two),minwidth*i, 35, p);
				break;
			case 3:	
				canvas.drawText(getResources().getString(R.string.commonality_three),minwidth*i, 35, p);
				break;
			case 4:	
				canvas.drawText(getResources().getString(R.string.commonality_four),minwidth*i, 35, p);
				break;
			case 5:	
				canvas.drawText(getResources().getString(R.string.commonality_five),minwidth*i, 35, p);
				break;
			case 6:	
				canvas.drawText(getResources().getString(R.string.commonality_six),minwidth*i, 35, pweekend);
				break;
			
			default:
				break;
			}
		}
		
		
		int stareheight=50;
		// Cells start below a 50 px header band; for example, a height of 400 gives rows 50 px
		// tall, so row 2 is drawn at y 150.
		int  minheight=(layout_height-stareheight)/7;
		
		
		Paint py = new Paint();
		
		for (int i = 0; i < standardarr.length; i++) {
			for (int j = 0; j < standardarr[0].length; j++) {
				// The -4 padding cells are skipped; any other value than 0 or -8 gets the walk
				// icon.
				if(standardarr[i][j]!=-4)
				{
					if (standardarr[i][j]==0) {
						Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.week_nodate);
						canvas.drawBitmap(bitmap, minwidth*j, minheight*i+stareheight,py);
					}
					else if(standardarr[i][j]==-8){
						Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.week_goal);
						canvas.drawBitmap(bitmap, minwidth*j, minheight*i+stareheight,py);
					}
					else {
						Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.week_walk);
						canvas.drawBitmap(bitmap, minwidth*j, minheight*i+stareheight,py);
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Draws labels 1 to 12 along the bottom, 10 px above the edge, in sixteenths of the width,
	 * then the bars.
	 */
	public void drawyearpage(Canvas canvas){
		
		int minwidth=layout_width/16;
		for (int i = 0; i < 14; i++) {
			
			
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.deep_dark_green));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			p.setFakeBoldText(true);
			

			
			if (i==0) 
			{
				// Slots 0 and 13 get no label; each label i sits at x (i+1) times minwidth, so
				// label 1 starts at 2 times minwidth.
				continue;
			}
		
			else {
				if (i==11) 
				{
					canvas.drawText("11", (i+1)*minwidth, layout_height-10, p);
				}
				else if(i==13){
					continue;
				}
				else {
					canvas.drawText(Integer.toString(i), (i+1)*minwidth, layout_height-10, p);
				}	
			}		
		}
		
		
		int retangwidth=15;
		
		
	
		// Bar k starts at (k+2) times minwidth, which lines it up with the label for month k+1.
		drawRetangeList(retangwidth,list,canvas,minwidth);		
	}

	/**
	 * Splits the width into 33 slots: odd days get a number and even days a dot drawn at the
	 * larger size.
	 */
	public void drawmonthpage(Canvas canvas){
		
		
		int minwidth=layout_width/33;
		for (int i = 0; i < 33; i++) {
			
			
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.deep_dark_green));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			p.setFakeBoldText(true);
			
			Paint pekd = new Paint();
			pekd.setColor(mcontext.getResources().getColor(R.color.deep_dark_green));
			pekd.setTextSize(Utils.getDisplayMetrics(mcontext, 55));
			
			// Slots 0 and 32 are left empty, so the labelled days run from 1 to 31.
			if (i==0 || i==32) {
				continue;
			}
			
			else {
				if (i==1) {
					canvas.drawText("1", (i+1)*minwidth, layout_height-10, p);
				}
				else if (i==3) {
					canvas.drawText("3", (i+1)*minwidth, layout_height-10, p);
				}
				else if (i==5) {
					canvas.drawText("5", (i+1)*minwidth, layout_height-10, p);
				}
				else if (i==7) {
					canvas.drawText("7", (i+1)*minwidth, layout_height-10, p);
				}
				else if (i==9) {
					canvas.drawText("9", (i+1)*minwidth, layout_height-10, p);
				}
				else if (i==11) {
					canvas.drawText("11", (i+1)*minwidth, layout_height-10, p);
				}
				else if (i==13) {
					canvas.drawText("13", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==15) {
					canvas.drawText("15", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==17) {
					canvas.drawText("17", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==19) {
					canvas.drawText("19", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==21) {
					canvas.drawText("21", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==23) {
					canvas.drawText("23", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==25) {
					canvas.drawText("25", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==27) {
					canvas.drawText("27", (i+1)*minwidth, layout_height-10, p);
				}
				
				else if (i==29) {
					canvas.drawText("29", (i+1)*minwidth, layout_height-10, p);
				}
				
				
				else if (i==31) {
					canvas.drawText("31", (i+1)*minwidth, layout_height-10, p);
				}
				else {
					canvas.drawText(".", (i+1)*minwidth, layout_height-10, pekd);
				}
				
			}
			
		}
		
		
		int retangwidth=13;
		
	
		// Bar k sits at (k+2) times minwidth, under the label for day k+1, and is 13 px wide.
		drawRetangeList(retangwidth,list,canvas,minwidth);
		
	}
	
	/**
	 * Splits the width into 11 slots and labels positions 1 to 7 with the day-name strings;
	 * positions 0 and 8 draw empty text.
	 */
	public void drawweekpage(Canvas canvas) {
		
		
		int minwidth=layout_width/11;
		for (int i = 0; i < 9; i++) {
			
			
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.deep_dark_green));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			p.setFakeBoldText(true);
		
			switch (i) {
			case 0:
				canvas.drawText("", (i+1)*minwidth, layout_height-10, p);
				break;
			case 1:
				canvas.drawText(getResources().getString(R.string.commonality_day), (i+1)*minwidth, layout_height-10, p);
				break;
			case 2:
				canvas.drawText(getResources().getString(R.string.commonality_one), (i+1)*minwidth, layout_height-10, p);
				break;
			case 3:
				canvas.drawText(getResources().getString(R.string.commonality_two), (i+1)*minwidth, layout_height-10, p);
				break;
			case 4:	
				canvas.drawText(getResources().getString(R.string.commonality_three), (i+1)*minwidth, layout_height-10, p);
				break;
			
			case 5:	
				canvas.drawText(getResources().getString(R.string.commonality_four), (i+1)*minwidth, layout_height-10, p);
				break;
			
			case 6:	
				canvas.drawText(getResources().getString(R.string.commonality_five), (i+1)*minwidth, layout_height-10, p);
				break;
			
			case 7:	
				canvas.drawText(getResources().getString(R.string.commonality_six), (i+1)*minwidth, layout_height-10, p);
				break;
			
			case 8:	
				canvas.drawText("", (i+1)*minwidth, layout_height-10, p);
				break;
			default:
				break;
			}
			
			
		}
		
		//手动设置坐标
		int retangwidth=40;
		
	
		// Bar k sits at (k+2) times minwidth, which aligns it with label k+1; bars are 40 px wide.
		drawRetangeList(retangwidth,list,canvas,minwidth);
	}
	
	
	
	/**
	 * Splits the width into 26 slots: odd slots get the hour number, even slots a large dot, and
	 * slots 24 and 25 are left blank.
	 */
	public void drawdaypage(Canvas canvas) {
		
		
		int minwidth=layout_width/26;
		for (int i = 0; i < 26; i++) {
			
			
			Paint p = new Paint();
			p.setColor(mcontext.getResources().getColor(R.color.deep_dark_green));
			p.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
			p.setFakeBoldText(true);
	
			
			
			
			Paint pekd = new Paint();
			pekd.setColor(mcontext.getResources().getColor(R.color.deep_dark_green));
			pekd.setTextSize(Utils.getDisplayMetrics(mcontext, 55));
			
			if (i==0) {
				canvas.drawText(".", (i+1)*minwidth, layout_height-10, pekd);
			}
			
			else if (i==25||i==24) {
				
				continue;
			}
			else {
				if (i%2==0) 
					canvas.drawText(".", (i+1)*minwidth, layout_height-10, pekd);
				else {
					canvas.drawText(Integer.toString(i), (i+1)*minwidth, layout_height-10, p);
				}
				
			}
			
		}

		int retangwidth=13;
		
	
		// This chart uses the day variant, where bar k starts at (k+1) times minwidth, under label
		// slot k.
		drawRetangeDayList(retangwidth,list,canvas,minwidth);
		
		
		// The flag, dashed goal line and target text are drawn after the bars so that they appear
		// on top of them.
		drawflag(canvas);
		drawline(canvas);
		drawwtarget(canvas,target);
		
	}
	
	/**
	 * Prints the target in white, 10 px above the dashed goal line and 70 px right of where that
	 * line starts.
	 */
	public void drawwtarget(Canvas canvas,int taget){
		Paint p_text=new Paint(Paint.ANTI_ALIAS_FLAG);
		p_text.setColor(Color.WHITE);
		p_text.setTextSize(Utils.getDisplayMetrics(mcontext, 20));
		p_text.setFakeBoldText(true);
		
		int scale = Utils.getscreenwidth(mcontext)/720;
		canvas.drawText(String.valueOf(taget), layout_width/25+70, layout_height/4-45, p_text);
	}
	
	/**
	 * Draws a white dashed line at height/4 - 35 from width/25 to width - width/25, where the top
	 * of a bar with value 100 lands; for example, a height of 400 gives y 65.
	 */
	public void drawline(Canvas canvas){
		Paint p_line=new Paint(Paint.ANTI_ALIAS_FLAG);
		p_line.setAntiAlias(true); 
		p_line.setStyle(Paint.Style.STROKE);
		p_line.setColor(Color.WHITE);
		

		Path path=new Path();
		

		path.moveTo(layout_width/25, layout_height/4-35);
		path.lineTo(layout_width-layout_width/25, layout_height/4-35);
		// Dashes and gaps are each 5 px, with a phase of 1.
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1); 
		p_line.setPathEffect(effects);
		
		canvas.drawPath(path, p_line);
	}
	
	/**
	 * Places the flag bitmap 40 px above the goal line, near its left end.
	 */
	public void drawflag(Canvas canvas){
		Paint p_flag =new Paint();
		
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.flat);
		canvas.drawBitmap(bitmap, layout_width/22, layout_height/4-75, p_flag);
	}
	
	/**
	 * Draws a full-width gainsboro rounded bar 51 px tall, overlays a deep green fill sized by
	 * year_precent, and writes text on top in white.
	 */
	public void drawdrawRetange(Canvas canvas){
		Paint paint = new Paint();

		paint.setColor(mcontext.getResources().getColor(R.color.gainsboro));
		paint.setStyle(Style.FILL);  
		paint.setAntiAlias(true);
		RectF oval2 = new RectF(0, 0, layout_width, 51);  
		canvas.drawRoundRect(oval2, 15, 10, paint);
		
		
		paint.setColor(mcontext.getResources().getColor(R.color.deepgreen));
		paint.setStyle(Style.FILL);  
		paint.setAntiAlias(true);	
		// The float division keeps fractions; for example, 37 percent of 300 gives 111.
		int retange_width=(int) (year_precent/100f*layout_width);
		RectF oval3 = new RectF(0, 0,retange_width, 51);  
		canvas.drawRoundRect(oval3, 15, 10, paint);
		
		
		paint.setColor(mcontext.getResources().getColor(R.color.white));
		paint.setTextSize(Utils.getDisplayMetrics(mcontext, 25));
		canvas.drawText(text, 20, 35, paint); 
	}
	
	/**
	 * Same drawing as drawdrawRetange, with grass green as the fill color.
	 */
	public void drawdrawRetangemin(Canvas canvas){
		Paint paint = new Paint();

		paint.setColor(mcontext.getResources().getColor(R.color.gainsboro));
		paint.setStyle(Style.FILL);  
		paint.setAntiAlias(true);
		RectF oval2 = new RectF(0, 0, layout_width, 51);  
		canvas.drawRoundRect(oval2, 15, 10, paint);
		
		
		paint.setColor(mcontext.getResources().getColor(R.color.grass_green));
		paint.setStyle(Style.FILL);  
		paint.setAntiAlias(true);	
		int retange_width=(int) (year_precent/100f*layout_width);
		RectF oval3 = new RectF(0, 0,retange_width, 51);  
		canvas.drawRoundRect(oval3, 15, 10, paint);
		
		
		paint.setColor(mcontext.getResources().getColor(R.color.white));
		paint.setTextSize(Utils.getDisplayMetrics(mcontext, 25));
		canvas.drawText(text, 20, 35, paint); 
	}
	
	/**
	 * Draws one filled bar per value, with its base at height - 35 so it stays clear of the labels
	 * at height - 10, and its x at (k+2) times minwidth; hours must be non-null with non-null
	 * elements.
	 */
	public void drawRetangeList(int retangwidth,ArrayList<Integer> hours,Canvas canvas,int minwidth) {
		
		Paint p_rectangle =new Paint();
		p_rectangle.setColor(mcontext.getResources().getColor(R.color.lightgreen));  
		p_rectangle.setStyle(Paint.Style.FILL);  
		
		Paint p_rectangle2 =new Paint();
		p_rectangle.setColor(R.color.deepgreen);
		p_rectangle.setStyle(Paint.Style.FILL);  
		
		int k = 0;
		for (Iterator<Integer> it = hours.iterator(); it.hasNext();) {
			int num=k;
			int values = it.next();
			
			// Scales 100 to three quarters of the height and truncates; for example, with a height
			// of 400, a value of 50 gives 150 px.
			int percent=(int) ((values/100f)*3.0f/4.0f* layout_height);  
			// Deep green is used only when the bar top rises above the goal line; with a height of
			// 400 that means values over 100.
			if ((layout_height-percent-35)<layout_height/4-35) {  //超过目标用深绿画，否则浅绿画
				
				
				// Clamps the bar so its top stops at y 0; with a height of 400, a value of 150
				// gives 450 and is cut to 365.
				if (percent>=layout_height-35) {
					percent=layout_height-35;
				}
				p_rectangle.setColor(mcontext.getResources().getColor(R.color.deepgreen));
				
				// In the year chart, bars from the tenth onward are shifted right by an extra 5
				// dp.
				if ((types == yeartype)&&(k>=9)) {
					canvas.drawRect(Utils.getDisplayMetrics(mcontext, 5)+(num+2)*minwidth, layout_height-percent-35,  
							(Utils.getDisplayMetrics(mcontext, 5)+ (num+2)*minwidth)+retangwidth, layout_height-35, p_rectangle);
				}
				else {
					canvas.drawRect((num+2)*minwidth, layout_height-percent-35,  
							(num+2)*minwidth+retangwidth, layout_height-35, p_rectangle);
				}
				
				
			}
			else {
				if (percent>=layout_height-35) {
					percent=layout_height-35;
				}
				p_rectangle.setColor(mcontext.getResources().getColor(R.color.lightgreens)); 
				if ((types == yeartype)&&(k>=9)) {
					canvas.drawRect(Utils.getDisplayMetrics(mcontext, 5)+(num+2)*minwidth, layout_height-percent-35,  
							(Utils.getDisplayMetrics(mcontext, 5)+(num+2)*minwidth+retangwidth), layout_height-35, p_rectangle);
				}
				else {
					canvas.drawRect((num+2)*minwidth, layout_height-percent-35,  
							((num+2))*minwidth+retangwidth, layout_height-35, p_rectangle);
				}	
				
			}
			k++;	
		}
		
	}
	
	
	/**
	 * Same scaling, clamping and coloring as drawRetangeList, but bar k starts at (k+1) times
	 * minwidth and has no year offset.
	 */
	public void drawRetangeDayList(int retangwidth,ArrayList<Integer> hours,Canvas canvas,int minwidth) {
		 
		Paint p_rectangle =new Paint();
		p_rectangle.setColor(mcontext.getResources().getColor(R.color.lightgreen));  
		p_rectangle.setStyle(Paint.Style.FILL);  
		
		Paint p_rectangle2 =new Paint();
		p_rectangle.setColor(R.color.deepgreen);
		p_rectangle.setStyle(Paint.Style.FILL);  
		
		
		int k = 0;
		for (Iterator<Integer> it = hours.iterator(); it.hasNext();) {
			
			int num=k;
			int values = it.next();
			
			// For example, with a height of 400, a value of 120 gives 360 px, so the top is at y
			// 5, above the goal line at 65, and the bar is deep green.
			int percent=(int) ((values/100f)*3.0f/4.0f* layout_height);  
			if ((layout_height-percent-35)<layout_height/4-35) {  //超过目标用深绿画，否则浅绿画
				
				if (percent>=layout_height-35) {
					percent=layout_height-35;
				}
				p_rectangle.setColor(mcontext.getResources().getColor(R.color.deepgreen));
				
				canvas.drawRect((num+1)*minwidth, layout_height-percent-35,  
						(num+1)*minwidth+retangwidth, layout_height-35, p_rectangle);
				
				
			}
			else {
				if (percent>=layout_height-35) {
					percent=layout_height-35;
				}
				p_rectangle.setColor(mcontext.getResources().getColor(R.color.lightgreens)); 
				canvas.drawRect((num+1)*minwidth, layout_height-percent-35,  
						((num+1))*minwidth+retangwidth, layout_height-35, p_rectangle);
				
				
			}
			k++;
	
			
		}
		
	}

	
	
	
}
