/*
 * Runs the game loop: the constructor starts a thread that, about every 50 ms, applies any pending
 * scene switch, updates the current scene and repaints synchronously. Key presses and painting are
 * passed to the current scene. Static flags let stop() end the loop for good, while hideNotify and
 * showNotify only pause and resume updating without ending the thread.
 */
package game.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvasScreen;
import unnamed.GraphicsUtil;
import unnamed.MusicPlayer;
import unnamed.Scene;

public final class GameCanvas extends Canvas implements Runnable
{
	private Thread			thread				= null;
	/**
	 * Static, so stop() can end the loop without holding the canvas instance.
	 */
	private static boolean	stopped				= false;
	/**
	 * While false the loop keeps running but skips scene switching, updating and painting.
	 */
	private static boolean	gameRunning			= false;
	
	private static Scene	currentScreen		= null;
	private static byte		screenType			= (byte)0;
	/**
	 * A switch is only requested here and is applied at the top of the next loop pass on the loop
	 * thread, so the old scene is disposed between updates rather than during one.
	 */
	private boolean			screenChanged		= false;
	private byte 			nextScreenType 		= 0;
	
	public static MusicPlayer musicPlayer = null;
	
	public GameCanvas()
	{
		hasPointerEvents();
		setFullScreenMode(true); 
		musicPlayer = new MusicPlayer();
		//切换到初始场景
		screenChanged = true;
		// Type 2 is the only value the switch in run builds a scene for.
		nextScreenType = 2;
		//启动主循环线程
		gameRunning = true;
		stopped = false;
		// Both flags are set before the thread starts, so the first pass sees them.
		thread = new Thread(this);
		thread.start();
	}

	public static void stop() {
		gameRunning = false;
		stopped = true;
	}
	
	/*
	 * 按键事件响应
	 */
	protected final void keyPressed(int keyCode) {
		if(null == currentScreen) return;
		currentScreen.handleKey(keyCode);	
	}

	protected final void keyReleased(int keyCode) {
		if(null == currentScreen) return;
		currentScreen.keyReleased(keyCode);
	}

	/*
	 * 重新绘制事件响应
	 */
	protected final void paint(Graphics g) {
		// Nothing is drawn until the loop has built the first scene; after that the full 240x320
		// area is filled before the scene draws over it.
		if(null == currentScreen) return;
		//绘制背景色
		GraphicsUtil.fillColorRect(g, 0, 0, 240, 320, 13421772);
		currentScreen.draw(g);
	}
	
	public final void hideNotify() {
		gameRunning = false;
		if(null == currentScreen) return;
		currentScreen.resume();
	}
	public final void showNotify() {
		gameRunning = true;
		if(null == currentScreen) return;
	}

	/*
	 * 整个程序运行时调用的方法
	 */
	public final void run() {
		while (!stopped) {
			// Marks the start of the pass so the sleep below can pad the pass out to 50 ms.
			long timeCounter = System.currentTimeMillis();
			if (gameRunning) {
				if (screenChanged) {
					//释放旧场景资源
					screenType = nextScreenType;
					if(null != currentScreen) {
						currentScreen.dispose();
						currentScreen = null; 
					}
					//加载新场景资源
					switch(screenType) {
						case 2:
							currentScreen = new GameCanvasScreen();
							break;
					}
					screenChanged = false;
				}
				
				if(null != currentScreen) {
					currentScreen.update();
				}
				this.repaint(); // 进行重绘的调度
				// Forces the repaint to finish before timing the pass, so drawing time counts
				// toward the 50 ms.
				this.serviceRepaints(); // 立即运行repaint()调度的重绘请求
			}
			timeCounter = System.currentTimeMillis() - timeCounter; // 计算运行的时间差
			
			// Example: a pass taking 30 ms sleeps 20 ms; one taking 50 ms or more still sleeps 1
			// ms so other threads get to run.
			if (timeCounter < 50) { // 每50毫秒为一个周期
				try {
					Thread.sleep(50 - timeCounter);
				} catch (Exception ex) {
				}
			}
			else {
				try {
					Thread.sleep(1);
				} catch (Exception ex) {
					
				}
			}
		}
	}
}
