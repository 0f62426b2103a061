/*
 * Shows a PageView source inside a ScrollPane, framed by a Layout image chosen for the screen's
 * orientation, and routes Node2 commands to it. While the source is locked, painting shows a
 * background and a shared progress bar whose percentage comes from how many frame images, named
 * pages, style entries and cache records are loaded. accept offsets node positions around
 * forwarding and undoes that in finally blocks. getPrimaryItem and getText pick back and front
 * widgets and set the renderer's effect. readFrom and writeTo handle the same fields in the same
 * order, gated by record version.
 */
package app.ui.panel;

import Platform.Browser.C_Canvas;
import Platform.canvas.CanvasRenderer;

import app.animation.AnimationTimer;
import app.animation.TransformAnimation;
import app.animation.TransitionState;
import app.android.LinkTextElement;
import app.android.StandardFilter;
import app.codec.DebugUtils;
import app.core.SpriteBatch2;
import app.dispatch.DocumentPage;
import app.dispatch.PageView;
import app.dispatch.ScrollPane;
import effects.CompositeEffect;
import effects.LabelEffect;
import effects.NamedEffect;
import effects.PlainEffect;
import app.event.Commands;
import app.game.GameMain;
import app.handlers.LightHandler;
import app.history.CommandHistory;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.ItemList;
import app.math.Node2;
import app.scene.WidgetCodec;
import app.math.Persistable;
import app.message.value.StringField;
import app.serial.Layout;
import app.store.RecordCache;
import app.style.DefaultStyleSheet;
import app.style.StyleCounts;
import app.widget.Spinner;
import app.scene.Widget;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

public class WindowPanel extends AbstractWidget implements Persistable{
    public Widget prevView;
    public Widget nextView;
    private PageView source;
    /**
     * Each PageView passed to setSource is added here as a child, and every command this panel
     * forwards goes to this pane.
     */
    private final ScrollPane renderer=new ScrollPane();
    /**
     * Shared by all panels: the frame for which loadedCount and missingCount were last reset, so
     * panels painted in the same frame add to the same totals.
     */
    private static long cachedTick;

    /**
     * The frame currently in use; accept may replace it with landscapeImage or portraitImage,
     * keeping the orientation-neutral one in baseImage.
     */
    public Layout normalImage =new Layout(new CompositeEffect(new LabelEffect("!Style/WindowSample.png"), new PlainEffect("!Style/WindowSampleShadow.png")), 0, 0, 0, 0);
    public Layout landscapeImage =null;
    public Layout portraitImage =null;
    /**
     * Lets accept fall back to the neutral frame when the screen shape no longer matches, and lets
     * writeTo save it instead of a swapped-in variant.
     */
    private Layout baseImage =normalImage;

    private final CommandHistory scrollState =new CommandHistory();
    boolean visible4=true;
    /**
     * Names of extra resources counted by computeProgress; ADD_LINE_CMD merges into it without
     * duplicates, and it is saved from record version 35.
     */
    private String[] pages=new String[0];
    boolean loaded=false;
    /**
     * The C_Canvas.lastFrameTime for which this panel last computed progress; a second call in
     * that frame returns the cached static progress.
     */
    private long frameCounter=0;
    static int loadedCount;
    static int missingCount;

    public WindowPanel(){
        width3=100;
        height3=100;
    }

    public WindowPanel(DocumentPage cv){
        this();
        setData(cv);
    }

    public WindowPanel(String text){
        this();
        onText(text);
    }

    /**
     * Drives the open and close animation; while an unlocked source is painted, its matrix and
     * progress are pushed to the canvas camera and the sprite scale.
     */
    private AnimationTimer transition=new AnimationTimer();
    private int styleId2=0;

    public float alpha=0;

    /**
     * Initialized while styleId2 is still 0, and rebuilt by readFrom once a stored styleId2 is
     * read.
     */
    private TransformAnimation drawer = LightHandler.getLight(styleId2);

    /**
     * One progress spinner for all panels; configureShared rewrites its images, range and geometry
     * on each call.
     */
    public static final Spinner sharedState =new Spinner();
    static int  progress;
    /**
     * When set, landscape layout measures the parent size with insetX and insetY temporarily used
     * as the alignments.
     */
    private boolean hasInsets=false;
    private int insetX=0;
    private int insetY=0;

