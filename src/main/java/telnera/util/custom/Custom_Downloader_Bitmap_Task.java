/*
 * Fetches one image into a local file and decodes it off the UI thread. Then, on the UI thread, it
 * shows the image in an ImageView and writes the local path as "path" into one row of a list of
 * maps. The view and the list are held weakly, so the task does not keep them alive.
 */
package telnera.util.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import telnera.util.network.MURP_Download_File;

public class Custom_Downloader_Bitmap_Task extends AsyncTask<Object,Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	private final WeakReference<List<HashMap<String,Object>>> allsboxReference;
	private Integer pos;
	private String pathlocal;

	/**
	 * posbox is 1-based: a value of 3 updates list index 2.
	 */
	public Custom_Downloader_Bitmap_Task(ImageView imageView,List<HashMap<String,Object>> allsbox,Integer posbox ,String pathlocalbox) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		allsboxReference = new WeakReference<List<HashMap<String,Object>>>(allsbox);
		pos = posbox;
		pathlocal = pathlocalbox;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		// Expects four params in order: a source path, a local path, a Context, and text that
		// Integer.parseInt can read, such as "12".
		return downloadBitmap(params[0].toString(),params[1].toString(),(Context)params[2],Integer.parseInt(params[3].toString()));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}
		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
				List<HashMap<String,Object>> allsbox = allsboxReference.get();
				HashMap<String,Object> mapbox = new HashMap<String, Object>();
				mapbox = allsbox.get(pos-1);
				// This is written even when the bitmap is null, as long as the view still exists.
				// The path comes from the constructor, not from params[1].
				mapbox.put("path", pathlocal);
				allsbox.set(pos-1,mapbox);
			}
		}
	}

	protected Bitmap downloadBitmap(String path,String pathlocal,Context con,Integer ccontentid) {
		Bitmap bitmap = null;
		if(MURP_Download_File.getFile(path,pathlocal)){
			MURP_Download_File.doFile(2,pathlocal,con,ccontentid);
			bitmap = BitmapFactory.decodeFile(pathlocal);
		}
		return bitmap;
	}

}
