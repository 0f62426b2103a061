/*
 * Builds and drives a widget that holds an ordered list of child widgets, which it creates from a
 * markup string, lays out, paints and passes events to. addScript scans the text into labels,
 * spacers, boxes, event slots and page views, and onText parses the brace calls that start link
 * scripts. accept handles each Node2 sent down: it shifts the node into this container's frame,
 * acts according to the node's kind and code, forwards the node to the children, and undoes the
 * shift in a finally block. readFrom and writeTo store the layout, background, font, flags,
 * margins and children in a layout chosen by the record version, so the two must change together
 * field by field.
 */
package app.dispatch;

import java.io.IOException;

import app.android.AlignElement;
import app.android.ColorTextElement;
import app.android.FormatElement;
import app.android.LinkScriptElement;
import app.android.StandardFilter;
import app.android.WrapperElement;
import app.codec.DebugUtils;
import app.event.Commands;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.Placement;
import app.message.value.BaseField;
import app.message.value.ByteField;
import app.message.value.IntField;
import app.message.value.StringField;
import app.scene.StyledWidget;
import app.scene.Widget;
import app.scene.WidgetCodec;
import app.sequence.ItemList;
import app.signal.Call;
import app.signal.Dispatch;
import app.signal.Step;
import app.style.BaseStyleSheet;
import app.view.chart.EmptyView;
import app.view.chart.TextLabel;
import app.view.chart.ValueBox;
import effects.Effect;
import shapes.contract.ExtendedPersistable;
import start.MainActivity;
import ui.layout.Layout;
import ui.layout.RowLayout;
import ui.layout.WrapLayout;

public class Container extends StyledWidget {
  /**
   * Shared by all instances and incremented each time a LinkScriptElement is named, so successive
   * script names get different numeric suffixes.
   */
  private static int scriptCounter;
  public boolean clipped = false;
  public boolean visible = false;
  public float cornerRadius = 0.0F;
  /**
   * Passed as the last argument to the layout manager during ALL_CMD, and persisted only from
   * record version 34.
   */
  public byte alignment = 0;
  public FormatElement defaultStyle = StandardFilter.factor1;
  private boolean cacheable = false;
  /**
   * offsetTop is added to top wherever accept shifts the node, so it moves the content without
   * changing the stored margins.
   */
  public int offsetTop = 0;
  /**
   * accept passes positionX and top + offsetTop as the first pair to shiftBy, and the sums with
   * width and height as the second pair. Layout also adds width + positionX and top + height to
   * the measured size, so these four fields act as margins around the children.
   */
  public int top = 0;
  public int height = 0;
  public int width = 4;
  public int positionX = 4;
  public boolean scrollable = false;
  /**
   * Stays null until setLayout or readFrom sets it; the first ALL_CMD otherwise creates a
   * WrapLayout.
   */
  private Layout layoutManager = null;
  public Effect backgroundImage = null;
  public Effect overlayImage = null;
  public ItemList children = new ItemList();
  protected int paddingLeft = 0, paddingTop = 0;
  /**
   * Index of the child that the overlay image is drawn around during painting.
   */
  public int focusIndex = 0;
  /**
   * The MOUSE_MOVING answer in accept is given only when this is true.
   */
  public boolean scriptEnabled = false;
  /**
   * Set only by readFrom: bit 1 comes from flag 3 and bit 2 from flag 4, so the value is 0 to 3.
   */
  private byte borderMode = 0;
  /**
   * Background size recorded by the last layout pass; painting compares the current size against
   * it to request a repaint.
   */
  int lastX = 0, lastY = 0;
  /**
   * -1 means no anchor. Painting a clipped container sets it once; painting an unclipped one
   * resets it.
   */
  public int anchorY = -1;
  public int extraOffset = 0;
  /**
   * Anchor minus the screen height, recomputed in accept and computeOffset and used by getOffset.
   */
  int anchorOffset = 0;

  public Container() {
    this(StandardFilter.factor1);
  }

  public Container(FormatElement paramFormatElement) {
    super(paramFormatElement);
  }

  /**
   * Parses the string as markup into children using defaultStyle, which is already initialised by
   * the time this body runs.
   */
  public Container(String paramString) {
    this();
    setContent(paramString);
  }

