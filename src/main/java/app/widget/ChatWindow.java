/*
 * A chat view that stacks message containers above an input bar (scrollArea) and scrolls them with
 * a LinearAnimator. readFrom must run before accept does anything, because accept returns at once
 * while scrollArea is null and readFrom is what builds it. accept routes commands: send, open the
 * smiley grid, insert a smiley, set the message template, add a message and reset scrolling. It
 * also handles layout and drag-scrolling, and forwards events to the messages and the bar. The
 * static closed and unreadCount values are shared by all windows and decide where the bar eases
 * to.
 */
package app.widget;

import Platform.Browser.C_Canvas;
import Platform.canvas.CanvasRenderer;
import app.android.FormatElement;
import app.dispatch.Container;
import app.dispatch.DocumentPage;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.IntPair;
import app.math.ItemList;
import app.math.Node2;
import app.math.Persistable;
import app.math.PropertyMap;
import app.message.value.StringField;
import app.scene.StyledWidget;
import app.serial.Layout;
import app.signal.Call;
import app.signal.Dispatch;
import app.timeline.AnimatedValue;
import app.timeline.LinearAnimator;
import app.ui.panel.WindowPanel;
import effects.Effect;
import effects.StretchedEffect;
import effects.HorizontalSliceEffect;
import effects.ScaledEffect;
import effects.Span;
import start.MainActivity;

import java.io.IOException;
import java.util.ArrayList;

public class ChatWindow extends StyledWidget {
    /**
     * Static: while true, pointer events are not passed to messages, a click hides the keyboard,
     * and the bar eases toward contentHeightNow.
     */
    public static boolean closed;
    public static int unreadCount;
    static private Integer
        nameKey =Commands.encodeName("name"),
            msgKey =Commands.encodeName("msg");

    private Container smilePanel;
    private WindowPanel smileGrid=null;
    private WindowPanel smileBubble=null;
    /**
     * Besides its name, this also limits the history: with the default 40, at most 38 messages are
     * kept.
     */
    private int inputHeight=40;

    /**
     * Scroll offset of the message stack; messages are drawn at its display values, and drags move
     * its target values.
     */
    AnimatedValue history = new LinearAnimator();
    /**
     * Oldest message first; layout stacks them upward starting from the last one.
     */
    ArrayList messages = new ArrayList<>();
    /**
     * Messages added while the user is scrolled up. Their heights are added to the scroll offset
     * on the next layout so the visible messages do not jump.
     */
    ArrayList pendingMessages = new ArrayList<>();
    private int anchorX;
    private int anchorY2;

    private boolean visible2=true;
    private Container scrollArea;

    /**
     * Builds the input bar (smile/close toggle, text field, send button) unless one is given.
     */
    public static Container createBubble(Container result, WindowPanel override, boolean visible2, ChatWindow xref) {
        SingletonB.getInstance().accumulate(-6.570165E08F);
        // A non-null result is returned as is. Otherwise the three commands are addressed with
        // xref's targetType, except close, which goes to all items.
        if (result!=null) return result;
        Dispatch addWsm = Dispatch.wrap(new Call('g',xref.targetType, Commands.ADD_WSM_CMD,null));
        Dispatch closeCmd = Dispatch.wrap(new Call('g',Commands.ALL_ITEMS_CMD, Commands.CLOSE_CMD,null));
        Dispatch sendCmd = Dispatch.wrap(new Call('g',xref.targetType, Commands.SEND_MESSAGE_CMD,null));

        ChatToolbar buttons=(ChatToolbar)new ChatToolbar()
                .setSmileIcon(new ScaledEffect("!chat/smile_button.png").setScale(0.11518716f))
                .setSmileActiveIcon(new ScaledEffect("!chat/smile_button_active.png").setScale(0.11518716f))
                .setCloseIcon(new ScaledEffect("!chat/close_button.png").setScale(0.11518716f))
                .setCloseActiveIcon(new ScaledEffect("!chat/close_button_active.png").setScale(0.11518716f))
                .setSmileAction(addWsm)
                .setCloseAction(closeCmd);

        ChatPanel send= new ChatPanel("",sendCmd);
        send.normalBackground=new ScaledEffect("!chat/tosend_button.png").setScale(0.11518716f); //normal
        send.activeBackground=send.pressedBackground=new ScaledEffect("!chat/tosend_button_active.png").setScale(0.11518716f);

        StyledWidget field;
        // visible2 selects a TextWidget, otherwise an EditField; the two types name their pair of
        // input images differently.
        if (visible2) { field = new TextWidget(xref.targetType); }
        else { field = new EditField(xref.targetType); }
        if (field instanceof TextWidget) {
            TextWidget f = (TextWidget) field;
            f.pressedImage = new HorizontalSliceEffect("!chat/input.png");
            f.idleImage = new HorizontalSliceEffect("!chat/input_active.png");
        }
        else {
            EditField f = (EditField) field;
            f.defaultEffect = new HorizontalSliceEffect("!chat/input.png");
            f.pressedEffect = new HorizontalSliceEffect("!chat/input_active.png");
        }

        result= new Container().setLayout("-#-")
                .addChild(buttons)
                .addChild(field)
                .addChild(send);
        
        result.top=12;
        result.backgroundImage = new HorizontalSliceEffect("!chat/bg_chat.png");

        return result;
    }

