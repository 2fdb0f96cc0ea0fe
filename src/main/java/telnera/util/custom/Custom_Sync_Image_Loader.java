/*
 * Loads drawables for list items on a worker thread and hands them back through a handler bound to
 * the thread that built the loader, which must therefore have a looper. Each loadImage call queues
 * a task on the worker. The task waits while loading is locked, then checks firstLoad and the
 * inclusive tag range. It serves the image from a soft-reference memory cache keyed by URL, or
 * from a file cache on external storage, downloading into that file first when the download flags
 * allow. The worker tasks and the callers of lock, unlock, restore and setLoadLimit share
 * mAllowLoad, firstLoad and the range fields.
 */
package telnera.util.custom;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.logic.MURP_Task;

/**
 * 新闻头像/图片加载类
 */
public class Custom_Sync_Image_Loader {
	/**
	 * Monitor that queued tasks wait on while loading is locked; unlock() wakes all of them at
	 * once.
	 */
	private Object lock = new Object();
	/**
	 * When false, new tasks block and posted callbacks skip onImageLoad, so results that finish
	 * during a lock are dropped.
	 */
	private boolean mAllowLoad = true;
	// 是否为第一次加载
	private boolean firstLoad = true;
	// 开始/结束位置
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	/**
	 * Bound to the looper of the constructing thread, so every callback runs on that thread.
	 */
	final Handler handler = new Handler();
	// 图片缓存
	private HashMap<String, SoftReference<Drawable>> imageCache;

	Custom_Sync_Runinother_Thread runInOutherThread;

	public Custom_Sync_Image_Loader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();

