/*
 * Singleton that turns the settings pushed into it into the list of RoadCell objects the road
 * screen shows. Callers first call preSetShowMaxDays, which fixes how many cells are shown and
 * clears earlier selections, then the optional preSet selection methods, then getRoadCells.
 * getRoadCells numbers day nodes 1..maxDay from the bottom cell up using RoadConfig tables, marks
 * each node through buildRoadNode, and adds lock, start and pass badges. All state lives in the
 * one shared instance, so every caller sees the last values set.
 */
package com.welvanex.handband.UI.star21;

import android.graphics.Point;

import com.welvanex.handband.R;

import java.util.ArrayList;
import java.util.List;

public class RoadManager {
	private static RoadManager rm = new RoadManager();
	
	private final int MAX_SHOW_CELL = 35;
	private final int MIN_SHOW_CELL = 7;
	
	
	private int maxDay 		= -1;
	
	private int minCells 	= -1;
	private int[] selectNode = null;
	private int selectmanNode=0;
	/**
	 * preSetShowMaxDays does not clear faileNode, so a value set for an earlier road carries over
	 * until preSetFaileDays is called again.
	 */
	private int faileNode=0;
	private RoadManager() {
		
	}
	
	public static RoadManager getInstance() {
		return rm;
	}
	
	
	
	
	/**
	 * Cell count is the number of ROAD_INDEX entries at or below days, kept between 7 and 35.
	 * Example: days=20 gives 7 entries (1..20), so 7 cells; days=3 gives 1, raised to 7; days>=90
	 * never breaks, leaving minCells at -1, which becomes 35. Each call starts a new road, so the
	 * cell count and the lit days of an earlier road are cleared first.
	 */
	public void preSetShowMaxDays(int days) {
		maxDay = days;
		minCells = -1;
		selectNode = null;
		selectmanNode = 0;
		
		int tmpSelCell = 0;
		inner:for (int tmp : RoadConfig.ROAD_INDEX) {
			if (days >= tmp) {
				tmpSelCell++;
				continue;
			} else {
				if (tmpSelCell < MIN_SHOW_CELL) {
					
					minCells = MIN_SHOW_CELL;
				} else {
					minCells = tmpSelCell;
				}
				break inner;
			}
		}
		
		if (minCells < 0) {
			minCells = MAX_SHOW_CELL;
		}
	}
	
	public void preSetSelectedDays(int[] value) {
		selectNode = value;
	}
	public void preSetSelectedDays2(int value) {
		selectmanNode = value;
	}
	public void preSetFaileDays(int value) {
		faileNode = value;
	}
	