    /**
     * Builds the grid with one button per smiley glyph.
     *
     * @param xref
     */
    public static WindowPanel createSmileGrid(ChatWindow xref) {
        DocumentPage d = new DocumentPage();
        for (int i = 0; i < CanvasRenderer.glyphNames.length; i++) {
            Dispatch h = Dispatch.wrap(new Call('g',xref.targetType, Commands.ADD_SMILE_CMD,new StringField("" + (char) (62464 + 417 + i))));
            h.setMode((byte) 0);
            d.addScript("{" + CanvasRenderer.glyphNames[i] + "}", h);
        }

        WindowPanel grid = new WindowPanel(d);
        grid.setVerticalPercent(33);
        grid.mode = 3;
        grid.normalImage = new Layout(new Span("!chat/smile_bubble.png", 0, 50, 12, 12, 50), 12, 12, 12, 50);
        grid.flags = 8;
        return grid;
    }

    public void setSmilePanel(Container smilePanel) {
        this.smilePanel = smilePanel;
    }

    public void setSmileGrid(WindowPanel smileGrid) {
        this.smileGrid = smileGrid;
    }

    public void setInputHeight(int h) {
        this.inputHeight = h;
    }

    public ChatWindow(FormatElement format) {
        super(format);
    }

    /**
     * Default message layout with name and msg placeholders. SET_TEMPLATE replaces it, and every
     * PropertyMap message gets a deep copy of it.
     */
    private Container template = (Container)new Container().setContent("{?name}{?msg}");

    public int size() {
        return this.width3;
    }

    /**
     * contentHeightPrev is the bar's resting top (height3 minus the bar height); contentHeightNow
     * is the target used while closed.
     */
    int contentHeightNow=0;
    int contentHeightPrev=0;

    public void setVisible2(boolean visible2) {
        DecayA.blend(45392.0, -1.289041088E09, 37000.0);
        DecayA.mix(37000.0, 45392.0, 13354.0, 23646.0);
        this.visible2 = visible2;
    }


    /**
     * Eased top of the input bar; lastScroll keeps the value used for the last layout, so the
     * stack is relaid only when this changes.
     */
    float smoothedScroll=0;
    float lastScroll=0;
    long lastFrameTime =0;


    /**
     * Set when SET_REDRAW resets the scroll to 0, and cleared once the displayed offset reaches 0;
     * while set, new messages are not treated as pending.
     */
    boolean autoScroll =false;
    Effect backgroundIcon=new StretchedEffect("!smilies/backgroundReports.png");

