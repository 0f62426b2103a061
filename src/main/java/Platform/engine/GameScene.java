/*
 * A full-screen widget that hosts one 3D scene (castle, orbit or gesture), passes events into it,
 * and draws a slider menu and, in gesture mode, a touch compass on top of it. readFrom reads
 * layout, ids and an optional map. It then loads a sector table from an asset through loadResource
 * and readSectors, waits for the GL state to be ready and builds the scene that matches gameState.
 * accept is the single synchronized entry point for events. It forwards them to an attached
 * Container, feeds map data to the scene, builds the menu from side-menu lists, and turns press,
 * release and click on the compass into a direction sent by applyEffectDeep. Each paint stores
 * this instance and the pending-item sink in statics that applyEffect reads, so applyEffect works
 * only after a first paint.
 */
package Platform.engine;

import Platform.AssetLoader;
import Platform.Browser.C_Canvas;
import Platform.Browser.CanvasHandler;
import Platform.canvas.SampledImage;
import app.codec.DebugUtils;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.context.Connection;
import app.event.Commands;
import app.event.Listener;
import app.game.GameMain;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ByteBlob;
import app.math.IntPair;
import app.math.ItemList;
import app.math.Node2;
import app.math.Persistable;
import app.math.UserInterface;
import app.net.map.Scene;
import app.net.map.Tile;
import app.message.value.FloatField;
import app.message.value.IntField;
import app.message.value.StringField;
import app.scene.StyledWidget;
import app.dispatch.Container;
import app.log.LogFileReader;
import app.core.SpriteBatch2;
import app.store.RecordCache;
import app.state.Engine;

import android.opengl.GLES20;
import android.view.KeyEvent;
import android.view.MotionEvent;

import tordania.core.Engine2;
import tordania.core.RenderCore;
import tordania.g.math.GLState;
import tordania.scene.BaseScene;
import tordania.scene.CastleScene;
import tordania.scene.GestureScene;
import tordania.scene.OrbitScene;

import java.io.IOException;
import java.io.InputStream;

