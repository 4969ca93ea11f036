/*
 * Static tables that lay out a 91-day road picture as 35 stacked cells, which
 * RoadManager.getRoadCells reads to build one RoadCell per cell. Each per-cell array has 35
 * entries and is read with the same cell number i, where i = 0 is the bottom cell holding the
 * first days. RoadManager walks i downward, so the list shows the highest cell first. ROAD_HEIGHT
 * gives each cell's height, which RoadListAdapter scales through DimenUtils, set up for a 720 by
 * 1280 layout. ROAD_CUSTOMS_PASS2 and LOCK_COORD form a separate 9-entry pair keyed by day, not by
 * cell, and editing one per-cell array means keeping all of them in step.
 */
package com.welvanex.handband.UI.star21;

import com.welvanex.handband.R;

public class RoadConfig {
	/**
	 * Equals the total node count in CELLS_NODE_COORD (4+4+2+3+... over all 35 rows is 91) and the
	 * last entry of ROAD_CUSTOMS_PASS2.
	 */
	public static int ROAD_MAX_PASSDAYS = 91;
	
	//与选中天数有关联的数据===============================================================================================
	public static int[] ROAD_INDEX = {1,5,9,11,14,16,20,23,26,28,30,33,36,38,42,44,46,48,51,54,56,58,60,62,65,67,69,72,75,78,80,83,85,88,90};
	//！！！！注意顺序是从下至上排列 2

	public static int[] ROAD_WIDGET = {
		R.drawable.ic_road_widget_01,R.drawable.ic_road_widget_02,R.drawable.ic_road_widget_03,R.drawable.ic_road_widget_04,
		R.drawable.ic_road_widget_05,R.drawable.ic_road_widget_06,R.drawable.ic_road_widget_07,R.drawable.ic_road_widget_08,
		R.drawable.ic_road_widget_09,R.drawable.ic_road_widget_10,R.drawable.ic_road_widget_11,R.drawable.ic_road_widget_12,
		R.drawable.ic_road_widget_13,R.drawable.ic_road_widget_14,R.drawable.ic_road_widget_15,R.drawable.ic_road_widget_16,
		R.drawable.ic_road_widget_17,R.drawable.ic_road_widget_18,R.drawable.ic_road_widget_19,R.drawable.ic_road_widget_20,
		R.drawable.ic_road_widget_21,R.drawable.ic_road_widget_22,R.drawable.ic_road_widget_23,R.drawable.ic_road_widget_24,
		R.drawable.ic_road_widget_25,R.drawable.ic_road_widget_26,R.drawable.ic_road_widget_27,R.drawable.ic_road_widget_28,
		R.drawable.ic_road_widget_29,R.drawable.ic_road_widget_30,R.drawable.ic_road_widget_31,R.drawable.ic_road_widget_32,
		R.drawable.ic_road_widget_33,R.drawable.ic_road_widget_34,R.drawable.ic_road_widget_35
	};
	
	/**
	 * Cell i's drawable from this array is stored in RoadCell.cellWidgetResid, while
	 * ROAD_WIDGET[i] goes to cellWidgetResid2.
	 */
	public static int[] ROAD_WIDGET2 = {
		R.drawable.ic_road_widget_0201,R.drawable.ic_road_widget_0202,R.drawable.ic_road_widget_0203,R.drawable.ic_road_widget_0204,
		R.drawable.ic_road_widget_0205,R.drawable.ic_road_widget_0206,R.drawable.ic_road_widget_0207,R.drawable.ic_road_widget_0208,
		R.drawable.ic_road_widget_0209,R.drawable.ic_road_widget_0210,R.drawable.ic_road_widget_0211,R.drawable.ic_road_widget_0212,
		R.drawable.ic_road_widget_0213,R.drawable.ic_road_widget_0214,R.drawable.ic_road_widget_0215,R.drawable.ic_road_widget_0216,
		R.drawable.ic_road_widget_0217,R.drawable.ic_road_widget_0218,R.drawable.ic_road_widget_0219,R.drawable.ic_road_widget_0220,
		R.drawable.ic_road_widget_0221,R.drawable.ic_road_widget_0222,R.drawable.ic_road_widget_0223,R.drawable.ic_road_widget_0224,
		R.drawable.ic_road_widget_0225,R.drawable.ic_road_widget_0226,R.drawable.ic_road_widget_0227,R.drawable.ic_road_widget_0228,
		R.drawable.ic_road_widget_0229,R.drawable.ic_road_widget_0230,R.drawable.ic_road_widget_0231,R.drawable.ic_road_widget_0232,
		R.drawable.ic_road_widget_0233,R.drawable.ic_road_widget_0234,R.drawable.ic_road_widget_0235
	};
	
	public static int[] ROAD_INDEX2 = {3,6,9,11,14,17,21,23,26,28,31,34,36,38,42,44,46,49,51,53,56,58,60,63,65,68,70,72,75,78,81,83,86,88,91};
	//与选中天数有关联的数据===============================================================================================
	
	
	//与选中天数无关的数据===============================================================================================
	public static int[] ROAD_HEIGHT = {489,463,308,290,315,392,405,383,306,301,347,381,395,417,302,296,323,484,385,339,350,259,355,354,406,307,450,285,342,330,364,390,406,324,340};
	
