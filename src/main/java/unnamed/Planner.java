/*
 * Chooses a move for one side from a grid of GraphNodes. setup binds this side's pieces and the
 * nodes. updateStates, or the lighter refreshPlan, then rebuilds the two lists and the
 * per-direction codes. computeWeights turns those codes into per-direction weights on each listed
 * piece, and applyBonuses raises some of them. findBestPiece, firstPiece or selectDirectionPiece
 * then return a piece with its direction set. These calls read the lists and node codes that the
 * rebuild wrote, so the rebuild has to run first. evaluateScore separately sums this side's
 * material into score so both sides can be compared.
 */
package unnamed;

/**
 * Chooses moves for one side. List 0 holds slots in ownPieces of pieces that can move, and list 1
 * holds node indices of face-down pieces.
 */
public final class Planner {
    /**
     * Slots stored in list 0 index this array, and evaluateScore reaches the leader through
     * positions into it.
     */
    private Piece[] ownPieces = null;
    /**
     * Each list has a fixed room of 16 entries, and a 17th append throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[][] orderLists = new int[2][16];
    /**
     * Only entries below these counts are valid; older values past them stay in the arrays and are
     * not cleared.
     */
    public int[] orderCounts = new int[2];
    private GraphNode[] nodes = null;
    /**
     * Set true by setup and false by resetStale.
     */
    public boolean dirty;
    /**
     * Indexed by getRank(), like positions; updateStates and refreshPlan clear an entry when that
     * piece is face-up but captured or inactive.
     */
    private boolean[] stale;
    /**
     * Maps getRank() to the slot in ownPieces and is rebuilt on every updateStates or refreshPlan
     * pass.
     */
    private int[] positions;
    /**
     * Material total that evaluateScore recomputes from zero on each call.
     */
    public int score;
    /**
     * When true, trades are weighed more boldly: full value instead of half in computeWeights, a
     * two-thirds penalty instead of a half in adjustForNeighbors, and no mode 6 bonus in
     * applyBonuses.
     */
    public boolean aggressive;
    /**
     * Set by computeWeights whenever a direction gets a capture, trade or blocked code, or when
     * the neighbor adjustment moves a weight.
     */
    public boolean changed;

    public Planner() {
        this.stale = null;
        this.positions = null;
        this.score = 0;
        this.aggressive = false;
        this.changed = false;
        this.dirty = false;
    }

    /**
     * Marks every piece stale again; the call does nothing before setup has created the array.
     */
    public final void resetStale() {
        this.dirty = false;
        if (this.stale != null) {
            for (int i = 0; i < this.stale.length; ++i) {
                this.stale[i] = true;
            }
        }
    }

    /**
     * stale and positions are sized from the first pieces array and kept afterward, so later calls
     * need an array no longer than the first.
     */
    public final void setup(Piece[] pieces, GraphNode[] boardNodes) {
        this.ownPieces = pieces;
        this.nodes = boardNodes;
        this.dirty = true;
        if (this.stale == null) {
            this.stale = new boolean[this.ownPieces.length];
        } else {
            for (int i = 0; i < this.stale.length; ++i) {
                this.stale[i] = true;
            }
        }

        if (this.positions == null) {
            this.positions = new int[this.ownPieces.length];
        }

    }

