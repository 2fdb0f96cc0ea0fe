/*
 * Shows one news page in a WebView under a title bar, first displaying a loading screen while the
 * page loads off-screen. When a load finishes and no error has been recorded, the web layout
 * replaces the loading screen and the WebView is attached to it. A load error instead switches to
 * an error screen. The errorindex field is shared by the client callbacks so that a finish event
 * after an error keeps the error screen. Links tapped inside the page are handed to another
 * activity through an ACTION_VIEW intent rather than loaded in place.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import telnera.Custom_Test;

public class MURP_School_News_Web extends Activity{
	private Context context;
	private String url;
	private WebView mWebView=null;
	private Button btback;//返回按钮
  private TextView maintitle;
  private RelativeLayout murp_connect_title_bar; 
  private String title;
  
	private LinearLayout webviewlayout;
	private int errorindex;
	@Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context=getApplicationContext();

    // Reads the url and title extras put by the news list; both are cast to String.
    url=(String)getIntent().getSerializableExtra("url");
    title=(String)getIntent().getSerializableExtra("title");
    //页面加载完成前先显示加载界面
    setContentView(R.layout.murp_school_connect_title);
    
    murp_connect_title_bar=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
    murp_connect_title_bar.setVisibility(View.VISIBLE);
    maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
    maintitle.setText(title);
    btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
    btback.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View view)
      {
        MURP_School_News_Web.this.finish();
      }
    });
    errorindex=0;
    // The WebView is built with the application context and is not placed in any layout until
    // onPageFinished adds it.
    mWebView = new WebView(context);
    mWebView.setInitialScale(50);
    WebSettings set=mWebView.getSettings();
    set.setJavaScriptEnabled(true);
    //支持多窗口，一般用于FRAM或IFRAM窗口载入
    set.setSupportMultipleWindows(true);
    // A cached copy is used whenever one exists, even if stale, and the network is used only when
    // there is no cached copy.
    set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    set.setBuiltInZoomControls(true);
    set.setSupportZoom(true);
    set.setDefaultZoom( WebSettings.ZoomDensity.MEDIUM);
    
    mWebView.requestFocus();
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    mWebView.setWebViewClient(new WebViewClient() 
    {
      // Returning true stops the WebView from navigating itself, so each tapped link with a
      // non-empty url opens through ACTION_VIEW; an empty url is dropped.
      public boolean shouldOverrideUrlLoading(WebView view, String url) 
      {
       if (url != null && !url.equals(""))
       { 
        Intent intent = new Intent(); 
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url); 
        MURP_School_News_Web.this.startActivity(intent); 
       } 
       //make sure whatever happens we handle the click
       return true; 
      } 
      public void onPageFinished(WebView view, String url) 
      {
        Custom_Test.Log("onPageFinished", "Finished loading URL: " + url);
        
        // onPageFinished can fire again and also after onReceivedError; the parent check stops the
        // WebView from being added twice, which addView rejects, and errorindex keeps the error
        // screen in place.
        if(errorindex==0 && mWebView.getParent()==null){
        	//设置当前窗体为主界面	
          setContentView(R.layout.murp_school_news_web);
          TextView web_title;
          web_title = (TextView) findViewById(R.id.murp_school_news_web_layout_web_title);
          web_title.setText(title);
        	webviewlayout=(LinearLayout)findViewById(R.id.news_view_layout);
      		webviewlayout.addView(mWebView);
          btback = (Button) findViewById(R.id.web_back);
          btback.setOnClickListener(new View.OnClickListener() 
          {
            public void onClick(View view)
            {
              try{
                MURP_School_News_Web.this.finish();
              }catch (Exception e)
            	{
                Custom_Test.Log("webview back", e.toString(),-1);
            	}
            }
          });
        }
      } 
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
      {
    	  Custom_Test.Log("MURP_School_News_Web", "failingUrl = " + failingUrl + " onReceivedError: " + errorCode,-1);
        // Error codes passed to this callback are non-zero, so storing one blocks the switch to
        // the web layout in onPageFinished.
        errorindex=errorCode;
        //设置当前窗体为错误界面	
        setContentView(R.layout.murp_school_connect_title);
        ((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
        RelativeLayout murp_connect_title_bar=(RelativeLayout)findViewById(R.id.murp_connect_title_bar);
        murp_connect_title_bar.setVisibility(View.VISIBLE);
        TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
        t.setText(MURP_School_News_Web.this.getResources().getString(R.string.murp_school_news_sjbcz));
        // The error layout has its own back button, so its listener is set again here.
        Button back = (Button)findViewById(R.id.murp_connect_title_bar_back);
        back.setOnClickListener(new View.OnClickListener() 
        {
          public void onClick(View view)
          {
              MURP_School_News_Web.this.finish();
          }
        });
      }
      
      public void onReceivedHttpAuthRequest (WebView view, HttpAuthHandler handler, String host, String realm)
      {
        // 仅记录认证请求
        Custom_Test.Log("onReceivedHttpAuthRequest", "host: " + host + " realm = " + realm,-1);
        
      }
    });
    mWebView.loadUrl(url);
  }

  /**
   * onDestroy calls finish before the superclass teardown.
   */
  protected void onDestroy() 
  {
    finish();
    super.onDestroy();
  }
}
