/*
 * Runs a hidden-piece board game on a grid four cells wide and 5 or 6 rows tall. Sixteen shuffled
 * pieces fill the top two and bottom two rows; a player either reveals a piece or moves or
 * captures with a revealed piece of their own onto an adjacent cell. The mode, boardRows, cells,
 * pieces, side arrays and thinker are static and shared. setMode must run before loadStep, because
 * steps 80 and 180 read boardRows. handleKey sets pendingMove, the next update resolves that move,
 * and endTurn checks for game over and flips redTurn through setRedTurn. saveState writes the same
 * byte layout that step 180 reads back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.Main.GameCanvas;

public final class BoardScreen implements Screen{
	
	/**显示坐标值*/
	private int boardX = 0;
	
	private int boardY = 0;
	
	/**
	 * Owning canvas screen; the menu and the result dialog are built with it, and key -6 switches
	 * it to state 6.
	 */
	private GameCanvasScreen game =null;
	
	private Image background=null;
	
	/**
	 * When true, the next update rebuilds and reshuffles the board and skips the rest of that
	 * frame.
	 */
	public boolean restartPending=false;
	/**
	 * checkGameOver writes results into it, and endTurn asks it whether the game is finished.
	 */
	public ResultScreen2 dialog =null;
	public GameMenu menu=null;
	private boolean paused=false;
	private boolean started=false;
	
	//棋子属性
	private int cursor=0;
	/**
	 * Cell index of the selected own piece, or -1 when nothing is selected; pendingMove moves from
	 * here to the cursor.
	 */
	private int selected=-1;
	/**
	 * Held in shuffled order; GraphNode.index values are positions in this array, not piece types.
	 */
	public static Piece[] pieces=null;
	/**
	 * Pieces whose side flag is true; handleKey lets a piece be selected only when its side equals
	 * redTurn, so this set moves on red turns.
	 */
	public static Piece[] firstSide=null;
	public static Piece[] secondSide=null;

	//格子属性
	public static GraphNode[] cells=null;
	
	//行数
	public static byte boardRows=6;
	
	//光标
	private Image cursorRed=null;
	private Image cursorBlack=null;
	
	/**
	 * While true, a cannot-move dialog is drawn, and the next key press only clears it.
	 */
	private boolean cannotMove=false;
	
	/**
	 * False hands the turn to thinker in modes 0 and 2 (see setRedTurn); it also picks the cursor
	 * colour and the name frame.
	 */
	private boolean redTurn=false;
	
	/**
	 * Stays true until the first reveal, which decides which piece set belongs to which player.
	 */
	public boolean firstMove=false;
	
	/**
	 * Set by handleKey and consumed by the next update, which resolves the move from selected to
	 * cursor.
	 */
	private boolean pendingMove=false;
	
	/**
	 * In mode 1 thinker is never started or updated, so both sides move by key presses.
	 */
	private static byte mode=0;
	
	
	public static AnimatedSprite effect=null;
	
	
	private static ChessMoveController thinker=null;
	
	//计数器
	private int tick=0;
	
	
	/**
	 * When set before step 180, the board is restored from progress slot 2 instead of starting a
	 * new game.
	 */
	public static boolean loadRequested=false;
	
	
	
	private Image playerNameImage=null;
	
	/**
	 * playerNameImage holds three label frames of equal height, stacked vertically; draw shows one
	 * of them, clipped to this height.
	 */
	private int playerNameY=0;
	private int playerNameHeight=0;
	
	private Image nameBackImage=null;
	
	private int playerNameX=0;
	private int nameBackOffsetX=0;
	private int nameBackOffsetY=0;
	


public BoardScreen(GameCanvasScreen game){
	
	this.game=game;
	
}

/**
 * Modes outside 0 to 2 keep the previous boardRows. cells is sized only while it is null, so a new
 * row count takes effect once dispose has cleared it.
 */
public static void setMode(byte mode){
	
	BoardScreen.mode=mode;


	
	switch(mode){
	case 0:
		
		boardRows=6;
		
		break;	
	case 1:
		boardRows=6;			
		break;	
	case 2:
		boardRows=5;
		break;
	
	}

		
}