		// Started here, but its handler may not exist yet; loadImage drops requests until it does.
		runInOutherThread = new Custom_Sync_Runinother_Thread();
		runInOutherThread.start();
	}

	/**
	 * 设置下载哪些项的新闻图片
	 * 
	 * @param startLoadLimit
	 *            开始位置
	 * @param stopLoadLimit
	 *            结束位置
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// An inverted range is ignored and the old limits stay, e.g. setLoadLimit(8, 3) changes
		// nothing.
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	/**
	 * 恢复加载
	 */
	public void restore() {
		mAllowLoad = true;
		// While firstLoad is true, queued tasks load whatever their tag is.
		firstLoad = true;
	}

	/**
	 * 锁定加载(不需要加载新闻图片时调用)
	 */
	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	/**
	 * 解锁加载(需要加载新闻图片时调用)
	 */
	public void unlock() {
		// The flag is set before notifyAll so that woken tasks see loading as allowed.
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * 初始化加载
	 * 
	 * @param tag
	 *            位置
	 * @param filename
	 *            图片名字
	 * @param mListener
	 *            图片加载回调接口
	 * @param type
	 *            0:新闻图片 1：个人头像 2：评价图片
	 * @param iscache
	 *            true:默认从内存缓存中获取false:缓存不清除时，仍从新加载并缓存
	 */
	public void loadImage(Integer tag, String imageUrl, String filename,
			final OnImageLoadListener listener, final int type,
			final boolean iscache) {
		final String mImageUrl = imageUrl;
		final OnImageLoadListener mListener = listener;
		final String filename1 = filename;
		final Integer mTag = tag;
		// With no worker handler the request is dropped silently, and neither callback fires.
		if (null != runInOutherThread && null != runInOutherThread.getHandler()) {
			runInOutherThread.getHandler().post(new Runnable() {
				@Override
				public void run() {
					// Waiting here blocks the single worker thread, so every later task also
					// stalls until unlock(); an interrupt is logged and the task continues.
					if (!mAllowLoad) {
						synchronized (lock) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					if (mAllowLoad & firstLoad) {
						loadImage(mImageUrl, filename1, mTag, mListener, type,
								iscache);
					}

					// Outside first load, only tags inside the range load, e.g. with range 3..8
					// tag 9 gets no callback at all.
					if (mAllowLoad
							&& mTag.intValue() <= mStopLoadLimit
							&& mTag.intValue() >= mStartLoadLimit) {
						loadImage(mImageUrl, filename1, mTag, mListener, type,
								iscache);
					}
				}// end run
			});
		}
	}

	/**
	 * 开始加载新闻图片
	 */
	private void loadImage(final String mImageUrl, final String filename1,
			final Integer mTag, final OnImageLoadListener mListener,
			final int type, final boolean iscache) {
		// 默认情况下，缓存还在，就调用
		if (iscache) {
			if (imageCache.containsKey(mImageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(mImageUrl);
				// The soft reference may have been cleared under memory pressure; a null then
				// falls through to a reload.
				final Drawable d = softReference.get();
				if (d != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (mAllowLoad) {
								mListener.onImageLoad(mTag, d);
							}
						}
					});
					return;
				}
			}
		}

		try {
			// May return null when downloading is neither allowed nor refused; null is not cached
			// but is still passed to onImageLoad.
			final Drawable d = loadImageFromUrl(mImageUrl, filename1, type);
			// 缓存图片
			if (null != d) {
				imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAllowLoad) {
						mListener.onImageLoad(mTag, d);
					}
				}
			});
		} catch (IOException e) {
			// Failures go to onError even while loading is locked.
			handler.post(new Runnable() {
				@Override
				public void run() {
					{
						{
							Custom_Test.Log("下载图片失败", "mt = "
									+ mTag + " url = " + mImageUrl, 0);
							mListener.onError(mTag);
						}
					}
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * get drawable from url
	 * 
	 * @param imageUrl
	 * @return drawable
	 * @throws IOException
	 *             detail IOException info
	 */
	public static Drawable loadImageFromUrl(String imageUrl, String filename,
			int type) throws IOException {
		// 外部存储不可用
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			throw new IOException();

		// 设置主目录
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				+ "/murp/");
		// Reached only when external storage is mounted; mkdir creates just this one folder level.
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		// 设置子目录
		String fileTypeName = "";

		// The type picks the subfolder: 0 news images, 1 avatars, 2 evaluation images.
		if (type == 0) {
			fileTypeName = cacheDir.getAbsolutePath() + "/image/";
		} else if (type == 1) {
			fileTypeName = cacheDir.getAbsolutePath() + "/avatar/";
		} else if (type == 2) {
			fileTypeName = cacheDir.getAbsolutePath() + "/evaluation/";
		}

		File cacheDirImage = new File(fileTypeName);
		if (!cacheDirImage.exists()) {
			cacheDirImage.mkdir();
		}

		// The cache file is named by the MD5 of filename, not of the URL.
		File f = new File(cacheDirImage, Custom_MD5.getMD5(filename));

		Drawable drawable = null;
		if (f.exists()) {
			// A cached file is decoded with no network access.
			drawable = Drawable.createFromStream(new FileInputStream(f), "src");
		} else {
			// Downloads when either flag equals 1; if neither does and ISDOWNLOAD is 0 it throws,
			// and any other value returns null.
			if (MURP_Task.ISWIFI == 1 || MURP_Task.ISDOWNLOAD == 1) {
				// 打开一个URLConnection。URLConnection可用于读取远程资源或写入
				URL url = new URL(imageUrl);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				// 读出所有图片数据
				DataInputStream in = new DataInputStream(is);
				// 以平台特定方式在本地文件系统上向文件写入字节
				FileOutputStream out = new FileOutputStream(f, true);// 文件追加写入
				byte[] buffer = new byte[1024];

				int byteread = 0;
				try {
					// 读到文件末尾返回-1
					while ((byteread = in.read(buffer)) != -1) {
						out.write(buffer, 0, byteread);
					}
				} catch (IOException e) {
					// Deletes the partial file so a later call does not decode it as a cached
					// image, then rethrows to the caller.
					try {
						out.close();
						in.close();
					} finally {
						f.delete();
					}
					throw e;
				}
				in.close();
				out.close();
				// Calls itself again, which now finds the file and decodes it through the exists
				// branch.
				return loadImageFromUrl(imageUrl, filename, type);
			} else if (MURP_Task.ISDOWNLOAD == 0) {
				Custom_Test.Log("新闻自动下载图片",
						"自动下载已关闭MURP_Task.ISDOWNLOAD = " + MURP_Task.ISDOWNLOAD, 0);
				throw new IOException();
			}
		}
		return drawable;
	}

	/**
	 * Both methods are called on the handler's thread with the tag passed to loadImage.
	 */
	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}
}