  /**
   * Parses text of the form c.name.name(args). The dot must be at index 1, and the single
   * character before it becomes the call's first value. For "a.foo.bar(3)", i=1, j=5 and k=9, so
   * the argument is substring(10,11)="3", which becomes IntField(3). Empty parentheses leave the
   * argument null. A quoted argument loses its first and last characters and becomes a
   * StringField; any other argument goes through Integer.parseInt.
   */
  private Call onText(String paramString) {
    int i = paramString.indexOf('.');
    int j = paramString.indexOf('.', i + 1);
    int k = paramString.indexOf('(');
    Object argument = null;

    if (i == 1 && j != -1) {
      char c1 = paramString.charAt(0);
      int m = Commands.encodeName(paramString.substring(i + 1, j));
      int n = Commands.encodeName(paramString.substring(j + 1, k));

      int i1 = k + 1;

      int i2 = paramString.indexOf(',', i1);
      // For "a.f.g(1,'x');" the loop adds IntField(1). The last argument is then cut at length-2,
      // which drops the ");" that addScript's text ends with, and "'x'" becomes StringField("x").
      if (i2 > 0) {
        // several comma separated arguments
        app.math.ItemList arrayList = new app.math.ItemList();
        argument = arrayList;
        while (i2 > 0) {
          String str = paramString.substring(i1, i2);
          BaseField baseField;
          if (str.charAt(0) == '\'') {
            String str1 = str.substring(1, str.length() - 1);
            baseField = new StringField(str1);
          } else {
            baseField = new IntField(Integer.parseInt(str));
          }
          arrayList.add(baseField);
          i1 = i2 + 1;

          i2 = paramString.indexOf(',', i1);
        }
        String str = paramString.substring(i1, paramString.length() - 2);
        BaseField baseField;
        if (str.charAt(0) == '\'') {
          String str1 = str.substring(1, str.length() - 1);
          baseField = new StringField(str1);
        } else {
          baseField = new IntField(Integer.parseInt(str));
        }
        arrayList.add(baseField);
      } else {
        int i3 = paramString.indexOf(')', i1);
        if (i1 < i3) {
          String str = paramString.substring(i1, i3);
          if (str.charAt(0) == '\'') {
            String str1 = str.substring(1, str.length() - 1);
            argument = new StringField(str1);
          } else {
            argument = new IntField(Integer.parseInt(str));
          }
        }
      }
      return new Call(c1, m, n, argument);
    }

    // Text without the expected dot layout is logged, and no call is made.
    DebugUtils.logMessage(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd! \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\"=" + paramString + "\"");
    return null;
  }

  /**
   * Returns this so that calls can be chained.
   */
  public Container addChild(Widget paramWidget) {
    this.children.add(paramWidget);

    return this;
  }