/**
 * Clears the static board as well, so the next step 180 creates the cells and pieces again.
 */
public final void dispose() {
	
	background=null;
	
	
	cursorRed=null;
	cursorBlack=null;
	
	playerNameImage=null;
	nameBackImage=null;
	
	if(effect!=null){
		effect.dispose();
		effect=null;
	}

	if(dialog!=null){
		
		dialog.unloadImages();
		dialog=null;
	}

	if(menu!=null){
		menu.releaseResources();
		menu=null;
	}
	
	
	if(thinker!=null){
		thinker=null;
	}

	
	if(cells!=null){
		
		for(int i=0;i<cells.length;i++){
			cells[i]=null;
		}
		cells=null;	
	}
	
	
	
	if(pieces!=null){
		
		for(int i=0;i<pieces.length;i++){
			
			if(pieces[i]!=null){
				pieces[i].releaseAnimation();
				pieces[i]=null;	
			}
			
		}
		pieces=null;
	}

	firstSide=null;
	secondSide=null;
	
	Piece.unloadImages();
	
	GraphicsUtil.collectGarbage();
}

/**
 * Puts pieces 0 to 7 on cells 0 to 7, then pieces 8 to 15 on the last two rows; the rows in
 * between stay empty.
 */
private static void linkPiecesToCells() {
    if (pieces == null || cells == null) {
        System.out.println("[boundPiece error]");
        return;
    }

    int i = 0, p = 0;

    // Place the first 8 pieces
    for (i = 0; i < 8; i++) {
        cells[i].index = i;
        pieces[i].nodeIndex = i;
    }

    // Place the last 8 pieces
    int startCell =  (boardRows-2)<<2;
    for (i = startCell, p = 8; i < cells.length; i++, p++) {
        cells[i].index = p;
        pieces[p].nodeIndex = i;
    }
}

/**
 * On the first call it creates 16 pieces and splits them into sides by array position. Later calls
 * reset each piece and regroup it by type < 8, because earlier shuffles reordered the array.
 */
private static void shufflePieces(){
	
	
	
    int i = 0;
    int j = 0;
    Piece temp = null;

    // 初始化棋子
    if (pieces == null) {
        pieces = new Piece[16];
        firstSide = new Piece[8];
        secondSide = new Piece[8];

        for (i = 0; i < pieces.length; i++) {
            pieces[i] = new Piece(i);  
            if (i < 8) {
                firstSide[i] = pieces[i];
            } else {
                secondSide[i - 8] = pieces[i];
            }
        }
    } else {
        // 更新棋子归属
        int k = 0, m = 0;
        for (j = 0; j < pieces.length; j++) {
        	pieces[j].reset();
            if (pieces[j].type < 8) {
                firstSide[k] = pieces[j];
                k++;
            } else {
                secondSide[m] = pieces[j];
                m++;
            }
        }
    }
    
    // Swaps each position, from the end downward, with the position randomInt(0, i) returns.
    for (i = pieces.length - 1; i > 0; i--) {
        j = GraphicsUtil.randomInt(0, i);
        temp = pieces[i];
        pieces[i] = pieces[j];
        pieces[j] = temp;
    }
}

/**
 * Links are built only when the array is first created; later calls keep the same nodes and reset
 * them.
 */
