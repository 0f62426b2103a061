package Platform.engine;

import app.android.StandardFilter;
import app.event.Commands;
import app.game.GameMain;
import app.math.ClippedPainter;
import app.math.Node2;
import app.message.value.IntField;
import app.signal.Step;
import effects.Effect;

/**
 * The map's side menu: a column of entries, an icon and its label each, at the right edge of the
 * screen. Shut, only the icons show; dragged to the left it comes out with the labels, and let go
 * it slides on by itself: out when it was out by more than openAt of its way, in when by less than
 * closeAt, else back where it came from. A tap on an entry goes to the widget's script.
 * Sizes are shares of the screen: the width out in portrait and in landscape, the top of the
 * column, the height of an entry, and the way it slides in a second.
 */
public class Slider {
   /** the left edge of the menu on the screen */
   public float position;

   private final String[] labels;
   private final int[] images;
   private final float portraitWidth, landscapeWidth, top, itemHeight, speed;
   private final Step script;
   private final float closeAt, openAt;
   private int screenWidth, screenHeight;
   private float openPosition, closedPosition;
   private boolean open, paused;
   private long lastTime;

   public Slider(String[] labels, int[] images, float portraitWidth, float landscapeWidth, float top,
         float itemHeight, float speed, Step script, float closeAt, float openAt) {
      this.labels = labels;
      this.images = images;
      this.portraitWidth = portraitWidth;
      this.landscapeWidth = landscapeWidth;
      this.top = top;
      this.itemHeight = itemHeight;
      this.speed = speed;
      this.script = script;
      this.closeAt = closeAt;
      this.openAt = openAt;
   }

   /** A new screen size: the menu takes its place at the edge, out or in as it was. */
   public void layout(int width, int height) {
      if (width == screenWidth && height == screenHeight) {
         return;
      }
      screenWidth = width;
      screenHeight = height;
      closedPosition = width - itemHeight * height;
      openPosition = Math.min(closedPosition, width - (width > height ? landscapeWidth : portraitWidth) * width);
      position = open ? openPosition : closedPosition;
   }

   public boolean contains(int x, int y) {
      float y0 = top * screenHeight;
      return x >= position && y >= y0 && y < y0 + labels.length * itemHeight * screenHeight;
   }

   /** A finger went down: true when it holds the menu. */
   public boolean startDrag(int x, int y) {
      return contains(x, y);
   }

   /** Held, the menu follows the finger; let go, it chooses its way. */
   public void setPaused(boolean paused) {
      if (this.paused && !paused && closedPosition > openPosition) {
         float out = (closedPosition - position) / (closedPosition - openPosition);
         if (out > openAt) {
            open = true;
         } else if (out < closeAt) {
            open = false;
         }
      }
      this.paused = paused;
      lastTime = System.currentTimeMillis();
   }

   public boolean isPaused() {
      return paused;
   }

   /** The held menu moves by the finger's move. */
   public void advance(int dx) {
      position = Math.max(openPosition, Math.min(closedPosition, position + dx));
   }

   /** A tap: the entry under it goes to the script. */
   public void handleTouch(int x, int y) {
      if (contains(x, y) && script != null) {
         int index = (int) ((y - top * screenHeight) / (itemHeight * screenHeight));
         script.accept(new Node2(Commands.ALL_ITEMS_CMD, Commands.CHANGE_CMD, new IntField(index)));
      }
   }

   /** Whether the menu rests shut. */
   public boolean isReady() {
      return !open && position == closedPosition;
   }

   /** Slides the menu in. */
   public void dismiss() {
      open = false;
   }

   public void draw(Node2 event) {
      if (screenWidth == 0) {
         layout(GameMain.instance.screenWidth, GameMain.instance.screenHeight);
      }
      long now = System.currentTimeMillis();
      if (!paused) {
         float step = speed * screenWidth * (now - lastTime) / 1000f;
         float target = open ? openPosition : closedPosition;
         position = position < target ? Math.min(target, position + step) : Math.max(target, position - step);
      }
      lastTime = now;
      ClippedPainter painter = event.layer.painter;
      painter.setCanvas(StandardFilter.factor1);
      int size = (int) (itemHeight * screenHeight);
      for (int i = 0; i < labels.length; i++) {
         int y = (int) (top * screenHeight) + i * size;
         Effect icon = i < images.length ? painter.texture.getImage(images[i]) : null;
         if (icon != null) {
            painter.drawElementAt(icon, (int) position, y, size, size);
         }
         if (position < closedPosition) {
            painter.drawText(labels[i], (int) position + size, y + size / 2, (int) (closedPosition - position));
         }
      }
   }
}
