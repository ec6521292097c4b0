/*
 * Callbacks for when an ETNetworkImageView's image is ready, one of them also passing the file's
 * absolute path.
 */
package cn.ralvitor.ecalendar.manager;

public interface ImageLoadListener{
	void onImageReady(ETNetworkImageView etNetworkImageView);
	void onImageReadyWithPath(ETNetworkImageView etNetworkImageView,String fileAbsolutePath);
}
