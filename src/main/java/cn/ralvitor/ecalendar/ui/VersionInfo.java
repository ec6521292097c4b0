package cn.ralvitor.ecalendar.ui;

public class VersionInfo {
	public String versionName = "";// 版本名称
	public String versionDesc = "";// 版本描述
	public String url = "";// 升级URL
	public int versionCode = 0;// 版本号
}