    /**
     * Rebuilds both lists and the per-direction states and flags. Codes: 4 edge, 1 open (empty, or
     * held by a captured or inactive piece), 0 face-down neighbor, 7 inactive one, and 2, 6, 3 for
     * fightResult results 0, 1, 2. flags is true exactly where a move is allowed.
     */
    public final void updateStates(Piece[] allPieces) {
        int i = 0;
        Piece piece = null;
        GraphNode node = null;

        // Both lists restart at index 0, and the entries are overwritten as they are appended.
        for (i = 0; i < this.orderCounts.length; ++i) {
            this.orderCounts[i] = 0;
        }

        for (i = 0; i < this.ownPieces.length; ++i) {
            (piece = this.ownPieces[i]).candidate = false;
            byte pieceIndex = piece.getRank();
            // positions maps getRank() to its slot, so getRank() must be below ownPieces.length.
            this.positions[pieceIndex] = i;
            if (!piece.revealed) {
                // Face-down pieces list their node index, not their slot, in list 1, and they get
                // no direction codes.
                this.appendToList1(piece.nodeIndex);
            } else if (piece.active && !piece.captured) {
                if ((node = this.nodes[piece.nodeIndex]).index != -1) {
                    node.gatherNeighbors();
                    // listed ensures a piece is appended to list 0 at most once, even when several
                    // directions are open.
                    boolean listed = false;

                    for (int dir = 0; dir < node.neighbors.length; ++dir) {
                        if (node.neighbors[dir] == null) {
                            node.states[dir] = 4;
                            node.flags[dir] = false;
                        } else if (node.neighbors[dir].index == -1) {
                            node.states[dir] = 1;
                            node.flags[dir] = true;
                            piece.candidate = true;
                            if (!listed) {
                                this.appendToList0(i);
                                listed = true;
                            }
                        } else {
                            Piece other;
                            // allPieces is indexed by the node's occupant index, so it has to be
                            // the full piece array of both sides.
                            if (!(other = allPieces[node.neighbors[dir].index]).revealed) {
                                node.states[dir] = 0;
                                node.flags[dir] = false;
                            } else if (!other.active) {
                                node.states[dir] = 7;
                                node.flags[dir] = false;
                            } else if (other.captured || !other.active) {
                                node.states[dir] = 1;
                                node.flags[dir] = true;
                                piece.candidate = true;
                                if (!listed) {
                                    this.appendToList0(i);
                                    listed = true;
                                }
                            } else {
                                byte relation;
                                // Result 2 blocks the direction and does not list the piece;
                                // results 0 and 1 allow the move and list it.
                                switch (relation = piece.fightResult(other)) {
                                    case 0:
                                        if (!listed) {
                                            this.appendToList0(i);
                                            listed = true;
                                        }

                                        node.states[dir] = 2;
                                        node.flags[dir] = true;
                                        piece.candidate = true;
                                        break;
                                    case 1:
                                        if (!listed) {
                                            this.appendToList0(i);
                                            listed = true;
                                        }

                                        node.states[dir] = 6;
                                        node.flags[dir] = true;
                                        piece.candidate = true;
                                        break;
                                    case 2:
                                        node.states[dir] = 3;
                                        node.flags[dir] = false;
                                }
                            }
                        }
                    }
                }
            } else {
                // Face-up pieces that are captured or inactive clear their stale entry;
                // evaluateScore reads entry 7.
                this.stale[pieceIndex] = false;
            }
        }

    }

    /**
     * Rebuilds the same two lists as updateStates but leaves states, flags and weights alone. A
     * piece is listed on the first direction where BoardScreen.moveOutcome is nonzero. candidate
     * is only set here and never cleared, so values from earlier passes remain.
     */
    public final void refreshPlan() {
        GraphNode node = null;

        int i;
        for (i = 0; i < this.orderCounts.length; ++i) {
            this.orderCounts[i] = 0;
        }

        for (i = 0; i < this.ownPieces.length; ++i) {
            this.positions[this.ownPieces[i].getRank()] = i;
            if (!this.ownPieces[i].revealed) {
                this.appendToList1(this.ownPieces[i].nodeIndex);
            } else if (this.ownPieces[i].active && !this.ownPieces[i].captured) {
                if ((node = this.nodes[this.ownPieces[i].nodeIndex]).index != -1) {
                    node.gatherNeighbors();

                    for (int dir = 0; dir < node.neighbors.length; ++dir) {
                        if (node.neighbors[dir] != null && BoardScreen.moveOutcome(node, node.neighbors[dir]) != 0) {
                            this.ownPieces[i].candidate = true;
                            this.appendToList0(i);
                            break;
                        }
                    }
                }
            } else {
                this.stale[this.ownPieces[i].getRank()] = false;
            }
        }

    }

