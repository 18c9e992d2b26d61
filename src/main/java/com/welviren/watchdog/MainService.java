/*
 * Keeps a player app running by listening on a local TCP port for its pings, all from a background
 * thread started in onCreate. Each listening cycle first posts a kill-and-restart request. It then
 * waits for a connection in 30-second accept timeouts and posts another kill after every 20
 * timeouts. Once connected, it polls for incoming bytes every 5 seconds and drops the connection
 * after 20 empty polls, which starts a new cycle. The thread never shows toasts or calls Helper
 * itself; it posts messages to mMessageHandler, which does that work on the service's main looper.
 */
package com.welviren.watchdog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class MainService extends Service {

	private int countRestartPlayer = 0;

	private Context mContext;

	private Helper mHelper;
	public static boolean debug = false;
	private WatchdogThread watchdogThread;
	/**
	 * Both flags are volatile because onDestroy clears them on the main thread while the watchdog
	 * thread reads them in its loops.
	 */
	private volatile boolean shouldContinue = true;
	private volatile boolean isPinging = true;
	
	private static final int MESSAGE_SHOW_TOAST_MESSAGE = 100;
	private static final int MESSAGE_KILL_PLAYER = 10001;
	private static final int MESSAGE_START_PLAYER = 10002;
	
	
	/**
	 * Holds only the latest text, so if several messages are posted within the 100 ms delay, each
	 * resulting toast shows whichever was written last.
	 */
	private volatile String currentMessage;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		mContext = this;
		mHelper = Helper.getInstance();

		File debugFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/SignagePlayer/debug.txt");
		if (debugFile.exists()) {
			debug = true;
		}

		Toast.makeText(mContext,
				"Start SignageWatchdog 4.33.12", Toast.LENGTH_SHORT)
				.show();

		try {
			watchdogThread = new WatchdogThread();
			watchdogThread.start();
		} catch (IOException e) {

		}
		
	}

	@Override
	public void onDestroy() {
		shouldContinue = false;
		isPinging = false;
		try {
			// Closing the socket makes a blocked accept throw at once instead of waiting out its
			// timeout, so the thread can see shouldContinue is false; if mServerSocket is null,
			// the exception is swallowed here.
			watchdogThread.mServerSocket.close();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public class WatchdogThread extends Thread {

		private ServerSocket mServerSocket;

		public WatchdogThread() throws IOException {
			mServerSocket = null;
		}
		
		private void showMessage(String message) {
			currentMessage = message;
			mMessageHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_TOAST_MESSAGE, 100);
		}

		public void run() {
			int count;
			int total;
			boolean waiting;
			DataInputStream dataInputStream;
			Socket socket = null;			
			total = 0;
			while (shouldContinue) {
				try {
					mServerSocket = new ServerSocket(DevConfig.PORT_NUMBER);
					// With 20 timeouts of 30 s each, the player is killed and relaunched again
					// after about 10 minutes without a connection.
					mServerSocket.setSoTimeout(30000);
					mServerSocket.setReuseAddress(true);
				} catch (IOException e1) {			
					showMessage("Socket Error: " + e1.getMessage());
					// Listens again 30 s later.
					try {
						sleep(30000);
					} catch (InterruptedException e) {
					}
					continue;
				}				
				count = 0;
				// The kill handler always schedules a launch 8 s later, so each new cycle restarts
				// the player whether or not it was running.
				mMessageHandler.sendEmptyMessage(MESSAGE_KILL_PLAYER);
				waiting = true;
				while (waiting && shouldContinue) {
					try {
						socket = mServerSocket.accept();
						waiting = false;
						showMessage("SignageController connected");
					} catch (SocketTimeoutException e) {

						// Timeout, retry connect										
						count++;						
						if (count < 20) {
							showMessage("Waiting for SignagePlayer to connect: " + count + " of 20");							
						} else {
							count = 0;
							// Kill player app
							mMessageHandler.sendEmptyMessage(MESSAGE_KILL_PLAYER);
						}

					} catch (IOException e) {

						showMessage("IOException: ServerSocket.accept()");

					} catch (Exception e) {

						showMessage("Exception: ServerSocket.accept()");
					}

				}
				try {
					dataInputStream = new DataInputStream(socket.getInputStream());
				} catch (IOException e1) {
					
					showMessage("IOException: socket.getInputStream()");
					continue;
				} catch (Exception e) {
					
					showMessage("Exception: socket.getInputStream()");
					continue;
				}
				count = 0;			
				isPinging = true;
				// Each pass sleeps 5 s and only checks whether bytes arrived; their content is
				// discarded. Any data resets count, so the link drops after 20 consecutive empty
				// polls, about 100 s.
				while (isPinging) {
					try {
						int available = dataInputStream.available();
						if (available > 0) {
							count = 0;
							byte[] data = new byte[available];
							dataInputStream.read(data, 0, available);
						} else {
							count++;
						}
						sleep(5000);		
						
						if (count == 20) {
							isPinging = false;
						}
					} catch (IOException e) {
						
						showMessage("IOException 3");
						isPinging = false;
					} catch (Exception e) {
						
						showMessage("Exception 3");
						isPinging = false;
					}	
					total++;
					// Debug mode reports the counters on every pass; otherwise a warning appears
					// only once count passes 10, e.g. count 15 shows "Waiting for ping 5".
					if (debug) {
						showMessage("countRestartPlayer=" + countRestartPlayer + " count=" + count + " total=" + total);
						continue;
					}
					else if (count > 10) {					
						showMessage("Waiting for ping " + (20 - count));							
					}
				}				
				if (socket != null) {
					try {
						socket.close();
					} catch (Exception e) {
					}
				}

				// The server socket is closed after each session so the outer loop can bind a
				// fresh one on the same port.
				try {
					if (mServerSocket != null) {
						mServerSocket.close();
						mServerSocket = null;
					}
				} catch (Exception e) {
					
					showMessage("Server socket close: " + e.getMessage());
				}
			}
		
		}
	}

	public Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW_TOAST_MESSAGE:
				Toast.makeText(mContext, currentMessage, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_KILL_PLAYER:
				try {
					if (mHelper.isAppActive(mContext, DevConfig.PLAYER_APP_NAME)) {
						mHelper.killAppProcess(mContext, mHelper.getAppPid(mContext, DevConfig.PLAYER_APP_NAME), DevConfig.PLAYER_APP_NAME);
						Toast.makeText(mContext, "Kill SignagePlayer", Toast.LENGTH_SHORT).show();
					}	
					this.sendEmptyMessageDelayed(MESSAGE_START_PLAYER, 8000);				
				} catch (Exception e) {
					Toast.makeText(mContext, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();					
				}
				break;
			case MESSAGE_START_PLAYER:
				// Counts launches for the toast and the debug message; it is never reset.
				countRestartPlayer++;																
				Toast.makeText(mContext, "Start SignagePlayer " + countRestartPlayer, Toast.LENGTH_SHORT).show();
				mHelper.launchApp(mContext, DevConfig.PLAYER_APP_NAME);				
				break;
			}
			super.handleMessage(msg);
		}
	};
}
