/*
 * Shows four paged text screens, two headed as help and two as about, with arrows drawn on either
 * side of the title. selectPage picks the text for pageIndex, and layoutPages word-wraps it into a
 * fresh GameState list view, recording how many lines fit on one screen and how many screens the
 * text needs. draw reads that view back to render the visible lines. Key codes -4 and -3 step the
 * screen counter, rolling over to the next or previous page and wrapping around all four. Key -7
 * returns the owner to the state given at construction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//帮助信息, 关于信息界面
public final class HelpScreen implements Screen {

	private GameState listView = null;	//列表视图（记录当前状态）
	private int pageIndex = 0;		//当前页索引
	/**
	 * Counts draws; its parity moves the arrows in and out by one pixel.
	 */
	private int animTick = 0;
	private int arrowHalfWidth = 0;			//箭头尺寸一半
	private int arrowHeight = 0;				//箭头高度
	/**
	 * pageIndex wraps over 0 to pageCount-1, which selectPage maps to the four texts.
	 */
	private int pageCount = 4;		//总页数
	private String title = null;		//标题
	private Image[] arrowImages = null; //箭头
	private Image arrowImage = null; 
	
	private String[] helpTexts = {
	        "棋子从大到小顺序为象、狮、虎、豹、狼、狗、猫、鼠，象可吃掉除了鼠之外所有棋子，鼠只可吃象。" +
	        "其它棋子排位在前的可以吃掉后面所有棋子。相同的棋子可以互相抵消。",
	};
	private String[] operationTexts = {
	        "数字键2、4、6、8分别对应方向键↑←→↓，数字键5对应方向键中心键，棋子行动需要5键选定后按方向键移动，如果当前选定框在未翻起的棋子位置，按5键为翻棋。",
	};
	private String[] copyrightTexts = {	//游戏制作公司, 服务电话
	        "示例游戏工作室为走兽棋游戏的软件著作权人。示例游戏工作室授权示例游戏工作室" +
	        "在中国大陆从事本游戏的商业运营。示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持。"
	};
	private String[] aboutTexts = {
			"版本：1.0",
			"公司名称：示例游戏工作室",
	        "客服电话：000-12345678",
	        "客服邮箱：support@mail.example"
	};
	private GameCanvasScreen owner = null;
	private byte returnState = -1;		//返回状态标识
	
	private static Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    private static int lineHeight = font.getHeight()+2;
    /**
     * Width of one CJK character, used to place the arrows around the title.
     */
    private static int charWidth = font.stringWidth("字");

	public HelpScreen(GameCanvasScreen owner,byte returnState){
		//存储父类上下文和返回标识
		this.owner = owner;		
		this.returnState = returnState;
        // Builds the first page's list view at once, so draw and handleKey have a view from the
        // start.
        selectPage();
	}
	
	public void update() {
	}
	
	public void draw(Graphics gfx) {
        
        gfx.setFont(font);
        gfx.setColor(0);
        gfx.fillRect(0,0,240,320);
        
        // Each draw advances animTick. Its parity shifts both arrows by one pixel, and they sit
        // two characters plus 10 pixels either side of the centre.
        animTick++;
        //箭头
        drawArrow(gfx,arrowImage,0,arrowHalfWidth,arrowHeight,
        		(240>>>1)-2*charWidth-animTick%2-arrowHalfWidth-10,5);
        drawArrow(gfx,arrowImage,1,arrowHalfWidth,arrowHeight,
        		(240>>>1)+2*charWidth+animTick%2+10,5);
        
        
        //List
        GameState list = listView;
        //获取列表视图状态
        int count = GameState.getScale(list);
        // A view with no screens draws only the background and arrows.
        if(0 >= count) {
            return;
        }
        
        gfx.setColor(0xffffff);
        gfx.drawString(title,240>>>1,5,Graphics.HCENTER | Graphics.TOP);
        
        Vector items = GameState.getItems(list);
        int margin = GameState.getMargin(list);
        int offset = GameState.getOffset(list);
        // LimitY (230) is the wrap and clip width, Level is the number of lines per screen, and
        // Counter is the current screen.
        int width = GameState.getLimitY(list);
        int lines = GameState.getLevel(list);
        int startIndex = GameState.getCounter(list);
        int y = offset;
        
        if (items != null) {
            final int clipHeight = lineHeight * lines;
            gfx.setClip(margin, y, width, clipHeight);
            gfx.setColor(0xFFFFFF);
            for (int i = 0; i < items.size(); ++i) {
                // Each screen scrolls the whole list up by one screenful of lines. With 16 lines
                // per screen, screen 1 puts item 16 at the top, and the clip hides everything
                // outside.
                int yPos = y + i * lineHeight - startIndex * lineHeight * lines;
                
                gfx.drawString((String)items.elementAt(i), margin, yPos, 0);
            }
            gfx.setClip(0, 0, 240, 320);
       }
        
	}

	public void handleKey(int key) {
		switch(key) {
		// Advances the screen. Once the counter passes the last screen, the next page is built
		// starting at counter 0, and page 3 wraps to page 0.
		case -4: if(GameState.getCounter(listView) < GameState.getScale(listView)) {
                    GameState.incrementCounter(listView);
                    if(GameState.getCounter(listView) > GameState.getScale(listView)-1) {
                        if (pageIndex < pageCount-1) {
                            pageIndex++;
                        } else {
                            pageIndex=0;
                        }
                        selectPage();
                        return;
                    }
                }
                break;//next page
		// Steps back. Dropping below 0 builds the previous page, with page 0 wrapping to page 3,
		// and jumps to that page's last screen.
		case -3: if(GameState.getCounter(listView) >= 0) {
                    GameState.decrementCounter(listView);
                    if(GameState.getCounter(listView) < 0) {
                        if (pageIndex > 0) {
                            pageIndex--;
                        } else {
                            pageIndex=pageCount - 1;
                        }
                        selectPage();
                        GameState.setCounter(listView,
                                GameState.getScale(listView) - 1);
                        return;
                    }
                }
                break;//previous page
		case -7: owner.setState(returnState, false);
        }
	}

	public void resume() {
	}

	//显示文本内容
    private void layoutPages(String[] textArray) {
        this.listView = new GameState(this);
        GameState.setMargin(this.listView, 5);
        GameState.setOffset(this.listView, lineHeight+10);
        // LimitX (270) is the height divided by the line pitch to get lines per screen: 16-pixel
        // lines give 270/16 = 16 lines.
        GameState.setLimitX(this.listView, 270);
        GameState.setLimitY(this.listView, 230);
        GameState.setItems(this.listView, new Vector());
        GameState.setLevel(this.listView,
                GameState.getLimitX(this.listView) / lineHeight);
        
        for (int i = 0;i<textArray.length;++i) {
            String helpInfo = textArray[i];
            wrapText(GameState.getItems(listView),helpInfo, GameState.getLimitY(listView), 0);
        }

        GameState.setCounter(this.listView, 0);
        // Screens needed is the line count divided by lines per screen, rounded up, and at least
        // 1. For example, 20 lines at 16 per screen gives 2 screens, and 0 lines gives 1.
        GameState.setScale(this.listView, GameState.getItems(listView).size() <= GameState.getLevel(this.listView)
                                    ? 1
                                    : GameState.getItems(this.listView).size() % GameState.getLevel(this.listView) == 0
                                            ? GameState.getItems(this.listView).size() / GameState.getLevel(this.listView)
                                            : GameState.getItems(this.listView).size() / GameState.getLevel(this.listView) + 1);
        
        //箭头
        if(arrowImage==null) {
            arrowImage = loadImage("/arrow.png");
            arrowHalfWidth = arrowImage.getWidth()>>>1;
            arrowHeight = arrowImage.getHeight();
        }

    }
	
