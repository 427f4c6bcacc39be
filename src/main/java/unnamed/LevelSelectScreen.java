/*
 * Level-select screen showing ten level spots per page over three pages, thirty levels in all.
 * loadStep loads images and sprites in numbered stages, draw paints the map, level numbers, star
 * ratings, page arrows and a locked notice, and handleKey moves the selection, changes page or
 * asks the owner for another state. Moving left or right starts a one-shot walk animation
 * (sequence 10) that update turns back into the looping idle sequence 9 when it finishes.
 * Selection and page are static, so they carry over to the next instance of this screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen implements Screen {
	/** 所在容器类引用 */
	private GameCanvasScreen owner = null;
	/** 当前所选关卡号 */
	private static byte selectedIndex = 0;
	/** 当前页码 */
	private static byte pageIndex = 0;
	/**
	 * Stays 0 until loadStep(140) sets it.
	 */
	private byte pageCount = 0;
	/** 用于选择箭头指示动画的帧数 */
	private int frame = 0;
	
	/** UI元素 */
	private Image background;
	private Image star;
	/**
	 * Half the star image's width; the left half is drawn for an earned star and the right half
	 * for an unearned one.
	 */
	private int starHalfWidth = 0;
	/**
	 * The digit image holds ten glyphs side by side; a digit d is shown by clipping one glyph wide
	 * and shifting the image left by d*digitWidth.
	 */
	private int digitWidth = 0;
	private Image digitImage;
	private AnimatedSprite groundSprite = null;
	
	/** 每页关卡位置 */
	private int[] levelPositions = {143, 80, 188, 111, 200, 160, 188, 208, 143, 240, 97, 240, 52, 209, 30, 160, 52, 111, 97, 80};
	/**
	 * levelPositions holds x,y pairs for the ten spots, spot i at [2i] and [2i+1]; this array and
	 * pathTransforms give the ground sprite's sequence and transform for each spot.
	 */
	private final byte[] pathSequences = {2, 1, 0, 1, 2, 2, 1, 0, 1, 2};
	private final byte[] pathTransforms = {0, 2, 0, 0, 0, 0, 2, 0, 0, 0};
	
	/** 选关地面标志 */
	private AnimatedSprite lightSprite;
	private Image boxImage;
	
	private AnimatedSprite shadowSprite = null;
	/** 动画角色 */
	private AnimatedSprite playerSprite = null;
	/**
	 * The spot the player is walking away from; draw anchors the walk animation there.
	 */
	private int playerTargetX = 0, playerTargetY = 0;
	/**
	 * Transform per destination spot, used when walking to it.
	 */
	private final byte[] playerTransforms = {0, 0, 0, 2, 2, 2, 2, 2, 0, 0};
	
	private Image arrowImage;
	private Image questionImage, blackImage;
	/**
	 * While true draw shows the locked notice and the next key press only dismisses it.
	 */
	private boolean showLocked = false;
	
	public LevelSelectScreen(GameCanvasScreen owner) {
		this.owner = owner;
	}
	
	/**
	 * Drops every image and sprite reference, then collects garbage so memory is freed before the
	 * next screen loads.
	 */
	public final void dispose() {
		//释放图片资源
		background = null;
		star = null;
		digitImage = null;
		arrowImage = null;
		questionImage = null;
		blackImage = null;
		//释放动画资源
		if(null != groundSprite) {
			groundSprite.dispose();
			groundSprite = null;
		}
		boxImage = null;
		if(null != lightSprite) {
			lightSprite.dispose();
			lightSprite = null;
		}
		if(null != shadowSprite) {
			shadowSprite.dispose();
			shadowSprite = null;
		}
		if(null != playerSprite) {
			playerSprite.dispose();
			playerSprite = null;
		}
		GraphicsUtil.collectGarbage();
	}

	/**
	 * Each step loads only what is still null, so repeating a step is harmless; step 140 reads
	 * star and digitImage, so it must run after steps 80 and 20.
	 */
	public final void loadStep(int step) {
		switch(step) {
			case 20:
				if(null == digitImage) {
					digitImage = GraphicsUtil.loadImage("/resBrother/selectNum.png");
				}
				if(null == questionImage) {
					questionImage = GraphicsUtil.loadImage("/resBrother/question.png");
				}
				if(null == blackImage) {
					blackImage = GraphicsUtil.loadImage("/resBrother/black.png");
				}
				break;

			case 40:
				if(null == lightSprite) {
					lightSprite = new AnimatedSprite("/resBrother/light.sprite", "/resBrother/light.png");	
				}
				lightSprite.setSequence(0);
				break;

			case 60:
				if(null == boxImage) {
					boxImage = GraphicsUtil.loadImage("/resBrother/box.png");
				}
				if(null == groundSprite) {
					groundSprite = new AnimatedSprite("/resBrother/ground.sprite", "/resBrother/ground.png");
				}
				break;

			case 80:
				if(null == star) {
					star = GraphicsUtil.loadImage("/ui/star.png");
				}
				if(null == shadowSprite) {
					shadowSprite = new AnimatedSprite("/resBrother/shadow.sprite", "/resBrother/shadow.png");	
				}
				break;

			case 100:
				if(null == background) {
					background = GraphicsUtil.loadImage("/resBrother/background.png");
				}
				if(null == playerSprite) {
					playerSprite = new AnimatedSprite("/resBrother/player.sprite", "/resBrother/myPlayer.png");	
				}
				playerSprite.setSequence(9);
				break;

			case 120:
				if(null == arrowImage) {
					arrowImage = GraphicsUtil.loadImage("/resBrother/arrow.png");
				}
				break;

			case 140:
				//初始化页数和数字显示区
				this.pageCount = 3;
				starHalfWidth = star.getWidth() >> 1;
				// Example: a 120 px wide digit image gives digitWidth 12.
				digitWidth = digitImage.getWidth() / 10;
				break;
		}
	}

	public final void update() {
		// Counts frames for the arrow bounce and wraps to 0 at 100000 so the count never
		// overflows.
		frame = ++frame < 100000 ? frame : 0;
		// Once the one-shot walk finishes, the player goes back to the looping idle sequence with
		// no transform.
		if(10 == playerSprite.getSequence() && playerSprite.finished) {
			playerSprite.looping = true;
			playerSprite.setSequence(9);
			playerSprite.setTransform((byte) 0);
		}
	}

	public final void draw(Graphics g) {
		//重置剪切框
		g.setClip(0, 0, 240, 320);
		
		//绘制背景
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		g.setFont(GraphicsUtil.titleFont);
		GraphicsUtil.drawCenteredText(g, "\u5de6\u53f3\u952e\u9009\u62e9\u5173\u5361", 120, 15, Graphics.TOP | Graphics.HCENTER, -1);
		
		// Example: page 1 shows levels 11 to 20, read from entries 10 to 19 of the unlock and star
		// arrays.
		int firstLevel = pageIndex * 10 + 1;
		
		//绘制选关地面标志
		g.drawImage(boxImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
		lightSprite.updateAnimation();
		lightSprite.paint(g, 120, 160);
		for(int p=0;p<levelPositions.length;p+=2) {
			groundSprite.setSequence(pathSequences[p >> 1]);
			groundSprite.setTransform(pathTransforms[p >> 1]);
			groundSprite.paint(g, levelPositions[p], levelPositions[p + 1]);
		}
		
		//绘制关卡信息
		for(int i=0;i<10;i++) {
			boolean unlocked = GameCanvasScreen.levelUnlocked[firstLevel + i - 1];
			byte stage = GameCanvasScreen.levelStars[firstLevel + i - 1];
			// Since each page holds ten levels, (level - 1) % 10 is just i, the spot index on this
			// page.
			drawSelectedStage(g, firstLevel + i, stage, levelPositions[((firstLevel + i - 1) % 10) << 1], levelPositions[(((firstLevel + i - 1) % 10) << 1) + 1], unlocked);
		}
		
		//绘制角色移动的动画
		int shadowIndex = selectedIndex;
		// While idle the player stands on the selected spot and its shadow uses a sequence equal
		// to the spot index; while walking it is drawn from the target spot.
		int px = levelPositions[selectedIndex << 1], 
			py = levelPositions[(selectedIndex << 1) + 1];
		g.setClip(0, 0, 240, 320);
		playerSprite.updateAnimation();
		switch(playerSprite.getSequence()) {
			case 9:
				shadowSprite.setSequence(shadowIndex);
				shadowSprite.paint(g, px, py);
				break;
				
			case 10:
				px = playerTargetX;
				py = playerTargetY;
				break;
				
			default:
				break;
		}
		playerSprite.paint(g, px, py);
		
		//绘制三角指示箭头
		final int level = pageIndex * 10 + selectedIndex;
		// The arrow image holds four frames side by side: up at offset 0, left at 1, down at 2 and
		// right at 3 frame widths.
		final int arrowSw = arrowImage.getWidth() >> 2;
		// For frames whose count modulo 10 is 0 to 3 the arrows move 2 px outward, giving a bounce
		// every 10 frames.
		final int arrowShift = (frame % 10 >= 4 ? 0 : 2);
		int px1 = 5 - arrowShift;
		int py1 = 160 - (arrowImage.getHeight() >> 1);
		//左
		if(!(level == 0)) {
			g.setClip(px1, py1, arrowSw, arrowImage.getHeight());
			g.drawImage(arrowImage, px1 - arrowSw, py1, Graphics.TOP | Graphics.LEFT);
		}
		//右
		px1 = 240 - 5 + arrowShift - arrowSw;
		g.setClip(px1, py1, arrowSw, arrowImage.getHeight());
		// Index 29 is the last of the thirty levels, where right has nowhere to go.
		if(!(level == 30 - 1)) {
			g.drawImage(arrowImage, px1 - (arrowSw << 1) - arrowSw, py1, Graphics.TOP | Graphics.LEFT);
		}
		//上
		px1 = 120 - (arrowSw >> 1);
		py1 = 5 - arrowShift;
		if(!(pageIndex == 0)) {
			g.setClip(px1, py1, arrowSw, arrowImage.getHeight());
			g.drawImage(arrowImage, px1, py1, Graphics.TOP | Graphics.LEFT);
		}
		//下
		px1 = 120 - (arrowSw >> 1);
		py1 = 320 - 5 - arrowImage.getHeight() + arrowShift;
		// The down arrow is hidden on the last page and the up arrow on page 0.
		if(!(pageIndex == pageCount - 1)) {
			g.setClip(px1, py1, arrowSw, arrowImage.getHeight());
			g.drawImage(arrowImage, px1 - (arrowSw << 1), py1, Graphics.TOP | Graphics.LEFT);
		}
		
		//显示关卡未开启对话框
		if(showLocked) {
			// The notice box is five wide glyphs plus 20 px wide and one text line plus 20 px
			// high, centred on the screen at 120,160.
			final int width = GraphicsUtil.textFont.stringWidth("\u53d8") * 5 + 20;
			final int height = GraphicsUtil.textFont.getHeight() + 20;
			int x0 = 120 - (width >> 1);
			int y0 = 160 - (height >> 1);
			
			g.setClip(0, 0, 240, 320);
			//绘制背景图片
			GraphicsUtil.drawTiledImage(g, blackImage, x0, y0, width, height, 7);
			GraphicsUtil.drawBorder(g, x0, y0, width, height, -1);
			g.setFont(GraphicsUtil.textFont);
			y0 += 10;
			GraphicsUtil.drawCenteredText(g, "\u5173\u5361\u672a\u5f00\u542f", 120, y0, Graphics.TOP | Graphics.HCENTER, -1);
		}
		
		//重置剪切框
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * 绘制关卡数字和星号
	 */
	private void drawSelectedStage(Graphics g, int level, byte stage, int cx, int cy, boolean unlocked) {
		if(unlocked) {
			// Digits sit one and a half digit heights above the spot centre, with the stars below
			// them.
			int x0 = cx - (digitWidth >> 1), y0 = cy - (digitImage.getHeight() + (digitImage.getHeight() >> 1));
			//<10级，个位数居中绘图  
			if(level < 10) {
				// A single digit is centred on the spot; two digits are placed 12 px apart
				// starting from x0.
				g.setClip(x0 + 12 - (digitWidth >> 1), y0, digitWidth, digitImage.getHeight());
				g.drawImage(digitImage, x0 + 12 - (digitWidth >> 1) - level * digitWidth, y0, Graphics.TOP | Graphics.LEFT);
			}
			else {
				//第一个数字
				g.setClip(x0, y0, digitWidth, digitImage.getHeight());
				// Example: level 23 draws glyph 2 at x0 and glyph 3 at x0 + 12.
				g.drawImage(digitImage, x0 - (level / 10) * digitWidth, y0, Graphics.TOP | Graphics.LEFT);
				//第二个数字
				g.setClip(x0 + 12, y0, digitWidth, digitImage.getHeight());
				g.drawImage(digitImage, x0 + 12 - (level % 10) * digitWidth, y0, Graphics.TOP | Graphics.LEFT);
			}
			
			//绘制星号
			if(stage > 0) {
				// Three star slots, each starHalfWidth wide, centred on cx; the first stage slots
				// are drawn filled.
				x0 = cx - (starHalfWidth + (starHalfWidth >> 1));
				y0 = cy - (digitImage.getHeight() >> 1);
				for(int j=0;j<3;j++) {
					final boolean stared = j < stage;
					g.setClip(x0, y0, starHalfWidth, star.getHeight());
					g.drawImage(star, x0 - (stared ? 0 : starHalfWidth), y0, Graphics.TOP | Graphics.LEFT);
					x0 += starHalfWidth;
				}
			}
		}
		else {
			// A locked level shows only the question image standing on the spot.
			g.setClip(0, 0, 240, 320);
			g.drawImage(questionImage, cx, cy, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	public final void resume() {

	}

	public final void handleKey(int key) {
		// Any key just closes the locked notice, and all keys are ignored during a walk animation.
		if(showLocked) {
			showLocked = false;
			return;
		}
		else if(null != playerSprite && 10 == playerSprite.getSequence())
			return;
		switch(key) {
			//右软键返回
			case -7:
				owner.setState((byte) 5, true);				
				break;
			//确认按键
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				//检测关卡是否在解锁范围内
				if(!(GameCanvasScreen.levelUnlocked[pageIndex * 10 + selectedIndex]))
					showLocked = true;
				else
					owner.setState((byte) 1, true);
				break;
			case -3:
			case Canvas.KEY_NUM4:
				byte prevSelectedIndex = selectedIndex;
				// The walk starts from the current spot, so the target is set before the index
				// changes.
				playerTargetX = levelPositions[selectedIndex << 1];
				playerTargetY = levelPositions[(selectedIndex << 1) + 1];				
				--selectedIndex;
				// Moving left from spot 0 goes to spot 9 of the previous page; on page 0 it stays
				// at spot 0.
				if(selectedIndex < 0) {
					--pageIndex;
					if(pageIndex >= 0) {
						selectedIndex = 9;
					}
					else {
						selectedIndex = 0;
						pageIndex = 0;
					}
				}
				// The selection did not change, so no walk is started.
				if(prevSelectedIndex == selectedIndex)
					return;
				playerSprite.setSequence(10);
				// For spots 2 and 7 the table transform is used as is; for the other spots it is
				// swapped, 2 to 0 and anything else to 2.
				if(selectedIndex == 2 || selectedIndex == 7) {
					playerSprite.setTransform(playerTransforms[selectedIndex]);
				}
				else {
					playerSprite.setTransform(playerTransforms[selectedIndex] == 2 ? (byte) 0 : (byte) 2);
				}
				playerSprite.looping = false;
				break;

			case -4:
			case Canvas.KEY_NUM6:
				byte prevSelectedIndex1 = selectedIndex;
				playerTargetX = levelPositions[selectedIndex << 1];
				playerTargetY = levelPositions[(selectedIndex << 1) + 1];
				++selectedIndex;
				boolean isLastPage = pageIndex == pageCount - 1;
				int levelCount = 10;
				if(isLastPage)
					levelCount = 30 - pageIndex * 10;
				// Moving right past the last spot goes to spot 0 of the next page; on the last
				// page the increment is undone, so no walk starts.
				if(selectedIndex >= levelCount) {
					++pageIndex;
					if(pageIndex < pageCount) {
						selectedIndex = 0;  
					}
					else {
						pageIndex = (byte) (pageCount - 1);
						--selectedIndex;
					}
				}
				if(prevSelectedIndex1 == selectedIndex)
					return;
				playerSprite.setSequence(10);
				playerSprite.setTransform(playerTransforms[selectedIndex]);
				playerSprite.looping = false;
				break;

			case -2:
			case Canvas.KEY_NUM8:
				//下一页
				++pageIndex;
				// Page changes move no sprite and start no walk; the selection simply restarts at
				// spot 0.
				if(pageIndex < pageCount) {
					selectedIndex = 0;
				}
				else {
					--pageIndex;
				}
				break;
				
			case -1:
			case Canvas.KEY_NUM2:
				//上一页
				--pageIndex;
				// On page 0 the page stays put and the selection is kept.
				if(pageIndex < 0) {
					pageIndex = 0;
				}
				else {
					selectedIndex = 0;
				}
				break;
		}
	}

}
