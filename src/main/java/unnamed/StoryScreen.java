/*
 * Scrolls wrapped story text upward through a window three lines high, centred vertically. The
 * constructor sizes the window and wraps the text, update moves the text up one pixel per tick,
 * and draw paints only the lines inside the clip. Once the whole text has passed above the window,
 * draw sets endCountdown to 0, and the next update switches to state 4. Key -6 skips ahead to
 * state 4.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 剧情文字滚动屏幕
 */
public final class StoryScreen implements Screen {
	private GameCanvasScreen engine = null;

	// 剧情文本内容
	private final String[] storyLines = {
		"盒中宝珠璀璨，光芒耀眼。拿起珠子，却现出幻镜，反射出灼灼珠光，直刺心目。最后一丝意识消失前，恍惚有细语呢喃。",
		"“要去北方，你必须南行。",
		"要达西境，你必须往东。",
		"若要前进，你必须后退。",
		"若要光明，你必须通过阴影。”"
	};

	// 文本显示相关
	private int textX = 0;
	private int scrollY = 0;
	private int textWidth = 0;
	private int textAreaHeight = 0;
	private int linePadding = 0;

	// 折行后的文本
	private Vector wrappedLines = new Vector();
	// 实际显示文本区域的坐标
	private int areaX = 0;
	private int areaY = 0;

	/**
	 * Works only as a flag: nothing counts it down, and draw sets it to 0 when the text has
	 * finished scrolling.
	 */
	private int endCountdown = 110;

	public StoryScreen(GameCanvasScreen engine) {
		this.engine = engine;
		textX = 20;
		linePadding = 5;
		textWidth = 240 - (textX << 1);
		// 显示3行文字
		textAreaHeight = (GraphicsUtil.font.getHeight() * 3) + (linePadding << 1);
		areaX = textX;
		areaY = 160 - (textAreaHeight >> 1);
		scrollY = areaY + textAreaHeight;

		wrapLines();
	}

	/**
	 * 将所有剧情文本折行
	 */
	private void wrapLines() {
		for (int i = 0; i < storyLines.length; ++i)
			GraphicsUtil.wrapText(storyLines[i], wrappedLines, textWidth,
					GraphicsUtil.font, false);
	}

	public final void update() {
		// 检查完成条件
		if (endCountdown == 0) {
			engine.setState((byte) 4, true);
			return;
		}

		// 更新滚动位置
		--scrollY;
	}

	public final void draw(Graphics graphics) {
		// 绘制纯色背景
		graphics.setClip(0, 0, 240,
				320);
		GraphicsUtil.fillColorRect(graphics, 0, 0, 240,
				320, 0);

		int fontHeight = GraphicsUtil.font.getHeight();
		int drawY = scrollY;
		int lineHeight = fontHeight + (linePadding << 1);
		int totalLines = wrappedLines.size();
		int areaEndY = areaY + textAreaHeight;

		graphics.setClip(areaX, areaY, textWidth, textAreaHeight);
		graphics.setFont(GraphicsUtil.font);
		graphics.setColor(0xFFFFFFFF);

		for (int index = 0; index < totalLines; ++index) {
			// A line wholly above the window is skipped but still moves drawY down, so the lines
			// below it keep their positions.
			if (drawY + fontHeight <= areaY) {
				drawY += lineHeight;
				continue;
			}

			String text = (String) wrappedLines.elementAt(index);
			graphics.drawString(text, textX, drawY, 0);
			drawY += lineHeight;

			// 如果剩余空间无法绘制下一行则停止绘制
			if (drawY >= areaEndY)
				break;
		}

		// This is reached without the break only after every line has been stepped through. The
		// test then holds only when the final position is at or above the window top, so the story
		// ends once the last line has left the window.
		if (drawY <= areaY)
			endCountdown = 0;
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case -6:
			engine.setState((byte) 4, true);
			break;
		}
	}

	public final void resume() {
	}
}
