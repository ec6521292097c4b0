/*
 * Listener for weather requests. WeatherManager's tasks call it through the Handler created at
 * request time. Batch runs pass -1 as onComplete's index, and a paused batch calls onComplete on
 * the worker thread.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.WeathersBean;

public interface WeatherCallback {

    /**
     * 异步任务启动的时候调用,在主线程中被调用
     *
     */
    void onStart(String cityKey, int index);

    /**
     * 异步任务执行成功的时候调用,在主线程中被调用
     *
     */
    void onSuccess(String cityKey, int index, WeathersBean weatherBean);

    /**
     * 异步任务执行失败的时候调用,在主线程中被调用
     *
     */
    void onFailure(String cityKey, int index);

    /**
     * 异步任务执行完毕的时候调用,成功或者失败都会调用
     *
     */
    void onComplete(String cityKey, int index);

}
