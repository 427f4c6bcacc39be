/*
 * Contract for a screen: per-frame update, drawing, key presses and resume.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen {

    public void update();

    public void draw(Graphics graphics);

    public void handleKey(int keyCode);

    public void resume();
}
