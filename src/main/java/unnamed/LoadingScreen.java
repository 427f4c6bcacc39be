/*
 * Shows a black loading screen where a green bar grows under a centred loading image. init loads
 * the image once and places it, update widens the bar by 20 pixels, and draw paints the bar first
 * so the image is drawn over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen implements Screen {
	private int imageHalfWidth = 0;
	private Image loadingImage = null;

	// 进度条相关
	// 图像Y坐标
	private int imageY = 0;
	// 当前进度框宽度
	public int barWidth = 240;

	public final void init() {
		if (loadingImage == null) {
			loadingImage = GraphicsUtil.loadImage("/ui/loading.png");
			imageHalfWidth = loadingImage.getWidth() >> 1;
		}
		imageY = 240
				- (loadingImage.getHeight() >> 1);

		// Only a full bar of 240 is reset to 0, so calling init again partway through keeps the
		// current progress; starting from 0, twelve updates reach 240 again.
		if (barWidth == 240)
			barWidth = 0;
	}

	public final void unload() {
		loadingImage = null;
	}

	public final void update() {
		barWidth += 20;
	}

	public final void draw(Graphics graphics) {
		// 绘制黑色背景
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240,
				320);

		// 绘制进度框
		GraphicsUtil.fillColorRect(graphics, (240 >> 1) - imageHalfWidth, imageY, barWidth, 7,
				0x00FF00);

		// 绘制图像
		graphics.drawImage(loadingImage, (240 >> 1) - imageHalfWidth, imageY,
				0);

		// 重置裁剪区域
		graphics.setClip(0, 0, 240,
				320);
	}

	public final void handleKey(int keyCode) {
	}

	public final void resume() {
	}
}
