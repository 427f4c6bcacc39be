/*
 * Shared drawing helpers for a 240x320 screen: five system fonts built once at class load, a
 * clock-seeded random source, filled rectangles, text drawing, fixed-size line wrapping, a
 * proportional scrollbar thumb, an image tiled in 24-pixel bands and a centered message box.
 * Several helpers reset the clip to the full 240x320 area, so a caller that needs a narrower clip
 * must set it again afterwards. Image loading gives null instead of throwing, so every caller must
 * allow for a null image.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
    /**
     * Seeded from the clock at class load, so the sequence differs between runs.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Set once in the static block below, all with the system face: boldFont is bold medium,
     * smallFont plain small, font plain medium, titleFont bold large and textFont plain large.
     */
    public static final Font boldFont;
    public static final Font smallFont;
    public static final Font font;
    public static final Font titleFont;
    public static final Font textFont;
    
    static {
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        smallFont.getHeight();
    }
    
    public static int randomInt(int unused, int bound) {
        // The unsigned shift by one clears the sign bit, so the remainder lies in 0 to bound-1.
        // For example, a raw -6 becomes 2147483645, which gives 5 with bound 10. A bound of zero
        // throws ArithmeticException.
        return (random.nextInt() >>> 1) % bound;
    }
    
    public static void fillColorRect(Graphics g, int x, int y, int width, int height, int color) {
        // The color stays set on g after the call, so later drawing uses it unless it is reset.
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
    
    public static void drawBorder(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(-1);
        g.drawRect(x, y, width, height);
    }
    
    public static void drawCenteredText(Graphics g, String text, int x, int y, int anchor, int color) {
        g.setColor(-1);
        // The text is centered on x 120, half of the 240-pixel width used throughout this class.
        g.drawString(text, 120, y, Graphics.TOP | Graphics.HCENTER);
    }
    
    public static void drawTextWithFont(Graphics g, String text, int x, int y, int anchor, int color, Font font) {
        // The font is restored afterwards, so callers keep their own font, but the color stays as
        // set.
        Font previousFont = g.getFont();
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, 120, y, anchor);
        g.setFont(previousFont);
    }
    
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int textColor, int outlineColor) {
        int previousColor = g.getColor();
        // Four white copies, each offset one pixel left, right, down and up, with a black copy on
        // top, give a one-pixel white outline. The caller's color is restored.
        g.setColor(-1);
        g.drawString(text, 121, y, anchor);
        g.drawString(text, 119, y, anchor);
        g.drawString(text, 120, y + 1, anchor);
        g.drawString(text, 120, y - 1, anchor);
        g.setColor(0);
        g.drawString(text, 120, y, anchor);
        g.setColor(previousColor);
    }
    
    public static void clearBuffer(StringBuffer sb) {
        sb.delete(0, sb.length());
    }
    
    public static void collectGarbage() {
        System.gc();
    }
    
    /**
     * Draws a scrollbar thumb proportional to visible/total. For example, height 100, total 50 and
     * visible 10 give a 20-pixel thumb, and progress 20 places it at y+41. If total is at most
     * visible, the thumb fills height-2.
     */
    public static void drawProgressBar(Graphics g, int x, int y, int width, int height, int total, int progress, int visible) {
        int innerHeight = height - 2;
        int yOffset = y + 1;
        if (total > visible) {
            // The thumb is scaled by the visible share. With integer division it can shrink to 0,
            // as in height 100, visible 1 and total 200.
            innerHeight = height * visible / total;
            // At the end of the range the thumb is pinned to the bottom. For example, height 100,
            // total 50, visible 10 and progress 40 give y+79.
            if (progress + visible >= total) {
                yOffset = y + height - 1 - innerHeight;
            } else if (progress != 0) {
                yOffset += height * progress / total;
            }
        }
        int xOffset = x + 1;
        // Any clip set by the caller is replaced with the full screen before drawing.
        g.setClip(0, 0, 240, 320);
        // The track is a 5-pixel-wide white column, and the 3-pixel thumb sits one pixel inside
        // it.
        fillColorRect(g, x, y, 5, height, -1);
        fillColorRect(g, xOffset, yOffset, 3, innerHeight, 3881787);
    }
    
    public static void drawTextLines(Graphics g, String[] lines, int x, int y, int lineSpacing, int maxLines, int firstLine, int xOffset) {
        g.setClip(0, 0, 240, 320);
        g.setColor(-1);
        // Draws at most maxLines lines, starting at index firstLine, each spaced font height plus
        // lineSpacing.
        int end = firstLine + maxLines;
        Font font = g.getFont();
        int lineHeight = font.getHeight() + lineSpacing;
        // The clamp stops a window that runs past the array at its last line. firstLine must not
        // be negative.
        int limit = end < lines.length ? end : lines.length;
        for (int i = firstLine; i < limit; i++) {
            // Each line uses the current font of g, the same font that set lineHeight.
            g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
        }
    }
    
    public static void wrapText(String text, Vector lines, int maxWidth, Font font, boolean clipMode) {
        int charWidth = font.charWidth('\u53d8');
        // Lines are cut by character count, not by measured width. For example, maxWidth 200 and a
        // character width of 16 give 12 characters per line, so 30 characters become 12, 12 and 6.
        int chunkSize = maxWidth / charWidth;
        int start = 0;
        int end = chunkSize;
        int textLen = text.length();
        // Full chunks are added in the loop and any shorter remainder after it. With a positive
        // chunk size, empty text adds nothing. Lines are appended after whatever the vector
        // already holds.
        while (end <= textLen) {
            lines.addElement(text.substring(start, end));
            start = end;
            end += chunkSize;
        }
        if (start < textLen) {
            lines.addElement(text.substring(start, textLen));
        }
    }
    
    public static void drawTiledImage(Graphics g, Image img, int x, int y, int width, int height, int xOffset) {
        if (img == null) {
            return;
        }
        // The area is drawn as 24-pixel bands. Each band is clipped and shows the slice of img
        // starting 168 pixels down. For example, height 60 gives two full bands and a 12-pixel
        // band for the remainder.
        int fullRows = height / 24;
        int imageBottom = y + height;
        for (int i = 0; i < fullRows; i++) {
            g.setClip(x, y, width, 24);
            g.drawImage(img, x, y - 168, Graphics.TOP | Graphics.LEFT);
            y += 24;
        }
        int remainder = imageBottom - y;
        if (remainder > 0) {
            g.setClip(x, y, width, remainder);
            g.drawImage(img, x, y - 168, Graphics.TOP | Graphics.LEFT);
        }
        // The clip is left at the full screen, not at the caller's clip.
        g.setClip(0, 0, 240, 320);
    }
    
    public static Image loadImage(String path) {
        return createImage(path);
    }
    
    public static Image createImage(String path) {
        Image img = null;
        try {
            // Any exception, such as a missing or undecodable resource, leaves img null.
            img = Image.createImage(path);
        } catch (Exception e) {
        }
        return img;
    }
    
    public static void drawDialog(Graphics g, String message, Font font, int centerX, int centerY) {
        // The box is 20 pixels wider than the text and 10 pixels taller than the font, centered on
        // 120,160.
        int textWidth = font.stringWidth(message) + 20;
        int dialogHeight = font.getHeight() + 10;
        int x = 120 - (textWidth >> 1);
        int y = 160 - (dialogHeight >> 1);
        fillColorRect(g, x, y, textWidth, dialogHeight, 0);
        // A white fill inset by 2 pixels over the black fill leaves a 2-pixel black frame. For
        // example, text width 100 and font height 20 give a 120x30 box at 60,145, a 116x26 inner
        // fill at 62,147, and a text top at 150.
        fillColorRect(g, x + 2, y + 2, textWidth - 4, dialogHeight - 4, -1);
        drawTextWithFont(g, message, 0, 160 - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER, 0, font);
    }
}
