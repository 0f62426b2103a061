/*
 * Reads a page's title and relative size from the head of a markup text resource. It hands two
 * widget references (headerImage and background) back and forth through dispatched commands and
 * saves its flags, widgets and title to a record stream. onText opens the asset, parseHead scans
 * tags until the body tag, and then the stream is closed. readFrom and writeTo must keep the same
 * field order, and the marked flag is present only from version 29.
 */
package app.dispatch;

import Platform.AssetLoader;
import app.codec.DebugUtils;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.io.HtmlTagReader;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.io.TextTokenizer;
import app.math.Node2;
import app.math.ObjectCodec;
import app.math.TextPersistable;
import app.scene.Displayable;
import app.scene.Widget;
import app.ui.panel2.FlagPanel;

import java.io.IOException;
import java.io.InputStream;

public class DocumentPage extends Container implements TextPersistable, Listener, Displayable {
  public Widget headerImage; // Окно рисования
  public Widget background; // Фон окна рисования
  public String title = null;
  public boolean scrollable2 = false;
  public boolean visible3 = false;
  private boolean marked = false;



  public DocumentPage() {
    super(StandardFilter.factor1);
    stretchHorizontal();
    setTop(1);
    setHeight(3);
  }


  /**
   * Читает заголовок страницы и размеры из тега body
   */
  private void parseHead(TextTokenizer reader) {
    try {
      HtmlTagReader element = new HtmlTagReader();
      // Scans tags until input ends or the first body tag is handled. A title tag takes the raw
      // text up to the next '<'.
      while (true) {
        if (!element.parse(reader)) {
          break;
        }
        if (!element.isText && element.matchesSignature("title")) {
          title = reader.readUntil('<');
        } else if (!element.isText && element.matchesSignature("body")) {
          if (element.selectValue("width")) {
            // The attribute is a fraction that the cast truncates: "0.5" gives 50 and "0.333"
            // gives 33.
            setHorizontalPercent((int) (Float.parseFloat(element.getValue()) * 100.0f));
          }
          if (element.selectValue("height")) {
            setVerticalPercent((int) (Float.parseFloat(element.getValue()) * 100.0f));
          }
          break;
        }
      }
    } catch (Exception e) {
      // Any parse error is logged and swallowed, so fields set before the failure keep their new
      // values and the rest keep their defaults.
      DebugUtils.logError(this, e);
    }
  }

  /**
   * Служит для установки страницы из файла ресурса
   */
  @Override
  public void onText(String source) throws IOException {
    InputStream stream = AssetLoader.openAsset("/" + source);
    TextTokenizer reader = new TextTokenizer(stream);
    parseHead(reader);
    stream.close(); // Смотрим заголовок и закрываем.
}

  public void setAnimating(boolean value) {
    marked = value;
  }

  @Override
  public void accept(Node2 param) {
    super.accept(param);
    // Runs after the base container has handled the command, and only for this page's target type
    // or THIS_CMD.
    if (param.code == targetType || param.code == Commands.THIS_CMD) {
      if (param.kind == Commands.MENU_DOWN_CMD) {
        if (param.data instanceof FlagPanel) {
          // A FlagPanel in data replaces the stored widget. Any other data only reads it, because
          // param.value always receives the current reference.
          headerImage = (FlagPanel) param.data;
        }
        param.value = headerImage;
      }
      if (param.kind == Commands.MENU_UP_CMD) {
        if (param.data instanceof FlagPanel) {
          background = (FlagPanel) param.data;
        }
        param.value = background;
      }
    }

  }

  @Override
  public void readFrom(RecordReader reader) throws IOException {
    // The record must begin with the bytes 93 and 0. Otherwise nothing more is read, including the
    // base container's part.
    if (reader.readByte() == 93 && reader.readByte() == 0) {
      visible3 = reader.readBoolean();
      // The version check must match writeTo, or every later field shifts by one byte.
      if (reader.version >= 29) {
        marked = reader.readBoolean();
      }
      headerImage = (Widget) ObjectCodec.read(reader);
      background = (Widget) ObjectCodec.read(reader);
      scrollable2 = reader.readBoolean();
      title = reader.readString();
      super.readFrom(reader);
    }
  }

  @Override
  public void writeTo(RecordWriter writer) throws IOException {
    writer.writeByte(93);
    writer.writeByte(0);
    writer.writeBoolean(visible3);
    if (writer.version >= 29) {
      writer.writeBoolean(marked);
    }
    ObjectCodec.write(writer,headerImage);
    ObjectCodec.write(writer,background);
    writer.writeBoolean(scrollable2);
    writer.writeString(title);
    // The base container's data comes last, which is the same order readFrom uses.
    super.writeTo(writer);
  }

  @Override
  public boolean isEnabled() {
    SingletonF.getInstance().update(1.6659052E09F);
    // Reports visible3 as the enabled state.
    return visible3;
  }

  @Override
  public boolean isVisible() {
    SingletonF.getInstance().update(-25332.0F);
    // Reports scrollable2 as the visible state.
    return scrollable2;
  }

  public boolean isMarked() {
    return marked;
  }
  @Override
  public String toString() {
    return "CLASS{34}";
  }
}
