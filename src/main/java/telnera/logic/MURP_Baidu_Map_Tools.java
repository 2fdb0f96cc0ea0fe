/*
 * Wraps the lifecycle of one map SDK BMapManager. It initialises the manager with the fixed key
 * and starts it on resume, stops it on pause, and destroys it. onCreate stores this object as the
 * static instance, and MyGeneralListener writes its error text and key result into that instance.
 * onCreate must therefore run before the SDK calls the listener, or getInstance() returns null.
 */
package telnera.logic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.garrotec.student.u10697.R;

public class MURP_Baidu_Map_Tools
{
	/**
	 * 百度地图授权Key
	 */
	public static final String mStrKey = "YOUR_BAIDU_MAP_KEY";
	public boolean m_bKeyRight = true; // 用于授权验证结果的判断，判断mapkey是否输入正确
	/**
	 * Holds the object whose onCreate ran last; a later onCreate on another object replaces it.
	 */
	private static MURP_Baidu_Map_Tools murpApp = null;
	// 地图管理器，用于管理地图数据、地图事件消息等
	public BMapManager mBMapMan = null;
	public String errBox = ""; // 传递错误提示信息

	public void onCreate(Context con)
	{
		murpApp = this;
		initEngineManager(con);
	}

	public void initEngineManager(Context context)
	{
		// An existing manager is kept, but init is still called on every call to this method.
		if (mBMapMan == null)
		{
			Log.d("backlog", "onCreate:new");
			mBMapMan = new BMapManager(context);
		}

		// When init returns false, a toast is shown and mBMapMan stays set, so onPause and
		// onResume still act on it.
		if (!mBMapMan.init(mStrKey, new MyGeneralListener()))
		{
			Toast.makeText(context, R.string.murp_college_Examination_cscw, Toast.LENGTH_LONG).show();
		}
	}

	// 获取当前对象
	public static MURP_Baidu_Map_Tools getInstance()
	{
		return murpApp;
	}

	public void onPause()
	{
		if (mBMapMan != null)
		{
			Log.d("backlog", "onPause():stop()");
			mBMapMan.stop();
		}
	}

	public void onResume()
	{
		if (mBMapMan != null)
		{
			Log.d("backlog", "onResume:start()");
			mBMapMan.start();
		}
	}
	/**
	 * After onDestroy has cleared the manager, this call builds a new one through onCreate and
	 * then starts it through onResume().
	 */
	public void onResume(Context con)
	{
		if (mBMapMan != null)
		{
			Log.d("backlog", "onResumethis:start()");
			mBMapMan.start();
		}else{
			onCreate(con);
			onResume();
		}
	}
	public void onDestroy()
	{
		if (mBMapMan != null)
		{
			Log.d("backlog", "onDestroy():destroy()");
			mBMapMan.destroy();
			// Set to null so that onResume(Context) knows it must build a new manager.
			mBMapMan = null;
		}
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener
	{
		@Override
		public void onGetNetworkState(int iError)
		{
			// Only codes 2 and 3 set a message; any other code leaves errBox as it was.
			if (iError == 2)
			{

				MURP_Baidu_Map_Tools.getInstance().errBox = "您的网络出错啦！";
			} else if (iError == 3)
			{
				MURP_Baidu_Map_Tools.getInstance().errBox = "输入正确的检索条件！";
			}

		}

		@Override
		public void onGetPermissionState(int iError)
		{
			// Code 300 marks the key as rejected; nothing in this class sets m_bKeyRight back to
			// true.
			if (iError == 300)
			{
				// 授权Key错误：
				MURP_Baidu_Map_Tools.getInstance().errBox = "请在 MURP_Baidu_Map_Tools.java文件输入正确的授权Key";
				MURP_Baidu_Map_Tools.getInstance().m_bKeyRight = false;
			}
		}
	}
}