	/**
	 * Background drawable per cell, read as ROAD_BG[i] together with ROAD_HEIGHT[i] for the same
	 * cell.
	 */
	public static int[] ROAD_BG = {
		R.drawable.ic_road01,R.drawable.ic_road02,R.drawable.ic_road03,R.drawable.ic_road04,R.drawable.ic_road05,R.drawable.ic_road06,R.drawable.ic_road07,
		R.drawable.ic_road08,R.drawable.ic_road09,R.drawable.ic_road10,R.drawable.ic_road11,R.drawable.ic_road12,R.drawable.ic_road13,R.drawable.ic_road14,
		R.drawable.ic_road15,R.drawable.ic_road16,R.drawable.ic_road17,R.drawable.ic_road18,R.drawable.ic_road19,R.drawable.ic_road20,R.drawable.ic_road21,
		R.drawable.ic_road22,R.drawable.ic_road23,R.drawable.ic_road24,R.drawable.ic_road25,R.drawable.ic_road26,R.drawable.ic_road27,R.drawable.ic_road28,
		R.drawable.ic_road29,R.drawable.ic_road30,R.drawable.ic_road31,R.drawable.ic_road32,R.drawable.ic_road33,R.drawable.ic_road34,R.drawable.ic_road35
	};
	
	
	/**
	 * These three single-entry arrays are read only at index 0, so every cell gets the same man,
	 * cry and flag drawables.
	 */
	public static int[] ROAD_MANBG = {R.drawable.man};
	public static int[] ROAD_CRYBG2 = {R.drawable.cry};
	public static int[] ROAD_FLGBG = {R.drawable.ic_road_pass};
	
	//七站管卡起始日期数据(从下至上)
	public static int[] ROAD_CUSTOMS_PASS2 = {1,7,14,21,31,42,56,70,91};
	/**
	 * Row k is the lock position for the day ROAD_CUSTOMS_PASS2[k], in the coordinates of the cell
	 * that contains that day; for example day 14 is the third pass day and uses {40,160}. Both
	 * arrays must keep the same length.
	 */
	public static int[][] LOCK_COORD = {{500,390},{470,200},{40,160},{150,170},{40,150},{120,160},{120,190},{120,220},{100,50} };
	
	/**
	 * One {x, y} point per cell, copied into RoadCell.widget.
	 */
	public static int[][] CELLS_WIDGET_COORD = {
		{339,30},{49,140},{325,80},{79,33},{316,58},{68,43},{321,114},{30,148},
		{293,36},{19,6},{372,10},{41,88},{342,57},{32,49},{334,43},{33,33},
		{301,34},{24,134},{333,155},{21,124},{291,143},{31,15},{367,12},{18,95},
		{328,96},{42,48},{486,6},{20,54},{298,116},{46,108},{355,12},{50,12},
		{326,48},{38,55},{267,63}
	 };
	
	
	/**
	 * Row i holds one {x, y} position per day node in cell i, and the row lengths decide which
	 * days fall in which cell. ROAD_INDEX[i] must equal one plus the nodes in rows 0..i-1: row 0
	 * has 4 nodes (days 1-4), so ROAD_INDEX[1] is 5; rows 0-1 hold 8, so ROAD_INDEX[2] is 9. The
	 * trailing numbers are 1-based row numbers.
	 */
	public static int[][][] CELLS_NODE_COORD = {
		{{420,380},{301, 285},{200,166},{270,30}},	//1
		{{391,400},{498, 311},{525,179},{385,55}},	//2
		{{225,245},{234, 54}},						//3
		{{395,220},{480, 104},{300,0},},			//4
		{{90,138},{229, 16}},						//5
		{{369,325},{482, 229},{490,99},{385,1}},	//6
		{{256,298},{205, 154},{375,0},},			//7
		{{505,275},{503, 118},{341,0}},				//8
		{{188,172},{253, 2}},						//9
		{{423,183},{438, 33}},						//10
		{{233,286},{95, 133}, {275,1}},				//11
		{{432,285},{507, 138},{390,0},},			//12
		{{230,254},{284, 60}},						//13
		{{443,350},{540, 223},{460,105},{318, 1}},	//14
		{{170,140},{282, 1}},						//15
		{{442,182},{378, 19}},						//16
		{{200,260},{154, 63}},						//17
		{{373,420},{508, 251},{407,102}},			//18
		{{219,320},{312, 126},{473, 2}},			//19
		{{483,128},{303, 3}},						//20
		{{169,172},{356, 1}},						//21
		{{486,118},{292,0}},						//22
		{{94,203},{262, 48}},						//23
		{{433,290},{504, 141},{377, 1}},			//24
		{{212,249},{296, 71}},						//25
		{{472,240},{541, 110}},						//26
		{{357,385},{167, 197},{290, 63}},			//27
		{{450,220},{400, 77},{226, 2}},				//28
		{{100,230},{219, 98},{389, 2}},				//29
		{{509,200},{440, 51}},						//30
		{{305,300},{203, 135},{337, 1}},			//31
		{{514,251},{485,69}},						//32
		{{300,340},{192, 155},{371, 1}},			//33
		{{540,197},{477,27}},						//34
		{{225,275},{147, 41}},						//35
	};
	//与选中天数无关的数据===============================================================================================
}
