/*
 * Asks on a black screen whether to turn sound on. Key -6 stores true and key -7 stores false in
 * SettingsScreen.savedSoundOn, and both then switch the engine to state 5. Other keys are ignored,
 * so the prompt stays until one of the two is pressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 声音提示屏幕
 * 询问玩家是否开启声音
 * 选择后跳转到菜单
 */
public final class SoundPromptScreen implements Screen {
	private GameCanvasScreen engine = null;

	public SoundPromptScreen(GameCanvasScreen engine) {
		this.engine = engine;
	}

	public final void update() {
	}

	public final void draw(Graphics graphics) {
		// 绘制黑色背景
		graphics.setClip(0, 0, 240, 320);
		GraphicsUtil.fillColorRect(graphics, 0, 0, 240, 320, 0);

		// 绘制提示文字
		graphics.setFont(GraphicsUtil.font);
		
		int centerX = 120;
		int centerY = 160;
		
		// 提示问题
		GraphicsUtil.drawOutlinedText(graphics, "是否开启声音？", centerX, centerY, 
				Graphics.BOTTOM | Graphics.HCENTER, 0, 0xFFFFFFFF);
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
			case -7: // 关闭声音
				SettingsScreen.savedSoundOn = false;
				engine.setState((byte) 5, true);
				break;
			case -6: // 开启声音
				SettingsScreen.savedSoundOn = true;
				engine.setState((byte) 5, true);
				break;
		}
	}

	public final void resume() {
	}
}
