/*
 * Shows a forum-style item as generated HTML inside a WebView held in a LinearLayout. setData
 * stores the item and builds the page. extractMedia rewrites img tags in the item content to
 * local-file or network sources, starts downloads for uncached images and records image and video
 * URLs in imagePaths and voiceList. buildHtml then wraps the rewritten content with a stylesheet
 * and script and posts the result for loading through handler. Page script reaches back through
 * RTextWebView$JavascriptInterface, which reads the same lists to open images and audio.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RTextWebView extends LinearLayout{
	public WebView webView;
	Context context;
	//网页图片和视频资源
	ArrayList<String> imagePaths = new ArrayList<String>();
	ArrayList<String> voiceList = new ArrayList<String>();
	
	private ArrayList<NoteBookMediaBean> mediaList = null;	
	/**
	 * Passed to resolveImagePath; replaced in the constructor by the real pixel width.
	 */
	private int screenWidth = 320;
	/**
	 * CSS max-width, in px, of every generated img tag.
	 */
	private int imageMaxWidth = 320;
	UrlImageLoader imageDownloader = null;
	/**
	 * Receives audio URLs chosen from page script; it may stay null.
	 */
	RTextWebView$ForumDetailsViewListener listener = null;
	/**
	 * Item being shown; extractMedia rewrites its content in place.
	 */
	ItemBean item = null;
	ImagePathResolver mediaCache;
	
	
	/**
	 * Created with this view so that posted runnables can reach it.
	 */
	Handler handler = new RTextWebViewHandler(this);
	public RTextWebView(Context context){
		super(context);		
		this.context=context;					
		//初始化WebView
		webView=new WebView(context);
		webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块  
		webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块 
		this.addView(webView);		
	    //获取屏幕信息
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;	
		// Converts to density-independent width minus a margin: 1080 px at density 3 gives 1080/3
		// - 20 = 340.
		imageMaxWidth = (int)(dm.widthPixels/dm.density)-20;
		webView.setWebViewClient(new RTextWebViewClient(this, context));
		webView.getSettings().setAllowFileAccess(true);//是否能够获取文件
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);//允许webview加载插件				
		}
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许JS打开新窗口
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ECLAIR_MR1){
			webView.getSettings().setAppCacheEnabled(true);//是否开启应用缓存
			webView.getSettings().setDomStorageEnabled(true);//开HTML5的缓存功能
		}
		webView.getSettings().setDatabaseEnabled(true);//是否开启数据库缓存
		webView.getSettings().setJavaScriptEnabled(true);  //允许javascript脚本
		// The bridge name must match the window.imagelistner calls in the page script built by
		// buildHtml.
		RTextWebView$JavascriptInterface jsInterface = new RTextWebView$JavascriptInterface(this);//获取js传递过来的值
		webView.addJavascriptInterface(jsInterface, "imagelistner");
		// The null and empty arguments fall through each method's empty check. The height call
		// posts an initial 150 dp height, converted to px, through the handler.
		jsInterface.openImage(null);
		jsInterface.openAudio(null);
		jsInterface.jumpToOther("");
		jsInterface.getWebViewHeight(AppUtils.dipToPx(context, 150.0F));
		mediaCache = ImagePathResolver.getInstance();
		webView.setWebChromeClient(new RTextWebChromeClient(this)); 		
	}
	/**
	 * May be called at any time; the bridge reads the field on each audio click.
	 */
	public void setListener(RTextWebView$ForumDetailsViewListener listener){
		this.listener = listener;
	}
	/**
	 * 构造webview页面需要的html
	 */
	private void buildHtml() {		
			StringBuffer htmlBuilder = new StringBuffer();
		
			// item and item.type must be non-null. Items of type SYMPTOMS, in any letter case, get
			// the same stylesheet but a plain body div and no title heading.
			if(item.type.equalsIgnoreCase("SYMPTOMS")){
				htmlBuilder.append("<html>")
				.append("<head><meta name=\"viewport\" " +
				"content=\"initial-scale=1.0,width=device-width\" />" +
					" <meta charset=\"utf-8\" /><title>中华万年历</title><style>h3" +
							"{margin:0; padding-top:10px;padding-left:10px;" +
							"font-size:16px;" +
							"line-height:100%; color:#333333;} " +
							".title_time{" +
							"color:#999; padding-bottom:20px;" +
							"font-size:14px;" +
							"}" +
							"table{" +
							"border:0; text-align:left;}" +
							".nick_name{color:red; font-size:14px; padding-left:4px;" +
							" align:left;}" +
							".comm_time{" +
							"color:#999; font-size:12px; padding-left:4px;}" +
							".comm_detail{" +
							"color:#000;}" +
							".main_comm{" +
							"border-top:1px solid #ddd; width:100%; padding:10px;}" +
							".sub_comm{" +
							"padding:10px; " +
							"margin-left:36px; border-top:1px solid #ddd;}" +
							
							".my_edit{" +
							"visibility: hidden;" +
							"background:green;border-color:white;width:20%;color: white; " +
							"margin:3px;padding-bottom: 5px;padding-top: 5px;padding-left: 7px;" +
							"padding-right:7px;font-size:12px}" +
							".my_collect{" +
							"color: white;width:25%;" +
							"background:green;margin:3px;padding-bottom: 5px;padding-top: 5px;padding-left: 7px;" +
							"padding-right: 7px;font-size:12px;" +
							"}" +
							".reply_num{font-size:12px;color:red;width: 30%;" +
							"padding-left: 5px;padding-right: 5px;}" +
							".reply_num{font-size:12px;color:red;width: 30%;" +
							"padding-left: 5px;padding-right: 5px;}" +
							".zang,.yiban { " +
							"padding:8px 10px 8px 10px;" +
							" text-align:center;margin-left:auto;margin-right:auto;" +
							" height:32px; line-height:32px; background:#f5eaec; border-radius:0; " +
							"font-size:14px;color:#a69599 }" +
							".zang {text-align:center;background:#f5eaec }" +
							".yiban { padding:8px 30px 8px 30px;text-align:left;background:#f5eaec }" +
							"#zangCount { color:#d1bac0; font-size:14px; margin-left:10px; }" +
							".half {width: 50%;}" +
							"*{-webkit-tap-highlight-color:rgba(220,210,212,0.6);}" +
							".inlineblock { display:inline-block; }" +
							".fll { float:left; }" +
							".comment_font {color:#a69599;}" +
							".clearfix:after {clear: both;}" +
							".flltext {width:100%;text-align:center;}" +
							"</style></head>")
							.append("<body ><div >");
			} else {
				htmlBuilder.append("<html>")
				.append("<head><meta name=\"viewport\" " +
				"content=\"initial-scale=1.0,width=device-width\" />" +
					" <meta charset=\"utf-8\" /><title>中华万年历</title><style>h3" +
							"{margin:0; padding-top:10px;padding-left:10px;" +
							"font-size:16px;" +
							"line-height:100%; color:#333333;} " +
							".title_time{" +
							"color:#999; padding-bottom:20px;" +
							"font-size:14px;" +
							"}" +
							"table{" +
							"border:0; text-align:left;}" +
							".nick_name{color:red; font-size:14px; padding-left:4px;" +
							" align:left;}" +
							".comm_time{" +
							"color:#999; font-size:12px; padding-left:4px;}" +
							".comm_detail{" +
							"color:#000;}" +
							".main_comm{" +
							"border-top:1px solid #ddd; width:100%; padding:10px;}" +
							".sub_comm{" +
							"padding:10px; " +
							"margin-left:36px; border-top:1px solid #ddd;}" +
							
							".my_edit{" +
							"visibility: hidden;" +
							"background:green;border-color:white;width:20%;color: white; " +
							"margin:3px;padding-bottom: 5px;padding-top: 5px;padding-left: 7px;" +
							"padding-right:7px;font-size:12px}" +
							".my_collect{" +
							"color: white;width:25%;" +
							"background:green;margin:3px;padding-bottom: 5px;padding-top: 5px;padding-left: 7px;" +
							"padding-right: 7px;font-size:12px;" +
							"}" +
							".reply_num{font-size:12px;color:red;width: 30%;" +
							"padding-left: 5px;padding-right: 5px;}" +
							".reply_num{font-size:12px;color:red;width: 30%;" +
							"padding-left: 5px;padding-right: 5px;}" +
							".zang,.yiban { " +
							"padding:8px 10px 8px 10px;" +
							" text-align:center;margin-left:auto;margin-right:auto;" +
							" height:32px; line-height:32px; background:#f5eaec; border-radius:0; " +
							"font-size:14px;color:#a69599 }" +
							".zang {text-align:center;background:#f5eaec }" +
							".yiban { padding:8px 30px 8px 30px;text-align:left;background:#f5eaec }" +
							"#zangCount { color:#d1bac0; font-size:14px; margin-left:10px; }" +
							".half {width: 50%;}" +
							"*{-webkit-tap-highlight-color:rgba(220,210,212,0.6);}" +
							".inlineblock { display:inline-block; }" +
							".fll { float:left; }" +
							".comment_font {color:#a69599;}" +
							".clearfix:after {clear: both;}" +
							".flltext {width:100%;text-align:center;}" +
							"</style></head>")
							.append("<body ><div style='font-size:18px; line-height:120%; color:#666666;'>");
				//标题
				htmlBuilder.append("<h3>"+item.title+"</h3>");
			}
			
			String simpleStr = item.content.replaceAll("(<.*?>)|\n", "").trim();
			boolean isoverFlowUrl = false;
			if(simpleStr.startsWith("http")&&Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(simpleStr).find())//判断是超链接
				isoverFlowUrl = true;
			
			//提取内容里引用的图片和视频链接
			Hashtable<String,String> mediaCaches = extractMedia(item.content);
			if(isoverFlowUrl)//如果是超链接
				htmlBuilder.append("<a href=\""+simpleStr+"\">"+simpleStr+"</a>");
			else//不是超链接
				htmlBuilder.append(item.content);//内容
			//添加资源图片			
			int pathCount = imagePaths == null ? 0 : imagePaths.size();
			for(int i=0;i<pathCount;i++){
				String path = imagePaths.get(i);
				if(!mediaCaches.containsKey(path) && !TextUtils.isEmpty(path)){
					String[] mediaInfo = ImagePathResolver.getInstance().resolveImagePath(path, CachePaths.threadDir, screenWidth);
					// Index 0 is treated as a cached local file when it is non-empty and not an
					// http address. Otherwise index 1 is used as a network src and a download
					// thread is started.
					if(!mediaInfo[0].equals("") && !mediaInfo[0].startsWith("http")){//本地缓存已有					
						htmlBuilder.append(buildImageTag(mediaInfo[0],false));
					}else{//本地没有					
						htmlBuilder.append(buildImageTag(mediaInfo[1],true));
						//从网上下载图片
						new RTextExtraImageDownloadThread(this, mediaInfo).start();
					}					
				}
			}
			htmlBuilder.append("</div><div id='pinglun'></div></body>");
			// addcomment appends and insertcomment prepends HTML in #pinglun. getwebview reports
			// the scroll height to the bridge, preferring documentElement because it is checked
			// last.
			htmlBuilder.append("<script language=\"javascript\">"
					+"function addcomment(str){"
					+"document.getElementById(\"pinglun\").innerHTML+=str;}"
					+"function insertcomment(str){ "
					+"var old=document.getElementById(\"pinglun\").innerHTML;"
					+"document.getElementById(\"pinglun\").innerHTML=str+old;}"
					+"function getwebview(){"
					+"if(document.body&&document.body.scrollHeight) {w_height=document.body.scrollHeight;}"
					+"if(document.documentElement&&document.documentElement.scrollHeight) {w_height=document.documentElement.scrollHeight;};"
					+"window.imagelistner.getWebViewHeight(w_height);}"
					+"function change_comment_num(comment_num){"
					+" var sp_comment_num=document.getElementById('comment_num');"
					+"sp_comment_num.innerHTML='共'+comment_num;}"
					+"</script>");
			htmlBuilder.append("</html>");
			//设置html
			if(htmlBuilder.toString().length()>1000){
				AppUtils.log(htmlBuilder.toString().substring(0,800));
				AppUtils.log(htmlBuilder.toString().substring(801,htmlBuilder.toString().length()-1));
			}
			// The finished builder is handed to an RTextLoadHtmlRunnable posted on handler after
			// 200 ms, so the WebView is not touched synchronously here.
			handler.postDelayed(new RTextLoadHtmlRunnable(this, htmlBuilder), 200L);
	}
	
	/**
	 * 构建一个图片标签
	 * @param path 图片路径
	 * @param isNetwork 图片是否来自网络
	 */
	private String buildImageTag(String path,boolean isNetwork){
		StringBuffer result = new StringBuffer();//图片显示部分
		result.append("<img style=\"margin:0;padding:0 0 5px 0;max-width:"+imageMaxWidth+"px\" " +
				" src=\"" + (isNetwork?"":"file://") + path + "\">");
		return result.toString();
	}
	/**
	 * 提取文件中网络资源和语音的URL，放入容器中
	 * @param content
	 */
	private Hashtable<String,String> extractMedia(String content){
		Hashtable<String,String> mediaPaths = new Hashtable<String,String>();
		if(!TextUtils.isEmpty(content)){
			//匹配图片URL
			Matcher matcher = Pattern.compile("<img.*?>",Pattern.CASE_INSENSITIVE).matcher(content);
			Matcher urlMather;
			while(matcher.find()){
				String tag = matcher.group();//完整的 imgtag
				// Only the first src attribute of each tag is used; tags without one are skipped
				// and not recorded.
				urlMather = Pattern.compile("src=\".*?\"|src='.*?'").matcher(tag);
				if(urlMather.find()){
					String url = urlMather.group();
					String imagePath = url.substring(5,url.length() - 1).replace("file://", "")
							.replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg","");//去除裁剪后缀
					imagePaths.add(imagePath);
					// A non-http path is treated as local and always rewritten to
					// resolveImagePath's index 0 as a file source, with no download.
					if(!imagePath.startsWith("http:") && !imagePath.startsWith("https:")){//本地图片
						String[] mediaInfo = mediaCache.resolveImagePath(imagePath, CachePaths.threadDir, screenWidth);
						item.content = item.content.replace(tag, buildImageTag(mediaInfo[0],false));
						mediaPaths.put(imagePath, imagePath);
						continue;
					}
					AppUtils.log(imagePath);
					//网络图片
					String[] mediaInfo = mediaCache.resolveImagePath(imagePath, CachePaths.threadDir, screenWidth);					
					// A network image is rewritten to its cached file when index 0 is a non-empty
					// local path. Otherwise it keeps the network source from index 1 and a content
					// download thread starts.
					if(!mediaInfo[0].equals("") && !mediaInfo[0].startsWith("http")){//https未缓存时返回原地址
						item.content = item.content.replace(tag, buildImageTag(mediaInfo[0],false));
					}else{
						item.content = item.content.replace(tag, buildImageTag(mediaInfo[1],true));
						new RTextContentImageDownloadThread(this, mediaInfo).start();
					}
					AppUtils.log(imagePath);
					mediaPaths.put(imagePath, imagePath);
				}
			}
			
			//匹配声音Url
			matcher = Pattern.compile("<video.*?</video>",Pattern.CASE_INSENSITIVE).matcher(content);
			while(matcher.find()){
				String tag = matcher.group();//完整的 video tag
				urlMather = Pattern.compile("src=\".*?\"|src='.*?'").matcher(tag);
				if(urlMather.find()){
					String url = urlMather.group();										
					// Every video src is added to voiceList before the filter below, so openAudio
					// can find it even when the tag stays in the page.
					String voiceUrl = url.substring(5,url.length() - 1).replace("file://", "");					
					voiceList.add(voiceUrl);
					// A video tag is kept only for plain http URLs on neither listed host. https
					// URLs and URLs on those hosts have the whole tag removed from item.content.
					if(!voiceUrl.contains(".static.media-site.example") && voiceUrl.startsWith("http:") && !voiceUrl.contains("http://static.content-site.example")){
						continue;
					}					
					item.content = item.content.replace(tag, "");
				}
			}
		}
		return mediaPaths;
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getVoiceList(){
		return voiceList;
	}
	
	/**
	 * Must be called for the page to exist. Repeated calls add to imagePaths and voiceList without
	 * clearing them, and each call posts a new page load.
	 */
	public void setData(ItemBean item) {
		this.item = item;
		buildHtml();
	}
}
