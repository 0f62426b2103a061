/*
 * Wraps loaded content (a DocumentPage, an image or another Persistable), offsets it to the
 * widget's own position and forwards dispatched commands to it. onText or a RELOAD command sets
 * the source and marks it dirty. On later commands loadContent resolves the source through
 * RecordCache or, for sources starting with '@', posts a command built from the source text.
 * content holds what was loaded, and child is what gets drawn and receives commands; accept copies
 * content into child. Locking on this guards source, content and dirty between threads. Only the
 * source and the saved size are serialized, never the content.
 */
package app.dispatch;

import Platform.Browser.C_Canvas;
import Platform.camera.PreviewFrameListener;
import Platform.camera.preview.PreviewFrameSink;
import Platform.canvas.SampledImage;
import app.codec.DebugUtils;
import app.android.FormatElement;
import app.android.StandardFilter;
import shapes.contract.SizedCounter;
import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ClippedPainter;
import app.math.ItemList;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.Persistable;
import app.message.value.IntField;
import app.message.value.StringField;
import app.scene.Displayable;
import app.scene.StyledWidget;
import app.scene.Widget;
import app.store.RecordCache;

import java.io.IOException;

/**
 * Элемент просмотра страницы
 * Инкапсулирует DocumentPage, служит для позиционирования
 */
public class PageView extends StyledWidget implements Displayable {
  /**
   * The object drawn and forwarded to. copyChildFrom can share it with another view.
   */
  private Persistable child; // Отображаемое содержимое

  private boolean dirty = true; //  Признак, что источник изменился и содержимое нужно загрузить (не вошло в архив)
  public boolean changed = false; // Признак, что содержимое изменилось
  /**
   * When set, a cycling busy icon is drawn while child is null.
   */
  boolean showLoading = false;
  /**
   * Saved width and height restore width3 and height3 when those are zero.
   */
  private int savedWidth = 0;
  private int savedHeight = 0;
  public boolean selected = false; // Признак состояния, свойство устанавливается внешним элементом
  int width4 = 0; // Последняя проверенная ширина блока
  int height4 = 0; // -"- высота блока
  boolean refreshPending = false; // Признак, что нужно перерисоваться
  boolean fullRedraw = false;
  private String source = null;
  private Persistable content = null; // То, что загружено, особенно картинки

  public PageView() {
    this(StandardFilter.factor68);
  }

  public PageView(FormatElement format) {
    super(format);
  }

  public PageView(RecordReader reader) throws IOException {
    this();
    readFrom(reader);
  }

  /**
   * @param text    источник содержимого
   * @param factor  формат элемента
   */
  public PageView(String text, FormatElement factor) {
    this(factor);
    onText(text);
  }

