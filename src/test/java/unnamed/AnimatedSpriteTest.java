/*
 * Wraps a sprite built from /multiImage.sprite and /logo.png in the copy constructor and paints
 * the copy onto a blank 40 by 30 image. It then checks that the pixel at (20, 15) equals the same
 * pixel of /logo1.png.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AnimatedSpriteTest {
    @Test
    public void aCopyOfAMultiImageSpritePaintsItsOwnImages() {
        Host.start();
        AnimatedSprite copy = new AnimatedSprite(new AnimatedSprite("/multiImage.sprite", "/logo.png"));
        Image screen = Image.createImage(40, 30);
        copy.paint(screen.getGraphics(), 0, 0);
        int[] pixel = new int[1];
        // Reads one pixel into a one-element array. A scan length of 1 with a 1 by 1 region copies
        // exactly that pixel.
        screen.getRGB(pixel, 0, 1, 20, 15, 1, 1);
        int[] logo1 = new int[1];
        GraphicsUtil.loadImage("/logo1.png").getRGB(logo1, 0, 1, 20, 15, 1, 1);
        assertEquals(logo1[0], pixel[0]);
    }
}
