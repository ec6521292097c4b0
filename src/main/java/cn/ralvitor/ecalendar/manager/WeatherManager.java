/*
 * Process-wide singleton that runs weather fetches on one worker thread, so requests execute one
 * at a time in submission order. Each request method creates a Handler on the calling thread,
 * which must therefore have a Looper. The task classes post their results back to that handler.
 * The paused flag stops fetching: fetchWeather returns null, and a batch task that sees it clears
 * the queue.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WeatherManager {
    private static WeatherManager instance;

    /**
     * Core and maximum size are both 1 over an unbounded LinkedBlockingQueue, so a single worker
     * runs and every extra task waits. The 60 s keep-alive does not retire the core thread by
     * default.
     */
    public ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> queue;

    private AppSettings settings;
    Context context;

    /**
     * Checked at the start of each batch task and inside fetchWeather; setting it does not
     * interrupt a fetch already running.
     */
    boolean paused = false;

    private WeatherManager(Context context) {
        this.context = context;
        settings = AppSettings.getInstance(this.context);
        queue = new LinkedBlockingQueue<Runnable>();
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue);
        }
    }

    /**
     * The first context passed is kept for the singleton's whole lifetime, and later arguments are
     * ignored.
     */
    public static WeatherManager getInstance(Context context) {
        if (null == instance) {
            instance = new WeatherManager(context);
        }
        return instance;
    }

    public synchronized void requestWeather(String cityKey, String city, int index, WeatherCallback callback) {
        // A Handler built this way binds to the caller's Looper, so callbacks come back on the
        // thread that made the request.
        final Handler uiHandler = new Handler();
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue);
        }
        executor.execute(new WeatherFetchTask(this, uiHandler, callback, cityKey, index, city));
    }

    /**
     * Queues one task per index with a shared size. An empty list queues nothing, so the callback
     * is never called.
     */
    public void requestWeatherList(ArrayList<CityBean> cityList, WeatherCallback callback) {
        final Handler uiHandler = new Handler();
        final int size = cityList.size();
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue);
        }
        for (int i = 0; i < size; i++) {
            executor.execute(new CityBatchWeatherTask(this, callback, cityList, i, uiHandler, size));
        }
    }

    /**
     * 这个函数就是真正的请求后台服务器的更新天气函数。暂停或没有网络时返回null。
     *
     * @param city
     * @param cityCode
     * @return
     */
    final WeathersBean fetchWeather(Context context, String city, String cityCode) {
        WeathersBean weather = null;
        // Either connectivity check is enough. Loader exceptions are printed and yield null, just
        // like the paused and offline cases.
        if (!paused && (ApiClient.isNetworkAvailable(context) || ApiClient.isWifi(context))) {
            try {
                weather = WeatherLoader.refreshWeather(context, city, cityCode, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weather;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

}
