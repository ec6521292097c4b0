/*
 * Callback for recorded audio files: either a finished recording or one cut off at the size limit.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface RecordFileListener {
   void onRecordFinished(String path);

   void onRecordLimitReached(String path);
}
