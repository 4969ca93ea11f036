/*
 * Plain holder for an x, y position, a bitmap and a resource id.
 */
package com.welvanex.handband.UI.star21;

import android.graphics.Bitmap;

public class Bauble 
{
	public int x,y;
	
	public Bitmap bitmap = null;
	
	public int resid;

}
