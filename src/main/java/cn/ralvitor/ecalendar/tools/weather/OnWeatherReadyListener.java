/*
 * Single no-argument callback signalling that weather is ready.
 */
package cn.ralvitor.ecalendar.tools.weather;

public interface OnWeatherReadyListener {
    public abstract void onComplete();
}
