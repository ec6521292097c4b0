/*
 * Lists one external storage directory at a time, keeping only subdirectories and audio files, and
 * plays a chosen file as a preview. Each loadDirectory call rebuilds fileItems and sets a new
 * RingListAdapter, and RingListItemClickListener handles the taps. One MediaPlayer serves every
 * preview and is released in onDestroy.
 */
package cn.ralvitor.ecalendar.settings;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机铃声选择页
 *
 */
public class ChooseRingActivity extends EActivity{
	/** 手机铃声列表 */
	private ListView listView;
	/** 铃声音乐播放器 */
	private MediaPlayer mediaPlayer;
	List<RingItem> fileItems = new ArrayList<RingItem>();
	RingListAdapter fileAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_ring_activity);
		mediaPlayer = new MediaPlayer();
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		listView = (ListView) findViewById(R.id.listview_choose_ring);
		listView.setOnItemClickListener(new RingListItemClickListener(this));
		loadDirectory(rootDir.getAbsolutePath());
	}

	/**
	 * As a field initializer, rootDir is set before onCreate calls initViews, so the first listing
	 * starts at the storage root.
	 */
	File rootDir = new File(Environment.getExternalStorageDirectory().getPath());
	final void loadDirectory(String dirPath) {
		// 设置标题为当前目录的路径
		this.setTitle(dirPath);
		// 清除当前显示的全部文件和文件夹项
		fileItems.clear();

		File currentFile = new File(dirPath);
		// 列出所有文件
		File[] files = currentFile.listFiles();
		// listFiles returns null when the path is not a readable directory, and the list then
		// holds only the three fixed entries.
		if(files != null){
			for(File f : files){
				RingItem item = new RingItem();
				if(f.isDirectory()){
					item.title = f.getName();
					item.path = f.getAbsolutePath();
					item.type = 6;
				}
				else{
					item.title = f.getName();
					item.path = f.getAbsolutePath();
					// 获取文件大小
					long fileSize = f.length();

					String res;
					// Sizes under 1000 bytes print in bytes. Above that the fraction is the
					// remainder in hundredths: 1536 bytes gives 1536 % 1024 = 512 and 512 * 100 /
					// 1024 = 50, so "1.50K".
					if(fileSize < 1000)
						res = fileSize + "B";
					else if(fileSize < 1024000){
						int c = (int) (fileSize % 1024) * 100 / 1024;
						res = (fileSize / 1024) + "." + c + "K";
					} else {
						int c = (int) (fileSize % 1048576) * 100 / 1048576;
						res = (fileSize / 1048576) + "." + c + "M";
					}
					item.summary = res;
					// Lists are tried in the order image, web text, package, audio, so a name that
					// matches an earlier list never becomes type 4.
					if(endsWithAny(item.title, getResources().getStringArray(R.array.fileEndingImage)))
						item.type = 1;
					else if(endsWithAny(item.title, getResources().getStringArray(R.array.fileEndingWebText)))
						item.type = 2;
					else if(endsWithAny(item.title, getResources().getStringArray(R.array.fileEndingPackage)))
						item.type = 3;
					else if(endsWithAny(item.title, getResources().getStringArray(R.array.fileEndingAudio)))
						item.type = 4;
					else
						item.type = 5;
				}
				// The loop assigns only types 1 to 6, so this filter keeps just audio files (4)
				// and directories (6).
				if(item.type == 4 || item.type == 6 || item.type == 7)
					fileItems.add(item);
			}
		}

		// Sorting before the fixed entries are added keeps those entries at the top whatever
		// RingItem's natural order is.
		Collections.sort(fileItems);

		RingItem item = new RingItem();
		item.title = getString(R.string.ring_default);
		item.path = "";
		item.type = 4;
		// Each insert at index 0 pushes the earlier ones down, giving the order ".", "..", the
		// default ring with an empty path, then the sorted files.
		fileItems.add(0, item);

		item = new RingItem();
		item.title = "..";
		item.type = 7;
		fileItems.add(0, item);

		item = new RingItem();
		item.title = ".";
		item.type = 6;
		fileItems.add(0, item);
		fileAdapter = new RingListAdapter(this, fileItems);
		listView.setAdapter(fileAdapter);
	}

	/**
	 * 判断某个文件名是否为指定的扩展名
	 * @param fileName 文件名
	 * @param extension 后缀名数组
	 * @return 如果这个文件名在后缀名数组中则返回true
	 */
	private boolean endsWithAny(String fileName, String[] extension){
		// This is a case-sensitive suffix test, and an empty extension array gives false.
		boolean flagExit = false;
		for(String str : extension){
			if(fileName.endsWith(str)){
				flagExit = true;
				break;
			}
		}

		return flagExit;
	}

	/**
	 * 使用MediaPlayer播放指定音乐
	 * @param filePath 文件路径
	 */
	final void playRing(String filePath){
		try{
			// reset returns the player to idle, which setDataSource needs after an earlier
			// preview. An IOException is ignored, so nothing plays.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e){}
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.stop();
		mediaPlayer.release();
		super.onDestroy();
	}
}
