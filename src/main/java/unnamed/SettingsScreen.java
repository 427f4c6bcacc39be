/*
 * Sound setting page: draw shows a title and the current on or off value on black, and most
 * direction and confirm keys flip the working soundOn value. The left soft key copies it to the
 * static savedSoundOn before returning to the owner state pageId; the right soft key returns
 * without saving, and dispose puts the saved value back into soundOn.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏设置子系统，可设置游戏音效
 * 
 */
public final class SettingsScreen implements Screen {
	
	private GameCanvasScreen owner = null;
	private StringBuffer textBuffer = new StringBuffer();
	private byte pageId = 0;
	
	private boolean soundOn = false;
	/**
	 * Static, so the saved choice outlives this screen.
	 */
	public static boolean savedSoundOn = false;
	
	public SettingsScreen(GameCanvasScreen owner, byte pageId) {
		this.owner = owner;
		this.pageId = pageId;
	}
	
	public final void dispose() {
		// Drops any toggles that were not saved.
		soundOn = savedSoundOn;
	}

	public final void update() {

	}

	public final void draw(Graphics g) {
		//绘制黑色背景
		GraphicsUtil.fillColorRect(g, 0, 0, 240, 320, 0);
		//设置字体
		g.setFont(GraphicsUtil.textFont);
		
		//标题
		GraphicsUtil.drawOutlinedText(g, "\u8bbe\u7f6e", 120, 10, Graphics.TOP | Graphics.HCENTER, 0, -1);
		//声音
		textBuffer.append("\u58f0\u97f3\uff1a").append(soundOn ? "\u5f00\u542f" : "\u5173\u95ed");
		GraphicsUtil.drawOutlinedText(g, textBuffer.toString(), 120, 160, Graphics.BOTTOM | Graphics.HCENTER, 0, -1);
		// The shared buffer is cleared after each draw so the next frame's text starts empty.
		GraphicsUtil.clearBuffer(textBuffer);
	}

	public final void resume() {

	}

	public final void handleKey(int key) {
		switch(key) {
			//左软键保存，右软键取消
			case -6:
				savedSoundOn = soundOn;
			// With no break after the save, -6 also leaves the page the same way -7 does.
			case -7:
				owner.setState(pageId, false);
				break;
			//确定和其它按键
			case -5:
			case -4:
			case -3:
			case -2:
			case -1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM8:
				soundOn = !soundOn;
				break;
		}
	}

}
