/*
 * Loads an image into an ImageView on a background thread and cancels any earlier load on the same
 * view. The constructor flags the previous load's status object, kept in the view's tag, as
 * cancelled, shows a placeholder and stores a fresh status in the tag. doInBackground fetches the
 * bitmap through an Image_tools subclass whose canceldownload hook checks that status and
 * destroyed(), and onPostExecute shows it only if no newer load replaced it.
 */
package ui_helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import dorbetia.ttsberita.www.R;

import tools.Image_tools;

public abstract class AppearImagesOnBg extends AsyncTask<String, String, String> {
	public Bitmap bitmap;
	ImageView img;
	public String url;
	AppearBgImagetools it;
	ImageDownloadStatus imagedownloadstatus;
	public AppearImagesOnBg(Activity act,ImageView imgv,String urlI,String cachefolder) {
		img=imgv;
		url=urlI;
		it = new AppearBgImagetools(act,cachefolder);
		try {
			// A tag that is null or not an ImageDownloadStatus throws here and is ignored, so only
			// loads started by this class are cancelled.
			ImageDownloadStatus laststatus = (ImageDownloadStatus)img.getTag();
			laststatus.canceldownload=true;
		} catch (Exception e) {}
		imagedownloadstatus = new ImageDownloadStatus();
		try {
			img.setImageResource(R.drawable.wait_icon);
			img.setTag(imagedownloadstatus);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onPreExecute() {}
	public void afterGetBitmap(){}
	@Override
	protected String doInBackground(String... params) {
		if(destroyed())
			System.out.println("image appead canceled");
		else
		{
			bitmap = it.getImage(url);
			// Runs on the background thread, not the UI thread.
			afterGetBitmap();
		}
		return null;
	}
	public void afterOnpost(){}
	@Override
	protected void onPostExecute(String result) {
		if(bitmap!=null)
		{
			if(!imagedownloadstatus.canceldownload)
				img.setImageBitmap(bitmap);
			// Runs whenever a bitmap was obtained, even if showing it was skipped because a newer
			// load took over the view.
			afterOnpost();
		}
	}
	public abstract Boolean destroyed();
	class AppearBgImagetools extends Image_tools {
		public AppearBgImagetools(Activity actin, String cachefolderin) {
			super(actin, cachefolderin);
		}
		@Override
		public Boolean canceldownload() {
			Boolean b=imagedownloadstatus.canceldownload||destroyed();
			if(b)
				System.out.println("cancel download");
			return b;
		}
		
	}
	public static class ImageDownloadStatus{
		public Boolean canceldownload=false;
	}
}
