/*
 * Runs the given PostCardCall by calling its docall method.
 */
package com.welvanex.handband.UI.star21;

public class ToRoad {

	public void ring(PostCardCall call){
		call.docall();
	}
	
}
