/*
 * Handles status codes posted by the recorder, which ChatVoiceRecordFragment registers through
 * setHandle, on the thread that created this handler. Codes 0 and 1 are only logged. Each error
 * code shows a toast, guarded because the fragment may already be detached. Code 9 rolls the
 * recording over: it stops the current segment, merges the segments and hands the file to
 * onReachMaxLimit, then resets the segment list, byte count and clock and starts a fresh
 * recording.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.AppUtils;

class ChatRecordMessageHandler extends Handler {
	final ChatVoiceRecordFragment voiceRecordFragment;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 正在录音
			AppUtils.log("i", "tester", "录音中");
			break;
		case 1:// 停止录音
			AppUtils.log("i", "tester", "停止录音");
			break;
		// Cases 2–8 show a long toast and reset the UI, dropping the
		// unfinished segment.
		case 2:// 获取录音数据失败
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "获取录音数据失败", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 3:// 生成录音文件错误
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "生成录音文件错误", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 4:// 无法开始录音
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "无法开始录音", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 5:// 解码失败
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "解码失败", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 6:// 解码失败
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "解码失败", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 7:// 不能写文件
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "不能写文件", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 8:// 不能关闭文件
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "不能关闭文件", Toast.LENGTH_LONG).show();
			}

			voiceRecordFragment.resetRecordingUi();
			break;
		case 9:// 录音文件达到上限
		{
			if (voiceRecordFragment.getActivity() != null) {
				Toast.makeText(voiceRecordFragment.getActivity().getApplicationContext(), "录音文件达到上限",
						Toast.LENGTH_LONG).show();
			}

			// Stopping through toggleRecording appends the current segment to segmentPaths and
			// adds its length to totalBytes.
			voiceRecordFragment.toggleRecording();
			// With exactly one segment, currentPath is already that file and needs no merge;
			// otherwise mergeSegments points currentPath at the joined file.
			if (voiceRecordFragment.segmentPaths != null
					&& voiceRecordFragment.segmentPaths.size() != 1) {
				voiceRecordFragment.mergeSegments();
			}

			// 重置已生成的临时文件及数据长度
			voiceRecordFragment.segmentPaths.clear();
			// The next RecMicToMp3 is created with a count of 0.
			voiceRecordFragment.totalBytes = 0L;

			if (voiceRecordFragment.listener != null) {
				voiceRecordFragment.listener.onReachMaxLimit(voiceRecordFragment.currentPath);
			}

			voiceRecordFragment.seconds = 0;
			voiceRecordFragment.minutes = 0;
			// sendEmptyMessage leaves arg1 and arg2 at 0, so the label redraws as 00:00.
			voiceRecordFragment.timeHandler.sendEmptyMessage(1);
			// The second toggle finds recording false and starts a new segment.
			voiceRecordFragment.toggleRecording(); // 开启新录音
		}
			break;

		default:
			break;
		}
	}

	ChatRecordMessageHandler(ChatVoiceRecordFragment fragment) {
		voiceRecordFragment = fragment;
	}
}
