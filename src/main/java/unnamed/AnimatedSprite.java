/*
 * Loads a sprite from a binary description and its images, then plays and draws its animations.
 * The constructor reads part rectangles, frames and sequences into short tables whose rows begin
 * with their own length, and loads either one sheet image or one image per part. setSequence,
 * setTransform and updateAnimation move the current sequence, frame and transform. paint draws the
 * current frame's parts at a point, combining each part's transform with the sequence transform
 * and mirroring their positions to match. The copy constructor gives each copy its own tables and
 * playback state over shared images.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends SpriteBase {
    // resulting transform for a part transform (row) combined with the sequence transform (column)
    private static byte[][] COMBINED_TRANSFORMS = new byte[][]{{0, 1, 2, 3, 4, 5, 6, 7}, {1, 0, 3, 2, 5, 4, 7, 6}, {2, 3, 0, 1, 6, 7, 4, 5}, {3, 2, 1, 0, 7, 6, 5, 4}, {4, 6, 5, 7, 0, 2, 1, 3}, {5, 7, 4, 6, 1, 3, 0, 2}, {6, 4, 7, 5, 2, 0, 3, 1}, {7, 5, 6, 4, 3, 1, 2, 0}};
    /**
     * One row per sequence: [0] row length, [1] frame count, [2] playback mode, [3] transform,
     * then from [4] either frame indices (untimed) or frame index and duration pairs (mode 1).
     */
    private short[][] sequences;
    private byte sequenceCount;
    /**
     * One row per frame: [0] row length, [1] to [3] counts of three record groups, [4] to [7] four
     * values stored as read, then 4-short records for the first two groups and 2-short records for
     * the third. paint draws only the first group, reading each record as part index, x offset, y
     * offset, transform.
     */
    private short[][] frames;
    private byte frameCount;
    /**
     * Source rectangle on the sheet image for each part: x, y, width, height. Stays null for
     * multi-image sprites.
     */
    private short[][] parts;
    /**
     * In multi-image mode this also sizes frameImages and sets how many part images are loaded.
     */
    private short partCount;
    private byte currentSequence;
    private byte currentFrame;
    private Image sheetImage;
    private Image[] frameImages;
    private boolean multiImage;
    private int unusedInt;
    private int unusedInt2;
    /**
     * Set only when the whole description parsed; paint draws nothing while it is false.
     */
    private boolean loaded;
    /**
     * When the current frame's clock began; frameTimerStarted false means the next updateAnimation
     * call restarts the clock at its own time.
     */
    private long frameStartTime;
    private boolean frameTimerStarted;
    private boolean paused;
    /**
     * When looping is false, updateAnimation stops on the last frame and sets finished, which
     * resetTimer clears.
     */
    public boolean looping = true;
    public boolean finished = false;

    public AnimatedSprite(String resourcePath, String imagePath) {
        DataInputStream data = null;

        try {
            // Resolved through the sprite's class, so resourcePath must be absolute, with a leading
            // '/'.
            InputStream input = getClass().getResourceAsStream(resourcePath);
            data = new DataInputStream(input);
            // The header int and byte are read only to move past them.
            data.readInt();
            data.readByte();
            // flag bit 2: every part is stored in its own image file
            if ((data.readByte() & 2) != 0) {
                this.multiImage = true;
            }

            // Read in both modes; in multi-image mode no rectangles follow it in the stream.
            this.partCount = (short) data.readInt();
            if (!this.multiImage) {
                this.parts = new short[this.partCount][4];

                for (short partIdx = 0; partIdx < this.partCount; ++partIdx) {
                    this.parts[partIdx][0] = data.readShort();
                    this.parts[partIdx][1] = data.readShort();
                    this.parts[partIdx][2] = data.readShort();
                    this.parts[partIdx][3] = data.readShort();
                }
            }

            // Frame and sequence counts are narrowed to byte, so the description must keep them at
            // 127 or fewer.
            this.frameCount = (byte) data.readInt();
            this.frames = new short[this.frameCount][];

            for (short frameIdx = 0; frameIdx < this.frameCount; ++frameIdx) {
                short collBoxes = (short) data.readInt();
                short hitBoxes = (short) data.readInt();
                short points = (short) data.readInt();
                // The 8-short header, plus 4 shorts per record of the first two groups and 2 per
                // record of the third. E.g. counts 2, 1 and 3 give 8 + 8 + 4 + 6 = 26.
                short frameSize = (short) (8 + (collBoxes << 2) + (hitBoxes << 2) + (points << 1));
                this.frames[frameIdx] = new short[frameSize];
                this.frames[frameIdx][0] = frameSize;
                this.frames[frameIdx][1] = collBoxes;
                this.frames[frameIdx][2] = hitBoxes;
                this.frames[frameIdx][3] = points;
                this.frames[frameIdx][4] = data.readShort();
                this.frames[frameIdx][5] = data.readShort();
                this.frames[frameIdx][6] = data.readShort();
                this.frames[frameIdx][7] = data.readShort();
                // pos walks the row past the header; the three loops run in stream order, so their
                // order must not change.
                short pos = 8;

                short i;
                for (i = 0; i < collBoxes; ++i) {
                    this.frames[frameIdx][pos + 0] = data.readShort();
                    this.frames[frameIdx][pos + 1] = data.readShort();
                    this.frames[frameIdx][pos + 2] = data.readShort();
                    this.frames[frameIdx][pos + 3] = data.readShort();
                    pos += 4;
                }

                for (i = 0; i < hitBoxes; ++i) {
                    this.frames[frameIdx][pos + 0] = data.readShort();
                    this.frames[frameIdx][pos + 1] = data.readShort();
                    this.frames[frameIdx][pos + 2] = data.readShort();
                    this.frames[frameIdx][pos + 3] = data.readShort();
                    pos += 4;
                }

                for (i = 0; i < points; ++i) {
                    this.frames[frameIdx][pos + 0] = data.readShort();
                    this.frames[frameIdx][pos + 1] = data.readShort();
                    pos += 2;
                }
            }

            this.sequenceCount = (byte) data.readInt();
            this.sequences = new short[this.sequenceCount][];

            for (short seqIdx = 0; seqIdx < this.sequenceCount; ++seqIdx) {
                byte frameTotal = (byte) data.readInt();
                byte playbackMode;
                playbackMode = data.readByte();
                short seqSize;
                // Mode 1 (timed) stores a frame index and a duration per frame, other modes only
                // the index. E.g. 3 frames give 4 + 6 = 10 shorts timed and 4 + 3 = 7 untimed.
                if (playbackMode == 1) {
                    seqSize = (short) (4 + (frameTotal << 1));
                } else {
                    seqSize = (short) (frameTotal + 4);
                }

                this.sequences[seqIdx] = new short[seqSize];
                this.sequences[seqIdx][0] = seqSize;
                this.sequences[seqIdx][1] = frameTotal;
                this.sequences[seqIdx][2] = playbackMode;
                // The sequence transform is read as an int into slot 3, where setSequence and
                // setTransform later change it.
                this.sequences[seqIdx][3] = (short) data.readInt();
                short i = 4;
                short j;
                if (playbackMode == 1) {
                    for (j = 0; j < frameTotal; ++j) {
                        this.sequences[seqIdx][i] = data.readShort();
                        this.sequences[seqIdx][i + 1] = data.readShort();
                        i += 2;
                    }
                } else {
                    for (j = 0; j < frameTotal; ++j) {
                        this.sequences[seqIdx][i] = data.readShort();
                        ++i;
                    }
                }
            }

            this.sheetImage = null;
            // loaded is set only after every table has been read. If any read throws, the catch
            // leaves it false and paint draws nothing, but the images below are still loaded.
            this.loaded = true;
            input.close();
        } catch (Exception e) {
        }

        if (this.multiImage) {
            String baseName = null;
            String extension = null;

            // Splits at the last dot so the part number goes before the extension: "/s/hero.png"
            // with three parts loads "/s/hero0.png" to "/s/hero2.png".
            for (int dotPos = imagePath.length() - 1; dotPos >= 0; --dotPos) {
                if (imagePath.charAt(dotPos) == '.') {
                    extension = imagePath.substring(dotPos);
                    baseName = imagePath.substring(0, dotPos);
                    break;
                }
            }

            // Without a dot the number is appended to the end of the whole path.
            if (extension == null) {
                baseName = imagePath;
                extension = "";
            }

            this.frameImages = new Image[this.partCount];

            for (int piece = 0; piece < this.partCount; ++piece) {
                String imgPath = new StringBuffer().append(baseName).append(piece).append(extension).toString();
                Image img = GraphicsUtil.loadImage(imgPath);
                this.frameImages[piece] = img;
            }
        } else {
            this.sheetImage = GraphicsUtil.loadImage(imagePath);
        }
    }

    /**
     * Drops the images and tables and asks for garbage collection. loaded stays true, so the
     * sprite must not be painted, updated, copied or given a new sequence afterwards.
     */
    public final void dispose() {
        if (this.multiImage) {
            if (this.frameImages != null) {
                for (int i = 0; i < this.frameImages.length; ++i) {
                    this.frameImages[i] = null;
                }

                this.frameImages = null;
            }
        } else {
            this.sheetImage = null;
        }

        this.sequences = null;
        this.frames = null;
        this.parts = null;
        GraphicsUtil.collectGarbage();
    }

    /**
     * Deep-copies the tables using each row's stored length, so setSequence on the copy leaves the
     * source's transforms alone. The sheet image or part images are shared.
     */
    public AnimatedSprite(AnimatedSprite source) {
        this.sequenceCount = source.sequenceCount;
        this.frameCount = source.frameCount;
        this.partCount = source.partCount;
        this.multiImage = source.multiImage;
        this.sequences = new short[this.sequenceCount][];
        this.frames = new short[this.frameCount][];
        this.parts = new short[this.partCount][];

        short size;
        int i;
        for (i = 0; i < this.sequenceCount; ++i) {
            size = source.sequences[i][0];
            this.sequences[i] = new short[size];
            System.arraycopy(source.sequences[i], 0, this.sequences[i], 0, size);
        }

        for (i = 0; i < this.frameCount; ++i) {
            size = source.frames[i][0];
            this.frames[i] = new short[size];
            System.arraycopy(source.frames[i], 0, this.frames[i], 0, size);
        }

        // A multi-image sprite has no parts table; its partCount counts the shared images.
        for (i = 0; !this.multiImage && i < this.partCount; ++i) {
            this.parts[i] = new short[4];
            System.arraycopy(source.parts[i], 0, this.parts[i], 0, 4);
        }

        // Playback position, clock and flags are copied too, so the copy carries on from the same
        // frame and timing as the source.
        this.currentSequence = source.currentSequence;
        this.currentFrame = source.currentFrame;
        this.sheetImage = source.sheetImage;
        this.frameImages = source.frameImages;
        this.unusedInt = source.unusedInt;
        this.unusedInt2 = source.unusedInt2;
        this.loaded = source.loaded;
        this.frameStartTime = source.frameStartTime;
        this.frameTimerStarted = source.frameTimerStarted;
        this.paused = source.paused;
        this.looping = source.looping;
        this.finished = source.finished;
    }

    /**
     * Resuming from a pause restarts the frame clock so paused time is not
     * counted.
     */
    private void setRunning(boolean running) {
        if (this.paused && running) {
            this.frameStartTime = System.currentTimeMillis();
        }

        this.paused = !running;
    }

    private boolean isRunning() {
        return !this.paused;
    }

    /**
     * Swapping slot 3 between the old and new rows carries the transform over. If sequence 0 holds
     * 2 and sequence 3 holds 0, switching from 0 to 3 leaves 3 with 2 and 0 with 0. Choosing the
     * current sequence swaps it with itself and only restarts it.
     */
    public final void setSequence(int sequenceIndex) {
        if (sequenceIndex >= 0 && sequenceIndex < this.sequenceCount) {
            // the transform stays with the sprite, not with the sequence
            short transform = this.sequences[this.currentSequence][3];
            this.sequences[this.currentSequence][3] = this.sequences[sequenceIndex][3];
            this.sequences[sequenceIndex][3] = transform;
            this.currentSequence = (byte) sequenceIndex;
            // Restarting at frame 0 with an unstarted clock, with resetTimer clearing finished and
            // unpausing, lets a stopped non-looping animation play again.
            this.currentFrame = 0;
            this.frameTimerStarted = false;
            this.resetTimer();
        } else {
            // Indices outside 0 to sequenceCount - 1 throw before anything changes.
            throw new IndexOutOfBoundsException();
        }
    }

    public final int getSequence() {
        return this.currentSequence;
    }

    /**
     * Writes the current sequence's slot 3, which setSequence then carries into later sequences.
     * Values outside 0 to 7 would index past COMBINED_TRANSFORMS in paint, so they throw.
     */
    public final void setTransform(byte transform) {
        if (transform >= 0 && transform <= 7) {
            this.sequences[this.currentSequence][3] = (short) transform;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Clears finished and unpauses; setRunning restarts the clock only if the sprite was paused.
     */
    public final void resetTimer() {
        this.finished = false;
        this.setRunning(true);
    }

    /**
     * Advances at most one frame per call, and only in timed (mode 1) sequences; untimed sequences
     * stay on the frame they were set to. The duration comes from the pair at 4 + 2 * frame + 1,
     * so frame 2 reads slot 9.
     */
    public final void updateAnimation() {
        if (this.isRunning()) {
            long currentMillis = System.currentTimeMillis();
            if (this.isRunning() && this.isTimed()) {
                if (!this.frameTimerStarted) {
                    this.frameTimerStarted = true;
                    this.frameStartTime = currentMillis;
                }

                short frameDuration = this.sequences[this.currentSequence][4 + (this.currentFrame << 1) + 1];
                // Once the elapsed time reaches the duration the next frame is taken; elapsed time
                // beyond the duration is not carried over.
                if (currentMillis - this.frameStartTime >= (long) frameDuration) {
                    ++this.currentFrame;
                    // Past the last frame, a non-looping sequence steps back to the last frame,
                    // sets finished and pauses. A looping one wraps: with 4 frames, 3 + 1 = 4 and
                    // 4 % 4 = 0.
                    if (this.currentFrame == this.getFrameCount() && !this.looping) {
                        --this.currentFrame;
                        this.finished = true;
                        this.setRunning(false);
                    } else {
                        this.currentFrame = (byte) (this.currentFrame % this.getFrameCount());
                    }

                    // With frameTimerStarted cleared, the next call restarts the clock at its own
                    // time, so the gap before that call does not count toward the new frame.
                    this.frameTimerStarted = false;
                    this.frameStartTime = currentMillis;
                }
            }

        }
    }

    /**
     * Maps the current position in the sequence to a frame row. Timed rows hold pairs, so position
     * 2 reads slot 8; untimed rows read slot 6.
     */
    private int getCurrentFrameIndex() {
        return this.isTimed() ? this.sequences[this.currentSequence][4 + (this.currentFrame << 1)] : this.sequences[this.currentSequence][4 + this.currentFrame];
    }

    private int getFrameCount() {
        return this.sequences[this.currentSequence][1];
    }

    private boolean isTimed() {
        return this.sequences[this.currentSequence][2] == 1;
    }

    /**
     * Edges are inclusive, so boxes that only touch count as overlapping: a part at x 10 with
     * width 5 still draws for a clip starting at x 15.
     */
    private static boolean overlaps(int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH) {
        return clipY + clipH >= y && clipY <= y + h && clipX + clipW >= x && clipX <= x + w;
    }

    /**
     * Throws on a null Graphics before loaded is checked. Each record of the current frame's first
     * group is drawn unless its box misses the clip.
     */
    public final void paint(Graphics g, int destX, int destY) {
        if (g == null) {
            throw new NullPointerException();
        }

        if (this.loaded) {
            int originX = destX;
            int originY = destY;
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            short flipFlag = this.sequences[this.currentSequence][3];
            // With transform 0 each part is drawn at the origin plus its offset, using its own
            // transform only.
            if (flipFlag == 0) {
                int frameIdx = this.getCurrentFrameIndex();
                short partCount = this.frames[frameIdx][1];
                int dataOffset = 8;

                for (int i = 0; i < partCount; ++i) {
                    if (this.multiImage) {
                        short partIdx = this.frames[frameIdx][dataOffset + 0];
                        int x = this.frames[frameIdx][dataOffset + 1] + originX;
                        int y = this.frames[frameIdx][dataOffset + 2] + originY;
                        short transform = this.frames[frameIdx][dataOffset + 3];
                        // A part image is drawn whole, so its size comes from the image rather
                        // than from a parts table.
                        int width = this.frameImages[partIdx].getWidth();
                        int height = this.frameImages[partIdx].getHeight();
                        if (overlaps(x, y, width, height, clipX, clipY, clipW, clipH)) {
                            drawPart(g, this.frameImages[partIdx], 0, 0, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        short partIdx = this.frames[frameIdx][dataOffset + 0];
                        int x = this.frames[frameIdx][dataOffset + 1] + originX;
                        int y = this.frames[frameIdx][dataOffset + 2] + originY;
                        short transform = this.frames[frameIdx][dataOffset + 3];
                        short sx = this.parts[partIdx][0];
                        short sy = this.parts[partIdx][1];
                        short sw = this.parts[partIdx][2];
                        short sh = this.parts[partIdx][3];
                        if (overlaps(x, y, sw, sh, clipX, clipY, clipW, clipH)) {
                            drawPart(g, this.sheetImage, sx, sy, sw, sh, transform, x, y, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    dataOffset += 4;
                }
            } else {
                // With a sequence transform, each part's transform is combined with it through
                // COMBINED_TRANSFORMS, and the part's box is moved to where the transformed sprite
                // puts it around the origin.
                int frameIdx = this.getCurrentFrameIndex();
                short partCount = this.frames[frameIdx][1];
                int dataOffset = 8;

                for (int i = 0; i < partCount; ++i) {
                    if (this.multiImage) {
                        short partIdx = this.frames[frameIdx][dataOffset + 0];
                        int x = this.frames[frameIdx][dataOffset + 1] + originX;
                        int y = this.frames[frameIdx][dataOffset + 2] + originY;
                        short partTransform = this.frames[frameIdx][dataOffset + 3];
                        int width = this.frameImages[partIdx].getWidth();
                        int height = this.frameImages[partIdx].getHeight();
                        // offsetX and offsetY are the record offsets negated; mirroring a box
                        // about the origin puts its near edge at origin - (size - offset). E.g.
                        // offset x 4 and width 10 give offsetX -4 and x = origin - 14, so the part
                        // spans origin - 14 to origin - 4.
                        int offsetX = originX - x;
                        int offsetY = originY - y;
                        byte transform = COMBINED_TRANSFORMS[partTransform][flipFlag];
                        // move the part's position to match the sprite's transform
                        switch (flipFlag) {
                            case 1:
                                y = originY - (height - offsetY);
                                break;
                            case 2:
                                x = originX - (width - offsetX);
                                break;
                            case 3:
                                x = originX - (width - offsetX);
                                y = originY - (height - offsetY);
                                break;
                            case 4:
                                x = originX - offsetY;
                                y = originY - offsetX;
                                break;
                            case 5:
                                x = originX - (height - offsetY);
                                y = originY - offsetX;
                                break;
                            case 6:
                                x = originX - offsetY;
                                y = originY - (width - offsetX);
                                break;
                            case 7:
                                x = originX - (height - offsetY);
                                y = originY - (width - offsetX);
                                break;
                            default:
                                break;
                        }

                        // For transforms 4 to 7 the drawn box is rotated, so width and height swap
                        // in the clip test, as the axes swap in the cases above.
                        if (overlaps(x, y, flipFlag < 4 ? width : height, flipFlag < 4 ? height : width, clipX, clipY, clipW, clipH)) {
                            drawPart(g, this.frameImages[partIdx], 0, 0, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
                        }

                        dataOffset += 4;
                    } else {
                        short partIdx = this.frames[frameIdx][dataOffset + 0];
                        int x = this.frames[frameIdx][dataOffset + 1] + originX;
                        int y = this.frames[frameIdx][dataOffset + 2] + originY;
                        short partTransform = this.frames[frameIdx][dataOffset + 3];
                        short sx = this.parts[partIdx][0];
                        short sy = this.parts[partIdx][1];
                        short sw = this.parts[partIdx][2];
                        short sh = this.parts[partIdx][3];
                        // Placed as in the multi-image branch, with the sheet rectangle's size in
                        // place of the image size.
                        int offsetX = originX - x;
                        int offsetY = originY - y;
                        byte transform = COMBINED_TRANSFORMS[partTransform][flipFlag];
                        switch (flipFlag) {
                            case 1:
                                y = originY - (sh - offsetY);
                                break;
                            case 2:
                                x = originX - (sw - offsetX);
                                break;
                            case 3:
                                x = originX - (sw - offsetX);
                                y = originY - (sh - offsetY);
                                break;
                            case 4:
                                x = originX - offsetY;
                                y = originY - offsetX;
                                break;
                            case 5:
                                x = originX - (sh - offsetY);
                                y = originY - offsetX;
                                break;
                            case 6:
                                x = originX - offsetY;
                                y = originY - (sw - offsetX);
                                break;
                            case 7:
                                x = originX - (sh - offsetY);
                                y = originY - (sw - offsetX);
                                break;
                            default:
                                break;
                        }

                        if (overlaps(x, y, flipFlag < 4 ? sw : sh, flipFlag < 4 ? sh : sw, clipX, clipY, clipW, clipH)) {
                            drawPart(g, this.sheetImage, sx, sy, sw, sh, transform, x, y, Graphics.TOP | Graphics.LEFT);
                        }

                        dataOffset += 4;
                    }
                }
            }

        }
    }

    private static void drawPart(Graphics g, Image img, int x, int y, int w, int h, int transform, int destX, int destY, int anchor) {
        // Graphics.TOP | Graphics.LEFT is used whatever anchor is passed.
        g.drawRegion(img, x, y, w, h, transform, destX, destY, Graphics.TOP | Graphics.LEFT);
    }
}
