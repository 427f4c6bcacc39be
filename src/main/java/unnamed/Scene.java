package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen contract plus dispose and staged loading through enterState.
 */
public interface Scene {

    public void dispose();

    public void draw(Graphics g);

    public void handleKey(int keyCode);

    public void update();

    public void enterState(int index);

    public void resume();
}
