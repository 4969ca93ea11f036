/*
 * Callback interface through which one class hands an int array of star values to another.
 */
package com.welvanex.handband.UI;

public interface TransferMessage {
	/* 这是该类型传值的接口 */
	void oncall(int[] stars);//接口方法，其他类对该方法进行具体的实现。

}
