/*
 * Records voice notes to MP3 through RecMicToMp3, with pauses between takes. Each start writes a
 * new timestamp-named segment in the record directory. Each pause appends that segment to
 * segmentPaths and adds its length to totalSize. On save, the segments are merged into one file
 * unless there is exactly one, the listener gets the resulting path, and after a merge the segment
 * files are deleted on a background thread. A timer task counts elapsed time for RecordTimeHandler
 * to show, and RecordMessageHandler reacts to recorder errors and the size limit.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.libs.RecMicToMp3;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class VoiceRecordFragment extends Fragment implements View.OnClickListener {
   private ImageButton recordButton;
   /**
    * File of the segment being recorded, or of the merged output once mergeSegments has run.
    */
   private File recordFile;
   private LinearLayout recordLayout;
   private BaseButton saveButton;
   private BaseTextView statusText;
   BaseTextView timeText;
   private View rootView;
   /**
    * Path of the current segment, replaced by the merged file's path in mergeSegments. This is the
    * path the listener receives.
    */
   String currentPath = "";
   private final String fileSuffix;
   private File recordDir;
   private RecMicToMp3 recorder;
   /**
    * Sum of the lengths of paused segments. It is passed to each new RecMicToMp3 and reset to 0
    * only after the size limit is reached.
    */
   long totalSize;
   /**
    * Finished segment paths in recording order. mergeSegments concatenates them in this order.
    */
   ArrayList<String> segmentPaths;
   private Timer timer;
   RecordFileListener listener;
   Handler timeHandler;
   Handler recordHandler;
   private ImageView recordIcon;
   /**
    * Elapsed minutes. Like seconds, it keeps counting across pauses and is reset only on the size
    * limit.
    */
   int minutes;
   /**
    * True from a start until the next pause, save or error reset. toggleRecording picks its branch
    * from it.
    */
   public boolean recording;
   int seconds;

   public VoiceRecordFragment() {
      this.fileSuffix = ".mp3";
      this.recording = false;
      this.recorder = null;
      this.listener = null;
      this.segmentPaths = new ArrayList<>();
      this.totalSize = 0L;
      this.seconds = 0;
      this.minutes = 0;
      this.timeHandler = new RecordTimeHandler(this);
      this.recordHandler = new RecordMessageHandler(this);
   }

   /**
    * Pads 0 through 9 to two digits: 7 gives "07" and 12 stays "12". Negative values are returned
    * unpadded.
    */
   String padTwoDigits(int val) {
      String str = String.valueOf(val);
      return val >= 0 && val <= 9 ? "0" + String.valueOf(val) : str;
   }

   // joins the recorded segments into one file, skipping the 6-byte header of every segment after the first
   final void mergeSegments() {
      // The merged file gets its own second-resolution timestamp name in the record directory;
      // when a segment made in the same second holds that name, "_" is added to it.
      String mergedName = buildFileName();
      this.recordFile = new File(this.recordDir, mergedName + ".mp3");
      if(this.segmentPaths.contains(this.recordFile.getPath())) {
         this.recordFile = new File(this.recordDir, mergedName + "_.mp3");
      }
      // From here on currentPath names the merged file, which finishRecording and the save button
      // pass to the listener.
      this.currentPath = this.recordFile.getPath();
      FileOutputStream writer = null;

      try {
         writer = new FileOutputStream(this.recordFile);
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Segments are copied in list order, and a path whose file no longer exists is passed over.
      for(int i = 0; i < this.segmentPaths.size(); ++i) {
         File f = new File(this.segmentPaths.get(i));
         if(f.exists()) {
            try {
               FileInputStream tmpFileIS = new FileInputStream(f);
               try {
                  // Each segment is copied in chunks of the bytes actually read. The 6-byte skip
                  // applies once, at the start of each later segment.
                  byte[] buffer = new byte[Math.max(tmpFileIS.available(), 8192)];
                  int skip = i == 0 ? 0 : 6;
                  int length;
                  while((length = tmpFileIS.read(buffer)) != -1) {
                     // For example, with skip at 6 and a first read of 8192 bytes, off is 6 and
                     // 8186 bytes are written. Every later read of that segment has skip 0.
                     int off = Math.min(skip, length);
                     skip -= off;
                     writer.write(buffer, off, length - off);
                  }

                  writer.flush();
               } finally {
                  tmpFileIS.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      if(writer != null) {
         try {
            writer.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // Deletes the segment files on a background thread. The merged file is not in the list, so
      // it is kept.
      this.discardRecording(false);
   }

   /**
    * A new Timer is created on each start because stopRecording cancels the old one, and a
    * cancelled java.util.Timer cannot schedule again. The first tick comes after 1000 ms.
    */
   private void startRecording() {
      final RecordTimerTask task = new RecordTimerTask(this);
      this.timer = new Timer();
      this.timer.schedule(task, 1000L, 1000L);
      final String timeName = this.buildFileName();
      this.recordDir = new File(CachePaths.recordDir);
      if(!this.recordDir.exists()) {
         this.recordDir.mkdirs();
      }

      this.recordFile = new File(this.recordDir, timeName + ".mp3");
      this.currentPath = this.recordFile.getPath();
      // The third argument is the byte count of earlier segments. The recorder reports back
      // through recordHandler.
      this.recorder = new RecMicToMp3(this.currentPath, 44100, this.totalSize);
      this.recorder.setHandle(this.recordHandler);
      if(this.recorder != null) {
         this.recorder.start();
      }

   }

   /**
    * Error path used by RecordMessageHandler. It returns the UI to the paused look and stops the
    * recorder and timer. Unlike a pause, it neither adds the current file to segmentPaths nor
    * updates totalSize.
    */
   final void resetUi() {
      this.recording = false;
      this.recordButton.setImageResource(R.drawable.btn_ic_record);
      if(this.getActivity() != null) {
         this.statusText.setText(this.getActivity().getApplicationContext().getString(R.string.label_record_paused));
      }

      this.recordIcon.setImageResource(R.drawable.record_pause);
      this.recordLayout.setBackgroundColor(-7829368);
      this.stopRecording();
   }

   /**
    * Each part is null-checked, so it can run before any recording has started, as onDestroy may.
    */
   private void stopRecording() {
      if(this.recorder != null) {
         this.recorder.stop();
      }

      if(this.timer != null) {
         this.timer.cancel();
      }

   }

   /**
    * Fourteen digits of yyyyMMddHHmmss, so two starts within the same second get the same name.
    */
   private String buildFileName() {
      SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
      return sdfDate.format(new Date(System.currentTimeMillis()));
   }

   /**
    * If still recording, this stops and appends the current segment without adding its length to
    * totalSize. It then merges unless there is exactly one segment and reports currentPath. With
    * an empty list, mergeSegments still creates an empty merged file.
    */
   public void finishRecording() {
      if(this.recording) {
         this.recording = false;
         this.recordButton.setImageResource(R.drawable.btn_ic_play);
         this.stopRecording();
         this.segmentPaths.add(this.currentPath);
      }

      if(this.segmentPaths != null && this.segmentPaths.size() != 1) {
         this.mergeSegments();
      }

      if(this.listener != null) {
         this.listener.onRecordFinished(this.currentPath);
      }

   }

   public void setListener(RecordFileListener listener) {
      this.listener = listener;
   }

   /**
    * isDropCurrent also deletes the current segment, which is not in the list while recording.
    */
   public void discardRecording(final boolean isDropCurrent) {
      (new RecordDiscardThread(this, isDropCurrent)).start();
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   /**
    * The record button toggles recording, and the save button repeats finishRecording's steps
    * inline.
    */
   public void onClick(View view) {
      if(view == this.recordButton) {
         this.toggleRecording();
      } else if(view == this.saveButton) {
         if(this.recording) {
            this.recording = false;
            this.recordButton.setImageResource(R.drawable.btn_ic_play);
            this.stopRecording();
            this.segmentPaths.add(this.currentPath);
         }

         if(this.segmentPaths != null && this.segmentPaths.size() != 1) {
            this.mergeSegments();
         }

         if(this.listener != null) {
            this.listener.onRecordFinished(this.currentPath);
         }
      }

   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.notebook_recodeview, (ViewGroup)null);
      this.recordButton = (ImageButton)this.rootView.findViewById(R.id.button1);
      this.recordLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_record_stat);
      this.recordIcon = (ImageView)this.rootView.findViewById(R.id.iv_play);
      this.recordButton.setOnClickListener(this);
      this.statusText = (BaseTextView)this.rootView.findViewById(R.id.tv_record);
      this.timeText = (BaseTextView)this.rootView.findViewById(R.id.tv_record_time);
      this.saveButton = (BaseButton)this.rootView.findViewById(R.id.btn_complete);
      this.saveButton.setOnClickListener(this);
      return this.rootView;
   }

   /**
    * Stops the recorder and timer. Files already written stay on disk.
    */
   public void onDestroy() {
      super.onDestroy();
      this.stopRecording();
   }

   public void onResume() {
      super.onResume();
   }

   public void onStop() {
      super.onStop();
   }

   /**
    * The pause branch stops the recorder, appends the segment path and adds recordFile's length to
    * totalSize. The start branch begins a new segment. Both branches call getActivity() without a
    * null check, so they run only while the fragment is attached.
    */
   public void toggleRecording() {
      if(this.recording) {
         this.recording = false;
         this.recordButton.setImageResource(R.drawable.btn_ic_record);
         this.statusText.setText(this.getActivity().getApplicationContext().getString(R.string.label_record_paused));
         this.recordIcon.setImageResource(R.drawable.record_pause);
         this.recordLayout.setBackgroundColor(-7829368);
         this.stopRecording();
         this.segmentPaths.add(this.currentPath);
         this.totalSize += this.recordFile.length();
         AppUtils.log("e", "devuser", "voiceSize:" + this.totalSize);
      } else {
         this.recording = true;
         this.statusText.setText(this.getActivity().getApplicationContext().getString(R.string.label_recording));
         this.recordIcon.setImageResource(R.anim.anim_record_on);
         ((AnimationDrawable)this.recordIcon.getDrawable()).start();
         this.recordLayout.setBackgroundColor(this.getResources().getColor(R.color.green));
         this.recordButton.setImageResource(R.drawable.btn_ic_pause);
         this.startRecording();
      }

   }

}