  /**
   * Scans the text one character at a time. A space, newline, tab or '{' ends the pending word,
   * which becomes a TextLabel. A newline then adds an EmptyView, a tab adds a ValueBox and a space
   * adds nothing. For example, "Hi there\n" gives the labels "Hi" and "there", followed by an
   * EmptyView. The parameter holding the format is reassigned by link scripts, so a link script
   * affects every child created after it until a "{;}" appears.
   */
  public Container addScript(String paramString, FormatElement paramFormatElement) {
    if (paramString == null) {
      return this;
    }
    int i = paramString.length();

    int k;
    int j = k = 0;
    while (k < i) {
      char c1 = paramString.charAt(k);
      if (c1 == ' ' || c1 == '\n' || c1 == '\t' || c1 == '{') {
        if (j < k) this.children.add(new TextLabel(paramString.substring(j, k), paramFormatElement));
        if (c1 == '\n') {
          this.children.add(new EmptyView(paramFormatElement));
        } else if (c1 == '\t') {
          this.children.add(new ValueBox(paramFormatElement));
        } else if (c1 == '{') {
          // collect everything up to the closing brace
          String str = "";
          // Leaves k on the closing brace so that j = k + 1 skips it. An unclosed brace runs to
          // the end of the text and adds no trailing label.
          for (; ++k < i && (c1 = paramString.charAt(k)) != '}';
            str = String.valueOf(str) + c1);

          if (!str.equalsIgnoreCase("")) {
            if (str.charAt(str.length() - 1) == ';') {
              // "{call;}" opens a link script, a lone "{;}" closes the current one
              if (str.length() > 1) {
                Dispatch dispatch = Dispatch.wrap(onText(str));
                if (dispatch != null) {
                  // When the format is a wrapper, the link script is inserted inside the result of
                  // copy(), not inside the element that earlier children hold.
                  if (paramFormatElement instanceof WrapperElement) {
                    paramFormatElement = paramFormatElement.copy();
                    WrapperElement wrapperElement = (WrapperElement) paramFormatElement;
                    FormatElement host = wrapperElement.wrapped;
                    wrapperElement.wrapped = new LinkScriptElement(host, "LinkScript" + scriptCounter++, dispatch);
                  } else {
                    paramFormatElement = new LinkScriptElement(paramFormatElement, "LinkScript" + scriptCounter++, dispatch);
                  }
                }
              } else if (paramFormatElement instanceof LinkScriptElement) {
                paramFormatElement = ((LinkScriptElement) paramFormatElement).wrapped;
              } else if (paramFormatElement instanceof WrapperElement && ((WrapperElement) paramFormatElement).wrapped instanceof LinkScriptElement) {
                paramFormatElement = paramFormatElement.copy();
                WrapperElement wrapperElement = (WrapperElement) paramFormatElement;
                wrapperElement.wrapped = ((LinkScriptElement) wrapperElement.wrapped).wrapped;
              }
            } else {
              char c = str.charAt(0);

              switch (c) {
                case '?': {
                  // "{?open}" gives encodeName("open") and EMPTY_CMD. "{??5:close}" gives 5 and
                  // encodeName("close"), because a part that starts with '?' and has more
                  // characters is read as a number.
                  String[] arrayOfString = str.substring(1).split(":");
                  int i2 = (arrayOfString[0].charAt(0) == '?' && (arrayOfString[0]).length() > 1) ? Integer.parseInt(arrayOfString[0].substring(1)) : Commands.encodeName(arrayOfString[0]);

                  int i3 = (arrayOfString.length > 1) ? ((arrayOfString[1].charAt(0) == '?' && (arrayOfString[1]).length() > 1) ? Integer.parseInt(arrayOfString[1].substring(1)) : Commands.encodeName(arrayOfString[1])) : Commands.EMPTY_CMD;

                  this.children.add(new EventSlot(i2, i3, paramFormatElement));
                  break;
                }
                case '~': {
                  // optional "(width;height)" prefix before the page name
                  int n = -1;
                  int b;
                  int i2;
                  // For "~(120;80)name", i2 becomes 9, the text "120;80" gives a width of 120 and
                  // a height of 80, and the page name is "name". Both sizes must be zero or more
                  // for them to be applied.
                  if (str.charAt(1) == '(') {
                    i2 = 1 + str.indexOf(')');
                    String str1 = str.substring(2, i2 - 1);
                    int i3 = str1.indexOf(';');
                    n = Integer.parseInt(str1.substring(0, i3));
                    b = Integer.parseInt(str1.substring(i3 + 1));
                  } else {
                    i2 = 1;
                    b = -1;
                  }
                  String str2 = str.substring(i2);
                  // Page names of two characters or fewer get the prefix WX, here and in the
                  // default case.
                  if (str2.length() <= 2) {
                    str2 = "WX" + str2;
                  }
                  PageView pageView = new PageView(str2, paramFormatElement);
                  if (n >= 0 && b >= 0) {
                    pageView.width3 = n;
                    pageView.height3 = b;
                  }
                  pageView.showLoading = true;
                  this.children.add(pageView);
                  break;
                }
                default: {
                  String str3 = str;
                  if (str3.length() <= 2) {
                    str3 = "WX" + str3;
                  }
                  this.children.add(new PageView(str3, paramFormatElement));
                  break;
                }
              }
            }
          }
        }
        j = k + 1;
      }
      k++;
    }
    // Adds any word still pending after the last separator.
    if (k > j) {
      this.children.add(new TextLabel(paramString.substring(j, k), paramFormatElement));
    }
    return this;
  }

  /**
   * Wraps the host of each direct child in a new ColorTextElement, so repeated calls nest the
   * wrappers. Unlike applyEffectDeep, it does not reach the children of nested containers.
   */
  public void applyEffect(int paramInt) {
    SingletonC.getInstance().update(-1.2942363E9F);
    for (int i = 0; i < this.children.count(); i++) {
      Widget child = this.children.get(i);
      child.host = new ColorTextElement(paramInt, child.host);
    }
  }

