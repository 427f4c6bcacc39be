/*
 * Main menu shown after staged loading. loadStep must run through step 160 before draw or
 * handleKey, since that step sizes the layout from images loaded at steps 60 and 80. draw and
 * handleKey both check the overlays in the same order: the no-save prompt, then the exit and
 * more-games dialogs, then the promo page, and only then the menu. The menu shows one row of a
 * stacked text image through a clip rectangle, with blinking arrows on each side. Opening or
 * closing an overlay also sets engine.leftKey and engine.rightKey.
 */
package unnamed;

import game.Main.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Screen {
	private GameCanvasScreen engine = null;

	// 菜单可选项的图像序号
	private static final byte[] menuIndices = new byte[] { 0, 1, 2, 3, 4, 5, 6,
			7 };

	private int selectedIndex = 0;

	// 当前菜单的位置
	private short menuX = 80;
	private short menuY = 150;

	private Image menuTextImage = null;

	/**
	 * Counts update calls and wraps to 0 at 100000; draw uses it only to make the arrows blink.
	 */
	private int tick = 0;

	public ResultScreen resultScreen = null;
	public SettingsScreen settingsScreen = null;
	private Image titleImage = null;
	private Image backgroundImage = null;
	public HelpScreen helpScreen = null;
	private boolean showingPromo = false;
	private Image dialogBackImage = null;
	private byte dialogMode = 0; // 0=无, 1=退出确认, 2=更多游戏
	private Image arrowLeftImage = null;
	private Image arrowRightImage = null;
	private int itemHeight = 0;
	private int arrowOffset = 0;
	private Image menuBorderImage = null;

	private boolean noSave = false; // 标记没有存档

	public MenuScreen(GameCanvasScreen engine) {
		this.engine = engine;
		this.selectedIndex = 0;
	}

	/**
	 * Steps not listed here do nothing. Each image is loaded only while its field is null, so
	 * repeating a step does no extra work.
	 */
	public final void loadStep(int step) {
		switch (step) {
		case 20:
			break;
		case 40:
			break;
		case 60:
			if (this.titleImage == null)
				this.titleImage = GraphicsUtil.loadImage("/ui/title.png");
			if (this.arrowLeftImage == null)
				this.arrowLeftImage = GraphicsUtil.loadImage("/ui/arrowLeft.png");
			if (this.arrowRightImage == null)
				this.arrowRightImage = GraphicsUtil.loadImage("/ui/arrowRight.png");
			break;
		case 80:
			if (this.menuTextImage == null)
				this.menuTextImage = GraphicsUtil.loadImage("/ui/menuText.png");
			break;
		case 100:
			if (settingsScreen == null)
				settingsScreen = new SettingsScreen(engine, (byte) 5);
			break;
		case 120:
			if (this.backgroundImage == null)
				this.backgroundImage = GraphicsUtil.loadImage("/ui/menuBack.png");
			break;
		case 140:
			if (menuBorderImage == null)
				menuBorderImage = GraphicsUtil.loadImage("/ui/menuTextBorder.png");
			if (dialogBackImage == null)
				dialogBackImage = GraphicsUtil.loadImage("/ui/last.png");
			break;
		case 160:
			// 初始化文本菜单
			itemHeight = menuTextImage.getHeight() / 8; // 每个菜单项的高度
			menuX = (short) (120 - (menuTextImage.getWidth() >> 1)); // 组成"菜单文字"图像左上角X
			// With itemHeight 20, menuY = 290 - 10 - 40 = 240.
			menuY = (short) (290 - (itemHeight >> 1) - 40); // 组成"菜单文字"图像左上角Y

			// 计算箭头位置（相对于菜单图像）
			arrowOffset = (itemHeight - arrowLeftImage.getHeight()) >> 1; // 箭头在垂直方向居中

			break;
		}
	}

	/**
	 * After this call, loadStep must run again before draw, because draw and handleKey use these
	 * images and settingsScreen without null checks.
	 */
	public final void dispose() {
		this.menuTextImage = null;
		this.titleImage = null;
		this.backgroundImage = null;
		dialogBackImage = null;
		arrowLeftImage = null;
		arrowRightImage = null;
		menuBorderImage = null;
		resultScreen = null;
		settingsScreen = null;
		helpScreen = null;
	}

	public final void update() {
		// The pre-increment makes the wrap happen when tick would reach 100000, so tick stays in
		// 0..99999.
		this.tick = (++tick < 100000) ? tick : 0;
	}

	public final void draw(Graphics graphics) {
		// 绘制黑色背景
		GraphicsUtil.fillColorRect(graphics, 0, 0, 240,
				320, 0);

		// 如果没有存档，显示提示
		if (noSave) {
			graphics.setFont(GraphicsUtil.font);
			GraphicsUtil.drawOutlinedText(graphics, "没有存档", 
					120, 140, 
					Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
			GraphicsUtil.drawOutlinedText(graphics, "开始新游戏？", 
					120, 160, 
					Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
			// Returning here keeps the menu and any other overlay from being drawn under the
			// prompt.
			return;
		}

		// 如果显示对话框，绘制对话框
		if (dialogMode != 0) {
			graphics.drawImage(dialogBackImage, 120, 
					160, 
					Graphics.VCENTER | Graphics.HCENTER);
			
			graphics.setFont(GraphicsUtil.font);
			switch (dialogMode) {
			case 1: // 退出确认
				GraphicsUtil.drawOutlinedText(graphics, "是否退出游戏？", 
						120, 145, 
						Graphics.BOTTOM | Graphics.HCENTER, 0, 0xFFFFFFFF);
				break;
			case 2: // 更多游戏
				GraphicsUtil.drawOutlinedText(graphics, "更多精彩游戏", 
						120, 120, 
						Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
				GraphicsUtil.drawOutlinedText(graphics, "尽在游戏频道", 
						120, 140, 
						Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
				GraphicsUtil.drawOutlinedText(graphics, "wap.games.example", 
						120, 160, 
						Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
				break;
			}
			// Dialog mode takes precedence over showingPromo, matching the order used in
			// handleKey.
			return;
		}

		// 如果显示更多游戏对话框
		if (showingPromo) {
			graphics.setFont(GraphicsUtil.font);
			graphics.drawImage(dialogBackImage, 120, 
					160, 
					Graphics.VCENTER | Graphics.HCENTER);
			GraphicsUtil.drawOutlinedText(graphics, "更多精彩游戏", 
					120, 120, 
					Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
			GraphicsUtil.drawOutlinedText(graphics, "尽在游戏频道", 
					120, 140, 
					Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
			GraphicsUtil.drawOutlinedText(graphics, "wap.games.example", 
					120, 160, 
					Graphics.TOP | Graphics.HCENTER, 0, 0xFFFFFFFF);
			return;
		}

		// 重置裁剪区域
		graphics.setClip(0, 0, 240, 320);

		// Paints black when no background image is present.
		if (backgroundImage == null) {
			GraphicsUtil.fillColorRect(graphics, 0, 0,
					240, 320,
					0);
		} else {
			// 绘制背景图
			graphics.drawImage(backgroundImage, 0, 0,
					Graphics.TOP | Graphics.LEFT);
		}

		// 绘制标题
		graphics.drawImage(titleImage, 120, 5, Graphics.HCENTER | Graphics.TOP);

		// 绘制文本菜单
		// 绘制菜单边框
		if (menuBorderImage != null) {
			// Centres the border on the visible row. Example: a border 140 pixels wide around text
			// 120 pixels wide gives borderX = menuX - 10.
			int borderX = menuX
					- ((menuBorderImage.getWidth() - menuTextImage.getWidth()) >> 1);
			int borderY = menuY
					- ((menuBorderImage.getHeight() - itemHeight) >> 1);
			graphics.drawImage(menuBorderImage, borderX, borderY,
					Graphics.LEFT | Graphics.TOP);
		}

		// The clip is one row high, so only the selected item of the stacked text image shows.
		graphics.setClip(menuX, menuY, menuTextImage.getWidth(), itemHeight);
		// Shifts the image up by row index times itemHeight so the chosen row falls in the clip.
		// Example: row 3 with itemHeight 20 is drawn at menuY - 60.
		graphics.drawImage(menuTextImage, menuX, menuY - menuIndices[selectedIndex] * itemHeight,
				Graphics.LEFT | Graphics.TOP);
		// Restores the full-screen clip so the arrows outside the menu row are not cut off.
		graphics.setClip(0, 0, 240, 320);

		// 绘制切换图像用的箭头
		int offset = (tick % 10 < 6) ? 0 : 2;

		// The arrows sit 5 pixels outside the text. For ticks whose last digit is 6 to 9 they move
		// 2 more pixels outward, so they blink.
		int arrowLeftX = menuX - 5 - offset - arrowLeftImage.getWidth();
		int arrowY = menuY + arrowOffset;
		graphics.drawImage(arrowLeftImage, arrowLeftX, arrowY, Graphics.LEFT | Graphics.TOP);

		int menuRight = menuX + menuTextImage.getWidth();
		int arrowRightX = menuRight + 5 + offset;
		graphics.drawImage(arrowRightImage, arrowRightX, arrowY, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Keys go to the first active overlay only. Keys -6 and -7 confirm and cancel the overlays,
	 * and any other key is ignored while an overlay is open.
	 */
	public final void handleKey(int keyCode) {
		// 处理没有存档的情况
		if (noSave) {
			switch (keyCode) {
			case -6: // 确定开始新游戏
				BoardScreen.setMode((byte) 0);
				// Confirming the no-save prompt starts a new game in mode 0, like menu item 0.
				engine.setState((byte) 1, true);
				break;
			case -7: // 取消
				noSave = false;
				// Cancelling any overlay puts the soft key labels back to -1, hidden. Opening
				// an overlay had set them to 8 and 9, yes and no.
				engine.leftKey = -1;
				engine.rightKey = -1;
				break;
			}
			return;
		}

		// 处理对话框按键
		if (dialogMode != 0) {
			switch (dialogMode) {
			case 1: // 退出确认
				switch (keyCode) {
				case -6: // 确定 - 跳转到更多游戏页面
					// Confirming exit opens the more-games page instead of quitting. On that page
					// both keys quit.
					dialogMode = 2;
					engine.leftKey = 4;
					engine.rightKey = 3;
					break;
				case -7: // 取消
					dialogMode = 0;
					engine.leftKey = -1;
					engine.rightKey = -1;
					break;
				}
				break;
			case 2: // 更多游戏
				switch (keyCode) {
				case -6: // 确定 - 显示WAP并退出游戏
					GameMidlet.midlet.showWap();
					GameMidlet.quit();
					break;
				case -7: // 取消 - 直接退出游戏
					GameMidlet.quit();
					break;
				}
				break;
			}
			return;
		}

		// 处理更多游戏对话框
		if (showingPromo) {
			switch (keyCode) {
			case -6: // 确定
				GameMidlet.midlet.showWap();
				return;
			case -7: // 取消
				showingPromo = false;
				engine.leftKey = -1;
				engine.rightKey = -1;
				break;
			}
			return;
		}

		switch (keyCode) {
		case -3:
		case Canvas.KEY_NUM4: // 向左切换菜单选项
			// Moving left from item 0 wraps to item 7.
			selectedIndex = (--selectedIndex >= 0) ? selectedIndex : menuIndices.length - 1;
			break;
		case -4:
		case Canvas.KEY_NUM6: // 向右切换菜单选项
			// Moving right from item 7 wraps to item 0.
			selectedIndex = (++selectedIndex < menuIndices.length) ? selectedIndex : 0;
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5: // 选择某个菜单项
			switch (menuIndices[selectedIndex]) {
			case 0: // 以模式0开始游戏
				BoardScreen.setMode((byte) 0);
				engine.setState((byte) 1, true);
				break;
			case 1: // 以模式1开始游戏
				BoardScreen.setMode((byte) 1);
				engine.setState((byte) 1, true);
				break;
			case 2: // 以模式2开始游戏
				BoardScreen.setMode((byte) 2);
				engine.setState((byte) 1, true);
				break;
			case 3: // 继续游戏
				// 检查是否有存档
				byte[] progress = GameCanvasScreen.loadProgress(1);
				// A null result from loadProgress(1) means there is no save. Otherwise byte 0 of
				// the save is used as the board mode, and loadRequested is set before the state
				// change.
				if (progress == null) {
					// 没有存档，显示对话框
					noSave = true;
					// 临时设置engine的引擎状态
					engine.leftKey = 8;
					engine.rightKey = 9;
				} else {
					// 有存档，继续游戏
					BoardScreen.loadRequested = true;
					BoardScreen.setMode(progress[0]);
					engine.setState((byte) 1, true);
				}
				break;
			case 4: // 游戏说明
				// The help screen is created once and then reused from
				// GameCanvasScreen.helpScreen.
				if (GameCanvasScreen.helpScreen == null)
					GameCanvasScreen.helpScreen = new HelpScreen(engine, (byte) 5);
				// State 9 is entered with false here, while starting a game uses true.
				engine.setState((byte) 9, false);
				break;
			case 5: // 设置
				// settingsScreen exists only after loadStep step 100 has run.
				settingsScreen.dispose();
				engine.setState((byte) 8, false);
				break;
			case 6: // 更多游戏
				// 显示对话框
				showingPromo = true;
				// 临时设置engine的引擎状态
				engine.leftKey = 8;
				engine.rightKey = 9;
				break;
			case 7: // 退出游戏
				// 显示退出确认对话框
				dialogMode = 1;
				// 临时设置engine的引擎状态
				engine.leftKey = 8;
				// Like the other overlays, this only changes state. The dialog appears on the next
				// draw.
				engine.rightKey = 9;
				break;
			}
			break;
		}
	}

	public final void resume() {
	}
}
