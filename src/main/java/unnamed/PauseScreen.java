/*
 * Paused screen: it fills the whole screen and draws a centred pause message, and on key -7 it
 * tells the host to refresh its soft keys and restarts the shared music player.
 */
package unnamed;

import game.Main.GameCanvas;
import javax.microedition.lcdui.Graphics;

//暂停界面
public final class PauseScreen implements Screen {
    public final void update()
    {
    }

    public final void draw(Graphics g)
    {
        g.setClip(0, 0, 240, 320);
        GraphicsUtil.fillColorRect(g, 0, 0, 240, 320, 0);
        GraphicsUtil.drawTextWithFont(g, "暂停中", 240 >> 1, 320 >> 1,
        		Graphics.BOTTOM | Graphics.HCENTER, -1, GraphicsUtil.font);
    }

    public final void handleKey(int key)
    {
        if(key == -7)
        {
            GameCanvasScreen.instance.markSoftKeysDirty();
            GameCanvas.musicPlayer.startPlayer();
        }
    }

    public final void resume()
    {
    }
}
