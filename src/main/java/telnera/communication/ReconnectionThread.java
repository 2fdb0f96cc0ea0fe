/*
 * Reconnects to the XMPP server from a background thread. Each round it attempts a connection only
 * when the user is meant to be online, no connection exists and the network check passes. It then
 * sleeps for a delay chosen from the round count. An interrupt during the sleep ends the loop, and
 * the exposed state returns from -1 to 0.
 */
package telnera.communication;

import telnera.Custom_Test;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.util.custom.MURP_Net_State;

/**
 * 系统的重连是通过一个新的线程来实现，根据重连的次数设置相应的休眠时间
 */
public class ReconnectionThread extends Thread {

	 // 线程的状态 用于检测线程
	private int stateaa = 0;
	// 重连次数
	private int waiting = 0;
	// 休眠时间（秒）
	private int waitingtime;  

	// 参数未使用
	ReconnectionThread( XmppManager xmppManager ) {
	}

    //用于外部读取此线程的状态
	public int getStateaa() {
		return stateaa;
	}
     //设置线程的状态
	public void setState(int state) {
		stateaa = state;
	}

	@Override
	public synchronized void start()
	{
		// Setting -1 before the thread starts lets a caller polling getStateaa see it as running
		// at once.
		stateaa = -1;
		super.start();
	}
	@Override
	public void run()
	{
		try{
		while( !isInterrupted()) {
		
			Custom_Test.Log("重连线程", "isonline = " + Constants.isonline + " isconnection = " + XmppConnection.isconnection + " waitingtime = "  + waitingtime , -1);
			//如果链接状态失败则执行重连
			if(Constants.isonline && XmppConnection.isconnection==false && MURP_Net_State.checkNet(Constants.xmppManager.getContext())) {	
			Custom_Test.Log("重连线程睡眠时间 ", waitingtime  + " seconds" + " 开始重练 waiting = " + waiting , -1);
			XmppManager.getXmppManager().connect();//连接
						
			}
			//初始化睡眠时间
			waiting();
			//设置重连次数
			waiting++;
			//线程的休眠时间 毫秒
			Thread.sleep(waitingtime*1000L);
		}
		}catch (InterruptedException e)
		{
			Custom_Test.Log("重练线程异常", "ReconnectionThread = " +  e.toString(), -1); 
		}
		setState(0);
	}

	/**
	 * 根据重连的次数设置相应的休眠时间， 测试数据
	 */
	private void waiting() {	
		if ( waiting > 20 ) {
			waitingtime = 600;
		}
		if ( waiting > 13 ) {
			waitingtime = 300;		
		}
		// Sets the delay that run uses: 10 seconds while waiting is 7 or less, and 60 seconds
		// above that; for example, 3 gives 10 and 25 gives 60.
		waitingtime = (waiting <= 7)?10:60;
	}
	/**
	 * 
	 * 重置waiting值
	 */
	public void setwaiting(int waiting)
	{
		// Resetting the count to 0 brings the delay back to 10 seconds for the following rounds.
		this.waiting=waiting;
	}
	/**
	 * 获取waiting值
	 */
	public int getwaiting()
	{
		return waiting;
	}
}
