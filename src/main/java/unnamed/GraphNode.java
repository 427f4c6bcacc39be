package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GraphNode {
    public GraphNode east;
    public GraphNode south;
    public GraphNode north;
    public GraphNode west;
    public int index;
    public byte[] states;
    public GraphNode[] neighbors;
    public int score;
    public boolean[] flags;

    public GraphNode() {
        this.east = this.south = this.north = this.west = null;
        // An index of -1 marks a node with no piece; reset restores that.
        this.index = -1;
        this.states = new byte[4];
        this.neighbors = new GraphNode[4];
        this.score = 0;
        this.flags = new boolean[4];
    }

    public void reset() {
        this.index = -1;
    }

    /**
     * Fixed order north, east, west, south; states, flags and piece weights use these same slot
     * numbers.
     */
    public final void gatherNeighbors() {
        this.neighbors[0] = this.north;
        this.neighbors[1] = this.east;
        this.neighbors[2] = this.west;
        this.neighbors[3] = this.south;
    }

    /**
     * Only index is persisted, so links, states and flags must be rebuilt after load.
     */
    public void save(DataOutputStream stream) throws IOException {
        stream.writeInt(this.index);
    }

    public void load(DataInputStream stream) throws IOException {
        this.index = stream.readInt();
    }
}