	/**
	 * Requires preSetShowMaxDays first: with minCells still -1 the first loop adds nothing and
	 * listValue.get(size-1) fails. Building i from minCells-1 down to 0 puts the bottom cell last
	 * in the list.
	 */
	public List<RoadCell> getRoadCells(){
		List<RoadCell> listValue = new ArrayList<RoadCell>();
		
		for (int i=minCells-1;i >= 0;i--) {
			final RoadCell rc = new RoadCell();
			rc.cellHeight 		= RoadConfig.ROAD_HEIGHT[i];
			rc.cellBgResid 		= RoadConfig.ROAD_BG[i];
			rc.cellWidgetResid 	= RoadConfig.ROAD_WIDGET2[i];
			rc.cellWidgetResid2 = RoadConfig.ROAD_WIDGET[i];
			
			rc.startIndex 		= RoadConfig.ROAD_INDEX[i];
			rc.manIndex=selectmanNode;
			rc.cryIndex=faileNode;
			rc.cellFlagResid 	= RoadConfig.ROAD_FLGBG[0];
			rc.manResid =RoadConfig.ROAD_MANBG[0];
			rc.cryResid =RoadConfig.ROAD_CRYBG2[0];
			rc.widget	= new Point(RoadConfig.CELLS_WIDGET_COORD[i][0], RoadConfig.CELLS_WIDGET_COORD[i][1]);
			
			
			listValue.add(rc);
		}
		
		
		// 必须是超过此天数才不能插入Node
		int loop = 0;
		
		// ii walks from the bottom cell (end of the list) upward while jj counts up from 0, so jj
		// is the RoadConfig index of cell ii. For maxDay 20 and 7 cells, rows 0-5 hold 4,4,2,3,2,4
		// nodes for days 1-19, and cell 6 gets only day 20.
		inner:for (int ii=listValue.size()-1,jj=0;ii>=0;ii--,jj++) {
			// 获取当前的处理节点数据
			final RoadCell rc = listValue.get(ii);
			
			rc.stations = new ArrayList<RoadNode>();
			
			// The cell reached after the last day still gets a fresh, empty stations list before
			// the loop stops.
			if (loop >= maxDay) {
				break inner;
			}
			
			Point[] trandPoints = trandPoints(RoadConfig.CELLS_NODE_COORD[jj]);
			
			for (Point point : trandPoints) {
				if (loop < maxDay) {
					loop ++;
				} else {
					continue;
				}
				
				rc.stations.add(buildRoadNode(loop,point));
				
				//管卡锁逻辑在此处
				// 如果当前天数为七站管卡起始日期相等，则显示lock资源
				// 需要根据当前已达成的天数，进行解锁
				
				inn:for(int ci=0,cii=0; ci<RoadConfig.ROAD_CUSTOMS_PASS2.length; ci++) {
					// cii moves with ci, so on a match LOCK_COORD[cii] is the row for this pass
					// day.
					if (RoadConfig.ROAD_CUSTOMS_PASS2[ci] == loop) {
						if (rc.listBauble == null) {
							rc.listBauble = new ArrayList<Bauble>();
						}
						
						Bauble lockbau = new Bauble();
						lockbau.x 	= RoadConfig.LOCK_COORD[cii][0];
						lockbau.y 	= RoadConfig.LOCK_COORD[cii][1];
						if (selectNode == null) {
							lockbau.resid = R.drawable.ic_road_lock_non;
						} else {
								// A lock counts as reached once the number of selected days is at
								// least its pass day: with 10 selected days, day 7 shows
								// ic_road_lock and day 14 ic_road_lock_non.
								if (RoadConfig.ROAD_CUSTOMS_PASS2[ci] <= selectNode.length) {
										lockbau.resid = R.drawable.ic_road_lock;
								} else {
									lockbau.resid = R.drawable.ic_road_lock_non;
								}
						}
						rc.listBauble.add(lockbau);
						break inn;
					}
					cii++;
				}
			}
			
			
			
		}
		
		
		// The last list entry is the bottom cell (index 0), which gets the start badge;
		// listValue.get(0) below is the top cell.
		RoadCell firRc = listValue.get(listValue.size()-1); 
		if (firRc.listBauble == null) {
			firRc.listBauble = new ArrayList<Bauble>();
		}
		
		Bauble bau = new Bauble();
		bau.x 		= 76;
		bau.y 		= 277;
		bau.resid 	= R.drawable.ic_road_bauble_01;
		firRc.listBauble.add(bau);
		
		RoadCell passRc = listValue.get(0); 
		if (passRc.listBauble == null) {
			passRc.listBauble = new ArrayList<Bauble>();
		}
		
		Bauble passbauble = new Bauble();
		passbauble.x 		= 0;
		passbauble.y 		= 15;
		passbauble.resid 	= R.drawable.ic_road_pass;
		passRc.listBauble.add(passbauble);
		
		return listValue;
	}
	
	/**
	 * checked is true when loop appears in selectNode, and fullpass when loop is a
	 * ROAD_CUSTOMS_PASS2 day. With selectNode {1,2,7}, day 7 gives (true, true), day 14 (false,
	 * true) and day 3 (false, false). A null selectNode leaves every node unchecked.
	 */
	public RoadNode buildRoadNode(int loop, Point point) {
		RoadNode result = null;
		
		if (selectNode == null) {
			inn:for (int tmp : RoadConfig.ROAD_CUSTOMS_PASS2) {
				if (loop == tmp) {
					result = new RoadNode(point, false, true);
					break inn;
				}
			}
			if (result == null) {
				result = new RoadNode(point, false, false);
			}
		} else {
			inner:for (int value : selectNode) {
				if (value == loop) {
					
					inn:for (int tmp : RoadConfig.ROAD_CUSTOMS_PASS2) {
						if (loop == tmp) {
							result = new RoadNode(point, true, true);
							break inn;
						}
					}
					if (result == null) {
						result = new RoadNode(point, true, false);
					}
					
					break inner;
				}
			}
			
			if (result == null) {
				inn:for (int tmp : RoadConfig.ROAD_CUSTOMS_PASS2) {
					if (loop == tmp) {
						result = new RoadNode(point, false, true);
						break inn;
					}
				}
				if (result == null) {
					result = new RoadNode(point, false, false);
				}
			}
		}
		
		return result;
	}
	
	public static Point[] trandPoints(int[][] points) {
		Point[] result = new Point[points.length];
		for (int i=0;i<points.length;i++) {
			result[i] = new Point(points[i][0], points[i][1]);
		}
		return result;
	}
}
