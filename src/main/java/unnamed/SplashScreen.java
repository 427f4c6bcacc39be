/*
 * Runs a startup sequence as a state machine driven by draw calls: each draw clears the screen,
 * paints the picture for the current stage and advances a frame counter that moves on to the next
 * stage. With mode fixed at 0, the constructor loads the images, computes offsets that center a
 * 176x208 layout and prepares a MIDI player. Stage 0 shows the game logo for about 21 frames, then
 * stage 1 shows the sound prompt. handleKey stores the answer in SettingsScreen.savedSoundOn,
 * starts the music if sound is turned on, and moves to stage 2. Stage 2 plays a scripted animation
 * inside a clip window and finally calls controller.setState(5, true). The other modes pick other
 * images and stages through the same switches.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SplashScreen
    implements Screen
{
    /**
     * Receives the state change when the animation or logo stage ends.
     */
    private GameCanvasScreen controller = null;
    private Player player = null;
    
    /**
     * mode chooses which images load and which stage follows, stage selects what draw paints, and
     * subStage steps through the three phases of stage 2.
     */
    private int mode = 0;
    private int stage = 0;
    private int subStage = 0;
    
    /**
     * Key codes compared in handleKey, matching the captions drawn in the left and right bottom
     * corners of the prompt.
     */
    private int softKeyLeft = -6;
    private int softKeyRight = -7;
    
    /**
     * Fixed screen size and its center, used for layout and clearing.
     */
    private int screenWidth = 240;
    private int screenHeight = 320;
    private int centerX = 120;
    private int centerY = 160;
    
    private Image[] images = null;
    /**
     * Script for subStage 1 of stage 2. Each row holds an x and a y, both added to the layout
     * offsets, and an index into images. Each draw call shows three consecutive rows.
     */
    private byte[][] frames;
    
    /**
     * Counts draw calls within a stage, and in subStage 1 it is also the index of the first row to
     * draw from frames.
     */
    private int frameCounter = 0;
    /**
     * Shifts that move the 176x208 layout to the screen center. They are set by computeOffsets.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Clip window for stage 2, relative to the layout origin. With offsets 32 and 56 it covers x
     * 43 to 192 and y 126 to 199.
     */
    private int clipWidth = 150;
    private int clipHeight = 74;
    private int clipX = 11;
    private int clipY = 70;
    /**
     * Positions of the three images drawn in subStage 0 of stage 2, relative to the layout origin.
     */
    private int[][] positions = new int[][] {
        {11,78},
        {64,86},
        {114,86}
    };
    /**
     * Vertical shifts for subStage 0. That phase draws at counts 1 to 11, so only count 11 is
     * moved, by 18 pixels. On reaching 12 it switches without drawing.
     */
    private int[] yOffsets = new int[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 18
    };
    
    public SplashScreen(GameCanvasScreen controller, int softKeyLeft, int softKeyRight, int screenWidth, int screenHeight, int mode) {
        int[] MAGIC = new int[] {0x89, 0x50, 0x4E, 0x47};
        int[] END = new int[] {0x49, 0x45, 0x4E, 0x44, 0xAE, 0x42, 0x60, 0x82};
        // There are 96 rows, a multiple of three, so stepping three rows at a time ends exactly on
        // the last group.
        this.frames = new byte[][] {
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x3E, (byte)0x48, (byte)0x07},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x3E, (byte)0x48, (byte)0x08},
            {(byte)0x76, (byte)0x4A, (byte)0x05},
            {(byte)0x0A, (byte)0x48, (byte)0x08},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0A, (byte)0x48, (byte)0x07},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0A, (byte)0x48, (byte)0x08},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0A, (byte)0x48, (byte)0x07},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0A, (byte)0x48, (byte)0x08},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0A, (byte)0x48, (byte)0x07},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0A, (byte)0x48, (byte)0x08},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0A, (byte)0x48, (byte)0x07},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x5F, (byte)0x03},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0D, (byte)0x47, (byte)0x03},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x5A, (byte)0x03},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0D, (byte)0x4C, (byte)0x03},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0D, (byte)0x54, (byte)0x03},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x4B, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x00, (byte)0x00, (byte)0x05},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x5F, (byte)0x02},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x47, (byte)0x02},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x5A, (byte)0x02},
            {(byte)0x76, (byte)0x4A, (byte)0x05},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x4C, (byte)0x02},
            {(byte)0x72, (byte)0x48, (byte)0x07},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x72, (byte)0x48, (byte)0x08},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x54, (byte)0x02},
            {(byte)0x76, (byte)0x4A, (byte)0x05},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x5A, (byte)0x04},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x42, (byte)0x04},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x55, (byte)0x04},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x47, (byte)0x04},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x53, (byte)0x04},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x4D, (byte)0x04},
            {(byte)0x0D, (byte)0x52, (byte)0x03},
            {(byte)0x40, (byte)0x52, (byte)0x02},
            {(byte)0x76, (byte)0x53, (byte)0x04}
        };
        
        this.controller = controller;
        // The mode argument is ignored; the splash always starts in mode 0.
        this.mode = 0;
        
        // Each mode loads its images, and modes 4 to 6 also start at a stage other than 0.
        switch (this.mode) {
            case 0x00:
            {
                this.loadImages();
                this.computeOffsets();
                this.loadMusic();
                break;
            }
            
            case 0x01:
            {
                this.loadImages();
                this.computeOffsets();
                break;
            }
            
            case 0x02:
            {
                this.loadLogoImages();
                break;
            }
            
            case 0x03:
            {
                this.loadLogoImages();
                break;
            }
            
            case 0x04:
            {
                this.loadQQImages();
                this.stage = 20;
                break;
            }
            
            case 0x05:
            {
                this.loadQQImages();
                this.stage = 15;
                break;
            }
            
            case 0x06:
            {
                this.stage = 30;
                break;
            }
        }
    }
    
    public final void release() {
        // Drops the image references and stops and closes the player. Player exceptions are
        // swallowed, so release always completes.
        if (this.images != null) {
            for (int i = 0; i < this.images.length; i++) {
                this.images[i] = null;
            }
            this.images = null;
        }
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.close();
            }
            this.player = null;
        } catch (Exception ex) {
        }
    }
    
    public final void update() {
    }
    
    public final void resume() {
    }
    
    private void loadMusic() {
        try {
            // Realizing and prefetching here lets the start call in handleKey begin at once.
            // setLoopCount(1) plays the tune a single time. Any failure is swallowed, and
            // handleKey starts the player only if it is not null.
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/logo.mid"), "audio/midi");
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(1);
        } catch (Exception ex) {
        }
    }
    
    private void loadLogoImages() {
        // Fills slots 2, 3, 4 and 9, plus 10 to 12 in mode 2, which passes through stage 1 where
        // those three are drawn. The other slots stay null.
        this.images = new Image[13];
        this.images[2] = GraphicsUtil.loadImage("/logo2.png");
        this.images[3] = GraphicsUtil.loadImage("/logo3.png");
        this.images[4] = GraphicsUtil.loadImage("/logo4.png");
        this.images[9] = GraphicsUtil.loadImage("/gameLogo.png");
        if (this.mode == 2) {
            this.images[10] = GraphicsUtil.loadImage("/logoLine.png");
            this.images[11] = GraphicsUtil.loadImage("/logoWord.png");
            this.images[12] = GraphicsUtil.loadImage("/logoYesNo.png");
        }
    }
    
    private void loadQQImages() {
        // The two images that stage 20 shows in turn.
        this.images = new Image[2];
        this.images[0] = GraphicsUtil.loadImage("/QQlogo.png");
        this.images[1] = GraphicsUtil.loadImage("/sky.png");
    }
    
    private void computeOffsets() {
        // Centers the 176-pixel-wide layout. A screen shorter than 208 gets a vertical offset of 0
        // rather than a negative one. At 240x320 the offsets are 32 and 56.
        this.offsetX = (this.screenWidth - 176) >> 1;
        if (this.screenHeight > 208) {
            this.offsetY = (this.screenHeight - 208) >> 1;
        } else {
            this.offsetY = 0;
        }
    }
    
    private void loadImages() {
        // Slots 0-5 come from numbered logo files and slot 6 is the background drawn in stage 2.
        // Slots 7 and 8 hold two more numbered files, and slots 9-12 hold the same files that
        // loadLogoImages uses.
        this.images = new Image[13];
        for (int i = 0; i < 6; i++) {
            this.images[i] = GraphicsUtil.loadImage(new StringBuffer().append("/logo").append(i).append(".png").toString());
        }
        this.images[6] = GraphicsUtil.loadImage("/bg.png");
        this.images[7] = GraphicsUtil.loadImage("/logo51.png");
        this.images[8] = GraphicsUtil.loadImage("/logo52.png");
        this.images[9] = GraphicsUtil.loadImage("/gameLogo.png");
        this.images[10] = GraphicsUtil.loadImage("/logoLine.png");
        this.images[11] = GraphicsUtil.loadImage("/logoWord.png");
        this.images[12] = GraphicsUtil.loadImage("/logoYesNo.png");
    }
    
    public final void handleKey(int keyCode) {
        // Keys count only while the prompt is up, at stages 1 and 15, or at stage 30. Left turns
        // sound on, advances and starts the prefetched music. Right turns sound off and advances.
        // At stage 30 either soft key only resets the counter.
        if (this.stage == 1 || this.stage == 15) {
            this.frameCounter = 0;
            if (keyCode == this.softKeyLeft) {
                SettingsScreen.savedSoundOn = true;
                this.advanceStage();
                if (this.player != null) {
                    try {
                        // A MediaException is swallowed, and the stage has already advanced by
                        // then.
                        this.player.start();
                    } catch (MediaException ex) {
                    }
                }
            } else if (keyCode == this.softKeyRight) {
                SettingsScreen.savedSoundOn = false;
                this.advanceStage();
            }
        } else if (this.stage == 30) {
            if (keyCode == this.softKeyLeft) {
                this.frameCounter = 0;
            } else if (keyCode == this.softKeyRight) {
                this.frameCounter = 0;
            }
        }
    }
    
    private void advanceStage() {
        // Mode 0 goes to stage 2 from subStage 0, mode 2 goes to stage 10 and mode 5 goes to stage
        // 20. Other modes keep their stage and only reset the counter.
        this.frameCounter = 0;
        switch (this.mode) {
            case 0x00:
            {
                this.subStage = 0;
                this.stage = 2;
                break;
            }
            
            case 0x02:
            {
                this.stage = 10;
                break;
            }
            
            case 0x05:
            {
                this.stage = 20;
                break;
            }
        }
    }
    
    public final void draw(Graphics g) {
        g.setColor(0);
        // The screen is cleared to black on every call, so each stage repaints all it shows.
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        switch (this.stage) {
            case 0x00:
            {
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                this.frameCounter++;
                // After 21 calls the stage changes: modes 0 and 2 go to the prompt at stage 1,
                // mode 1 goes straight to the animation and mode 3 goes to stage 10. The logo is
                // still drawn on the call that switches.
                if (this.frameCounter > 20) {
                    this.frameCounter = 0;
                    switch (this.mode) {
                        case 0x00:
                        case 0x02:
                        {
                            this.stage = 1;
                            break;
                        }
                        
                        case 0x01:
                        {
                            this.stage = 2;
                            break;
                        }
                        
                        case 0x03:
                        {
                            this.stage = 10;
                            break;
                        }
                    }
                }
                g.drawImage(this.images[9], this.centerX, 20, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            
            case 0x01:
            {
                g.drawImage(this.images[9], this.centerX, 20, Graphics.TOP | Graphics.HCENTER);
                // The word image sits just above the line strip.
                g.drawImage(this.images[11], this.centerX, this.screenHeight - 34, Graphics.BOTTOM | Graphics.HCENTER);
                // Tiles are 16 pixels apart, so 240/16 gives 15 tiles in the row 32 pixels above
                // the bottom.
                for (int i = 0; i < this.screenWidth / 16; i++) {
                    g.drawImage(this.images[10], i << 4, this.screenHeight - 32, 0);
                }
                // drawImg shows 30x24 cells of images[12]: cell 0 in the bottom left corner and
                // cell 1 in the bottom right corner.
                this.drawImg(g, this.images[12], 0, 30, 24, 0, this.screenHeight - 24);
                this.drawImg(g, this.images[12], 1, 30, 24, this.screenWidth - 30, this.screenHeight - 24);
                break;
            }
            
            case 0x02:
            {
                // The background is drawn at the layout origin before the clip, so it is not cut
                // by the window.
                g.drawImage(this.images[6], this.offsetX, this.offsetY, 0);
                // All three subStages draw inside this window.
                g.setClip(this.clipX + this.offsetX, this.clipY + this.offsetY, this.clipWidth, this.clipHeight);
                switch (this.subStage) {
                    case 0x00:
                    {
                        this.frameCounter++;
                        // The counter is advanced before the check, so yOffsets[0] is never used
                        // and the phase ends when the counter reaches 12.
                        if (this.frameCounter == this.yOffsets.length - 1) {
                            this.subStage = 1;
                            this.frameCounter = 0;
                            return;
                        } else {
                            g.drawImage(this.images[2], this.positions[0][0] + this.offsetX, this.positions[0][1] + this.offsetY + this.yOffsets[this.frameCounter], 0);
                            g.drawImage(this.images[0], this.positions[1][0] + this.offsetX, this.positions[1][1] + this.offsetY + this.yOffsets[this.frameCounter], 0);
                            g.drawImage(this.images[1], this.positions[2][0] + this.offsetX, this.positions[2][1] + this.offsetY + this.yOffsets[this.frameCounter], 0);
                        }
                        break;
                    }
                    
                    case 0x01:
                    {
                        // Rows frameCounter to frameCounter+2 form one frame of the script, each
                        // row giving x, y and an image slot.
                        g.drawImage(this.images[this.frames[0 + this.frameCounter][2]], this.frames[0 + this.frameCounter][0] + this.offsetX, this.frames[0 + this.frameCounter][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.frames[1 + this.frameCounter][2]], this.frames[1 + this.frameCounter][0] + this.offsetX, this.frames[1 + this.frameCounter][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.frames[2 + this.frameCounter][2]], this.frames[2 + this.frameCounter][0] + this.offsetX, this.frames[2 + this.frameCounter][1] + this.offsetY, 0);
                        this.frameCounter += 3;
                        // With 96 rows, the last group starts at 93. After it the counter is 96,
                        // which is greater than 93, so the phase moves on to hold the final
                        // picture.
                        if (this.frameCounter > this.frames.length - 3) {
                            this.frameCounter = 0;
                            this.subStage = 2;
                        }
                        break;
                    }
                    
                    case 0x02:
                    {
                        this.frameCounter++;
                        // The final picture is held for 10 calls. On the 11th call control passes
                        // to state 5 and the method returns without drawing.
                        if (this.frameCounter > 10) {
                            this.frameCounter = 0;
                            this.controller.setState((byte)5, true);
                            return;
                        }
                        // Repeats the last three rows, the picture that subStage 1 ended on.
                        g.drawImage(this.images[this.frames[this.frames.length - 3][2]], this.frames[this.frames.length - 3][0] + this.offsetX, this.frames[this.frames.length - 3][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.frames[this.frames.length - 2][2]], this.frames[this.frames.length - 2][0] + this.offsetX, this.frames[this.frames.length - 2][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.frames[this.frames.length - 1][2]], this.frames[this.frames.length - 1][0] + this.offsetX, this.frames[this.frames.length - 1][1] + this.offsetY, 0);
                        break;
                    }
                }
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                break;
            }
            
            case 0x0a:
            {
                this.frameCounter++;
                // images[2] with its caption shows at counts 1 to 29 and images[3] at 30 to 59. At
                // 60 the counter resets and control passes to state 5.
                if (this.frameCounter < 30) {
                    g.drawImage(this.images[2], this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(-1);
                    // The image is vertically centered, so the caption starts 4 pixels
                    // below its bottom edge.
                    g.drawString("手机游戏", this.centerX, this.centerY + (this.images[2].getHeight() >> 1) + 4, Graphics.TOP | Graphics.HCENTER);
                } else if (this.frameCounter >= 30 && this.frameCounter < 60) {
                    g.drawImage(this.images[3], this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    this.frameCounter = 0;
                    this.controller.setState((byte)5, true);
                }
                break;
            }
            
            case 0x0f:
            case 0x1e:
            {
                g.setColor(-1);
                // Stages 15 and 30 share this prompt, with yes and no in the bottom corners.
                g.drawString("是否开启声音", this.centerX, this.centerY, Graphics.TOP | Graphics.HCENTER);
                g.drawString("是", 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("否", this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            
            case 0x14:
            {
                this.frameCounter++;
                // images[0] shows at counts 1 to 29 and images[1] at 30 to 59. At 60 the counter
                // resets and the cycle repeats, so draw itself never leaves this stage.
                if (this.frameCounter < 30) {
                    g.drawImage(this.images[0], this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
                } else if (this.frameCounter >= 30 && this.frameCounter < 60) {
                    g.drawImage(this.images[1], this.centerX, this.centerY, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    this.frameCounter = 0;
                }
                break;
            }
        }
    }
    
    private void drawImg(Graphics g, Image img, int frame, int width, int height, int x, int y) {
        // The image is clipped to one 30x24 cell at x,y and shifted left by frame*30, so cell n of
        // a horizontal strip shows; for example, frame 1 draws the image at x-30. The clip is then
        // reset to the full screen.
        g.setClip(x, y, 30, 24);
        g.drawImage(img, x - frame * 30, y, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }
}