  /**
   * The arguments are x, width, top and height, in that order, not two corner points.
   */
  public void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    this.positionX = paramInt1;
    this.width = paramInt2;
    this.top = paramInt3;
    this.height = paramInt4;
  }

  /**
   * Passes the node only to the children that the list treats as visible.
   */
  public void processEvent(Node2 paramNode) {
    SingletonC.getInstance().update(-1.2942363E9F);

    this.children.applyToVisible(paramNode);
  }

  /**
   * Uses an AlignElement with value 2 as the wrapper.
   */
  public void addScript(String paramString, Step paramStep) {
    addScript(paramString, paramStep, new AlignElement((byte) 2));
  }

  /**
   * Changes the wrapper passed in: its wrapped element becomes a link script over this.host, named
   * by the text plus the counter. Every child then parsed from the same text carries that step.
   */
  public void addScript(String paramString, Step paramStep, WrapperElement paramWrapperElement) {
    paramWrapperElement.wrapped = new LinkScriptElement(this.host, String.valueOf(paramString) + scriptCounter++, paramStep);
    addScript(paramString, paramWrapperElement);
  }

  /**
   * Zeros all four margin fields, so from then on the size comes from the row layout alone.
   */
  public Container setLayout(String paramString) {
    this.layoutManager = new RowLayout(paramString);
    this.height = this.top = this.positionX = this.width = 0;
    return this;
  }

  /**
   * Recursion wraps a nested container's own host in this loop first, then its children one level
   * down.
   */
  public void applyEffectDeep(int paramInt) {
    int i = 0;
    for (; i < this.children.count(); i++) {
      Widget child = this.children.get(i);
      child.host = new ColorTextElement(paramInt, child.host);

      if (child instanceof Container) {
        ((Container) child).applyEffectDeep(paramInt);
      }
    }
  }

  /**
   * j is the vertical position used for this pass: top2, plus anchorOffset when an anchor and a
   * layer exist, plus extraOffset. The finally block subtracts the same j and the same margins, so
   * each early return or exception leaves the node as it arrived.
   */
  @Override
  public void accept(Node2 paramNode) {
    super.accept(paramNode);
    int i = this.anchorY;
    int j = this.top2;
    if (i != -1 && paramNode.layer != null) {
      this.anchorOffset = i - paramNode.getScreenHeight();
      j += this.anchorOffset;
    }
    j += this.extraOffset;
    paramNode.setPosition(this.left, j);
    paramNode.shiftBy(this.positionX, this.top + this.offsetTop, this.positionX + this.width, this.top + this.offsetTop + this.height);
    try {
      Object object;

      // Add and delete requests apply only when the node targets this container's type, or when
      // the node's code is THIS_CMD. An ExtendedPersistable is first asked for its value through a
      // fresh query node. A widget is added, a StringField is parsed as markup, and anything else
      // is logged.
      if (paramNode.code == this.targetType || paramNode.code == Commands.THIS_CMD) {
        if (paramNode.kind == Commands.ADD_CMD || paramNode.kind == Commands.DEFAULT_CMD) {
          object = paramNode.data;
          if (object instanceof ExtendedPersistable) {
            Node2 query = new Node2();
            ((ExtendedPersistable) object).accept(query);
            object = query.value;
          }
          if (object instanceof Widget) {
            this.children.addTracked((Widget) object, paramNode.renderer);

            return;
          }
          if (object instanceof StringField) {
            setContent(((StringField) object).value);
            return;
          }
          DebugUtils.logMessage(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + DebugUtils.describe(paramNode.data));
          return;
        }
        if (paramNode.kind == Commands.DELETE_CMD) {
          // Removes the last child; DELETE_ALL_CMD below empties the list.
          this.children.removeAt(-1 + this.children.count());
        } else if (paramNode.kind == Commands.DELETE_ALL_CMD) {
          this.children.clear();
        }
      }

      if (paramNode.kind == Commands.RELOAD_CMD || paramNode.kind == Commands.RELOAD_ALT_CMD) {
        if (paramNode.kind == Commands.RELOAD_ALT_CMD) {
          this.children.selectFirst();
        }
        // Each child whose targetType matches the node's code is replaced by the widget carried in
        // the node, and the replacement takes over the old child's host. A bordered replacement is
        // also grouped with the old child when the node has an appearance.
        if (paramNode.data instanceof Widget) {
          // replace every child that targets the event's code
          int i8 = 0;
          for (; i8 < this.children.count(); i8++) {
            Widget object1 = this.children.get(i8);

            if (object1 instanceof StyledWidget && ((StyledWidget) object1).targetType == paramNode.code) {
              Widget previous = this.children.get(i8);
              Widget replacement = (Widget) paramNode.data;
              replacement.host = previous.host;
              this.children.replaceAt((Widget) paramNode.data, i8);
              GameMain.repaintFlag = 11;
              if (replacement instanceof Container && ((Container) replacement).isBordered() && paramNode.appearance != null) {
                paramNode.appearance.addGroup(this.children.cursorAt(i8), previous, replacement);
              }
            }
          }
        }
      } else if (paramNode.kind == Commands.LOCATE_CMD) {
        // The visible band runs from the painter's vertical offset to that offset plus its scaled
        // height, and the children are positioned within it.
        int from = paramNode.layer.painter.getOffsetY();
        int to = paramNode.layer.painter.getScaledHeight() + from;
        this.children.adjustPosition(paramNode.getRemainingWidth(), paramNode.getRemainingHeight(), from, to);
      } else if (paramNode.kind == Commands.PAINT_CMD) {
        // A clipped container fixes its anchor at the first paint as screen height minus top2;
        // later passes then use the stored value for the offset.
        if (this.clipped) {
          if (this.anchorY == -1) {
            this.anchorY = paramNode.getScreenHeight() - this.top2;
          }
        } else {
          this.anchorY = -1;
        }
        int from = paramNode.layer.painter.getOffsetY();
        int to = paramNode.layer.painter.getScaledHeight() + from;
        this.children.markVisible(from, to);
        if (this.backgroundImage != null && hasLinkedChildren()) {
          // The margins are undone while the background is drawn and restored in the finally
          // block. With a corner radius of 4 and width3 of 100, the image is placed at x 4 with
          // width 92. A scrollable container extends the image 8 pixels past each side.
          paramNode.setPosition(-this.positionX, -this.top - this.offsetTop);
          try {
            if (this.cornerRadius > 0.0F) {
              paramNode.layer.painter.drawElementAt(this.backgroundImage, new Placement((int) this.cornerRadius, (int) this.cornerRadius, this.width3 - (int) (this.cornerRadius + this.cornerRadius), this.height3 - (int) (this.cornerRadius + this.cornerRadius)));
            } else if (!this.scrollable) {
              paramNode.layer.painter.drawSized2(this.backgroundImage, this);
            } else {
              paramNode.layer.painter.drawElementAt(this.backgroundImage, new Placement(-8, 0, this.width3 + 16, this.height3));
            }
          } finally {
            paramNode.setPosition(this.positionX, this.top + this.offsetTop);
          }
        }
      } else if (paramNode.kind == Commands.MESSAGE_SENSORS_CMD) {
        if (paramNode.data instanceof Placement) {
          // the rectangle is shifted into this container's coordinates while it is used
          Placement rect = (Placement) paramNode.data;
          // The rectangle is shifted by the same amounts that are later added back, so the caller
          // receives its coordinates unchanged after the search.
          rect.posX -= this.left;
          rect.posY -= this.top2;
          int from = paramNode.layer.painter.getOffsetY();
          int to = paramNode.layer.painter.getScaledHeight() + from;
          this.children.searchByRect(rect, from, to);
          rect.posX += this.left;
          rect.posY += this.top2;
        } else if (paramNode.data.equals(Commands.FLAG_TRUE_C)) {
          this.children.selectLast();
        } else if (paramNode.data.equals(Commands.FLAG_FALSE)) {
          this.children.selectFirst();
        }
      }

      if (paramNode.kind == Commands.PAINT_CMD) {
        if (this.backgroundImage != null) {
          BaseStyleSheet area = paramNode.layer.painter.texture;
          int i8 = this.backgroundImage.measure(area);
          int i9 = this.backgroundImage.estimate(area);
          // A background size different from the one recorded at the last layout sets repaint flag
          // 12.
          if (this.lastX != i8 || this.lastY != i9) {
            GameMain.repaintFlag = 12;
          }
        }
        if (this.overlayImage != null && !this.children.isEmpty()) {
          paramNode.layer.painter.drawSized(this.overlayImage, this.children.get(this.focusIndex));
        }
      }
      // Layout needs a layer. The minimum size is the background size minus the margins: a 200×100
      // image with a horizontal sum of 20 and a vertical sum of 10 gives setMinSize(180, 90). The
      // return means the node is not forwarded to the children by the code below.
      if (paramNode.kind == Commands.ALL_CMD) {
        if (paramNode.layer != null) {
          if (this.layoutManager == null) {
            this.layoutManager = new WrapLayout();
          }
          try {
            if (this.backgroundImage != null) {
              BaseStyleSheet area = paramNode.layer.painter.texture;
              int i8 = this.backgroundImage.measure(area);
              int i9 = this.backgroundImage.estimate(area);
              this.lastX = i8;
              this.lastY = i9;
              int i10 = i8 - (this.width + this.positionX);
              int i11 = i9 - (this.top + this.height);

              this.layoutManager.setMinSize(i10, i11);
            } else {
              this.layoutManager.setMinSize(0, 0);
            }
            this.layoutManager.layout(this.children, this, paramNode, this.width + this.positionX, this.top + this.height, this.alignment);
          } finally {
            // Set in the finally block, so width3 and height3 are updated even when the layout
            // throws.
            this.width3 = this.layoutManager.getWidth() + this.width + this.positionX;
            this.height3 = this.layoutManager.getHeight() + this.top + this.height;
          }
        } else {
          DebugUtils.logMessage(this, "xcP.cEB==null");
        }
        return;
      }
      // Nodes with code THIS_CMD stay here. Otherwise VISIBLE_CMD goes to the visible children,
      // MOUSE_CMD goes through forwardEvent, and everything else goes to all children. A child's
      // exception is logged so that the handling below still runs.
      if (paramNode.code != Commands.THIS_CMD) {
        try {
          if (!this.children.isEmpty()) {
            if (paramNode.code == Commands.VISIBLE_CMD) {
              processEvent(paramNode);
            } else if (paramNode.code == Commands.MOUSE_CMD) {
              forwardEvent(paramNode);
            } else {
              sendEvent(paramNode);
            }
          }
        } catch (Exception e) {
          DebugUtils.logErrorWithMessage(this, e, "IN");
        }
      }

      // Sensor messages that no child answered centre the view on the current child.
      if (paramNode.kind == Commands.MESSAGE_SENSORS_CMD) {
        if (paramNode.value == null) {
          int i8 = this.children.getCurrentIndex();
          if (i8 != -1) {
            centerOn(paramNode, this.children.get(i8));
          }
        }
        return;
      }
      // Answers with LEVEL_TWO only when scripts are enabled and no child has already answered.
      if (paramNode.kind == Commands.MOUSE_MOVING_CMD) {
        if (!this.scriptEnabled) {
          return;
        }
        if (paramNode.value != null) {
          return;
        }
        object = Commands.LEVEL_TWO;
      } else if (paramNode.kind == Commands.MOUSE_MOVE_CMD) {
        if (paramNode.value != null) {
          return;
        }
        if (!(paramNode.data instanceof ByteField)) {
          return;
        }

        int from = paramNode.layer.painter.getOffsetY();
        int to = paramNode.layer.painter.getScaledHeight() + from;
        int i10 = this.children.getCurrentIndex();
        if (i10 == -1) {
          return;
        }

        // With b = 0x14, bits 0x10 and 0x4 are set, so the target is asked to select its last
        // child. Bit 0x10 with neither 0x4 nor 0x8 sends nothing. Without 0x10, the current widget
        // is sent as the data.
        byte b = ((ByteField) paramNode.data).value;
        Widget current = this.children.get(i10);
        int i11 = this.children.searchByFlags(b, from, to);
        if (i11 == -1) {
          return;
        }

        Node2 query = null;
        Widget target = this.children.get(i11);
        if ((b & 0x10) > 0) {
          boolean bool1 = (b & 0x4) > 0;
          boolean bool2 = (b & 0x8) > 0;
          if (bool1) {
            query = new Node2(paramNode.layer, Commands.ALL_ITEMS_CMD, Commands.MESSAGE_SENSORS_CMD, Commands.FLAG_TRUE_C);
          } else if (bool2) {
            query = new Node2(paramNode.layer, Commands.ALL_ITEMS_CMD, Commands.MESSAGE_SENSORS_CMD, Commands.FLAG_FALSE);
          }
        } else {
          query = new Node2(paramNode.layer, Commands.ALL_ITEMS_CMD, Commands.MESSAGE_SENSORS_CMD, current);
        }

        if (query == null) {
          return;
        }
        target.accept(query);
        // A target that gives no answer is centred on instead.
        if (query.value == null) {
          centerOn(paramNode, target);
          return;
        }
        object = query.value;
      } else {
        return;
      }
      // Reached only from the two mouse branches, because every other kind returns earlier.
      paramNode.value = object;
    } catch (Exception e) {
      DebugUtils.logError(this, e);
    } finally {
      paramNode.shiftBy(-this.positionX, -this.top - this.offsetTop, -this.width - this.positionX, -this.top - this.offsetTop - this.height);

      paramNode.setPosition(-this.left, -j);
    }
  }

  /**
   * Appends to the existing children; it does not clear them first.
   */
  public Container setContent(String paramString) {
    addScript(paramString, this.defaultStyle);
    return this;
  }

  public void setX(int paramInt) {
    this.positionX = paramInt;
  }

  public void forwardEvent(Node2 paramNode) {
    this.children.applyTo(paramNode);
  }

  /**
   * Reads the fields in the same order that writeTo writes them for the same version. Below
   * version 17 the background and formats are stored inline; from 17 they are indexes into the
   * reader's tables, and the clipped and visible flags are read. Top and height start at 25, and
   * alignment at 34.
   */
  @Override
  public void readFrom(RecordReader paramRecordReader) throws IOException {
    super.readFrom(paramRecordReader);
    if (paramRecordReader.version >= 24) {
      this.layoutManager = Layout.read(paramRecordReader);
    }
    if (paramRecordReader.version < 17) {
      this.backgroundImage = (Effect) ObjectCodec.read(paramRecordReader);
      FormatElement element = FormatElement.readElement(paramRecordReader);
      this.host = element;
      this.children.clear();
      this.children.setCapacity(paramRecordReader.readInt());

      ByteField flags = new ByteField();
      flags.value = paramRecordReader.readByte();
      this.cacheable = flags.isFlag1();
      this.scrollable = flags.isFlag2();
      this.borderMode = flags.isFlag3() ? (byte) 1 : (byte) 0;
      this.borderMode = (byte) (this.borderMode | (flags.isFlag4() ? 2 : 0));
      setX(paramRecordReader.readCompactInt());
      setWidth(paramRecordReader.readCompactInt());
      int j = paramRecordReader.readCompactInt();
      this.children.ensureCapacity(j);
      for (int m = 0; m < j; m++) {
        // a leading flag tells whether this child brings its own format
        if (paramRecordReader.readBoolean()) {
          element = FormatElement.readElement(paramRecordReader);
        }
        Widget child = WidgetCodec.readWidgetOrPlaceholder(paramRecordReader, element);
        this.children.add(child);
      }
    } else {
      this.backgroundImage = paramRecordReader.getBackground(paramRecordReader.readCompactInt());
      this.host = paramRecordReader.getFont(paramRecordReader.readCompactInt());
      this.children.clear();
      this.children.setCapacity(paramRecordReader.readInt());

      ByteField flags = new ByteField();
      flags.value = paramRecordReader.readByte();
      this.cacheable = flags.isFlag1();
      this.scrollable = flags.isFlag2();
      this.borderMode = flags.isFlag3() ? (byte) 1 : (byte) 0;
      this.borderMode = (byte) (this.borderMode | (flags.isFlag4() ? 2 : 0));
      this.clipped = flags.isFlag5();
      this.visible = flags.isFlag6();
      setX(paramRecordReader.readCompactInt());
      setWidth(paramRecordReader.readCompactInt());
      if (paramRecordReader.version >= 25) {
        setTop(paramRecordReader.readCompactInt());
        setHeight(paramRecordReader.readCompactInt());
      }
      int j = paramRecordReader.readCompactInt();
      this.children.ensureCapacity(j);
      for (int m = 0; m < j; m++) {
        FormatElement element = paramRecordReader.getFont(paramRecordReader.readCompactInt());
        Widget child = WidgetCodec.readWidgetOrPlaceholder(paramRecordReader, element);
        this.children.add(child);
      }
    }
    // A cacheable container registers itself with GameMain each time it is read.
    if (this.cacheable) GameMain.addListener(this);
    if (paramRecordReader.version >= 34) {
      this.alignment = paramRecordReader.readByte();
    }
  }

  /**
   * Layout manager data is written from version 24, with a single zero byte when there is no
   * layout manager.
   */
  @Override
  public void writeTo(RecordWriter paramRecordWriter) throws IOException {
    super.writeTo(paramRecordWriter);
    if (paramRecordWriter.version >= 24) {
      if (this.layoutManager == null) {
        paramRecordWriter.writeByte(0);
      } else {
        this.layoutManager.write(paramRecordWriter);
      }
    }
    if (paramRecordWriter.version < 17) {
      ObjectCodec.write(paramRecordWriter, this.backgroundImage);
      FormatElement element1 = this.host;
      element1.write(paramRecordWriter);
      paramRecordWriter.writeInt(this.children.getCapacity());

      ByteField flags = new ByteField(this.cacheable, this.scrollable, (this.borderMode > 0), (this.borderMode == 3), this.clipped, this.visible, false, false);

      paramRecordWriter.writeByte(flags.value);
      paramRecordWriter.writeCompactInt(getX());
      paramRecordWriter.writeCompactInt(getWidth());
      paramRecordWriter.writeCompactInt(this.children.count());

      FormatElement element2 = this.host;
      for (int m = 0; m < this.children.count(); m++) {
        Widget child = this.children.get(m);
        // the format is only written when it differs from the previous one
        if (element2 == child.host || !element2.equals(child.host)) {
          paramRecordWriter.writeBoolean(true);
          child.host.write(paramRecordWriter);
          // Tracks the format that readFrom will carry forward to children written with a false
          // flag.
          element2 = child.host;
        } else {
          paramRecordWriter.writeBoolean(false);
        }
        WidgetCodec.writeWidget(paramRecordWriter, child);
      }
    } else {
      // The writer's register calls return table indexes, which readFrom resolves with
      // getBackground and getFont.
      paramRecordWriter.writeCompactInt(paramRecordWriter.registerBackground(this.backgroundImage));
      paramRecordWriter.writeCompactInt(paramRecordWriter.registerFont(this.host));
      paramRecordWriter.writeInt(this.children.getCapacity());

      ByteField flags = new ByteField(this.cacheable, this.scrollable, (this.borderMode > 0), (this.borderMode == 3), this.clipped, this.visible, false, false);

      paramRecordWriter.writeByte(flags.value);
      paramRecordWriter.writeCompactInt(getX());
      paramRecordWriter.writeCompactInt(getWidth());
      if (paramRecordWriter.version >= 25) {
        paramRecordWriter.writeCompactInt(getTop());
        paramRecordWriter.writeCompactInt(getHeight());
      }

      paramRecordWriter.writeCompactInt(this.children.count());

      for (int j = 0; j < this.children.count(); j++) {
        Widget child = this.children.get(j);
        paramRecordWriter.writeCompactInt(paramRecordWriter.registerFont(child.host));
        WidgetCodec.writeWidget(paramRecordWriter, child);
      }
    }
    if (paramRecordWriter.version >= 34)
      paramRecordWriter.writeByte(this.alignment);
  }

  public void setWidth(int paramInt) {
    this.width = paramInt;
  }

  public void sendEvent(Node2 paramNode) {
    this.children.applyToAll(paramNode);
  }

  /**
   * Uses an AlignElement with value 2 that wraps defaultStyle.
   */
  public void appendContent(String paramString) {
    addScript(paramString, new AlignElement((byte) 2, this.defaultStyle));
  }

  /**
   * Computes and stores the same anchor offset that accept uses, and returns 0 when there is no
   * anchor or no layer.
   */
  public int computeOffset(Node2 paramNode) {
    if (this.anchorY == -1 || paramNode.layer == null) {
      return 0;
    }
    this.anchorOffset = this.anchorY - paramNode.getScreenHeight();
    return this.anchorOffset;
  }

  public void setTop(int paramInt) {
    this.top = paramInt;
  }

  public void setHeight(int paramInt) {
    this.height = paramInt;
  }

  /**
   * Only TextLabel children contribute, each through its isEnabled() value; other children add
   * nothing.
   */
  public String getText() {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < this.children.count(); ++i) {
      Widget child = this.children.get(i);
      if (!(child instanceof TextLabel)) continue;
      builder.append(((TextLabel) child).isEnabled());
    }
    return builder.toString();
  }

  public void clearChildren() {
    this.children.clear();
  }

  /**
   * Looks at the first two children only, and an empty container gives true. A nested container in
   * either slot decides through its own check. Otherwise, the result is false when the platform
   * callbacks' createSession or loadEntry accepts either child. Painting draws the background only
   * when this is true.
   */
  public boolean hasLinkedChildren() {
    if (this.children.count() > 0 && this.children.get(0) instanceof Container && !((Container) this.children.get(0)).hasLinkedChildren()) {
      return false;
    }
    if (this.children.count() > 1 && this.children.get(1) instanceof Container) {
      return ((Container) this.children.get(1)).hasLinkedChildren();
    }

    if (this.children.count() > 0 && (MainActivity.getPlatformCallbacks().createSession(this.children.get(0)) || MainActivity.getPlatformCallbacks().loadEntry(this.children.get(0)))) {
      return false;
    }
    return (this.children.count() <= 1 || (!MainActivity.getPlatformCallbacks().createSession(this.children.get(1)) && !MainActivity.getPlatformCallbacks().loadEntry(this.children.get(1))));
  }

  public boolean isBordered() {
    return (this.borderMode > 0);
  }

  public boolean isClipped() {
    // Because readFrom builds borderMode from two bits, only the value 3 passes this test.
    return (this.borderMode > 2);
  }

  public int getX() {
    return this.positionX;
  }

  public int getWidth() {
    return this.width;
  }

  public int getTop() {
    return this.top;
  }

  public int getHeight() {
    return this.height;
  }

  /**
   * After accept has set anchorOffset to anchorY minus the screen height, this gives that screen
   * height back. For example, an anchor of 300 on a 480 screen gives an offset of -180, and this
   * returns 480.
   */
  public int getOffset() {
    if (!this.clipped) {
      return 0;
    }
    return this.anchorY - this.anchorOffset;
  }

  @Override
  public String toString() {
    return "CLASS{63}";
  }
}
