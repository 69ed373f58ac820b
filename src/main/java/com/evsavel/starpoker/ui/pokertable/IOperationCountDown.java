/*
 * Declares a countdown indicator that takes a paint color and bounds, draws and clears.
 */
package com.evsavel.starpoker.ui.pokertable;

public interface IOperationCountDown {
	public void setPaintColor(int color);
	public void setXY(int x,int y,int w,int h);
	public boolean draw();
	public void clearDraw();
}
