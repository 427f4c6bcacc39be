/*
 * Base for screens that keeps a requested-state machine and draws two soft keys at the bottom of a
 * 240 by 320 screen. setState records a request and marks it dirty for the subclass to apply, and
 * saves the current state for restoreState when the request is 13. The soft-key images are static
 * and shared by every instance: a dispose on any instance clears them for all, and the next
 * constructor loads them again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ScreenBase implements Scene {
    public byte leftKey = 0;
    public byte rightKey = 0;
    protected byte state = 0;
    protected byte command = 0;
    protected byte prevState = 0;
    protected boolean dirty = false;
    protected boolean keepHistory = false;
    private static Image softBackImage = null;
    private static Image softTextImage = null;
    private byte savedCommand = 0;
    private byte savedPrevState = 0;
    private byte savedState = 0;

    public ScreenBase() {
        if (softBackImage == null) {
            softBackImage = GraphicsUtil.loadImage("/ui/softBack.png");
        }

        if (softTextImage == null) {
            softTextImage = GraphicsUtil.loadImage("/ui/softText.png");
        }
    }

    /**
     * Requesting the current state does nothing. Otherwise prevState takes the current state and
     * command the target; state itself changes only when the subclass applies the request.
     */
    public final void setState(byte state, boolean keepHistory) {
        if (this.state == state) {
            return;
        }
        // state 13 is the pause screen: remember where to return to
        if (state == 13) {
            this.savedCommand = this.command;
            this.savedPrevState = this.prevState;
            this.savedState = this.state;
        }

        this.prevState = this.state;
        this.command = state;
        this.dirty = true;
        this.keepHistory = keepHistory;
    }

    protected final void restoreState() {
        this.state = this.savedState;
        this.prevState = this.savedPrevState;
        this.command = this.savedCommand;
    }

    /**
     * Asks for the current command to be applied again; after a pause begun during loading,
     * keepHistory is forced on so the loading screen is restarted.
     */
    public final void markSoftKeysDirty() {
        if (this.prevState == 3) {
            this.keepHistory = true;
        }
        this.dirty = true;
    }

    public void dispose() {
        softBackImage = null;
        softTextImage = null;
    }

    public void draw(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setFont(GraphicsUtil.font);
        if (this.leftKey != -1) {
            drawSoftKeys(g, -6, this.leftKey);
        }
        if (this.rightKey != -1) {
            drawSoftKeys(g, -7, this.rightKey);
        }
    }

    /**
     * Label rows are stacked in one strip, with frameHeight = strip height / number of labels.
     * E.g. a 200-pixel strip with 10 labels gives 20-pixel rows, and label 3 is drawn 60 pixels up
     * so its row shows through the clip. The clip stays on that row afterwards; draw resets it
     * first.
     */
    private static void drawSoftKeys(Graphics g, int slot, int labelIndex) {
        int x = 0;

        int y = 320 - softBackImage.getHeight();

        int frameHeight = softTextImage.getHeight() / TextResources.commonLabels.length;
        // Centres the label inside the back image; the shift applies after the subtraction.
        int baseX = softBackImage.getWidth() - softTextImage.getWidth() >> 1;
        int baseY = softBackImage.getHeight() - frameHeight >> 1;

        g.setClip(0, 0, 240, 320);

        switch (slot) {
            default:
                break;
            case -7:
                x = 240 - softBackImage.getWidth();
                break;
            case -6:
                x = 0;
        }

        g.drawImage(softBackImage, x, y, Graphics.TOP | Graphics.LEFT);

        int drawX = x + baseX;
        int drawY = y + baseY;
        // the label strip holds one label per row; clip to the selected row
        g.setClip(drawX, drawY, softTextImage.getWidth(), frameHeight);
        g.drawImage(softTextImage, drawX, drawY - labelIndex * frameHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns 0 before the images are loaded or after dispose.
     */
    public static int getSoftBackHeight() {
        return softBackImage == null ? 0 : softBackImage.getHeight();
    }
}
