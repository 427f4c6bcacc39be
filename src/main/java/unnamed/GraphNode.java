/*
 * A board cell that links to up to four neighbor cells and records which piece, if any, stands on
 * it. The planner fills its per-direction arrays. Only the occupant index is written and read by
 * save and load.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GraphNode {
    public GraphNode up;
    public GraphNode down;
    public GraphNode left;
    public GraphNode right;
    /**
     * -1 means the cell is empty; any other value indexes the full piece array that callers pass
     * in.
     */
    public int index;
    public byte[] states;
    public GraphNode[] neighbors;
    public int score;
    public boolean[] flags;

    public GraphNode() {
        this.up = this.down = this.left = this.right = null;
        this.index = -1;
        this.states = new byte[4];
        this.neighbors = new GraphNode[4];
        this.score = 0;
        this.flags = new boolean[4];
    }

    /**
     * Clears only the occupant, while the links and per-direction arrays keep their contents.
     */
    public void reset() {
        this.index = -1;
    }

    /**
     * Fixed order left, up, right, down; states, flags and piece weights use these same slot
     * numbers.
     */
    public final void gatherNeighbors() {
        this.neighbors[0] = this.left;
        this.neighbors[1] = this.up;
        this.neighbors[2] = this.right;
        this.neighbors[3] = this.down;
    }

    /**
     * Writes just the occupant, so the links, states and flags after load are whatever was already
     * in memory.
     */
    public void save(DataOutputStream stream) throws IOException {
        stream.writeInt(this.index);
    }

    public void load(DataInputStream stream) throws IOException {
        this.index = stream.readInt();
    }
}