private static void initCells() {
	
	
	int i;
    if (cells == null) {
    	
        cells = new GraphNode[boardRows<<2];
        for (i = 0; i < cells.length; i++) {
        	GraphNode cell = new GraphNode();
        	cell.index = -1;
            cells[i] = cell;
            
           }

        // 设置相邻格子
        for (i = 0; i < cells.length; i++) {
            // Links each cell to its left, right, upper and lower neighbour; moves test all four
            // links together, so only adjacency matters.
            int col = i % 4;
            int row =  i / 4;
            // WEST link
            if ((col - 1 >= 0)) {
            	// A row-major index is row * 4 + col; on a 6-row board, cell 5 links left to 4,
            	// right to 6, up to 1 and down to 9. Edge cells keep null links.
            	cells[i].left= cells[(row<<2) + (col - 1)];
                           }
            // EAST link
            if ((col + 1 < 4 )) {
            	cells[i].right = cells[(row<<2) + (col + 1)];
                           }
            // NORTH link
            if (row - 1 >= 0) {
            	cells[i].up = cells[((row - 1) << 2) + col];
                           }
            // SOUTH link
            if (row + 1 < boardRows) {
            	cells[i].down = cells[((row + 1) << 2) + col];
                           }
           }

        for (i = 0; i < cells.length; i++) {
           }
    } else {
        // 重置格子
        for (i = 0; i < cells.length; i++) {
            cells[i].reset();
           }
       }
   }
	
	/**
	 * Staged loading keyed by step number. Step 180 needs thinker (20), dialog (40), the name
	 * images (60) and Piece.pieceSheet already loaded.
	 */
	public final void loadStep(int step) {
		
		// Unknown step numbers do nothing, and step 160 is empty.
		switch (step) {
		case 20:
			
			if(menu==null){
				menu=new GameMenu(game,this);
				
				menu.loadResources();
		
				
				
				// Places the menu at the bottom of the 240x320 screen, just above the soft-key
				// bar.
				menu.layoutMenu(0,320-GameCanvasScreen.getSoftBackHeight());
					
				
			}
			
			
			if(BoardScreen.thinker==null){
				BoardScreen.thinker=new ChessMoveController(this);
				
				
			}
			
			break;
			
			
		case 80:
			background=null;
				
			// Chosen by boardRows, so the mode must be set before this step.
			if(boardRows==5){
				background=GraphicsUtil.loadImage("/gameBack5.png");
			}
			else{
				background=GraphicsUtil.loadImage("/gameBack6.png");
			}
			
			break;
			
		case 100:
			Piece.loadImages();
			break;
			
			
		case 120:
			Piece.loadOtherImages();
			break;
			
		case 140:
			
			
			if(effect==null){
				effect=new AnimatedSprite("/effect/bomb.sprite","/effect/bomb.png");
			}
			
			break;
			
		case 60:
			
			
			if(cursorRed==null){
				cursorRed=GraphicsUtil.loadImage("/piece/cursorRed.png");
			}
			
			if(cursorBlack==null){
				cursorBlack=GraphicsUtil.loadImage("/piece/cursorBlack.png");
			}
			
			
			
			if(playerNameImage==null){
				playerNameImage=GraphicsUtil.loadImage("/ui/playerName.png");	
			}
		
			if(nameBackImage==null){
				nameBackImage=GraphicsUtil.loadImage("/ui/nameBack.png");
			}

			
			break;
	
		
			
		case 40:
			
			if(dialog==null){
				dialog=new ResultScreen2(this.game,this);
				dialog.loadImages();
			}
		
			break;
			
		case 160:
			
			break;
			
			
		case 180:
			
			if(playerNameImage!=null){
				
				
				playerNameHeight=playerNameImage.getHeight()/3;
				
				// Centres the frame in a 48-pixel band that starts at y 272; with a frame height
				// of 20, (48 - 20) >> 1 = 14, which gives y 286.
				playerNameY=272+(48-playerNameHeight>>1);
				
				playerNameX=120 - (playerNameImage.getWidth()>>1);
				
				// Centres the back image on one name frame; a 100-wide name over a 120-wide back
				// gives an offset of -10.
				nameBackOffsetX=(playerNameImage.getWidth()-nameBackImage.getWidth()>>1);
				nameBackOffsetY=(playerNameHeight-nameBackImage.getHeight()>>1);
			}

			
			
			// Order matters: linking needs both the cells and the shuffled pieces in place.
			initCells();
			
			shufflePieces();
			
			linkPiecesToCells();
			
			boardX = 55 - Piece.pieceSheet.getWidth() >> 1;
			boardY = 40 - Piece.pieceSheet.getHeight() >> 1;
		
			cursor =0;
			selected=-1;
			
			// Cleared by the first reveal, after refreshSides has assigned ownership.
			firstMove=true;
			
			
			thinker.clear();

			this.dialog.resetResult();
			
			if(loadRequested==true){
				loadRequested=false;
				
				byte[] data = null;
				
				
				if((data=GameCanvasScreen.loadProgress(2))!=null){

		            ByteArrayInputStream bais=null;
		            DataInputStream dais =null;
		           				
					try {
						 bais = new ByteArrayInputStream(data);
			             dais= new DataInputStream(bais);
			
						// Reads in the order saveState writes: cursor, redTurn, firstMove, each
						// cell, then each piece.
						this.cursor=dais.readInt();
						// Assigned directly, so unlike setRedTurn this does not start thinker.
						this.redTurn=dais.readBoolean();	
						this.firstMove=dais.readBoolean();
						
						
						
						for (int i = 0; i < cells.length; i++) {
							cells[i].load(dais);
						}
						
						for (int i = 0; i < pieces.length; i++) {
							pieces[i].load(dais);
						}
						
						
					} catch (Exception e) {
						
					}
					finally{
	                    // 关闭数据流
	                    try {
	                        if(dais != null){
	                            dais.close();
	                        }
	                        if(bais != null){
	                            bais.close();
	                        }
	                    } catch (Exception exceptionchild) {
	                    	
	                       }
	                   }
				}
				
				
		         // 按阵营重新分组棋子
		         int k = 0, m = 0;
		         // Regroups by the restored side flags so that countMovable and refreshSides see
		         // the loaded ownership.
		         for (int j=0;j < pieces.length; j++) {
		             if (pieces[j].side) {  // 第一方
		            	 firstSide[k] = pieces[j];
		                 k++;
		             } else {  // 第二方
		            	 secondSide[m] = pieces[j];
		                 m++;
		             }
		         }
		         
		         
			}else{
				// A new game picks the starting side with randomInt(0,100) < 50; a false result
				// starts thinker outside mode 1.
				this.setRedTurn(GraphicsUtil.randomInt(0,100)<50);
			}
			
			break;
			
		default:	
			
		}
	
	}

	public final void draw(Graphics g) {
		
		g.setClip(0, 0, 240, 320);
		
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        
       int cellWidth=55;
		
		
		int cellHeight=40;
		
		int boardOffsetX = 10;
		
		int boardOffsetY = 30;
		
		int row = 0, col = 0;
		int i = 0, x = 0, y = 0;
		boolean cursorDrawn = false;
		
		if(boardRows==5){
			// A 5-row board is drawn 20 pixels lower.
			boardOffsetY+=20;
		}
		
		
		x = boardX + boardOffsetX;
		y = boardY + boardOffsetY;

		i=0;
		
		// While the computer is thinking, the cursor is suppressed by marking it as already drawn.
		if (thinker.running == true) cursorDrawn = true;
		
		// A revealed piece under the cursor gets the cursor drawn first, below it; otherwise the
		// loop draws it after that cell's piece. cursorDrawn keeps it to one draw, and no draw
		// while the computer thinks.
		if (cursorDrawn == false && cells[cursor].index != -1) {
	 
			if (pieces[cells[cursor].index].revealed == true) {
				 
					drawCursor(g, boardOffsetX + cursor % 4 * cellWidth, boardOffsetY + cursor / 4 * cellHeight);
									
					cursorDrawn = true;
	           }
	       }
		
        col = 0;
        row = 0;
		
        // boardX cancels out, so pieces start at x 37 and, after the next lines, y 50 (70 on 5
        // rows), on a 55 by 40 grid.
        x = 27+x - boardX;
        
        cellWidth=55;
        
        y = 20+y - boardY;
        cellHeight=40;
        
        
       for (i = 0; i < cells.length; i++) {

		if (cells[i].index != -1) {
			pieces[cells[i].index].updateAnimation();
			// The selected piece blinks: it is hidden when tick % 10 is 7, 8 or 9.
			if (selected != i ||     (tick % 10 < 7 ))
				pieces[cells[i].index].paint(g, x + col * cellWidth,y + row * cellHeight);

			// A piece that has turned inactive has its cell emptied here, so it leaves the board
			// during drawing.
			if (pieces[cells[i].index].active == false) {
				cells[i].index = -1;
			}
		}

		// Otherwise the cursor is drawn right after this cell's piece, on top of it.
		if (i == cursor && cursorDrawn == false) {
			col = cursor % 4;
			row = cursor / 4;

			drawCursor(g, boardOffsetX+ col * cellWidth, boardOffsetY + row * cellHeight);
			
			cursorDrawn = true;
		}
		col++;
		if (col >= 4) {
			col = 0;
			row++;
		}
			
	}
       
     if (cursorDrawn == false) {
			
	
		   drawCursor(g, boardOffsetX + cursor % 4 * cellWidth, boardOffsetY + cursor / 4 * cellHeight);
			
		}

     
		if (thinker.running == true) { 
			
			GraphicsUtil.drawDialog(g, "电脑思考中", GraphicsUtil.font,120,160);
			
		}
     
		
		if (cannotMove == true) {
		
			GraphicsUtil.drawDialog(g, "不可移动", GraphicsUtil.font, 120,  160);
			
		}
		
		
		i=0;
		
		// Chooses the name frame: 2 on red turns, otherwise 0 in modes 0 and 2 and 1 in mode 1.
		if(redTurn==true){
			i=2;
		}else{
			switch(mode){
			case 0:
			case 2:
				i=0;
				break;
			case 1:
				i=1;
				break;	
			}
		}
		
		x = playerNameX +nameBackOffsetX;
		y = playerNameY+nameBackOffsetY;
		
		g.setClip(0,0,240, 320);
		
		if(nameBackImage!=null){
			g.drawImage(nameBackImage, x,y, Graphics.TOP | Graphics.LEFT);
		}
		if(playerNameImage!=null){
			g.setClip(playerNameX,playerNameY, playerNameImage.getWidth(),playerNameHeight);
			// Shifts the image up by i frame heights inside the clip; with i = 2 and a height of
			// 20 it draws 40 pixels higher.
			g.drawImage(playerNameImage, playerNameX,playerNameY-playerNameHeight*i, Graphics.TOP | Graphics.LEFT);
		}
		
		g.setClip(0,0,240, 320);
	}

	private void drawCursor(Graphics g,int x,int y){
		Image cursor=cursorRed;
		
		if(redTurn==false){
			cursor=cursorBlack;
		}
		
		g.drawImage(cursor,x,y, Graphics.TOP | Graphics.LEFT);
	}

	public final void update() {
		
		// Same rebuild as step 180, without the name layout or a save restore.
		if(restartPending==true){
			
			
			initCells();
			
			shufflePieces();
			
			linkPiecesToCells();
			
			restartPending=false;
			
			
			cursor =0;
			selected=-1;
			
			
			firstMove=true;
			
			
			this.setRedTurn(GraphicsUtil.randomInt(0,100)<50);
			
			
			thinker.clear();
			
			this.dialog.resetResult();
			

			return ;
		}
		
		tick++;
		tick=tick<100000?tick:0;
		
		int action = 0;
		boolean canMove=false;
		
		if(pendingMove==true){
			
			// cell1 is the target under the cursor and cell2 is the source; moveOutcome takes them
			// in the opposite order.
			GraphNode cell1 = cells[cursor];

			GraphNode cell2 = cells[selected];

			 action = 0;

			
			if (selected != -1) {
				

				canMove = false;

				byte moverRank = 0;
				byte targetRank = 0;

				if (cell1.index != -1) {
					// Types 0 to 7 and 8 to 15 are the two halves, so two types in the same half
					// belong to one side.
					moverRank = pieces[cell2.index].type;
					targetRank = pieces[cell1.index].type;

					// 如果是同一边  不能操作
					if ((moverRank >= 8 && targetRank >= 8) || (moverRank < 8 && targetRank < 8)) { 
					} else {
						// 目标棋子未翻开 不能操作
						if (pieces[cell1.index].revealed == false) {
						} else {
							canMove = true;  // 可以移动
						}
					}
				}else{
					 canMove=true;
				 }
			
				if (canMove==true){
				
					if (cell1.equals(cell2.up)  || cell1.equals(cell2.down) ||
								cell1.equals(cell2.left) || cell1.equals(cell2.right)) {
							// 如果目标格子是空   直接移动
							if (cell1.index == -1) {
								action = 3;     // 落子动作
							} else {
								// 目标棋子正在消亡 直接移动
								if (pieces[cell1.index].captured == true) {
									action = 3;     // 落子动作
								} else {
									// Reduces both types to a rank from 0 to 7; for example, mover
									// 6 against target 13 compares 6 with 5 and captures.
									if (moverRank >= 8) {
										moverRank = (byte) (moverRank - 8);
									}
									
									if(targetRank >= 8) {
										targetRank = (byte) (targetRank - 8);
									}
									
									// Rank 7 cannot take rank 0, but rank 0 takes rank 7. Equal
									// ranks give action 2, where both pieces animate, and a lower
									// rank cannot take a higher one.
									if(moverRank == 7 && targetRank == 0) {
										
									}else if (moverRank == 0 && targetRank == 7) {
									
										    action = 1;   // 吃子动作
										
									}else if (moverRank == targetRank) {
										action = 2;   // 亡灵动作
										
									}else if (moverRank < targetRank) {
									}else if (moverRank >= targetRank) {
										action = 1;   // 吃子动作
									}
								}
							}
						}
					}
			
			
			switch (action) {
			case 0:  // 禁止移动
				
				
				
				// Covers illegal targets and non-adjacent cells; the selection is kept, so the
				// player can try another target.
				cannotMove = true;
				
				break;
			case 1:  // 吃子
				Piece target = pieces[cell1.index];
				Piece mover = pieces[cell2.index];
				
				// The target leaves its cell because the mover's index overwrites it.
				target.active= false;
	
				mover.nodeIndex = cursor;
				cell1.index = cell2.index;
				cell2.index = -1;
				mover.startAnimation(false);				
				
				
				this.endTurn();

			
				
				break;
			case 2:  // 亡灵
				target = pieces[cell1.index];
				mover = pieces[cell2.index];
				target.startAnimation(true);
				mover.startAnimation(true);

				this.endTurn();
				
				break;
			case 3:  // 移动
			
				cell1.index = cell2.index;
				cell2.index = -1;
				pieces[cell1.index].nodeIndex =cursor;

				this.endTurn();
		
				
				break;
			default:
				
				break;
			
			}
			
			}
			
			// Cleared even when nothing was resolved, so each key press is handled only once.
			pendingMove=false;
			
		}
		
		switch(mode){
		case 0:
		case 2:
			
			//电脑走棋
			if(redTurn==false){
				// Ticks the computer player on every frame of its turn.
				thinker.update();
			}
			
			
			
			break;	
		}
		



		
	}

	public final void handleKey(int keyCode) {
		
        int column=0;
    	
		if (thinker.running == true) {
			return;
		}

		// The first key press after a refused move only dismisses the message.
		if (cannotMove == true) {
			cannotMove = false;
		
			return;
		}
		
		
        switch (keyCode) {
        case Canvas.KEY_NUM2:
        case -1:
        	
             cursor-=4;
             
             if (cursor < 0) {
                 // Wraps upward: on 6 rows, cursor 2 becomes -2, then 22.
                 cursor = 4*boardRows+cursor;
                 
             }

            break;
        case Canvas.KEY_NUM8:
        case -2:

            cursor+=4;
            if (cursor >= cells.length) {
                // Wraps downward: cursor 22 becomes 26, then 2.
                cursor= cursor-4*boardRows;
                
            }

            break;
           
        case Canvas.KEY_NUM4: 
        case -3:

            column = cursor % 4;
            
            if(column > 0){
                cursor = cursor - 1;
            }else{
            	// Wraps within the row: column 0 moves to column 3.
            	cursor+=4-1;
            }
            
            break;
        case Canvas.KEY_NUM6:
        case -4:

            column = cursor % 4;
            
            if(column < 4 - 1){
                cursor = cursor + 1;
            }else{
            	// Column 3 wraps back to column 0 of the same row.
            	cursor-=4-1;
            }
            
            break;
            
		
        case -5:
        case Canvas.KEY_NUM5:
    
    		// Pressing select on a hidden piece reveals it and uses up the turn; on a revealed,
    		// uncaptured piece of your own it selects that piece.
    		if (selected == -1) {
    			
    			
    			// 如果选择的格子是空   不能选择
    			if (cells[cursor].index != -1) {
    				
    				
    				// 棋子是屏障未开启  不能选择
    				if (pieces[cells[cursor].index].revealed == true) {
    					// 如果选择的棋子是自己方的可选择  其他不管
    					if (pieces[cells[cursor].index].side == redTurn) {
    						if (pieces[cells[cursor].index].captured == false) {
    							// 选择的棋子属于自己
    							selected = cursor;
    						}
    					}
    				} else {
    					// 第一次翻开
    					pieces[cells[cursor].index].revealed = true;  // 翻开屏障
    					
    					if(firstMove==true){
    						refreshSides(cursor);
    						firstMove=false;
    					}
    					
    					this.endTurn();
    				}
    			}
    		} else {
    			// 已选中某个棋子且点击的不是原位
    			if (selected != cursor) {
    				
    				
    			
    				
    				// Whether the move is legal is decided in the next update.
    				pendingMove=true;
    				
    			}else if(selected == cursor){
    				selected = -1;
    			}
    		}

        	break;
        case -6:

        	game.setState((byte) 6,false);
        	
        	
        	break;
        }

		
	}
	
	
	/**
	 * Whoever makes the first reveal owns the revealed piece's half. On a red turn, revealing a
	 * type of 8 or more swaps the arrays so that firstSide (side true, the red turns) holds it;
	 * the false turn works the other way round.
	 */
	public final void refreshSides(int cursor) {
	    // 获取光标处的棋子
	    Piece currentPiece = pieces[cells[cursor].index];

	    // 根据当前回合检查是否需要交换 firstSide 和 secondSide
	    if (redTurn) {
	        if (currentPiece.type >= 8) {
	            Piece[] temp = this.firstSide;
	            this.firstSide = this.secondSide;
	            this.secondSide = temp;
	        }
	    } else {
	        if (currentPiece.type < 8) {
	            Piece[] temp = this.firstSide;
	            this.firstSide = this.secondSide;
	            this.secondSide = temp;
	        }
	    }

	    // 重新设置棋方
	    setSide(this.firstSide, true);  // 第一方为真
	    setSide(this.secondSide, false); // 第二方为假

	    thinker.clear();
	}
	
	/**
	 * Counts the pieces that are still active and not captured.
	 */
	private static int countMovable(Piece[] side) {
	    int count = 0;
	    for (int k=0;k<side.length; k++) {
	        if (side[k].active && !side[k].captured) {
	            count++;
	        }
	    }
	    return count;
	}


	/**
	 * If one or both sides have no movable pieces, it sets result 3 when both are empty. In modes
	 * 0 and 2 it sets 2 when firstSide is empty and 1 when secondSide is empty; mode 1 always sets
	 * 1.
	 */
	public final void checkGameOver() {
	    int pcMovable = countMovable(firstSide);  // 第一方可动棋子数量
	    int mcMovable = countMovable(secondSide); // 第二方可动棋子数量

	    // 如果双方都有可动棋子，不执行后续操作
	    if (!(pcMovable == 0 || mcMovable == 0)) {
	        return;
	    }

	    // 如果双方都无可动棋子，认为是平局
	    if (pcMovable == 0 && mcMovable == 0) {
	        dialog.setResult((byte) 3);
	        return;
	    }
	    
	    
	    switch(BoardScreen.mode){
		case 0:
		case 2:
		
			
			// 如果第一方没有可动棋子
		    if (pcMovable == 0) {
		        dialog.setResult((byte) 2);
		    }
		    // 如果第二方没有可动棋子
		    else if (mcMovable == 0) {
		        dialog.setResult((byte) 1);
		    }
		    
			break;	
		case 1:
			
			dialog.setResult((byte) 1);
			break;	
		}
	    
	   

	}

	private static void setSide(Piece[] side, boolean value) {
	    for (int i = 0; i < side.length; i++) {
	        side[i].side = value;
	    }
	}

	private void endTurn() {
		
		selected = -1;  //取消选择
		
		checkGameOver();
		
		if (this.dialog.isFinished()){

			// After a result, the turn goes to red, so thinker is not started.
			this.setRedTurn(true);
    	}else{
    		this.setRedTurn(!redTurn);
    	}
	}
	
	
	/**
	 * Returns the codes update uses: 0 refused, 1 capture, 2 both pieces animate, 3 plain move.
	 * cell1 is the source and cell2 the target, and the rank rules match update's.
	 */
	public static byte moveOutcome(GraphNode cell1, GraphNode cell2) {
	    byte idx1 = 0;
	    byte idx2 = 0;

	    if (cell2.index != -1) {
	        idx1 = pieces[cell1.index].type;
	        idx2 = pieces[cell2.index].type;

	        // 如果是同一边 不能操作
	        if ((idx1 < 8 && idx2 < 8) || (idx1 >= 8 && idx2 >= 8)) {
	            return 0;
	        }
	        // 目标棋子未翻开 不能操作
	        if (pieces[cell2.index].revealed == false) {
	            return 0;
	        }
	    }

	    if(!cell2.equals(cell1.up) && !cell2.equals(cell1.down) && !cell2.equals(cell1.left) && !cell2.equals(cell1.right)){
	        return 0;
	    }

	    // 如果目标格子是空 直接移动
	    if (cell2.index == -1) {
	        return 3;
	    }

	    // 目标棋子正在消亡 直接移动
	    if (pieces[cell2.index].captured == true) {
	        return 3;
	    }

	    if (idx1 >= 8) {
	        idx1 = (byte) (idx1 - 8);
	    }
	    if (idx2 >= 8) {
	        idx2 = (byte) (idx2 - 8);
	    }

	    if(idx1 == 7 && idx2 == 0){
	        return 0;
	    }
	    if(idx1 == 0 && idx2 == 7){
	        return 1;
	    }
	    if (idx1 == idx2) {
	        return 2;
	    }
	    if (idx1 < idx2) {
	        return 0;
	    }
	    return 1;
	}
	
	 public final void resume() {
		 // Restarts the shared music player when the screen comes back.
		 GameCanvas.musicPlayer.startPlayer();
    }

	
	/**
	 * Same layout read back in loadStep step 180; returns null if writing fails.
	 */
	public final byte[] saveState() {
		
		   ByteArrayOutputStream baos =null;
		   DataOutputStream dos =null;

		   byte[] data=null;
		
		   try {
			baos = new ByteArrayOutputStream();
	        dos = new DataOutputStream(baos);
	        
	        // The layout is an int cursor, two booleans, every cell in order, then every piece in
	        // array order.
	        dos.writeInt(cursor);
	        
	        dos.writeBoolean(redTurn);
	        dos.writeBoolean(firstMove);
	        
	        System.out.println("save isRedTurn "+redTurn);
			
			
			for (int i = 0; i < cells.length; i++) {
				cells[i].save(dos);
			}
			
			for (int i = 0; i < pieces.length; i++) {
				pieces[i].save(dos);
			}
				
			data=baos.toByteArray();
			

		} catch (Exception e) {
			
		}finally{
			// 关闭数据流
            try {
                if(dos != null){
                    dos.close();
                }
                if(baos != null){
                    baos.close();
                }
            } catch (Exception exceptionchild) {
               
               }
		}
		
		return data;
	}
	
	public final void setRedTurn(boolean value){
		
		redTurn=value;
	
		// Starts thinker whenever the turn passes to the false side, except in mode 1.
		if(redTurn==false && mode != 1){
			thinker.start();
		}
	
	}
	
	/**
	 * Writes only the mode as a single byte; returns null if writing fails.
	 */
	public static byte[] serializeMode(){
		   ByteArrayOutputStream baos =null;
		   DataOutputStream dos =null;

		   byte[] data=null;
		
		   try {
			baos = new ByteArrayOutputStream();
	        dos = new DataOutputStream(baos);

	        dos.writeByte(mode);
	   
	        data=baos.toByteArray();


		} catch (Exception e) {
			
		}finally{
			// 关闭数据流
            try {
                if(dos != null){
                    dos.close();
                }
                if(baos != null){
                    baos.close();
                }
            } catch (Exception exceptionchild) {
               
               }
		}
		
		return data;
		
	}
}
