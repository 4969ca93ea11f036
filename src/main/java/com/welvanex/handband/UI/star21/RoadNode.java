/*
 * Holds one day node's position and two flags set by buildRoadNode: a selected day and a customs
 * pass day.
 */
package com.welvanex.handband.UI.star21;

import android.graphics.Point;

public class RoadNode {
	
	public Point coords 	= null;
	public boolean checked=false;
	public boolean fullpass=false;

	public RoadNode(Point coord2, boolean checked2,boolean fullpass2) {
		coords 	= coord2;
		checked	= checked2;
		fullpass	= fullpass2;
	}
	
}
