/*
 * Shows a tabbed page with a title flanked by two arrow images that step two pixels outward for 4
 * of every 10 frames. Left and right keys cycle the tab and reset the line cursor, and up and down
 * move the cursor, except on tab 3. Soft key -7 resets the tab and cursor and switches the canvas
 * to state 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen
implements Screen {

    private int cursor;
    private int tab;

    private Image leftArrow;
    private Image rightArrow;

    private int tick;

    public final void dispose() {
        this.leftArrow = null;
        this.rightArrow = null;
    }

    public final void update() {
        this.tick++;
        this.tick = this.tick < 100000 ? this.tick : 0;
    }

    public final void draw(Graphics graphics) {
        GraphicsUtil.fillColorRect(graphics, 0, 0, 240,  320, 0);
        graphics.setFont(GraphicsUtil.font);
        String title = this.tab == 0 ? null : (this.tab == 1 ? null : (this.tab == 2 ? null : null));
        
        GraphicsUtil.drawOutlinedText(graphics, title, 120, 20, Graphics.TOP | Graphics.HCENTER, 0, -1);
        
        // tick % 10 from 6 to 9 adds 2 pixels to the gap.
        int arrowShift = tick % 10 < 6 ? 0 : 2;
        int arrowGap = 10 + arrowShift;
        // Puts the left arrow's right edge arrowGap pixels left of the title, which is centred at
        // x 120.
        int arrowX = 120 - (GraphicsUtil.font.stringWidth(title) >> 1) - arrowGap - this.leftArrow.getWidth();
        // Centres the arrow on the text line at y 20; a 16-pixel arrow with a 12-pixel font gives
        // y 18.
        int arrowY = 20 - (this.leftArrow.getHeight()-GraphicsUtil.font.getHeight() >> 1);
        
        graphics.drawImage(this.leftArrow, arrowX, arrowY, Graphics.TOP | Graphics.LEFT);
        arrowX = 120 + (GraphicsUtil.font.stringWidth(title) >> 1) + arrowGap;
        graphics.drawImage(this.rightArrow, arrowX, arrowY, Graphics.TOP | Graphics.LEFT);
        switch (this.tab) {
            case 0: 
            case 1: 
            // Tabs 0 to 2 also draw a progress bar; tab 3 draws text only.
            case 2: {
                GraphicsUtil.drawTextLines(graphics, null, 0, 0, 0, 0, this.cursor, -1);
                if (((Object[]) null).length <= 0) break;
                GraphicsUtil.drawProgressBar(graphics, 0, 0, 5, 0, ((Object[]) null).length, this.cursor, 0);
                break;
            }
            case 3: {
                GraphicsUtil.drawTextLines(graphics, null, 0, 0, 0, 0, this.cursor, -1);
                break;
            }
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7: {
                GameCanvasScreen.instance.setState((byte)0, false);
                // Resets the cursor and tab so the screen opens on the first tab next time.
                this.cursor = 0;
                this.tab = 0;
                break;
            }
            case -4: 
            case Canvas.KEY_NUM6: {
                ++this.tab;
                this.tab = this.tab < ((Object[]) null).length ? this.tab : 0;
                this.cursor = 0;
                break;
            }
            case -3: 
            case Canvas.KEY_NUM4: {
                --this.tab;
                this.tab = this.tab >= 0 ? this.tab : ((Object[]) null).length - 1;
                this.cursor = 0;
                break;
            }
            case -2: 
            case Canvas.KEY_NUM8: {
                // Tab 3 ignores the up and down keys.
                if (this.tab == 3 || ((Object[]) null).length <= 0) break;
                int count = ((Object[]) null).length;
                ++this.cursor;
                // Clamps at the last line instead of wrapping.
                this.cursor = this.cursor < count ? this.cursor : count - 1;
                break;
            }
            case -1: 
            case Canvas.KEY_NUM2: {
                if (this.tab == 3) break;
                --this.cursor;
                this.cursor = this.cursor > 0 ? this.cursor : 0;
                break;
            }
        }
    }

    public final void resume() {
    }
}
