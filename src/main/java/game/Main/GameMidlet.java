/*
 * MIDlet entry point: the constructor keeps itself in the static midlet field, creates the
 * GameCanvas (which starts the game loop) and shows it; quit stops the loop and ends the app.
 */
package game.Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
	// 启动Canvas的MainClass
	public static GameMidlet midlet	= null;
	public Display dis				= null;
	public GameCanvas main			= null;

	public GameMidlet()
	{
		midlet = this;
		this.dis = Display.getDisplay(midlet);
		this.main = new GameCanvas();
		this.dis.setCurrent(main);
	}

	public void startApp()
	{
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	public static void quit()
	{
		// 放置应用资源释放过程
		GameCanvas.stop();
		// Stops the loop before the app is destroyed, so the loop thread can exit.
		midlet.notifyDestroyed();
		midlet.destroyApp(true);
	}

	public void showWap()
	{
		try {
			// Asks the platform to open a web page; any failure is ignored.
			platformRequest("http://wap.gameportal.example/gamecms/go/jpgd?cpId=000000&contentId=000000000000");
		} catch (Exception e) {
		}
	}
}
