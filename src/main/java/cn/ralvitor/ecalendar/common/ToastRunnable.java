/*
 * Shows the video_file_damaged toast in the given activity, throttled by lastToastTime on the
 * shared ImageCompressor.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;

import cn.ralvitor.ecalendar.R;

import cn.ralvitor.ecalendar.manager.AppUtils;

class ToastRunnable implements Runnable {
        final Activity activity;
        final ImageCompressor holder;
        ToastRunnable(ImageCompressor holder, Activity activity){
            this.holder=holder;
            this.activity=activity;
        }
        @Override
        public void run() {
            // A run 3000 ms after the last shown toast does nothing; a run at 6000 ms shows it and
            // resets the timestamp.
            if(System.currentTimeMillis()-holder.lastToastTime>5000){
                holder.lastToastTime=System.currentTimeMillis();
                AppUtils.showToast(activity,activity.getString(R.string.video_file_damaged));
            }
        }
    }