    /**
     * active selects one of two image pairs, and screen true makes the bar indeterminate (range
     * -1, animated), while false shows pg out of 100. The bar sits 5 px from the left at 87.53% of
     * screen height, for example 700 on an 800 px screen. It is laid out with ALL_CMD and then
     * painted with PAINT_CMD, and node.kind is left as PAINT_CMD afterwards.
     */
    public static void configureShared(Node2 node, int pg, boolean active, boolean screen) {
        if (active){
            sharedState.backgroundImage2 = GameMain.styleResources.getProgressLeft();
            sharedState.foregroundImage = GameMain.styleResources.getProgressEnd();
        }else{
            sharedState.backgroundImage2 = GameMain.styleResources.getProgressCap();
            sharedState.foregroundImage = GameMain.styleResources.getProgressFill();
        }
        if (!screen){
            sharedState.range =100;
            sharedState.position =pg;
            sharedState.animated=false;
        }else {
            sharedState.range =-1;
            sharedState.animated=true;
        }
        sharedState.left =5;
        sharedState.top2 = (int) (0.8753 * node.layer.screenHeight);
        node.kind=Commands.ALL_CMD;
        sharedState.accept(node);
        sharedState.width3= node.layer.screenWidth -10;
        node.kind=Commands.PAINT_CMD;
        sharedState.accept(node);
    }

    static{
        // Puts the spinner in determinate mode out of 100 before any configureShared call.
        sharedState.animated=false;
        sharedState.range =100;
    }

    boolean landscape=true;
    long startTime=System.currentTimeMillis();
    long lastTime=System.currentTimeMillis();

    /**
     * Returns (loaded+1)*90/(loaded+missing+1)+10 in integer math, a value from 10 to 100. For
     * example, 3 loaded and 1 missing gives 4*90/5+10 = 82, and with none missing the result is
     * 100 whatever the count.
     */
    private int computeProgress(){
        // Per-frame memo: the static progress returned here may have been computed by another
        // panel in the same frame.
        if (frameCounter == C_Canvas.lastFrameTime) return progress;
        frameCounter= C_Canvas.lastFrameTime;
        // The first panel to reach a new frame zeroes the shared counters; later panels in that
        // frame add on top of them.
        if (cachedTick != frameCounter){
            cachedTick = frameCounter;
            loadedCount=0;
            missingCount=0;
        }
        if (normalImage !=null){
            if (normalImage.fallback !=null){
                if (RecordCache.isLoaded(normalImage.fallback))
                    loadedCount++;
                else
                    missingCount++;
            }
            if (normalImage.primary !=null){
                if (RecordCache.isLoaded(normalImage.primary))
                    loadedCount++;
                else
                    missingCount++;
            }
        }
        for (int c=0;c<pages.length;c++){
            if (RecordCache.isNameLoaded(pages[c]))
                loadedCount++;
            else
                missingCount++;
        }

        loaded= missingCount ==0;
        // The sheet is read and counted before the hasStyle test: if the sheet has styleId, its ok
        // entries count as loaded and the others as missing; otherwise every entry counts as
        // missing.
        DefaultStyleSheet ss= (DefaultStyleSheet)GameMain.instance.styleSheets.getInternal(styleId);

        StyleCounts sc=ss.countStyles();
        if (GameMain.instance.styleSheets.hasStyle(styleId)){
            loadedCount+= sc.okCount;
            missingCount+= sc.otherCount;
        }else
            missingCount+= sc.okCount+ sc.otherCount;

        // Pending cache records count as missing, so progress stays below 100 while anything is
        // queued.
        missingCount+= RecordCache.instance.pendingCount();

        progress=(loadedCount+1)*90/(loadedCount+ missingCount +1)+10;
        // In the shown code this method is reached only when source is non-null; reaching 100
        // stops the source's animation.
        if (progress==100)
            source.setAnimating(false);
        return progress;
    }