    /**
     * Sets the leader's power level from entry 7 of both stale arrays (1 if both are set, 2 if only
     * the opponent's is, 0 otherwise), then sums the weights of uncaptured active pieces into score.
     */
    public final void evaluateScore(Planner opponent, Piece[] allPieces) {
        // positions[0] is the slot of the piece whose getRank() is 0, so a rebuild pass has to
        // have filled positions first.
        Piece leader = this.ownPieces[this.positions[0]];
        if (opponent.stale[7]) {
            if (this.stale[7]) {
                leader.setPowerLevel((byte) 1);
            } else {
                leader.setPowerLevel((byte) 2);
            }
        } else {
            leader.setPowerLevel((byte) 0);
        }

        Piece[] own = this.ownPieces;
        // others is indexed by node occupant, the same way as allPieces in updateStates.
        Piece[] others = allPieces;
        Piece[] pieces = own;
        int i = 0;
        GraphNode node = null;
        this.score = 0;
        boolean favorable = false;

        // Each piece counts at most once, whether or not it is favorable.
        for (i = 0; i < pieces.length; ++i) {
            Piece piece;
            if (!(piece = pieces[i]).captured && piece.active) {
                favorable = false;
                int weight = piece.strength;
                // A piece of rank 0 counts Piece.getBaseStrength() instead of its strength.
                if (piece.getRank() == 0) {
                    weight = Piece.getBaseStrength();
                }

                // Neighbors are tried left, right, up, down, and this piece's checks stop once
                // favorable is true.
                if ((node = this.nodes[piece.nodeIndex]).left != null && node.left.index != -1) {
                    favorable = isFavorable(pieces[i], others[node.left.index]);
                }

                if (!favorable && node.right != null && node.right.index != -1) {
                    favorable = isFavorable(pieces[i], others[node.right.index]);
                }

                if (!favorable && node.up != null && node.up.index != -1) {
                    favorable = isFavorable(pieces[i], others[node.up.index]);
                }

                if (!favorable && node.down != null && node.down.index != -1) {
                    favorable = isFavorable(pieces[i], others[node.down.index]);
                }

                // A favorable piece counts half its weight, rounded down: weight 9 adds 4 instead
                // of 9.
                this.score += favorable ? weight >> 1 : weight;
            }
        }

    }