  /**
   * Загружает содержимое по источнику
   */
  private void loadContent(int executeHint, boolean localOnly) {
    // Runs only after the source changed. executeHint is passed on to RecordCache, and accept
    // passes fullRedraw as localOnly.
    if (!dirty) {
      return; // Изменений не было, контент соответствует источнику
    }
    if (source == null) {
      content = null;
      return;  // Если нет источника, очищаемся
    }
    // An '@' source has the form "@owner.value(args)". It is acted on only when localOnly is true,
    // which in accept means a paint command has been seen.
    if (source.charAt(0) == '@') {
      if (!localOnly) {
        return;
      }
      int dotPos = source.indexOf('.');
      int argPos = source.indexOf('(');
      if (dotPos == -1) {
        // With no dot, the source is logged and dirty stays set, so the same check repeats on
        // every later command.
        DebugUtils.logMessage(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd! \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\"=" + source + "\"");
        return;
      }
      if (argPos < 0) {
        argPos = source.length();
      }
      // For "@a.b(1,2)": dotPos is 2 and argPos is 4, so owner encodes "a" and value encodes "b".
      int owner = Commands.encodeName(source.substring(1, dotPos));
      int value = Commands.encodeName(source.substring(dotPos + 1, argPos));
      Object argument = null;
      int position = argPos + 1;
      int next = source.indexOf(',', position);
      // For "@a.b(1,2)": the loop adds 1, then position becomes 7 and no comma remains.
      if (next > 0) { // несколько аргументов.
        ItemList list = new ItemList();
        argument = list;
        while (next > 0) {
          list.add(new IntField(Integer.parseInt(source.substring(position, next))));
          position = next + 1;
          next = source.indexOf(',', position);
        }
        next = source.length();
        // The last argument runs to one character before the end, so the closing ')' is dropped:
        // "2". The source must therefore end with ')'.
        list.add(new IntField(Integer.parseInt(source.substring(position, next - 1))));
      } else {
        next = source.indexOf(')', position);
        // For "@a.b(5)" the argument is 5. "@a.b" has no parenthesis, so both searches fail and
        // the argument stays null.
        if (next > 0) { // Одиночный аргумент - скалярный.
          argument = new IntField(Integer.parseInt(source.substring(position, next)));
        }
      }
      Node2.pendingItem.accept(new Node2(Node2.pendingItem, owner, value, argument));
      // Clearing dirty makes the command post once per source change. content is left unchanged.
      dirty = false;
      changed = true;
    } else {
      // dirty stays set, so the cache is queried again on each command until setContent or a
      // DocumentPage reload clears it.
      content = RecordCache.instance.getData(source, executeHint, localOnly);
    }
  }

  /**
   * Служит для передачи объекта типа Persistable, например - загруженного изображения.
   */
  public void setContent(Persistable source) {
    // Clearing dirty here stops the next loadContent from replacing the supplied object.
    synchronized (this) {
      dirty = false;
      content = source;
      changed = true;
    }
  }

  public void copyChildFrom(PageView model) {
    // The reference is shared between both views, not copied.
    if(model!=null)  child = model.child;
  }

  /**
   * <h>Установка значения</h>
   * Ожидается простой текст. Заменяет источник данных
   */
  public void onText(String source) {
    // The old content stays in place until the next load replaces it.
    synchronized (this) {
      this.source = source;
      dirty = true;
      changed = true;
    }
  }

  public void setAnimating(boolean value) {
    if (child instanceof DocumentPage) {
      ((DocumentPage) child).setAnimating(value);
    }
  }