    @Override
    public int getState(){
        // A targetType other than EMPTY_CMD overrides the source's style; with neither, EMPTY_CMD
        // is returned.
        int stateCode=Commands.EMPTY_CMD;
        if (source!=null)
            stateCode=source.getStyle();
        if (targetType != Commands.EMPTY_CMD)
            stateCode= targetType;
        return stateCode;
    }

    public void setSource(PageView ndt){
        // The renderer gains the new PageView as a child; no earlier child is removed here.
        source=ndt;
        renderer.addChild(source);
    }

    public void setData(DocumentPage cv){
        PageView ndt=new PageView();
        ndt.setContent(cv);
        setSource(ndt);
    }

    public void onText(String txt){
        var ndt=new PageView(StandardFilter.factor1);
        // A leading '^' sends the rest of the text to the focused item as ADD_DIALOG_CMD and
        // leaves the source unchanged; any other text becomes a new source. An empty string throws
        // from charAt(0).
        if (txt.charAt(0) =='^'){
            Node2.focusedItem.accept(new Node2(Commands.THIS_CMD, Commands.ADD_DIALOG_CMD,
                    new StringField(txt.substring(1))));
        }else{
            ndt.onText(txt);
            setSource(ndt);
        }

    }

    @Override
    public void accept(Node2 node){
        // Picks the frame by screen shape: wider screens use landscapeImage and taller ones
        // portraitImage, each only if set; otherwise a non-square screen returns to baseImage and
        // a square one keeps the current frame.
        if (node.layer!=null){
            // baseImage is updated only when the current frame is not an orientation variant, so a
            // swap never overwrites the neutral frame.
            if (normalImage !=landscapeImage && normalImage !=portraitImage)
                baseImage =normalImage;
            if (node.layer.screenWidth >node.layer.screenHeight&& landscapeImage !=null)
                normalImage =landscapeImage;
            else if (node.layer.screenWidth <node.layer.screenHeight&& portraitImage !=null)
                normalImage =portraitImage;
            else if (node.layer.screenWidth !=node.layer.screenHeight)
                normalImage =baseImage;
        }
        // Reload is also passed to the primary and text widgets; either getter may return null in
        // a menu or while loading.
        if (node.kind==Commands.RELOAD_CMD){
            Widget cc=getPrimaryItem();
            if (cc!=null){
                cc.accept(node);
            }
            cc=getText();
            if (cc!=null)
                cc.accept(node);
        }
        node.setPosition(0, 0);
        try{
            if (node.kind==Commands.RELOAD_CMD || node.kind==Commands.RELOAD_ALT_CMD)
                loaded=false;
            if (node.kind==Commands.PAINT_CMD){
                // While a locked source is below 100%, painting draws a centered square background
                // sized to the larger screen side, then the progress bar, and skips all other
                // handling. For example, a 1280x720 screen gets a 1280 square at (0, -280).
                if (source!=null && source.isLocked()){
                    int pg=computeProgress();
                    if (pg!=100){
                        int sz=Math.max(node.layer.screenWidth, node.layer.screenHeight);
                        node.layer.screenState.drawElementAt(GameMain.styleResources.getBackground(landscape),
                                (node.layer.screenWidth -sz)/2, (node.layer.screenHeight -sz)/2, sz, sz);
                        configureShared(node, pg,!landscape,false);
                        return;
                    }
                }else {
                    // The drawer is updated with the view size and its larger side, and the
                    // transition's matrix becomes the camera projection; the camera is marked
                    // modified only while the transition plays.
                    drawer.updateFrame(C_Canvas.viewSize.width, C_Canvas.viewSize.height,
                            Math.max(C_Canvas.viewSize.width, C_Canvas.viewSize.height));
                    drawer.apply(transition);

                    CanvasRenderer.camera.projection = transition.matrix;
                    CanvasRenderer.camera.modified = transition.isPlaying();

                    // alpha and SpriteBatch2.scale both take the transition's progress, which
                    // getWidth later reports.
                    alpha = SpriteBatch2.scale=transition.progress;

                }
            }
            super.accept(node);

            // Reports the capacity minus the frame's top and bottom margins.
            node.flags= capacity();
            if (this.normalImage !=null)
                node.flags-=normalImage.top+ normalImage.bottom;

            // Merges the current pages with StringField items from the list through a HashSet,
            // dropping duplicates and other item types; the rebuilt array follows the set's
            // iteration order, not insertion order.
            if (node.kind==Commands.ADD_LINE_CMD  &&   node.data instanceof ItemList ){
                ItemList pl=(ItemList) node.data;
                HashSet<String> points=new HashSet<>();
                for (int c=0;c<pages.length;c++)
                    points.add(pages[c]);
                for(int c=0;c<pl.size();c++)
                {
                    Persistable obj=pl.get(c);
                    if (obj instanceof StringField)
                        points.add(((StringField) obj).value);
                }
                pages=new String[points.size()];
                int c=0;
                for(String str:points)
                    pages[c++]=str;
                loaded=false;
            }

            // VALUE_CMD aimed at this panel replaces its content: a StringField goes through
            // onText, a DocumentPage through setData, and any other data throws; both handled
            // cases return before forwarding.
            if (node.code==targetType||node.code==Commands.THIS_CMD){
                if (node.kind==Commands.VALUE_CMD){
                    if (node.data instanceof StringField){
                        onText(((StringField)node.data).value);
                        return;
                    }else if (node.data instanceof DocumentPage){
                        this.setData((DocumentPage) node.data);
                        return;
                    }else throw new RuntimeException("window.value(\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd);");
                }
            }

            // Attaches this panel's command history to the node before forwarding; afterwards
            // HISTORY_0_CMD undoes and HISTORY_1_CMD redoes on it, and either ends handling.
            node.appearance = scrollState;
            super.forwardEvent(node);
            if (node.kind== Commands.HISTORY_0_CMD){
                scrollState.undo();
                return;
            }
            if (node.kind== Commands.HISTORY_1_CMD){
                scrollState.redo();
                return;
            }

            if (renderer==null||source==null) return;
            // Paired with setPosition(-left, -top2) in the inner finally, so this panel's offset
            // is undone even if forwarding throws.
            node.setPosition(left, top2);

            try{
                try{
                    if (node.kind==Commands.ALL_CMD){
                        if (node.layer!=null){
                            // In landscape with insets, the parent size is measured with insetX
                            // and insetY as the alignments, and the real alignments are put back
                            // right after.
                            if (hasInsets && node.layer.screenWidth >node.layer.screenHeight){
                                int horizontalAlign0 = horizontalAlign;
                                int verticalAlign0 = verticalAlign;
                                horizontalAlign = insetX; verticalAlign=insetY;
                                width3 = getParentWidth(node); height3 = getParentHeight(node);
                                horizontalAlign = horizontalAlign0; verticalAlign=verticalAlign0;
                            } else {
                                width3 = getParentWidth(node);
                                height3 = getParentHeight(node);
                            }

                            int l0=0,r0=0,t0=0,b0=0;

                            if (normalImage !=null) {
                                l0= normalImage.left;
                                r0= normalImage.right;
                                t0= normalImage.top;
                                b0= normalImage.bottom;
                            }

                            // Narrows the node to the area inside the frame margins while the
                            // renderer lays out at (l0, t0); for example, 300x200 with margins 10,
                            // 10, 20 and 5 gives 280x175. The returned Runnable restores the size
                            // even if layout throws.
                            Runnable restore=node.moveTo(width3-l0-r0, height3-t0-b0);
                            try{
                                renderer.left=l0;
                                renderer.top2 =t0;
                                renderer.accept(node);
                            }finally {
                                restore.run();
                            }
                        }else
                            DebugUtils.logMessage(this, "cEB==null");
                    }else{
                        if (node.kind==Commands.PAINT_CMD){
                            // The frame image is drawn unless the content is a DocumentPage and
                            // the panel is enabled; bounds that are portrait or square use
                            // fallback, and wider ones use primary.
                            boolean canUseImage=true;

                            if (this.source.getContent() instanceof DocumentPage){
                                canUseImage = !this.isEnabled();
                            }
                            if (normalImage !=null  &&  canUseImage){
                                if (width3<=height3){
                                    if (normalImage.fallback!=null){
                                        node.layer.screenState.drawSized2(normalImage.fallback,this);
                                    }
                                }else{
                                    if (normalImage.primary !=null){
                                        node.layer.screenState.drawSized2(normalImage.primary,this);
                                    }
                                }
                            }
                        }else if (node.kind==Commands.MOUSE_ON_CMD)
                            LinkTextElement.clearActiveLink();
                        else if (node.kind==Commands.SET_DIR_CMD){
                            if (node.data instanceof StringField){
                                // onText may replace the source here, and the renderer below then
                                // receives the node with the new child already added.
                                this.onText(((StringField)node.data).value);
                            }
                        }

                        // Every command other than ALL_CMD reaches the renderer after the branches
                        // above.
                        renderer.accept(node);
                    }
                }catch(Exception ee){
                    // Errors from layout or forwarding are logged and not rethrown; the finally
                    // blocks still restore the node position.
                    DebugUtils.logErrorWithMessage(this, ee, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+node);
                }
            }finally{
                node.setPosition(-left, -top2);
            }
        }finally{
            node.setPosition(0, 0);
        }
    }

