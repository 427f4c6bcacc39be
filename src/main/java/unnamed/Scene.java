package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen contract plus dispose and key release.
 */
public interface Scene {

    public void dispose();

    public void draw(Graphics g);

    public void handleKey(int keyCode);

    public void update();

    public void keyReleased(int keyCode);

    public void resume();
}