  @Override
  public void accept(Node2 param) {
    // Camera, file and value commands aimed at this widget return at once, skipping the base class
    // and painting.
    if (targetType == param.code) {
      if (param.kind == Commands.CAMERA_CMD) {
        new PreviewFrameListener(this);
        return;
      }
      if (param.kind == Commands.FILE_EX_CMD) {
        new PreviewFrameSink(this);
        return;
      }
      if (param.kind == Commands.VALUE_CMD) {
        // The previous content is returned first, then replaced if the data is Persistable.
        param.value = content;
        if (param.data instanceof Persistable) {
          setContent((Persistable) param.data);
        }
        return;
      }
    }
    if (param.kind == Commands.MOUSE_ON_CMD && style != null) {
      refreshPending = true;
    } else if (param.kind == Commands.RELOAD_CMD ||
      param.kind == Commands.RELOAD_ALT_CMD) { // Если это предназначено мне, отвечаем и не работаем дальше.
      // A reload is handled if it names the current page style or one of the broadcast codes.
      if (param.code == getCurrentStyle() || param.code == Commands.ALL_ITEMS_CMD || param.code == Commands.THIS_CMD ||  // Этот или широковещательные
        param.code == Commands.VISIBLE_CMD) {
        if (param.data instanceof StringField) {
          synchronized (this) {
            // A new source empties the display and marks it dirty, so the next command starts
            // loading.
            source = ((StringField)param.data).value;
            GameMain.instance.incBusy();
            content = null; // Выключаем отображение станицы
            dirty = true; //  И все что с ней связано
          }
        } else if (param.data instanceof DocumentPage) {
          synchronized (this) {
            // A bordered page is registered with the appearance together with the previous page
            // (null if the content was not a page).
            if (((DocumentPage) param.data).isBordered() && param.appearance != null) {
              param.appearance.addContainer(this,
                content instanceof DocumentPage ? (DocumentPage) content : null,  ((DocumentPage) param.data));
            }
            // The page is installed as both content and child. dirty is cleared so loadContent
            // will not overwrite it.
            content = (DocumentPage) param.data;
            this.child = content;
            GameMain.repaintFlag = 3;
            dirty = false;
          }
        } else {
          DebugUtils.logMessage(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd MSG_RELOAD. xcP.cParametres="+DebugUtils.describe(param.data));
        }
        // A handled reload skips the base class, positioning and painting.
        return;
      }
    }
    super.accept(param);
    try {
      // Coordinates are shifted to the widget's origin for the child. The finally block shifts
      // them back even if drawing throws.
      param.setPosition(left,top2);
      try {
        synchronized (this) { // Чтобы на контенте не случилось ошибки извне
          if (width3 == 0) {
            width3 = savedWidth;
            height3 = savedHeight;
          }
          if (param.kind == Commands.PAINT_CMD) {
            // Once a paint command arrives, no line here clears fullRedraw, so '@' sources can
            // post their command from then on.
            fullRedraw = true;
          }
          loadContent(-1, fullRedraw);


          if (content != null && child != content) {
            child = content;
          }
          if (param.kind == Commands.PAINT_CMD) { // Предзагрузка картинок стиля
            // Preloads the nine frames of the busy icon.
            for (int i = 0; i < 9; i++) {
              RecordCache.instance.getImage(GameMain.styleResources.getFrameName(i),false);
            }
          }

          if (child == null) {
            if (showLoading) { // Рисуем значек загрузки по Таймеру
              if (param.kind == Commands.PAINT_CMD && param.data instanceof ClippedPainter) {
                // The frame advances every 50 ms and wraps after nine. At 1234 ms, 1234/50 = 24
                // and 24 % 9 = 6.
                String key = GameMain.styleResources.getFrameName((int)((System.currentTimeMillis() / 50L) % 9));
                SampledImage busy = RecordCache.instance.getImage(key,false);
                ClippedPainter g = (ClippedPainter) param.data;
                // The icon is two thirds of the shorter side, centred. For 90 by 60 it is 40
                // pixels, drawn at (25,10).
                int icon = Math.min(width3,height3) * 2/3;
                g.drawText(key, busy,(width3-icon)/2,(height3-icon)/2,icon,icon);
              }
            }
          } else {
            if (param.kind == Commands.PAINT_CMD && param.data instanceof ClippedPainter) {
// При необходимости, очищаем фон.
              if (refreshPending || host.isActive()) {
                ClippedPainter g = (ClippedPainter) param.data;
                g.setColor(0xFFFFAA);
                g.fillRect(-1, -1, width3 + 2, height3 + 2);
              }
              refreshPending = false;
            }

            // A SizedCounter child sets the size, with size() as the width and capacity() as the
            // height.
            if (child instanceof SizedCounter) { // Размеры берутся у содержимого
              width3 = ((SizedCounter) child).size();
              height3 = ((SizedCounter) child).capacity();
            }
            // A Listener child gets every command. Other children are only drawn on paint, and
            // only if they are images.
            if (child instanceof Listener) {
              ((Listener) child).accept(param);
            } else if (param.kind == Commands.PAINT_CMD) {
              if (child instanceof SampledImage) {
                if (((SampledImage) child).hasData()) {
                  ((ClippedPainter) param.data).drawText(source,(SampledImage) child, 0, 0);
                } else {
                  ((ClippedPainter) param.data).drawImage("img",0, 0);
                }
              }
            }
          }
          if (width4 != width3 || height4 != height3) {
            width4 = width3;
            height4 = height3;
            // A size change forces a redraw unless the content is a page.
            if (!(content instanceof DocumentPage)) {
              GameMain.repaintFlag = 4;
            }
          }
        } // synchronize
        if (param.kind == Commands.MOUSE_MOVING_CMD) {
          // A styled widget answers an unanswered mouse move with LEVEL_TWO.
          if (style != null && param.value == null) {
            param.value = Commands.LEVEL_TWO;
          }
        }
        if (param.code == targetType && style != null) {
          style.accept(param);
        }
      } finally {
        param.setPosition(-left,-top2);
      }
    } finally {
      // An image is dropped after each command when a source is set, so it is fetched again next
      // time.
      if (source != null && (content instanceof SampledImage || child instanceof SampledImage)) {
        content = null;
        child = null; // Выгружаем картинку. К сожалению приходится повторять загрузку каждый раз
      }
    }
  }


  /**
   * Чтение из потока: источник, содержимое, сохраненные размеры
   * и признак отображения загрузки.
   */
  @Override
  public void readFrom(RecordReader reader) throws IOException {
    super.readFrom(reader);
    source = reader.readString();

    content = ObjectCodec.read(reader);
    // Content with no source counts as already loaded. Any source means a load on the next
    // command.
    if (source == null && content != null) {
      dirty = false;
    } else {
      dirty = true;
    }
    if (reader.version >= 17) {
      // From version 17 the width is stored, and the height only when the width is positive, the
      // same as writeTo.
      savedWidth = width4 = reader.readCompactInt();
      if (savedWidth > 0) {
        savedHeight = reader.readCompactInt();
        height4 = savedHeight;
      } else {
        savedHeight = 0;
        height4 = 0;
      }
    }
    if (reader.version >= 29) {
      showLoading = reader.readBoolean();
    }
  }

  /**
   * Запись в поток: источник, пустое содержимое, сохраненные размеры
   * и признак отображения загрузки.
   */
  @Override
  public void writeTo(RecordWriter writer) throws IOException {
    ConstantsE.cappedOffset();
    super.writeTo(writer);
    writer.writeString(source);

// Содержимое не сохраняется, только ссылка.
    ObjectCodec.write(writer,null);
    if (writer.version >= 17) {
      writer.writeCompactInt(savedWidth);
      if (savedWidth > 0) {
        writer.writeCompactInt(savedHeight);
      }
    }
    if (writer.version >= 29) {
      writer.writeBoolean(showLoading);
    }
  }


  @Override
  public boolean isEnabled() {
    // Delegates to a Displayable child. Otherwise it reports the externally set selected flag.
    if (child instanceof Displayable) {
      return ((Displayable) child).isEnabled();
    }
    return selected;
  }

  @Override
  public boolean isVisible() {
    if (child instanceof Displayable) {
      return ((Displayable) child).isVisible();
    }
    return false;
  }
  public int getStyle() {
    // Unlike getCurrentStyle, this reads content without the lock. Both return EMPTY_CMD when
    // content is not a page.
    if (content instanceof DocumentPage) {
      return ((DocumentPage) content).targetType;
    }
    return Commands.EMPTY_CMD;
  }

  public int getCurrentStyle() {
    SingletonE.getInstance().update(1.2325682E09F);
    synchronized (this) {
      if (content != null && content instanceof DocumentPage) {
        return ((DocumentPage) content).targetType;
      }
      return Commands.EMPTY_CMD;
    }
  }

  public boolean isLocked() {
    if (child instanceof DocumentPage) {
      return ((DocumentPage) child).isMarked();
    }
    return false;
  }

  public Widget getBackBuffer() {
    synchronized(this) {
      // No back buffer is returned while the canvas is in a menu.
      if (C_Canvas.isInMenu()) {
        return null;
      }
      if (child instanceof DocumentPage) {
        return ((DocumentPage) child).background;
      }
    }
    return null;
  }
  public Widget getFrontBuffer() {
    ConstantsB.boundedLength();
    synchronized(this) {
      if (child instanceof DocumentPage) {
        return ((DocumentPage) child).headerImage;
      }
    }
    return null;
  }

  public Persistable getContent() {
    ConstantsE.cappedOffset();
    return content;
  }
  @Override
  public String toString() {
    return super.toString();
  }



}