    @Override
    public void readFrom(RecordReader ir)throws IOException{
        super.readFrom(ir);
        // Before version 52, a flag is followed by data read into the existing normalImage. From
        // 52 on, a bit mask (1 normal, 2 landscape, 4 portrait) says which Layouts follow in that
        // order; for example, 5 means normal then portrait.
        if (ir.version <52){
            if (ir.readBoolean())
                normalImage.read(ir);
        }else{
            byte header=ir.readByte();
            if ((header&1)!=0)
                normalImage =new Layout(ir);
            if ((header&2)!=0)
                landscapeImage =new Layout(ir);
            if ((header&4)!=0)
                portraitImage =new Layout(ir);
        }
        // Both views are always present in the stream, in the same order writeTo uses.
        prevView =WidgetCodec.readWidget(ir, this.host);
        nextView =WidgetCodec.readWidget(ir, this.host);
        // A flag tells whether a serialized source follows; the restored source is added to the
        // renderer.
        if (ir.readBoolean()){
            PageView ndt=new PageView();
            ndt.readFrom(ir);
            setSource(ndt);
        }
        if (ir.version >=34){
            hasInsets =ir.readBoolean();
            if (hasInsets){
                insetX =ir.readInt();
                insetY =ir.readInt();
            }
        }
        if (ir.version >=35){
            int cc=ir.readCompactInt();
            pages=new String[cc];
            for (int c=0;c<cc;c++)
                pages[c]= ir.readString();
        }
        if (ir.version >=37){
            this.landscape=ir.readBoolean();
        }
        if (ir.version >=56){
            styleId2=ir.readInt();
            // Rebuilt because styleId2 may have changed from the value used at construction.
            drawer = LightHandler.getLight(styleId2);
        }
    }

