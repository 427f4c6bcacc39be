/*
 * Drives the computer-side turn as a small state machine that advances one phase per update()
 * call. start() arms a one-second timer. The very first move of a game waits for that timer to run
 * out, then reveals a random starting piece and sets up the two Planner objects. Later turns walk
 * through phases that refresh both planners, check for a one-on-one ending, score the sides,
 * weight red's options, and finally move, capture or reveal a piece through applyMove or
 * resolveCaptures. A turn ends, with phase back at 0 and red's turn set, only once the timer has
 * expired and turnEnded is set.
 */
package unnamed;

//走子逻辑
public final class ChessMoveController {
	private BoardScreen board = null;
    /**
     * Wall-clock start of the current timing slice. It is reset on every update while running, so
     * elapsedTime adds up only the gaps between calls.
     */
    private long startTime = 0L;
    private long elapsedTime = 0L;
    public boolean running = false; //是否正在运行逻辑
    /**
     * Set when the turn's work is done; the phase reset in update also needs running to be false.
     */
    private boolean turnEnded = false;
    /**
     * Step that update() performs next. It grows by one per call and returns to 0 only when a turn
     * ends.
     */
    private int phase = 0;
    /**
     * Planner for the red side, fed from board.secondSide; blackSide below is fed from
     * board.firstSide.
     */
    private Planner redSide = null;
    private Planner blackSide = null;
    public ChessMoveController(BoardScreen bs) {
    	board = bs;
    	redSide = new Planner();
        blackSide = new Planner();
    }
    //清空红黑双方逻辑判断时的状态
    public final void clear() {
    	// Marks the turn as ended, so the next update resets phase to 0 once running is false.
    	turnEnded = true;
        if (redSide != null) {
            redSide.resetStale();
        }
        if (blackSide != null) {
            blackSide.resetStale();
        }
    }
    //更新
    public final void update() {
    	//记录当前逻辑运行时间
    	if (running) {
            // Adds the time since the previous call: calls 400 ms and 700 ms after start() give
            // 1100 ms, which stops the timer.
            elapsedTime += System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
            if (elapsedTime >= 1000L) {
                running = false;
            }
        }
    	//第一步
    	if (board.firstMove) {
            // The opening move happens only after the one-second timer from start() has run out;
            // until then each call does nothing here.
            if (running == false) {
            	int[] startCells = {5, 4 * BoardScreen.boardRows - 7};	//第一步棋可以下的起点位置
                int cell = startCells[GraphicsUtil.randomInt(0, startCells.length)];	//调用随机数生成函数
                int nextStep = GraphicsUtil.randomInt(0, 100);		//一半概率改取相邻格
                if (nextStep < 50) {
                    ++cell;
                }
                board.pieces[board.cells[cell].index].revealed = true;	//翻开起始格的棋子
                //刷新红黑双方
                board.refreshSides(cell); 
                //当前为阳方落子
                board.setRedTurn(true);
                board.firstMove = false;
                //初始化红黑双方
                redSide.setup(board.secondSide, board.cells);
                blackSide.setup(board.firstSide, board.cells);
            	// Returning here skips the phase counter, so the first computed turn still starts
            	// at phase 0.
            	return;
            }
        } else {
    	//走棋逻辑
    	switch(phase) {
    	case 0:		//保证红黑双方棋手数据是可用的
    		// Planners are rebuilt from the board only when red's dirty flag is false; otherwise
    		// the existing setup is kept.
    		if (!redSide.dirty) {
                redSide.setup(board.secondSide, board.cells);
                blackSide.setup(board.firstSide, board.cells);
            }
    		//刷新红黑双方状态
    		redSide.updateStates(board.pieces);
    		blackSide.refreshPlan();
            break;
    	case 1:
            redSide.updateStates(board.pieces);
            blackSide.refreshPlan();
            // When each side is down to exactly one entry in list 0 and none in list 1, a direct
            // fight settles it. Result 0 shows result 2, result 2 shows result 1, and any other
            // result plays on.
            if (redSide.orderCounts[1] == 0 && redSide.orderCounts[0] == 1) {
                if (blackSide.orderCounts[1] == 0 && blackSide.orderCounts[0] == 1) {
                    byte result = redSide.peekFirst().fightResult(blackSide.peekFirst());
                    switch(result) {
                        case 0: 
                        	board.dialog.setResult((byte) 2);
                            turnEnded = true;
                            running = false;
                        	break;
                        case 2: 
                        	board.dialog.setResult((byte) 1);
                            turnEnded = true;
                            running = false;
                        	break;
                        default: break;
                    }
                }
            }
            break;
        case 2:		//计算红黑双方分值
            // Scoring runs only while red still has list-0 entries, and each side is scored
            // against the other.
            if (redSide.orderCounts[0] > 0) {
                redSide.evaluateScore(blackSide, board.pieces);
                blackSide.evaluateScore(redSide, board.pieces);
                // Ties go to black: red becomes aggressive only with a strictly higher score, so 5
                // against 5 makes black aggressive.
                if (redSide.score > blackSide.score) {
                    redSide.aggressive = true;
                    blackSide.aggressive = false;
                } else {
                    redSide.aggressive = false;
                    blackSide.aggressive = true;
                }
            } else {
                // Red has nothing in list 0. If list 1 is also empty, result 2 is shown;
                // otherwise a piece is revealed instead of moving.
                if (redSide.orderCounts[1] == 0) {
                	board.dialog.setResult((byte) 2);
                } else {
                    resolveCaptures();
                }
                turnEnded = true;
                running = false;
            }
            break;
        // Phases 3 and 4 compute red's weights and bonuses before phase 5 picks a piece.
        case 3: redSide.computeWeights(board.pieces); break;
        case 4: redSide.applyBonuses(); break;
        case 5:			//判断移动结果
            // When red's plan changed, the best-rated piece moves. If none is found, a piece is
            // revealed when either side has list-1 entries; otherwise red's first piece moves.
            if (redSide.changed) {
                Piece piece = redSide.findBestPiece(redSide.orderCounts[0]);
                if (piece == null) {
                    if (redSide.orderCounts[1] + blackSide.orderCounts[1] != 0) {
                        resolveCaptures();
                        turnEnded = true;
                        running = false;
                        break;
                    }
                    piece = redSide.firstPiece();
                }
                applyMove(piece);
                board.checkGameOver();
                turnEnded = true;
                running = false;
            } else if (redSide.orderCounts[1] == 0) {
                Piece piece = redSide.selectDirectionPiece();
                // If no direction piece is found, the turn is not ended here; phases 6 to 9 do
                // nothing and phase 10 sets turnEnded.
                if (piece != null) {
                    applyMove(piece);
                    board.checkGameOver();
                    turnEnded = true;
                    running = false;
                }
            } else {
                resolveCaptures();
                turnEnded = true;
                running = false;
            }
            break;
        // Phase 10 ends any turn that no earlier phase finished; the reset still waits for the
        // one-second timer.
        case 10:
            turnEnded = true; 
            break;
    	}
    	++phase;
        // The reset needs both flags, so a turn lasts at least until the timer expires; until then
        // phases keep counting past 10 without effect.
        if (running == false && turnEnded) {
            phase = 0;
            board.setRedTurn(true);
        }
        }
    }
    //从双方候选中选一个棋子翻开，没有候选时判负
    private boolean resolveCaptures() {
        // Red entries come first, then black. If both lists are empty, result 2 is shown and
        // false is returned.
        final int[] all = new int[redSide.orderCounts[1] + blackSide.orderCounts[1]];
        if (all.length > 0) {
            System.arraycopy(redSide.orderLists[1], 0, all, 0, redSide.orderCounts[1]);
            System.arraycopy(blackSide.orderLists[1], 0, all, redSide.orderCounts[1], blackSide.orderCounts[1]);
            GraphNode chosen = redSide.pickBestNode(all, board.pieces);
            // Only the chosen piece is revealed; no piece changes cell.
            board.pieces[chosen.index].revealed = true;
            return true;
        }
        board.dialog.setResult((byte) 2);
        return false;
    }
    //移动棋子
    private static void applyMove(Piece piece) {
        int fromCell = piece.nodeIndex;
        BoardScreen.cells[fromCell].gatherNeighbors();
        byte[] offsets = {
	        -1, -4, 1, 4
		};
        // Offsets -1, -4, 1 and 4 step left, up, right and down on a board four cells wide,
        // indexed by piece.direction. For example, cell 6 with direction 1 targets cell 2.
        int targetCell = fromCell + offsets[piece.direction];
        // An empty target (index -1) is a plain move: the piece index is copied across, the
        // piece's nodeIndex is updated and the source cell is emptied.
        if (BoardScreen.cells[ targetCell ].index == -1) {
            BoardScreen.cells[targetCell].index = BoardScreen.cells[fromCell].index;
            BoardScreen.pieces[ BoardScreen.cells[targetCell].index ].nodeIndex = targetCell;
            BoardScreen.cells[fromCell].index = -1;
            return;
        }
        Piece mover = BoardScreen.pieces[BoardScreen.cells[fromCell].index];
        Piece victim = BoardScreen.pieces[BoardScreen.cells[ targetCell ].index];
        byte fightResult = mover.fightResult(victim);
        // Result 0: the mover takes the cell and the victim dies. Result 1: both pieces play
        // the effect and die. Results 2 and 3 change nothing.
        switch(fightResult) {
            case 0: {
                BoardScreen.cells[targetCell].index = BoardScreen.cells[fromCell].index;
                BoardScreen.cells[fromCell].index = -1;
                mover.nodeIndex = targetCell;
                victim.active = false;
                mover.startAnimation(false);
                return;
            }
            case 1: mover.startAnimation(true);
                    victim.startAnimation(true);
                    break;
            case 2: return;
            case 3: return;
            default: return;
        }
    }
    //开始
    public final void start() {
    	// Starts the one-second turn timer and restarts the phase sequence from 0.
    	startTime = System.currentTimeMillis();
        elapsedTime = 0L;
        running = true;
        turnEnded = false;
        phase = 0;
    }
}
