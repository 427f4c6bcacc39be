/*
 * In-game menu screen that sits over the board. While no exit prompt is open, it keeps updating
 * and drawing the board, then draws five menu rows from two strip images. Keys move a cursor that
 * wraps at both ends. Selecting a row either saves, switches the host to another state, or opens a
 * restart or exit confirmation that then takes every key. loadResources must run before layoutMenu
 * and draw, because row height and text offsets come from the loaded images.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//游戏内菜单
public final class GameMenu implements Screen {

	private GameCanvasScreen host = null;
    private BoardScreen board = null;	//游戏界面(暂时为棋盘界面)
	
	private int menuIndex = 0; //光标所处选项索引
	/**
	 * Frame number in the text strip for each row, in display order. The value, not the position,
	 * decides what the row does when selected.
	 */
	private final byte[] menuActions = {
			0, 1, 2, 3, 4
	};
	/**
	 * Holds two stacked frames: the top half is drawn for normal rows and the bottom half for the
	 * highlighted row.
	 */
	private Image borderImage = null;
	/**
	 * Holds five stacked label frames, each frameHeight tall.
	 */
	private Image textImage = null;
	
	private int menuX = 0;				// 菜单x
	private int menuY = 0;				// 菜单y
	
	private int itemHeight = 0;		//菜单背景框高度
	private int frameHeight = 0;	//菜单选中项文字的高度
	private int textX = 0;
	private int textY = 0;
	
	public ResultScreen resultScreen = null;
	public SettingsScreen settingsScreen = null;				// 设定  
	/**
	 * -1 means no save message, 1 shows success and 0 shows failure.
	 */
	private byte saveResult = -1;
	private boolean exitConfirm = false;		//提示是否退出游戏
	private boolean restartConfirm = false;		//提示是否重新开始
	
	public GameMenu(GameCanvasScreen host,BoardScreen board) {
		//存储游戏现场
		this.host = host;
		this.board = board;
	}
	public final void loadResources() {
		if (settingsScreen == null) {
			settingsScreen = new SettingsScreen(host, (byte)6);
        }
		if (borderImage == null) {
            borderImage = GraphicsUtil.createImage("/ui/gameMenuBorder.png");
		}
		if (textImage == null) {
			textImage = GraphicsUtil.loadImage("/ui/gameMenuText.png");
		}
	   	//计算菜单帧尺寸
        itemHeight = (borderImage.getHeight() >> 1);
        frameHeight = textImage.getHeight() / 5;
        textX = (borderImage.getWidth() - textImage.getWidth()) >> 1;
        textY = (itemHeight - frameHeight) >> 1;
	}
	public final void releaseResources() {
		borderImage = null;
        textImage = null;
        resultScreen = null;
        settingsScreen = null;
	}
	public final void update() {
		// 如果退出游戏，则游戏逻辑不更新
        if (exitConfirm){
        	return; 
        }
        // 游戏板更新
        board.update();
	}

	public final void draw(Graphics gfx) {
        // 退出游戏提示框
        if (exitConfirm) {
            gfx.setFont(GraphicsUtil.font);
        	GraphicsUtil.fillColorRect(gfx, 0, 0, 240, 320, 0);
        	GraphicsUtil.drawOutlinedText(gfx,"返回主菜单？",120, 145, Graphics.BOTTOM | Graphics.HCENTER, 0, -1);
            return;
        }
        // 游戏版绘制
        board.draw(gfx);
        // 重新开始提示框
        if (restartConfirm) {
            gfx.setFont(GraphicsUtil.font);
            GraphicsUtil.drawDialog(gfx, "是否重新开始？", GraphicsUtil.font, (240>>>1),(320>>>1));
            return;
        }
        // 菜单背景框
        int baseY = menuY;
        int indicatorX = menuX + textX;
        // Every row is first drawn unselected: the clip keeps only the border's top half and one
        // text frame, shifted up by frameHeight times the row's frame number.
        for (int i = 0; i < menuActions.length; i++) {
            gfx.setClip(menuX, baseY, borderImage.getWidth(), itemHeight);
            gfx.drawImage(borderImage, menuX, baseY, Graphics.TOP | Graphics.LEFT);
            int indicatorY = baseY + textY;
            gfx.setClip(indicatorX, indicatorY, textImage.getWidth(), frameHeight);
            gfx.drawImage(textImage, indicatorX, indicatorY - frameHeight * menuActions[i],Graphics.TOP | Graphics.LEFT);
            baseY += itemHeight;
        }
        // 当前选项
        baseY = menuY + menuIndex * itemHeight;
        gfx.setClip(menuX, baseY, borderImage.getWidth(),itemHeight);
        gfx.drawImage(borderImage, menuX, baseY- itemHeight,Graphics.TOP | Graphics.LEFT);
        int indicatorY = baseY + textY;

        gfx.setClip(indicatorX, indicatorY, textImage.getWidth(), frameHeight);
        gfx.drawImage(textImage, indicatorX, indicatorY
                - menuActions[menuIndex] * frameHeight, 
                Graphics.TOP | Graphics.LEFT);
        //绘制保存游戏数据是否成功
        if (saveResult != -1) {
        	gfx.setClip(0, 0, 240, 320);
            String text = "保存成功";
            if (saveResult == 0) {
                text = "保存失败";
            }
            GraphicsUtil.drawDialog(gfx, text, GraphicsUtil.font, (240>>>1),(320>>>1));
            gfx.setClip(0, 0, 240, 320);
        }
	}
	public final void handleKey(int keyCode) {
        // Confirm prompts take every key. -6 accepts, and -7 cancels and sets the soft key labels
        // back to 4 and 1, OK and back.
        if(restartConfirm) {
        	switch(keyCode) {
        	case -6: restartConfirm = false;
                	board.restartPending = true;
                    host.setState((byte)1,false);
                    return;
        	case -7:	restartConfirm = false;
        		 		host.leftKey = 4;
        		 		host.rightKey = 1;
        		 		break;
        	default : break;
        	}
        	return;
        }
        if (exitConfirm) {
        	switch(keyCode) {
        	case -6: 
        		host.setState((byte)5, true);
        		return;
        	case -7: exitConfirm = false;
        			host.leftKey = 4;
        			host.rightKey = 1;
        			break;
        	default : break;
        	}
        	return;
        }
        // 清除消息栏以及“保存成功，失败”的提示
        if (saveResult != -1) {
            // While a save message is showing, any key only dismisses it, so the same press cannot
            // also trigger a menu action.
            saveResult = -1;
            return;
        }
        switch (keyCode) {
			case -1:
			// Movement wraps at both ends.
			case Canvas.KEY_NUM2:
				// With index 0, going up gives 4, the last of the five rows; going down from 4
				// gives 0.
				menuIndex = ((--menuIndex) >= 0 ? menuIndex : menuActions.length - 1);
				break;
			case -2:
			case Canvas.KEY_NUM8:
			    menuIndex = (++menuIndex < menuActions.length ? menuIndex : 0);
			    break;
			case -6://左软键
			case -5:
			case Canvas.KEY_NUM5:
				System.out.println("game menu key pressed");
				System.out.println("arrMenuItem[iMenuIndex] " + menuActions[menuIndex]);
				switch(menuActions[menuIndex]) {
				case 3:	settingsScreen.dispose();
		   			host.setState((byte)8, false);return;
				// The success message is shown once saveProgress returns.
				case 1: host.saveProgress(); saveResult = 1;return;
				case 4:	exitConfirm = true;
						host.leftKey = 8;
    		 			host.rightKey = 9;
						return;
				case 0: 
		 			host.leftKey = 8;
		 			host.rightKey = 9;
		 			restartConfirm = true;
					System.out.println("1111111111111111");
		 			return;
				case 2: if (GameCanvasScreen.helpScreen == null) {
		                    GameCanvasScreen.helpScreen = new HelpScreen(host,(byte)6);
		                }
		                host.setState((byte)9, false);
		                return;
				default: break;
				}
				return;
        	case -7://右软键
            	// The right soft key leaves the menu through host state 1 and puts the cursor back
            	// on the first row.
            	host.setState((byte)1, false);
            	menuIndex = 0;
				break;
        }
	}
	
	public final void layoutMenu(int left, int bottom) {
		menuX = 0;
		// Stacks the rows upward from bottom: bottom 320 with 20-pixel rows gives menuY 220.
		// itemHeight must already be set by loadResources.
		menuY = bottom - itemHeight * menuActions.length;
	}
	
	public final void resume() {}
}
