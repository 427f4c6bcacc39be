/*
 * Shows the end-of-game result on top of the board. setResult stores the outcome and switches the
 * game to state 2. draw paints the board, then a centered backdrop, then the matching result
 * image. Key -7 moves the game to state 5, and key -6 flags a restart and returns to state 1.
 * loadImages has to run before draw, because drawImage throws on a null image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen2 implements Screen {
    private GameCanvasScreen game;
    private BoardScreen boardRef;
    /**
     * 0 means no result yet. draw shows 1 as win, 2 as lost and 3 as equal.
     */
    private byte result;
    private Image imgWin;
    private Image imgEqual;
    private Image imgLost;
    private Image imgBoardBg;

    public ResultScreen2(GameCanvasScreen game, BoardScreen board) {
        this.game = null;
        this.boardRef = null;
        this.result = 0;
        this.imgWin = this.imgEqual = this.imgLost = this.imgBoardBg = null;
        this.game = game;
        this.boardRef = board;
    }

    public final void setResult(byte result) {
        this.result = result;
        this.game.setState((byte) 2, false);
    }

    /**
     * Each image is loaded only while its field is null, so repeated calls reuse what is already
     * loaded.
     */
    public final void loadImages() {
        if (this.imgWin == null) {
            this.imgWin = GraphicsUtil.loadImage("/ui/win.png");
        }

        if (this.imgLost == null) {
            this.imgLost = GraphicsUtil.loadImage("/ui/lost.png");
        }

        if (this.imgEqual == null) {
            this.imgEqual = GraphicsUtil.loadImage("/ui/equal.png");
        }

        if (this.imgBoardBg == null) {
            this.imgBoardBg = GraphicsUtil.loadImage("/ui/resultBack.png");
        }

    }

    /**
     * Dropping the references lets the images be collected, and the next loadImages reads them
     * again.
     */
    public final void unloadImages() {
        this.imgBoardBg = null;
        this.imgWin = null;
        this.imgEqual = null;
        this.imgLost = null;
    }

    public final void update() {
    }

    public final void draw(Graphics graphics) {
        this.boardRef.draw(graphics);
        // The clip is reset to the full 240 by 320 area so the overlay is not cut by any clip the
        // board drawing left.
        graphics.setClip(0, 0, 240, 320);
        // Each image is centered on 120,160.
        graphics.drawImage(this.imgBoardBg, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        // A result of 0 or any unknown value draws only the backdrop.
        switch (this.result) {
            case 1:
                graphics.drawImage(this.imgWin, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                return;
            case 2:
                graphics.drawImage(this.imgLost, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            default:
                break;
            case 3:
                graphics.drawImage(this.imgEqual, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                this.game.setState((byte) 5, true);
                break;
            case -6:
                // The restart flag is set before the state changes to 1.
                this.boardRef.restartPending = true;
                this.game.setState((byte) 1, false);
        }

    }

    /**
     * Stays true from setResult with a nonzero value until resetResult clears it.
     */
    public final boolean isFinished() {
        return this.result != 0;
    }

    public final void resume() {
    }

    public final void resetResult() {
        this.result = 0;
    }
}
