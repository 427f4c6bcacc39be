package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Result list screen with tabs, a scroll cursor and two blinking arrows beside the title.
 */
public final class ResultScreen
implements Screen {

    private int cursor;
    private int tab;

    private Image image1;
    private Image image2;

    private int tick;

    public final void dispose() {
        this.image1 = null;
        this.image2 = null;
    }

    public final void update() {
        this.tick++;
        // 100000 is a multiple of 10, so the tick%10 blink stays even across the wrap.
        this.tick = this.tick < 100000 ? this.tick : 0;
    }

    public final void draw(Graphics graphics) {
        GraphicsUtil.fillColorRect(graphics, 0, 0, 240,  320, 0);
        int n = 0;
        graphics.setFont(GraphicsUtil.font);
        String string = this.tab == 0 ? null : (this.tab == 1 ? null : (this.tab == 2 ? null : null));
        
        GraphicsUtil.drawOutlinedText(graphics, string, 120, 20, 17, 0, -1);
        
        // Arrows step 2 px outward while tick%10 is 6..9, making the gap 12 instead of 10.
        int n2 = tick % 10 < 6 ? 0 : 2;
        int n3 = n = 10 + n2;
        int n4 = (120 - (GraphicsUtil.font.stringWidth(string) >> 1) - n3 - this.image1.getWidth()) ;
        // Centres the arrows vertically on the title's text line at y=20.
        int n5 = 20 - (this.image1.getHeight()-GraphicsUtil.font.getHeight() >> 1);
        
        graphics.drawImage(this.image1, n4, n5, 20);
        n4 = 120 + (GraphicsUtil.font.stringWidth(string) >> 1) + n3;
        graphics.drawImage(this.image2, n4, n5, 20);
        switch (this.tab) {
            case 0: 
            case 1: 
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

    public final void handleKey(int n) {
        switch (n) {
            case -7: {
                GameCanvasScreen.instance.setState((byte)0, false);
                this.cursor = 0;
                this.tab = 0;
                break;
            }
            case -4: 
            case 54: {
                // Changing tabs always returns the cursor to the top.
                ++this.tab;
                this.tab = this.tab < ((Object[]) null).length ? this.tab : 0;
                this.cursor = 0;
                break;
            }
            case -3: 
            case 52: {
                --this.tab;
                this.tab = this.tab >= 0 ? this.tab : ((Object[]) null).length - 1;
                this.cursor = 0;
                break;
            }
            case -2: 
            case 56: {
                if (this.tab == 3 || ((Object[]) null).length <= 0) break;
                int n2 = ((Object[]) null).length;
                ++this.cursor;
                this.cursor = this.cursor < n2 ? this.cursor : n2 - 1;
                break;
            }
            case -1: 
            case 50: {
                // Tab 3 has no cursor movement; up stops at 0.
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
