/*
 * Downloads a network resource to a local file and records a downloaded media file's name in the
 * local database, playing it at once when it is audio. getFile streams the response into the given
 * path and returns true only after the whole body is written. doFile is the follow-up that stores
 * the file name against a murp_ccontent row.
 */
package telnera.util.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.webkit.URLUtil;

import com.garrotec.student.u10697.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;

/*
 * 获取网络资源
 */
public class MURP_Download_File 
{
	/**
	 * This field is shared by every call to getFile, so concurrent downloads overwrite each
	 * other's reference.
	 */
	private static File f1 = null;
	
	/**
     * 在网络上获取文件
     * 
     * @param path 网络地址
     * @param Localpath 本地保存路径
     * @return
     */
    public static boolean getFile(String path,String Localpath) 
    {
    	Boolean doc = false;
        // Only network addresses such as http and https are attempted; anything else returns false
        // at once.
        if (URLUtil.isNetworkUrl(path)) 
        {
            try 
            {
            	URL myURL = new URL(path);
                URLConnection conn = myURL.openConnection();
            	// Only the connect step is limited to 30 seconds; reading the body has no timeout
            	// set here.
            	conn.setConnectTimeout(30000);
                conn.connect();
                InputStream is = conn.getInputStream();
                
                
                if(is!=null)
                {
                	f1 = new File(Localpath);
                	
                	// createNewFile returns false when the file already exists, so the old file is
                	// deleted and recreated and every download starts from an empty file.
                	if(!f1.createNewFile())
                	{
                			f1.delete();
                			f1.createNewFile();
                	}
                	
                	FileOutputStream fos = new FileOutputStream(f1);
                	
                	byte[] buf = new byte[512];
                	
	                	while(true)
	                	{
	                		int numread = is.read(buf);
	                		// read returns -1 at the end of the stream, which ends the copy. Each
	                		// pass writes only the numread bytes actually filled.
	                		if(numread <= 0)
	                		{
	                			break;
	                		}
	                		else
	                		{
	                			fos.write(buf,0,numread);
	                		}
	                	}
	                	
	                	is.close();
	                	fos.close();
                	
	                	// This line is reached only after both streams close, so a true result
	                	// means the full body was written.
	                	doc = true;
                }
            } catch (Exception e) 
            {
            	// Errors go to the local log and the method returns false.
            	Custom_Test.Log("MURP_Download_File", e.getMessage(),-1); // 写入本地日志文件
            }
        }
        
        return doc;
    }
	    
    public static void doFile(Integer media,String filename,Context con,Integer ccontentid)
    {
    SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
    	
		//保存 media 状态
		String sql2 = "update murp_ccontent set path=? where id=?";
		// The path is saved before playback, so the row points to the file even if playing fails.
		db.execSQL(sql2, new Object[]{filename, ccontentid});
		
		switch(media){
		// Media type 4 plays the file from the audio folder on external storage; other types only
		// update the path.
		case 4://音频
			  MediaPlayer mp1 = new MediaPlayer();
	          try {
	                    mp1.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath()+con.getString(R.string.AudioPath)+filename);
	                    mp1.prepare();
	                    mp1.start();
	                } catch (IllegalArgumentException e) {
	                    e.printStackTrace();
	                } catch (IllegalStateException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                
	                // The listener stops and releases the player once playback ends, so each
	                // call's player is freed after its audio finishes.
	                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	                    
	                    @Override
	                    public void onCompletion(MediaPlayer mp1) {
	                        mp1.stop();
	                        mp1.release();
	                    }
	                });
	                
			break;
		default:
			break;
		}
    }
    
}
