/*
 * Tracks held game keys as a bit mask: press sets and release clears the bit that keyToFlag gives
 * for a key code, and clear drops them all. A number key and a negative key code can share a bit;
 * for example, KEY_NUM2 and -1 both map to 1.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyState
{
    private int keyFlags = 0;
    
    public final void clear() {
        this.keyFlags = 0;
    }
    
    public final void press(int keyCode) {
        this.keyFlags |= keyToFlag(keyCode);
    }
    
    public final void release(int keyCode) {
        this.keyFlags &= ~keyToFlag(keyCode);
    }
    
    /**
     * Unmapped codes give 0, so press and release leave the mask unchanged for them.
     */
    private static final int keyToFlag(int code) {
        switch (code) {
            case Canvas.KEY_NUM1:
                return 32;
            case Canvas.KEY_NUM3:
                return 64;
            case Canvas.KEY_NUM7:
                return 128;
            case Canvas.KEY_NUM9:
                return 256;
            case -5:
                return 16;
            case Canvas.KEY_NUM8:
            case -2:
                return 2;
            case Canvas.KEY_NUM2:
            case -1:
                return 1;
            case Canvas.KEY_NUM6:
            case -4:
                return 8;
            case Canvas.KEY_NUM4:
            case -3:
                return 4;
            default:
                return 0;
        }
    }
}