    @Override
    public void writeTo(RecordWriter r)throws IOException{
        // If the current frame is an orientation variant, the neutral baseImage is saved instead,
        // so a rotated state is not stored as the normal frame.
        Layout normalImage =(this.normalImage !=null && (this.normalImage ==landscapeImage || this.normalImage ==portraitImage)) ? baseImage : this.normalImage;
        super.writeTo(r);
        if (r.version <52){
            if (normalImage ==null)
                r.writeBoolean(false);
            else{
                r.writeBoolean(true);
                normalImage.write(r);
            }
        }else {
            // Each set bit promises one Layout after the byte, written in bit order to match
            // readFrom.
            int headerByte=0;
            if (normalImage !=null) headerByte|=1;
            if (landscapeImage !=null) headerByte|=2;
            if (portraitImage !=null) headerByte|=4;
            r.writeByte(headerByte);
            if (normalImage !=null)
                normalImage.write(r);
            if (landscapeImage !=null)
                landscapeImage.write(r);
            if (portraitImage !=null)
                portraitImage.write(r);
        }
        WidgetCodec.writeWidget(r, prevView);
        WidgetCodec.writeWidget(r, nextView);
        if (source==null)
            r.writeBoolean(false);
        else{
            r.writeBoolean(true);
            source.writeTo(r);
        }

        // Blocks for versions 34, 35, 37 and 56 must stay in this order and match readFrom's
        // version gates exactly, or later fields would be misread.
        if (r.version >=34){
            r.writeBoolean(hasInsets);
            if (hasInsets){
                r.writeInt(insetX);
                r.writeInt(insetY);
            }
        }

        if (r.version >=35){
            r.writeCompactInt(pages.length);
            for (int c=0;c<pages.length;c++)
                r.writeString(pages[c]);
        }
        if (r.version >=37){
            r.writeBoolean(landscape);
        }

        if (r.version >=56)
            r.writeInt(styleId2);
    }