    /**
     * True only for fightResult 1 or 2; results 0, 3 and any other value give false.
     */
    private static boolean isFavorable(Piece piece, Piece other) {
        byte relation = piece.fightResult(other);
        switch (relation) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return false;
            default:
                return false;
        }
    }

    /**
     * No check against the 16-slot room is made here.
     */
    private void appendToList1(int value) {
        this.orderLists[1][this.orderCounts[1]] = value;
        ++this.orderCounts[1];
    }

    private void appendToList0(int value) {
        this.orderLists[0][this.orderCounts[0]] = value;
        ++this.orderCounts[0];
    }

    /**
     * Scores each candidate node as 10 per empty neighbor minus the value of the strongest
     * active, face-up, uncaptured neighbor: 2 empty and strongest 7 gives 13. Ties keep
     * the earlier node, and an empty array returns null.
     */
    public final GraphNode pickBestNode(int[] candidates, Piece[] allPieces) {
        GraphNode best = null;
        GraphNode node = null;

        for (int i = 0; i < candidates.length; ++i) {
            short strongest = 0;
            int free = 0;
            (node = this.nodes[candidates[i]]).score = 0;
            node.gatherNeighbors();

            for (int dir = 0; dir < node.neighbors.length; ++dir) {
                if (node.neighbors[dir] != null) {
                    if (node.neighbors[dir].index == -1) {
                        ++free;
                    } else {
                        Piece other;
                        // strongest starts at 0, so only a neighbor with strength above 0 lowers
                        // the score.
                        if ((other = allPieces[node.neighbors[dir].index]).revealed && !other.captured && other.active && other.active && other.strength > strongest) {
                            strongest = other.strength;
                        }
                    }
                }
            }

            node.score -= strongest;
            node.score += free * 10;
            if (best == null) {
                best = node;
            } else if (node.score > best.score) {
                best = node;
            }
        }

        return best;
    }

    /**
     * Reads list 0 and the node codes written by updateStates and writes one weight per direction
     * into each listed piece. Each direction's weight also runs through adjustForNeighbors, except
     * for codes that skip it with continue.
     */
    public final void computeWeights(Piece[] allPieces) {
        int count = this.orderCounts[0];
        this.changed = false;
        Piece piece = null;
        GraphNode node = null;

        for (int i = 0; i < count; ++i) {
            boolean blocked = false;
            piece = this.ownPieces[this.orderLists[0][i]];
            node = this.nodes[piece.nodeIndex];
            // priority goes back to 0 and becomes negative only when some direction is blocked by
            // code 3.
            piece.priority = 0;
            node.gatherNeighbors();

            for (int dir = 0; dir < node.states.length; ++dir) {
                switch (node.states[dir]) {
                    case 0:
                    case 4:
                    case 5:
                    case 7:
                        // Edge, face-down, code 5 and inactive directions get 0, and continue
                        // skips the neighbor adjustment for them.
                        piece.weights[dir] = 0;
                        continue;
                    case 1:
                        // An open square starts at 0 and still goes through the adjustment for
                        // what surrounds it.
                        piece.weights[dir] = 0;
                        break;
                    case 2:
                        this.changed = true;
                        if (allPieces[node.neighbors[dir].index].isElephant()) {
                            // Elephant targets count four times: value 5 gives 20.
                            piece.weights[dir] = allPieces[node.neighbors[dir].index].strength << 2;
                        } else {
                            piece.weights[dir] = allPieces[node.neighbors[dir].index].strength;
                        }
                        break;
                    case 3:
                        // A stronger neighbor marks the piece as endangered, and continue skips
                        // the adjustment for that direction.
                        blocked = true;
                        piece.weights[dir] = 0;
                        this.changed = true;
                        continue;
                    case 6:
                        this.changed = true;
                        // Trades are worth full strength when aggressive and half otherwise: a
                        // value of 6 gives 6 or 3.
                        if (this.aggressive) {
                            piece.weights[dir] = allPieces[node.neighbors[dir].index].strength;
                        } else {
                            piece.weights[dir] = allPieces[node.neighbors[dir].index].strength >> 1;
                        }
                        break;
                    default:
                        break;
                }

                // Codes 1, 2 and 6 are only set where a neighbor exists, so this node is non-null
                // when passed on.
                GraphNode neighbor = node.neighbors[dir];
                int previous = piece.weights[dir];
                piece.weights[dir] = this.adjustForNeighbors(neighbor, piece, allPieces, piece.weights[dir]);
                if (previous != piece.weights[dir]) {
                    this.changed = true;
                }
            }

            if (blocked) {
                // An endangered piece gets priority equal to minus its strength, for example 8
                // gives -8, so findBestPiece sees stronger endangered pieces as lower.
                piece.priority = -piece.strength;
            }
        }

    }

    // Adjusts a move weight by the revealed enemy pieces around the target node.
    private int adjustForNeighbors(GraphNode node, Piece piece, Piece[] allPieces, int weight) {
        // Checks the pieces around the target node, which include the moving piece's own node, and
        // records which fightResult outcomes occur there.
        node.gatherNeighbors();
        boolean threatened = false;
        boolean canCapture = false;
        boolean canTrade = false;
        // Starts below any real strength so the first capturable neighbor always replaces it.
        int strongest = -65535;

        Piece other;
        for (int dir = 0; dir < node.neighbors.length; ++dir) {
            GraphNode neighbor;
            if ((neighbor = node.neighbors[dir]) != null && neighbor.index != -1 && (other = allPieces[neighbor.index]).active && other.revealed && !other.captured && other.active) {
                byte relation;
                switch (relation = piece.fightResult(other)) {
                    case 0:
                        canCapture = true;
                        if (other.strength > strongest) {
                            strongest = other.strength;
                        }
                        break;
                    case 1:
                        canTrade = true;
                        break;
                    case 2:
                        threatened = true;
                }
            }
        }

        // Threat outranks capture, which outranks trade. With weight 4 and own strength 6, a
        // threat gives -2. A capturable neighbor of strength 7 adds 3. A trade replaces the weight
        // outright: strength 9 gives -6 when aggressive and -4 otherwise.
        if (threatened) {
            weight -= piece.strength;
        } else if (canCapture) {
            weight += strongest >> 1;
        } else if (canTrade) {
            if (this.aggressive) {
                weight = -((piece.strength << 1) / 3);
            } else {
                weight = -(piece.strength >> 1);
            }
        }

        return weight;
    }

    /**
     * Raises the weights that computeWeights produced, based on each listed piece's worst neighbor
     * code.
     */
    public final void applyBonuses() {
        int count = this.orderCounts[0];
        Piece piece = null;
        GraphNode node = null;
        boolean found = false;

        for (int i = 0; i < count; ++i) {
            found = false;
            byte mode = 5;
            piece = this.ownPieces[this.orderLists[0][i]];
            node = this.nodes[piece.nodeIndex];
            node.gatherNeighbors();

            int dir;
            // Slots are scanned in order. The first 3 ends the scan with mode 3, while a 6 sets
            // mode 6 and the scan goes on, so a later 3 still wins. mode stays 5 and no bonus
            // applies when neither appears.
            for (dir = 0; dir < node.states.length; ++dir) {
                switch (node.states[dir]) {
                    case 3:
                        mode = 3;
                        found = true;
                        break;
                    case 6:
                        mode = 6;
                }

                if (found) {
                    found = false;
                    break;
                }
            }

            switch (mode) {
                case 3:
                    // With a stronger neighbor, each open, capture or trade direction whose weight
                    // is above minus the strength gains the full strength. For example, strength 5
                    // turns -2 into 3 but leaves -5 as it is.
                    for (dir = 0; dir < piece.weights.length; ++dir) {
                        switch (node.states[dir]) {
                            case 1:
                            case 2:
                            case 6:
                                if (piece.weights[dir] > -piece.strength) {
                                    piece.weights[dir] += piece.strength;
                                }
                        }
                    }
                    break;
                case 6:
                    if (!this.aggressive) {
                        // dir is reused to hold the bonus of half the strength: strength 7 adds 3
                        // to each open, capture or trade direction.
                        dir = piece.strength >> 1;

                        for (int k = 0; k < piece.weights.length; ++k) {
                            switch (node.states[k]) {
                                case 1:
                                case 2:
                                case 6:
                                    piece.weights[k] += dir;
                            }
                        }
                    }
            }
        }

    }

    public final Piece findBestPiece(int attempts) {
        // Each round either returns a piece or clears one piece's candidate flag and uses up an
        // attempt, so later rounds skip that piece. Passing 0 returns null at once.
        while (attempts != 0) {
            int count = this.orderCounts[0];
            int lowestPriority = 65535;
            int bestWeight = -65535;
            Piece lowest = null;
            Piece best = null;
            GraphNode node = null;

            // lowest tracks the candidate with the smallest priority. best tracks the single
            // highest weight among all candidates' allowed directions, with ties keeping the
            // earlier one, and that piece's direction is set as it is found.
            for (int i = 0; i < count; ++i) {
                Piece piece;
                if ((piece = this.ownPieces[this.orderLists[0][i]]).candidate) {
                    if (piece.priority < lowestPriority) {
                        lowest = piece;
                        lowestPriority = piece.priority;
                    }

                    node = this.nodes[piece.nodeIndex];
                    node.gatherNeighbors();

                    for (int dir = 0; dir < piece.weights.length; ++dir) {
                        if (piece.weights[dir] > bestWeight && node.neighbors[dir] != null && node.flags[dir]) {
                            bestWeight = piece.weights[dir];
                            piece.direction = (byte) dir;
                            best = piece;
                        }
                    }
                }
            }

            // Rescue the most endangered piece when its danger outweighs the best move.
            if (Math.abs(lowestPriority) <= Math.abs(bestWeight)) {
                // Reached when |priority| <= |weight|, e.g. -3 against 5; a negative best weight
                // drops that piece instead.
                // No candidate is left when best is null, so there is no piece to return.
                if (bestWeight >= 0 || best == null) {
                    return best;
                }

                best.candidate = false;
                --attempts;
            } else {
                bestWeight = -65535;
                node = this.nodes[lowest.nodeIndex];

                // Only flags is checked here, which is safe because edge directions always get a
                // false flag in updateStates.
                for (int dir = 0; dir < lowest.weights.length; ++dir) {
                    if (lowest.weights[dir] > bestWeight && node.flags[dir]) {
                        bestWeight = lowest.weights[dir];
                        lowest.direction = (byte) dir;
                    }
                }

                // The endangered piece is returned only if one of its allowed directions has
                // weight 0 or more; otherwise it is dropped and the next round starts.
                if (bestWeight >= 0) {
                    return lowest;
                }

                lowest.candidate = false;
                --attempts;
            }
        }

        return null;
    }

    /**
     * Expects list 0 to be non-empty, because the count is not checked. The first allowed
     * direction in slot order is chosen, and if none is allowed, direction keeps its earlier
     * value.
     */
    public final Piece firstPiece() {
        Piece piece = this.ownPieces[this.orderLists[0][0]];
        GraphNode node = this.nodes[piece.nodeIndex];
        node.gatherNeighbors();

        for (int dir = 0; dir < node.neighbors.length; ++dir) {
            if (node.flags[dir]) {
                piece.direction = (byte) dir;
                return piece;
            }
        }

        return piece;
    }

    /**
     * Picks the listed piece with the highest getRank() above 0, keeping the earlier one on ties,
     * then chooses a direction by nodeIndex % 4. direction stays -1 if no direction is allowed.
     */
    public final Piece selectDirectionPiece() {
        int bestRank = 0;
        Piece best = null;
        Piece piece = null;
        GraphNode node = null;
        int count = this.orderCounts[0];

        int i;
        for (i = 0; i < count; ++i) {
            int rank;
            if ((rank = (piece = this.ownPieces[this.orderLists[0][i]]).getRank()) > bestRank) {
                bestRank = rank;
                best = piece;
            }
        }

        if (best == null) {
            return null;
        } else {
            best.direction = -1;
            node = this.nodes[best.nodeIndex];
            node.gatherNeighbors();
            // The remainder picks a preference. 0 tries right (2) and 3 tries left (0). 1 and 2
            // try preferredDirection and then the other of up (1) and down (3), falling back to
            // right or left respectively. For example, nodeIndex 9 gives 1. preferredDirection
            // indexes flags, so it has to be 0 to 3.
            i = best.nodeIndex % 4;

            switch (i) {
                case 0:
                    if (node.flags[2]) {
                        best.direction = 2;
                    }
                    break;
                case 1:
                    if (node.flags[best.preferredDirection]) {
                        best.direction = best.preferredDirection;
                    } else {
                        // The switched preference is stored even if it is blocked too, so the next
                        // call starts from the other vertical direction.
                        best.preferredDirection = best.preferredDirection == 1 ? (byte) 3 : (byte) 1;
                        if (node.flags[best.preferredDirection]) {
                            best.direction = best.preferredDirection;
                        }
                    }

                    if (best.direction == -1 && node.flags[2]) {
                        best.direction = 2;
                    }
                    break;
                case 2:
                    if (node.flags[best.preferredDirection]) {
                        best.direction = best.preferredDirection;
                    } else {
                        best.preferredDirection = best.preferredDirection == 1 ? (byte) 3 : (byte) 1;
                        if (node.flags[best.preferredDirection]) {
                            best.direction = best.preferredDirection;
                        }
                    }

                    if (best.direction == -1 && node.flags[0]) {
                        best.direction = 0;
                    }
                    break;
                case 3:
                    if (node.flags[0]) {
                        best.direction = 0;
                    }
            }

            // When no preference fits, the first allowed slot in left, up, right, down order is
            // used.
            if (best.direction == -1) {
                for (i = 0; i < node.flags.length; ++i) {
                    if (node.flags[i]) {
                        best.direction = (byte) i;
                        break;
                    }
                }
            }

            return best;
        }
    }

    /**
     * Reads list 0's first entry without checking the count and without setting a direction.
     */
    public final Piece peekFirst() {
        return this.ownPieces[this.orderLists[0][0]];
    }
}
