/*
 * Models one board piece: its type, its side, whether it is revealed, active or captured, and a
 * numeric strength, along with image tables that all pieces share. Types 0-7 and 8-15 give the
 * same rank through getRank, and the shared images array holds the two path sets in that order.
 * loadImages fills the sheet and the first eight images, and loadOtherImages fills the rest and
 * the shadows; a revealed piece needs both before it is painted. A capture effect plays through an
 * AnimatedSprite, and a captured piece goes inactive when the effect ends. save and load write and
 * read the same fields in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Piece
    extends GraphNode
{
    public byte type = 0;
    private static final String[] imagePaths = new String[] {
        "/piece/mouse.png", "/piece/cat.png", "/piece/dog.png", "/piece/wolf.png", "/piece/bao.png", "/piece/tiger.png", "/piece/lion.png", "/piece/elephant.png"
    };
    private static final String[] otherImagePaths = new String[] {
        "/piece/mouseOther.png", "/piece/catOther.png", "/piece/dogOther.png", "/piece/wolfOther.png", "/piece/baoOther.png", "/piece/tigerOther.png", "/piece/lionOther.png", "/piece/elephantOther.png"
    };
    public static Image pieceSheet = null;
    private static Image[] images = null;
    public int nodeIndex = 0;
    public boolean revealed = true;
    public boolean active = true;
    public boolean side = false;
    private static Image shadowLarge = null;
    private static Image shadowSmall = null;
    private AnimatedSprite sprite = null;
    private boolean effectRunning = false;
    public boolean captured = false;
    public short strength = 0;
    /**
     * Indexed by the level given to setPowerLevel, so levels 0, 1 and 2 give 1, 10 and 110.
     */
    private static final short[] rankValues = new short[] {0x1, 0xa, 0x6e};
    /**
     * Indexed by rank: rank 0 starts at rankValues[1], which is 10, then 2, 4, 6, 20, 30, 40 and
     * 60.
     */
    private static final short[] strengths = new short[] {rankValues[1], 0x2, 0x4, 0x6, 0x14, 0x1e, 0x28, 0x3c};
    public int[] weights = new int[4];
    public byte direction = 0;
    public boolean candidate = false;
    public byte preferredDirection = 0x01;
    public int priority = 0;
    
    public Piece(int type) {
        // The strength is picked by type % 8, so types 3 and 11 both get 6. New pieces start
        // hidden.
        this.type = (byte)type;
        this.revealed = false;
        this.active = true;
        this.strength = strengths[this.type % 8];
    }
    
    public final void reset() {
        this.revealed = false;
        this.active = true;
        this.captured = false;
        this.effectRunning = false;
    }
    
    public static void loadImages() {
        if (pieceSheet == null) {
            pieceSheet = GraphicsUtil.loadImage("/piece/piece.png");
        }
        if (images == null) {
            // Sized for both path sets so that loadOtherImages fills the upper half of the same
            // array.
            images = new Image[imagePaths.length + otherImagePaths.length];
        }
        for (int i = 0; i < imagePaths.length; i++) {
            if (images[i] == null) {
                images[i] = GraphicsUtil.loadImage(imagePaths[i]);
            }
        }
    }
    
    public static void loadOtherImages() {
        if (images == null) {
            images = new Image[imagePaths.length + otherImagePaths.length];
        }
        // i walks the second half of images while j walks otherImagePaths from 0. Slots that are
        // already loaded are kept.
        int i = imagePaths.length;
        int j = 0;
        while (i < images.length) {
            if (images[i] == null) {
                images[i] = GraphicsUtil.loadImage(otherImagePaths[j]);
            }
            i++;
            j++;
        }
        if (shadowLarge == null) {
            shadowLarge = GraphicsUtil.loadImage("/piece/shadowLarge.png");
        }
        if (shadowSmall == null) {
            shadowSmall = GraphicsUtil.loadImage("/piece/shadowSmall.png");
        }
    }
    
    public static void unloadImages() {
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                images[i] = null;
            }
            images = null;
        }
        pieceSheet = null;
        shadowLarge = null;
        shadowSmall = null;
    }
    
    public final void releaseAnimation() {
        if (this.sprite != null) {
            this.sprite.dispose();
            this.sprite = null;
        }
    }
    
    public final void updateAnimation() {
        if (!this.effectRunning) {
            return;
        }
        // This runs only while effectRunning is set, and startAnimation sets it after creating the
        // sprite, so sprite is not null here.
        this.sprite.updateAnimation();
        if (this.sprite.finished) {
            this.effectRunning = false;
            // A captured piece stays visible until its effect finishes and only then goes
            // inactive.
            if (this.captured) {
                this.active = false;
            }
        }
    }
    
    public final void paint(Graphics g, int x, int y) {
        if (!this.active) {
            return;
        }
        if (!this.revealed) {
            // Hidden pieces show only the shared sheet image, centered on x,y.
            g.drawImage(pieceSheet, x, y, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (this.type != 0 && this.type != 8) {
            g.drawImage(shadowLarge, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(shadowSmall, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The piece stands on the centered shadow. Rank 0 uses the small shadow.
        g.drawImage(images[this.type], x, y, Graphics.BOTTOM | Graphics.HCENTER);
        if (this.effectRunning) {
            this.sprite.paint(g, x, y);
        }
    }
    
    public final void startAnimation(boolean dies) {
        // An existing sprite is reused and restarted at sequence 0 to play once. dies decides
        // whether the piece disappears at the end.
        this.captured = dies;
        this.effectRunning = true;
        if (this.sprite == null) {
            this.sprite = new AnimatedSprite(BoardScreen.effect);
        }
        this.sprite.setSequence(0);
        this.sprite.resetTimer();
        this.sprite.looping = false;
    }
    
    public final byte getRank() {
        if (this.type < 8) {
            return this.type;
        }
        return (byte)(this.type - 8);
    }
    
    public final void setPowerLevel(byte level) {
        // Only rank-0 types 0 and 8 take a level. level must be 0 to 2 to index rankValues.
        if (this.type != 0 && this.type != 8) {
            return;
        }
        this.strength = rankValues[level];
    }
    
    public static int getBaseStrength() {
        return rankValues[0];
    }
    
    public final int getStrength() {
        // Rank-0 pieces report rankValues[0], which is 1, even after setPowerLevel has changed
        // their strength field.
        if (this.type != 0 && this.type != 8) {
            return this.strength;
        }
        return rankValues[0];
    }
    
    public final void save(DataOutputStream dos) throws IOException {
        // A captured piece is saved as inactive, and this object is changed to match.
        if (this.captured) {
            this.active = false;
        }
        dos.writeByte(this.type);
        dos.writeInt(this.nodeIndex);
        dos.writeBoolean(this.revealed);
        dos.writeBoolean(this.active);
        dos.writeBoolean(this.side);
        dos.writeBoolean(this.effectRunning);
        dos.writeBoolean(this.captured);
        // The strength is written as an int, and load narrows it back to a short.
        dos.writeInt(this.strength);
    }
    
    public final void load(DataInputStream dis) throws IOException {
        this.type = dis.readByte();
        this.nodeIndex = dis.readInt();
        this.revealed = dis.readBoolean();
        this.active = dis.readBoolean();
        this.side = dis.readBoolean();
        this.effectRunning = dis.readBoolean();
        this.captured = dis.readBoolean();
        this.strength = (short)dis.readInt();
        // A piece saved during its effect plays it again, as the sprite is not saved.
        if (this.effectRunning) {
            this.startAnimation(this.captured);
        }
    }
    
    public final byte fightResult(Piece other) {
        // Returns 3 for the same side, 0 when this piece wins, 1 for equal ranks and 2 when it
        // loses. The rank 0 and rank 7 pairing overrides rank order: rank 0 against rank 7 gives
        // 0, while rank 7 against rank 0 gives 2.
        if (this.side == other.side) {
            return 3;
        }
        byte myRank = this.getRank();
        byte theirRank = other.getRank();
        if (myRank == 0 && theirRank == 7) {
            return 0;
        }
        if (myRank == 7 && theirRank == 0) {
            return 2;
        }
        if (myRank > theirRank) {
            return 0;
        }
        if (myRank == theirRank) {
            return 1;
        }
        return 2;
    }
    
    public final boolean isElephant() {
        // Types 7 and 15 are the two types with rank 7.
        if (this.type != 7 && this.type != 15) {
            return false;
        }
        return true;
    }
}