public class GameScene extends StyledWidget
        implements Persistable, Listener {
   public static float progress;
   public static BaseScene lastScene;
   private static Listener eventBus;
   private static GameScene current;
   private static int counter;
   public static boolean initialized;
   /**
    * Compass circle in screen pixels. Every compass paint recomputes it, and isInsideCompass and
    * the press handler test hits against it, so hit tests follow the last drawn position.
    */
   static float centerX = 100, centerY = 100, radius = 70;
   /**
    * Indexed by turnState (0 to 4), so frame 0 is the idle compass and frames 1 to 4 show the
    * pressed quadrant.
    */
   private static final String[] compassFrames = {"!compass0.png", "!compass1.png", "!compass2.png",
         "!compass3.png", "!compass4.png"};
   /**
    * Spin animation shown while hints are on. The paint code picks one frame every 100 ms and
    * cycles through all 8 in 800 ms.
    */
   private static final String[] compassSpinFrames = {"!compass0_1.png", "!compass0_2.png", "!compass0_3.png",
         "!compass0_4.png", "!compass0_5.png", "!compass0_6.png", "!compass0_7.png", "!compass0_8.png"};
   public static RenderCore gameEngine;
   
   public BaseScene scene;
   public Slider menu;
   public int leftBorder, topBorder;
   public int rightBorder, bottomBorder;
   public int mapId, gameState, flags, extra, subIndex;
   public String resourcePath;
   public boolean hasMap = false;
   public int mapType = Commands.EMPTY_CMD;
   public Scene map = null;
   /**
    * One sector table per mode slot (4 slots), filled by readSectors. A slot stays null when its
    * stored length is 0, and applyEffect then fails on that mode.
    */
   ByteTriple[][] sectors = new ByteTriple[4][];
   public float heading = 0;
   /**
    * 0 means no compass quadrant is pressed, and 1 to 4 name the quadrant chosen on press. The
    * value is also the compass frame index.
    */
   int turnState = 0;
   /**
    * Cleared by the first press inside the compass, which stops the spin-frame hint animation.
    */
   boolean showHints = true;
   
   public GameScene() {
      this(StandardFilter.factor1);
   }
   
   public GameScene(FormatElement meta) {
      super(meta);
      stretchHorizontal();
      stretchVertical();
      initialized = true;
      RecordCache.isNameLoaded("i6496");
   }
   
   /**
    * Time of the last accepted applyEffect call, shared by all instances because it is static.
    */
   private static long pressTime = 0;
      
   public int mode;
   
   /**
    * Debounced to one call per 400 ms. For example, calls at 1000, 1300 and 1500 ms publish only
    * at 1000 and 1500. current and eventBus are assigned only in the paint branch of accept, and
    * current.sectors[current.mode] must be non-null, so a paint must come first.
    */
   public static void applyEffect(int mode) {
      long now = System.currentTimeMillis();
      long delta = now - pressTime;
      if (delta > 400) {
         pressTime = now;
         GameMain.instance.incBusy();
         // Опубликовать событие
         eventBus.accept(new Node2(current.mapId,
            current.subIndex,
            new IntPair(current.sectors[current.mode][mode].low, current.sectors[current.mode][mode].high)));
      }
   }
   /**
    * Strict distance test without a square root. With the default centre (100,100) and radius 70,
    * the point (150,150) gives 2500+2500=5000, which is more than 4900, so the result is false.
    */
   public static boolean isInsideCompass(float x, float y) {
      float dx = centerX-x;
      float dy = centerY-y;
      if (dx*dx+dy*dy<=radius*radius)
         return true;
      return false;
   }
   
   public void setListener(Container listener) {
      this.listener = listener;
      if (listener!=null)
         GameMain.focusState = 753;
   }
   
   /**
    * Synchronized on this, like accept, so a reload does not overlap event handling. The first
    * byte selects the layout: 0 and 2 carry a block that is only skipped, while 1 carries the four
    * sector tables.
    */
   public void readSectors(RecordReader reader) throws IOException {
      synchronized (this) {
         byte format = reader.readByte();
         if (format==0||format==2) {
            if (format==2)
               super.readFrom(reader);
            // The header char packs two counts: the high byte is chars per word and the low byte
            // is the word count. For example 0x0203 gives count 2 and words 3, so 6 chars are
            // skipped.
            char v = reader.readChar();
            int count = v>>8;
            int words = v&255;
            for (int i=0; i<words; i++)
               for (int j=0; j<count; j++)
                  reader.readChar();
         } else
         if (format==1) {
            reader.readChar();
            for (int index=0; index<4; index++) {
               int len = reader.readChar();
               if (len!=0) {
                  sectors[index] = new ByteTriple[len];
                  for (int k=0; k<len; k++) {
                     // Each char is split into its high and low bytes. k keeps the entry's
                     // position in the stream, which survives the sort below.
                     char low = reader.readChar();
                     sectors[index][k] =
                        new ByteTriple((byte)(low>>>8), (byte)(low&255), (char)k);
                  }
               }
               else
                  sectors[index] = null;
            }
            // Exchange sort of each table into ascending order of (high<<8)+low. After a swap, v1
            // takes the smaller key, so position a ends up holding the minimum of the rest of the
            // table.
            for (int i=0; i<sectors.length; i++) {
               ByteTriple dict[] = sectors[i];
               if (dict!=null) {
                  int len = dict.length;
                  for (int a=0; a<len; a++) {
                     int v1 = (dict[a].high<<8)+dict[a].low;
                     for (int b=a+1; b<len; b++) {
                        int  v2 = (dict[b].high<<8)+dict[b].low;
                        if (v2<v1) {
                           ByteTriple buffer=dict[a];
                           dict[a] = dict[b];
                           dict[b] = buffer;
                           v1 = v2;
                        }
                     }
                  }
               }
            }
         }
      }
   }
   
   public boolean handleKey(KeyEvent e) {
      if (scene!=null)
         return scene.handleKey(e);
      else
         return false;
   }
   
   public boolean handleTouch(MotionEvent e) {
      if (scene!=null)
         return scene.handleTouch(e);
      else
         return false;
   }

   /**
    * Maps the compass quadrant to a scene direction: 0 stays 0, 1 becomes 2, 2 becomes 3 and 3
    * becomes 1, and other values pass through. The cast needs a GestureScene, which holds because
    * the only caller runs when mode is 2. replacePending makes later tile updates skip loadFrames.
    */
   public void applyEffectDeep(int mode) {
   GameMain.instance.incBusy();
   switch (mode) {
      case 0: mode = 0; break;
      case 1: mode = 2; break;
      case 2: mode = 3; break;
      case 3: mode = 1; break;
   }
   ((GestureScene)scene).replacePending = true;
   Node2.pendingItem.accept(new Node2(mapId, mapType, new IntField(mode)));
}
   
   @Override
   public void accept(Node2 event) {
      // Every branch runs under this lock, and the outer catch logs any failure, resets the engine
      // and disables depth testing instead of letting the error escape.
      synchronized (this) {
      try {
         if (listener!=null) {
            // Учитывать проскроливание контрола
            if (event.layer!=null && event.layer.painter!=null) {
               // The painter offset and markX are shifted so that the listener sees unscrolled
               // coordinates. The finally block restores both even if the listener throws.
               float tx = event.layer.painter.getOffsetX();
               float ty = event.layer.painter.getOffsetY() - GameMain.instance.getLayerValue()+1;
               int spd = event.layer.markX-C_Canvas.viewSize.width;
               int ax = GameMain.pointerY - GameMain.instance.getLayerValue();
               event.layer.painter.translate(-tx, -ty);
               event.layer.markX -= spd;
               try {
               // A mouse event is dropped when it falls outside the listener's capacity vertically
               // or its size horizontally, and every other event is forwarded.
               if (event.code==Commands.MOUSE_CMD && (ax>listener.capacity() || event.getWidth()+event.getRemainingWidth()>listener.size()))
                  ;
               else
                  listener.accept(event);
               } finally {
                  event.layer.markX += spd;
               event.layer.painter.translate(tx, ty);
               }
            } else
               listener.accept(event);
         }
         if (event.kind==Commands.MOUSE_ON_CMD)
            CanvasHandler.nextScene = this;
         // Загрузить полностью карту
         if (event.kind==Commands.MAP_3D_CMD)
            try {
               byte[] bytes = ((ByteBlob)event.data).data;
               scene.onDataReceived(bytes);
            } catch (Exception ex) {
               ex.printStackTrace();
               LogFileReader.logger.logException(ex);
            }
         // Перехватить сообщение
         if ((event.code==Commands.ALL_ITEMS_CMD || event.code==targetType) &&
            event.kind==Commands.SIDE_MENU_CMD) {
            // Inspect data
            ItemList list = (ItemList)event.data;
            // The list holds labels (StringField) at index 0 and icon ids (IntField) at index 1,
            // followed by float parameters. With 6 items, index 2 fills two parameters and 0.4/0.6
            // are the defaults. With 7 items, indices 2 to 6 are used with the same defaults. Any
            // other size reads indices 2 to 8, so it needs at least 9 items.
            ItemList labels = (ItemList)list.get(0);
            ItemList icons = (ItemList)list.get(1);
            String layers[] = new String[labels.size()];
            for (int a=0; a<labels.size(); a++)
               layers[a] = ((StringField)labels.get(a)).value;
            int images[] = new int[icons.size()];
            for (int b=0; b<icons.size(); b++)
               images[b] = ((IntField)icons.get(b)).value;
            if (list.size()==6)
               menu = new Slider(layers, images,
                  ((FloatField)list.get(2)).value, ((FloatField)list.get(2)).value,
                  ((FloatField)list.get(3)).value,
                  ((FloatField)list.get(4)).value,
                  ((FloatField)list.get(5)).value, style,0.4f, 0.6f);
            else
            if (list.size()==7)
               menu = new Slider(layers, images,((FloatField)list.get(2)).value,
                  ((FloatField)list.get(3)).value, ((FloatField)list.get(4)).value,
                  ((FloatField)list.get(5)).value, ((FloatField)list.get(6)).value, style,0.4f, 0.6f);
            else
            menu = new Slider(layers, images,
               ((FloatField)list.get(2)).value,
               ((FloatField)list.get(3)).value,
               ((FloatField)list.get(4)).value,
               ((FloatField)list.get(5)).value,
               ((FloatField)list.get(6)).value, style,
               ((FloatField)list.get(7)).value, ((FloatField)list.get(8)).value);
         }
         // Остановить анимацию у основного меню
         if (menu!=null) {
            // The menu is paused only when the press actually starts a drag. Release resumes it,
            // and move events advance it only while paused and only while event.value is still
            // null; move events get their value set at the end of this method.
            if (event.kind==Commands.MOUSE_DOWN_CMD)
               {
               if (menu.startDrag(event.getWidth()+event.getRemainingWidth(), event.getHeight()+event.getRemainingHeight()))
                  menu.setPaused(true);
               }
            else
            if (event.kind==Commands.MOUSE_UP_CMD)
               menu.setPaused(false);
            else
            if (event.kind==Commands.MOUSE_CLICK_CMD)
               menu.handleTouch(event.getWidth()+event.getRemainingWidth(), event.getHeight()+event.getRemainingHeight());
            else
            if (event.kind==Commands.MOUSE_MOVE_CMD && menu.isPaused() &&
               event.data instanceof IntPair && event.value==null)
               menu.advance(((IntPair)event.data).width);
         }
         // Изменить размеры меню
         if (event.kind==Commands.ALL_CMD) {
            // Изменить размеры
            if (menu!=null) {
               // A resize lays the menu out again to the canvas view and stores the parent size
               // with a +30/-2 adjustment.
               menu.layout(GameMain.instance.canvas.viewWidth(),
                  GameMain.instance.canvas.viewHeight());
            }
            if (event.layer!=null) {
               width3 = getParentWidth(event)+30;
               height3 = getParentHeight(event)-2;
            }
         } else
         // Загрузить карту игры
         if (event.kind==gameState) {
            try {
               // Проверить параметры
               if (hasMap && event.data instanceof ItemList) {
                  ItemList list = ((ItemList)event.data);
                  list.get(0);
                  IntField index = (IntField)list.get(0);
               } else
               if (!hasMap && event.data instanceof ItemList) {
                  // Without a preloaded map, an update is either a single tile with its layer and
                  // tile index at items 1 and 2, or a whole Scene. The tile case needs map to be
                  // set already and redraws frames from the current mode's layer.
                  ItemList items = (ItemList)event.data;
                  Persistable o = items.get(0);
                  // Фрагмент карты
                  if (o instanceof Tile) {
                     IntField lindex = (IntField)items.get(1);
                     IntField tindex = (IntField)items.get(2);
                     map.layers[lindex.value].tiles[tindex.value] = (Tile)o;
                     if (!(scene instanceof GestureScene && ((GestureScene)scene).replacePending))
                        scene.loadFrames(map.layers[mode].tiles, map.enabled);
                     GameMain.instance.clearBusy();
                  }
                  else
                     DebugUtils.logMessage(this,
                        "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ");
               } else
               if (!hasMap && event.data instanceof Scene) {
                  map = (Scene)event.data;
                  scene.loadFrames(map.layers[mode].tiles, map.enabled);
                  GameMain.instance.clearBusy();
               } else
               DebugUtils.logMessage(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd [D_Int;D_MapSector] \ufffd\ufffd\ufffd D_MapSector. cParametres="+
                     DebugUtils.describe(event.data));
            } catch (Exception e) {
               DebugUtils.logErrorWithMessage(this, e, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.");
            }
         } else
         // Перехватить кнопку нажатия мыши
         if (event.kind==Commands.MOUSE_DOWN_CMD) {
            if (isCompassEnabled()) {
               float dx = centerX-(event.getWidth()+event.getRemainingWidth());
               float dy = centerY-(event.getHeight()+event.getRemainingHeight());
               // Same circle test as isInsideCompass. The offset is rotated by heading+π/4 to pick
               // a quadrant. For example, with heading 0, dx=10 and dy=0 give veccos≈7.07 and
               // vecsin≈-7.07, so turnState becomes 2.
               if (dx*dx+dy*dy<=radius*radius) {
                  double angle = heading + (float) Math.PI / 4;
                  float cos = (float)Math.cos(angle);
                  float sin = (float)Math.sin(angle);
                  float vecsin = -sin*dx+cos*dy;
                  float veccos = cos*dx+sin*dy;
                  if (veccos>0) {
                     if (vecsin>0)
                        turnState = 1;
                     else
                        turnState = 2;
                  }
                  else {
                     if (vecsin>0)
                        turnState = 4;
                     else
                        turnState = 3;
                  }
                  showHints = false;
               }
            }
         } else
         if (event.kind==Commands.MOUSE_CLICK_CMD) {
            if (isCompassEnabled()) {
               // A press, release and click sequence is needed: release copies turnState into
               // pendingDirection, and click sends it minus 1. In the example above, 2 becomes
               // applyEffectDeep(1), which sends direction 2.
               if (pendingDirection > 0)
                  applyEffectDeep(pendingDirection - 1);
               pendingDirection = 0;
            }
         } else
         if (event.kind==Commands.MOUSE_UP_CMD) {
            if (isCompassEnabled()) {
               pendingDirection = turnState;
               turnState = 0;
            }
         } else
         // Рисовать карту игры
         if (event.kind==Commands.PAINT_CMD) {
            try {
            CanvasHandler.sceneTarget = this;
            if (scene!=null) {
               try {
                  scene.render();
               }
               catch (Exception ex) {
                  ex.printStackTrace();
                  LogFileReader.logger.logException(ex);
               }
               // While the new scene reports progress below 1, the previous scene is still drawn.
               // The first else binds to the lastScene null check. The second else belongs to the
               // progress test and promotes the current scene once loading completes.
               progress = scene.getProgress();
               if (progress<1)
                  if (lastScene!=null)
                     try {
                        lastScene.render();
                     } catch (Exception e) {
                        e.printStackTrace();
                        LogFileReader.logger.logException(e);
                     }
               else;
               else
                  lastScene = scene;
               Engine.resetAll();
            }

            } catch (Exception ex) {
               GLES20.glDisable(GLES20.GL_DEPTH_TEST);
               Engine.resetAll();
               ex.printStackTrace();
               LogFileReader.logger.logException(ex);
            }
            // Рисовать меню
            float tx = event.layer.painter.getOffsetX();
            float ty = event.layer.painter.getOffsetY();
            event.layer.painter.translate(-tx, -ty);
            SpriteBatch2.clipEnabled = false;
            try {
            if (menu!=null)
               menu.draw(event);
            if (isCompassEnabled() && progress>=1) {
            // On a 1920x1080 screen the radius is 180 and the centre is x=1722, y=882 minus the
            // overlay value. A menu moves the compass left by screenWidth minus menu.position.
            radius = Math.min(GameMain.instance.screenWidth, GameMain.instance.screenHeight)/6;
            centerX=GameMain.instance.screenWidth - radius*1.1f;
            if (menu!=null)
               centerX = centerX - (GameMain.instance.screenWidth - menu.position);
            centerY=GameMain.instance.screenHeight - radius*1.1f - GameMain.instance.getOverlayValue();
            String imageName = compassFrames[turnState];
            if (showHints) {
               RecordCache.instance.getImage(imageName, false);
               event.layer.painter.drawString(imageName);
               // Wall-clock time selects the spin frame. For example, 12345 ms gives 123 % 8 = 3.
               int frameIndex = (int)(System.currentTimeMillis()/100%8);
               imageName = compassSpinFrames[frameIndex];

               // Preload spin images
               for (int i=0; i<8; i++) {
                  RecordCache.instance.getImage(compassSpinFrames[i], false);
                  event.layer.painter.drawString(compassSpinFrames[i]);
               }
            }
            SampledImage image = RecordCache.instance.getImage(imageName, false);
            // The four corners lie at heading+5π/4 plus steps of π/2, at distance radius·√2. With
            // heading 0 they come out at offsets (-r,-r), (r,-r), (-r,r) and (r,r), which makes a
            // square of side 2r turned by heading.
            float angle = heading + (float)Math.PI*5/4;
            float diag = (float)Math.sqrt(radius*radius+radius*radius);
            UserInterface graphics = event.layer.painter;
            graphics.drawGlyphString(imageName,
               image,
               centerX+(float)Math.cos(angle)*diag,
               centerY+(float)Math.sin(angle)*diag,
               centerX+(float)Math.cos(angle+Math.PI/2)*diag,
               centerY+(float)Math.sin(angle+Math.PI/2)*diag,
               centerX+(float)Math.cos(angle+Math.PI*3/2)*diag,
               centerY+(float)Math.sin(angle+Math.PI*3/2)*diag,
               centerX+(float)Math.cos(angle+Math.PI)*diag,
               centerY+(float)Math.sin(angle+Math.PI)*diag);
            }
            // Setting these statics here is what makes applyEffect usable, so it must not be
            // called before the first paint.
            eventBus = Node2.pendingItem;
            current = this;
            } finally {
               SpriteBatch2.clipEnabled = true;
            event.layer.painter.translate(tx, ty);
            }
         }

         // Обработчик событий
         if (scene!=null)
            scene.accept(event);
         // Move events are marked after the scene and menu have seen them, so code that sees them
         // afterwards can tell they were handled.
         if (event.kind==Commands.MOUSE_MOVE_CMD) {
            event.value = Commands.LEVEL_TWO;
         } else
         if (event.kind==Commands.MOUSE_MOVING_CMD) {
            event.value = Commands.LEVEL_TWO;
         }
      } catch (Exception ex) {
         GLES20.glDisable(GLES20.GL_DEPTH_TEST);
         Engine.resetAll();
         ex.printStackTrace();
         LogFileReader.logger.logException(ex);
      }
      }
   }

   public void onPause() {
      if (scene!=null)
         scene.onPause();
   }
   
   @Override
   public void readFrom(RecordReader reader)
         throws IOException {
      // Version gating: 33 and up reads the base widget state, 25 to 32 reads only targetType, and
      // older streams read neither.
      if (reader.version>=33)
         super.readFrom(reader);
      else
      if (reader.version>=25)
         targetType = reader.readInt();
      hasMap = reader.readBoolean();
      // Borders are stored as signed shorts offset by Short.MIN_VALUE, so -32768 reads as 0 and
      // 32767 reads as 65535.
      rightBorder = reader.readShort()-Short.MIN_VALUE;
      bottomBorder = reader.readShort()-Short.MIN_VALUE;
      leftBorder = reader.readShort()-Short.MIN_VALUE;
      topBorder = reader.readShort()-Short.MIN_VALUE;
      resourcePath = reader.readString();
      mapId = reader.readInt();
      gameState = reader.readInt();
      flags = reader.readInt();
      extra = reader.readInt();
      subIndex = reader.readInt();
      mapType = reader.readInt();
      // The sector table is loaded before the map, so it is in place by the time a scene is built.
      loadResource();
      if (reader.readBoolean()) {
         map = new Scene();
         map.readFrom(reader);
         // mode defaults to 0 when gameState matches none of the three names.
         mode = 0;
         if (gameState==Commands.encodeName("GT1ST0"))
            mode = 0;
         if (gameState==Commands.encodeName("GT1ST1"))
            mode = 1;
         if (gameState==Commands.encodeName("GT1ST3"))
            mode = 2;
         // Blocks the reading thread, pumping the engine and polling every 10 ms until the GL
         // state slot for this mode (mode+1) is ready. Scene constructors need that state.
         while (true) {
            Engine2.pump();
            if (GLState.ready[mode+1])
               break;
            try {
               Thread.sleep(10);
            } catch (InterruptedException e) {
               e.printStackTrace();
               LogFileReader.logger.logException(e);
            }
         }
         switch (mode) {
            case 0:
               scene = new CastleScene(map.layers[mode].tiles,
                  map.enabled);
               break;
            case 1:
               scene = new OrbitScene(map.layers[mode].tiles);
               break;
            case 2:
               // Only the gesture scene reports selections back to this widget, and it is the only
               // mode where the compass is enabled.
               scene = new GestureScene(map.layers[mode].tiles);
               ((GestureScene)scene).setSelectionHandler(this);
               break;
         }
      }
   }
   
   @Override
   public void writeTo(RecordWriter writer) {
   }
   
   public void onResume() {
      if (scene!=null)
         scene.onResume();
   }
   
   public Container getListener() {
      return listener;
   }
   
   public void loadResource() throws IOException {
      String path = resourcePath;
      String assetName = path.substring(1);
      InputStream is = AssetLoader.
         openAsset("/"+assetName);
      RecordReader reader = new RecordReader(is,
         Connection.getMaxVersion());
      readSectors(reader);
      is.close();
   }
   
   /**
    * 0 means no pending compass action, and 1 to 4 hold the quadrant released last, which the next
    * click consumes.
    */
   int pendingDirection = 0;
   int lastValue = 0;
   /**| Показывает компас */
   public boolean isCompassEnabled() {
      // The compass is drawn and handled only in mode 2, the gesture scene.
      return mode==2;
   }
   
   @Override
   public String toString() {
      PulseTracker.current().record(-8202426f);
      return "CLASS{40}";
   }
   
   Container listener = null;
}