//选择页标题
    private void selectPage() {
        switch (pageIndex) {
            case 0://帮助信息
                title = "帮助信息";
                layoutPages(helpTexts);
                break;
            case 1://操作帮助
                title = "帮助信息";
                layoutPages(operationTexts);
                break;
            case 2://公司信息
                title = "关于信息";
                layoutPages(copyrightTexts);
                break;
            case 3://关于信息
            	title = "关于信息";
            	layoutPages(aboutTexts);
            	break;
        }
    }
		
	private static Image loadImage(String path) {
        Image img = null;
        // Any load error yields null instead of an exception.
        try {
            img = Image.createImage(path);
        } 
        catch(Exception e) {}
        return img;
    }
	
	private static void drawArrow(Graphics g, Image img, int direction,int width,int height,int x,int y) {
        g.setClip(x, y, width, height);
        // The image holds both arrows side by side, each width wide. Direction 0 shows the left
        // half; direction 1 shifts the image left by width to show the right half.
        final int offsetX = -direction * width;
        g.drawImage(img, x + offsetX, y,  Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 240, 320);
	}
	
	private static void wrapText(Vector outVector, String text, int maxWidth, int startPos) {
        // Greedy wrap: a line is cut just before the character that makes it reach maxWidth, and
        // that character starts the next line.
        int lastCut = 0;
        for (int i = 0; i < text.length(); ++i) {
            // On the last character the rest of the text is flushed; if the rest reaches maxWidth,
            // the final character goes on its own line.
            if (i == text.length() - 1) {
                int seg = i + 1 - lastCut;
                if (font.substringWidth(text, lastCut, seg) >= maxWidth) {
                    outVector.addElement(text.substring(lastCut, i));
                    outVector.addElement(text.substring(i, i+1));
                } else {
                    outVector.addElement(text.substring(lastCut,i + 1));
                }
            } else {
                int seg = i + 1 - lastCut;
                if (font.substringWidth(text, lastCut,seg) >= maxWidth) {
                    outVector.addElement(text.substring(lastCut,i));
                    lastCut = i;
                }
            }
        }
	}
}
