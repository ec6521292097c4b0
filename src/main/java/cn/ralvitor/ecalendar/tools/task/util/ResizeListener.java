/*
 * Callback that receives a view's new position and size after it changes.
 */
package cn.ralvitor.ecalendar.tools.task.util;

/**
 * 观察页面的改变接口
 */
public interface ResizeListener {
   void OnResize(int x, int y, int width, int height);

}