    @Override
    public String toString(){
        return "CLASS{21}";
    }

    public boolean isEnabled(){
        // False without a source or content; otherwise true unless the DocumentPage is marked.
        // Content of any other type makes the cast throw ClassCastException.
        if (source==null) return false;
        var cnt=source.getContent();
        if (cnt==null) return false;
        return  !((DocumentPage) cnt).isMarked();
    }

    public boolean isVisible(){
        // True only when the fallback frame is a NamedEffect carrying one of the two names tested
        // below.
        if (normalImage !=null && normalImage.fallback instanceof NamedEffect){
            String effectName=((NamedEffect) normalImage.fallback).name;
            if ("!LoadMap.jpg".equals(effectName) || "!LoadMap512.jpg".equals(effectName))
                return true;
        }
        return false;
    }

    @Override
    public Widget getPrimaryItem() {
        // In a menu, the renderer effect is reset to 0 and null is returned.
        if (C_Canvas.isInMenu()){
            renderer.applyEffect(0);
            return null;
        }
        if (source!=null && source.isLocked()){
            int pg=computeProgress();
            if (pg!=100)
                return null;
        }

        // Uses the source's back buffer, or nextView, and sets the renderer effect to the part of
        // its capacity beyond top2: the full capacity when top2 ≤ 0, capacity minus top2 up to
        // capacity, and 0 past it. For example, capacity 120 and top2 30 give 90.
        Widget cc = source==null ? null : source.getBackBuffer();
        if (cc == null) cc = nextView;
        if (cc == null) return null;
        contentWidth = cc.capacity();
        if (top2 > 0) {
            if (top2 > contentWidth) {
                renderer.applyEffect(0);
                return cc;
            } else
                renderer.applyEffect(contentWidth - top2);
        } else renderer.applyEffect(contentWidth);
        return cc;
    }

    @Override
    public Widget  getText() {
        if (source!=null && source.isLocked()){
            int pg=computeProgress();
            if (pg!=100)
                return null;
        }
        Widget cc = source==null ? null : source.getFrontBuffer();
        if (cc == null) cc = prevView;
        if (cc == null) return null;
        contentHeight = cc.capacity();

        // sh is the screen space below this panel. For example, 800 - 100 - 600 = 100, so a
        // capacity of 150 gives a deep effect of 50, a capacity of 80 gives 0, and sh ≤ 0 gives
        // the full capacity.
        int sh = GameMain.instance.screenState.getHeight();
        sh = sh - top2 - height3;
        if (sh > 0) {
            if (sh <= contentHeight)
                renderer.applyEffectDeep(contentHeight - sh);
            else
                renderer.applyEffectDeep(0);
        } else {
            renderer.applyEffectDeep(contentHeight);
        }

        return cc;
    }

    @Override
    public void hasLinkedChildren() {
        // Starts the opening run of the transition that accept applies while painting.
        transition.setState(TransitionState.START_TO_END);
    }

    @Override
    public void isBordered() {
        transition.setState(TransitionState.END_TO_START);
    }

    @Override
    public boolean isClipped() {
        // True once the transition has come to rest at its end state.
        return transition.getState() == TransitionState.END;
    }

    @Override
    public boolean getX() {
        // True while the transition rests at its start state.
        return transition.getState() == TransitionState.START;
    }

    @Override
    public float getWidth() {
        // The transition progress as of the last paint of an unlocked source, or 0 before that.
        return alpha;
    }

}