    public void accept(Node2 h) {
        if (scrollArea==null) return;
        if (h.code ==Commands.VISIBLE_CMD) C_Canvas.hoveredTarget=this;
        	super.accept(h);
        int i=0;
        if (autoScroll && history.getDisplayY()==0) {autoScroll =false;}
        // Sending asks the focused item to redraw and then for its value. A non-empty string is
        // passed to pendingItem with the anchor position and the field is cleared; an empty or
        // non-string value calls decBusy instead. Both paths return before any positioning.
        if (h.kind ==Commands.SEND_MESSAGE_CMD) {
            Node2.focusedItem.accept(new Call('g', this.targetType, Commands.SET_REDRAW_CMD,null));
            Call c = new Call('g',this.targetType, Commands.VALUE_CMD,null);
            Node2.focusedItem.accept(c);
            if (c.value instanceof StringField && !"".equals(((StringField) c.value).getText())) {
    			Node2.pendingItem.accept(new Node2(anchorX,anchorY2,c.value));
                Node2.focusedItem.accept(new Call('g',targetType, Commands.VALUE_CMD,new StringField()));
            } else {
                GameMain.instance.decBusy();
            }
            return;
        }
        if (h.kind ==Commands.ADD_WSM_CMD) { //+
            // The grid is created once (or taken from smileGrid) and reused each time it is opened
            // as a dialog.
            if (smileBubble==null) smileBubble = (smileGrid==null)?createSmileGrid(this):smileGrid;
            Node2.focusedItem.accept(new Call('g', Commands.ALL_ITEMS_CMD, Commands.ADD_DIALOG_CMD, smileBubble));
            return;
        }
        if (smileBubble != null)
            smileBubble.layoutX = -(int) (height3 - smoothedScroll);
        // Moves into local coordinates. The finally block below undoes this with negated values,
        // and pops the paint clip, even when an exception is thrown.
        h.setPosition(left,top2);
        if (h.layer!=null && h.kind ==Commands.PAINT_CMD) h.layer.graphics.pushClip(0,0,size(),capacity());
        try {
        if (h.code ==targetType) {
            if (h.kind ==Commands.ADD_SMILE_CMD) {
                // The kind is changed to text input so the bar's field inserts the character, then
                // restored so later handlers see the original kind.
                h.kind =Commands.INPUT_TEXT_CMD;
                scrollArea.accept(h);
                h.kind =Commands.ADD_SMILE_CMD;
            }
            else {
                if (h.kind ==Commands.SET_TEMPLATE_CMD) {
                    if (h.data instanceof Container) {template=(Container)h.data;}
                    } else
					if (h.kind ==Commands.SET_REDRAW_CMD) {
						history.setValueY(0); autoScroll=true; }
					else
					if (h.kind ==Commands.ADD_MESSAGE_CMD) {

                        Container c=null;

                        // Three forms are accepted: a PropertyMap fills a copy of the template, a
                        // Container is used as is, and an ItemList supplies a Container at index 0
                        // and a PropertyMap at index 1. Anything else adds nothing.
                        if (h.data instanceof PropertyMap) {
                            try {
                                PropertyMap f1=(PropertyMap)h.data;
                                f1.setEnabled(true);

                                Container copy =(Container)PropertyMap.deepCopy(template);
                                copy.backgroundImage=backgroundIcon;
                                copy.accept(new Node2(h.layer, Commands.ALL_ITEMS_CMD, Commands.STATE_TEMP_CMD,f1));
                                c = copy;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (h.data instanceof Container) {
                                c =(Container)h.data;
                            } else {
                                if (h.data instanceof ItemList) {
                                    ItemList list = (ItemList) h.data;
                                    if (list.size() >= 2) {
                                        Persistable data = list.get(0);
                                        Persistable f1 = list.get(1);

                                        if (data instanceof Container && f1 instanceof PropertyMap) {
                                            c = (Container) data;
                                            c.accept(new Node2(h.layer, Commands.ALL_ITEMS_CMD, Commands.STATE_TEMP_CMD, f1));
                                        }
                                    }
                                }
                            }
                            }
                        	if (c!=null) {
								// Dropping the oldest entry before adding keeps the list at
								// getInputHeight()-2 entries at most.
								if (messages.size()==getInputHeight()-2)
									messages.remove(0);
                                messages.add(c);
                                // When the view is scrolled more than 10 pixels away and not
                                // auto-scrolling, the message is also queued so the next layout
                                // can shift the offset by its height.
                                if (!autoScroll && history.getDisplayY()>10) {
                                    pendingMessages.add(c);
								}
	                            }
                        GameMain.repaintFlag=764;
                    	}
                    }
            }

            if (h.kind ==(Commands.ALL_CMD)) {
                this.width3 =super.getParentWidth(h);
                // Height runs from this window's top to the layer bottom, less a 5-pixel margin.
                this.height3 =h.layer.graphics.getHeight()-top2-5;
                }
            else if (h.kind ==(Commands.PAINT_CMD)) { history.tickDisplayed();  }
            else if (h.kind ==(Commands.MOUSE_UP_CMD)) {
    			history.reset();
                }
            else if (h.kind ==(Commands.MOUSE_DOWN_CMD)) {
                // Mouse-down freezes the target at the displayed offset; mouse-up resets the
                // animator.
                history.setValue(history.getDisplayX(),history.getDisplayY()); }
            else if (h.kind ==(Commands.MOUSE_MOVING_CMD)) { h.value =Commands.LEVEL_TWO; }
            else if (h.kind ==(Commands.MOUSE_MOVE_CMD)) {
					// A drag with no value adds the IntPair delta. With LEVEL_ONE the offset moves
					// by the pointer's distance from the centre: for example, width3 400 with the
					// pointer at x 150 adds 50.
					int x=history.getDisplayX();
    				int y=history.getDisplayY();
    				if (h.data instanceof IntPair) {
    					if (h.value ==null) {
        	    			x+=((IntPair)h.data).width;
        	    			y+=((IntPair)h.data).height;
        	    			}
        				else if (h.value ==Commands.LEVEL_ONE) {
    	    				x+=width3/2-h.getRemainingWidth();
        	    			y+=height3/2-h.getRemainingHeight();
            				}
        				}
					if (y!=history.getValueX() || x!=history.getValueY())
                    {
                        history.setValue(x,y);
                        h.value =Commands.LEVEL_TWO;
                     }
                }
            // Non-pointer events, and pointer events above the bar, go to the messages. They are
            // shifted by the scroll and by how far the bar sits from its resting top, so the
            // messages move with the bar.
            if (h.code!=Commands.MOUSE_CMD || h.getRemainingHeight()<scrollArea.top2)
                                       {
                        int oy = scrollArea.top2 - contentHeightPrev;
                        h.setPosition(history.getDisplayX(),history.getDisplayY()+oy);
	                        try {
								if (h.kind==Commands.MOUSE_CLICK_CMD && closed)
								{
									MainActivity.instance.hideKeyboard();
                                }
								else
								if (!closed || h.code!=Commands.MOUSE_CMD)
								{
        	                		for (int j=0;j<messages.size();j++)
            		            	((Container)messages.get(j)).accept(h);
                    	    	}
            				}
							finally {
		                        h.setPosition(-history.getDisplayX(),-history.getDisplayY()-oy);
							}
                   	}

                // Non-paint events ease the bar using a time-weighted average. For example, with
                // the window open, 100 ms elapsed, a current value of 100 and a target of 300:
                // (100*200 + 300*100) / 300 ≈ 167. The closed case uses weight 100, so it moves
                // faster.
                if (h.kind!=Commands.PAINT_CMD) {
                            long now = System.currentTimeMillis();
							long delta=(now-lastFrameTime);
                            // eases the input bar toward its target position
                            smoothedScroll = (closed)? ((smoothedScroll*100)+contentHeightNow*delta)/(100+delta) :
                                                        ((smoothedScroll*200)+contentHeightPrev*delta)/(200+delta);
                                scrollArea.top2 =(int)smoothedScroll;
                             lastFrameTime = now;
		            }

				// The bar receives non-pointer events and pointer events below its top.
				if (h.code!=Commands.MOUSE_CMD || h.getRemainingHeight()>scrollArea.top2)
					scrollArea.accept(h);

                  contentHeightNow=unreadCount-top2-scrollArea.capacity()-2;

                // Relayout happens on ALL_CMD or whenever the eased bar position changed since the
                // last layout.
                if (h.kind ==(Commands.ALL_CMD) || lastScroll!=smoothedScroll) {
                    int len=0;

	                lastScroll=smoothedScroll;
                    len=contentHeightPrev=height3-scrollArea.capacity();

                    if (!closed) scrollArea.top2=(int)(smoothedScroll=contentHeightPrev);
                    // Stacks the messages bottom-up from the bar's resting top. For example, with
                    // contentHeightPrev 500 and heights 60 and 40, the last message gets top 440
                    // and the one before it 400.
                    for (int j=messages.size()-1;j>=0;j--) {
                        Container f = (Container)messages.get(j);
                        f.top2 =(len-=f.capacity());
                        }
					{
                        // x1 is the stack's top relative to the bar; when negative (stack taller
                        // than the space), its magnitude becomes the scroll bound, and 0 when the
                        // stack fits.
                        int x1=(int)(len-(contentHeightPrev-smoothedScroll));
                	    history.setBounds(0, 0,0,-(x1<=0?x1:0));
            	        int len2=0;
						// Adds the pending messages' heights to both the displayed and the target
						// offset so the visible content stays put; i is still 0 from the top of
						// the method.
						for (;i<pendingMessages.size();i++)
        	        			len2+=((Container)pendingMessages.get(i)).capacity();
		                pendingMessages.clear();
                        history.setDisplayY(history.getDisplayY()+len2);
                        history.setValueY(history.getValueY()+len2);
	                    }
					}
        }
        finally
			{if (h.layer!=null && h.kind ==Commands.PAINT_CMD) h.layer.graphics.popClip(); h.setPosition(-left,-top2);}
        }

    public int capacity() {
        return height3;
    }

    public WindowPanel getSmileGrid() {
        return smileGrid;
    }

    /** @return the smiley window this chat opened, which is taken down when the chat leaves the screen */
    public WindowPanel isEnabled() {
        return smileBubble;
    }

    public void readFrom(RecordReader data) throws IOException {
        // Fields are read in the order writeTo writes them. The placement bits mean: 1 a saved
        // input bar, 2 a saved smiley grid, 4 visible2. After reading, scrollArea is the saved bar
        // or a newly built one.
        super.readFrom(data);
        setInputHeight(data.readCompactInt());
		anchorX=data.readInt();
		anchorY2=data.readInt();
        byte placement=data.readByte();

        if ((placement&1)>0) { setSmilePanel(new Container(host)); getSmilePanel().readFrom(data); }
        if ((placement&2)>0) { setSmileGrid(new WindowPanel()); getSmileGrid().readFrom(data); }
        setVisible2((placement&4)>0);

        this.scrollArea = createBubble(getSmilePanel(),getSmileGrid(),isVisible2(),this);
    }
    public void writeTo(RecordWriter data) throws IOException {
        super.writeTo(data);

        data.writeCompactInt(getInputHeight());
        data.writeInt(anchorX);
        data.writeInt(anchorY2);
		
        data.writeByte(
        		((getSmilePanel()!=null?1:0)) |
        		((getSmileGrid()!=null?2:0)) |                
                ((isVisible2()?4:0)));
        if (getSmilePanel()!=null) getSmilePanel().writeTo(data);
        if (getSmileGrid()!=null) getSmileGrid().writeTo(data);
        }
    public Container getSmilePanel() {
        return smilePanel;
    }

    public boolean isVisible2() {
        DecayA.blend(45392.0, -1.289041088E09, 37000.0);
        return visible2;
    }

    public int getInputHeight() {
        return inputHeight;
    }

}
