/*
 * Four-line memory panel. On ALL it sizes itself to four font lines and the layer width. On paint
 * it draws a white box, a red bar for the used share of the heap, three outlines for the record
 * cache's loaded bytes, total size and the remaining room up to its maximum, and text lines for
 * free, total, change and counts. lastFreeMemory carries the free-memory figure from one paint to
 * the next.
 */
package app.ui.stats;

import app.codec.DebugUtils;
import app.android.FormatElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.math.ClippedPainter;
import app.math.Node2;
import app.scene.AlignedWidget;
import app.store.RecordCache;

public class MemoryGraph extends AlignedWidget implements Listener {

    /**
     * Zero until the first ALL event, so before that all four text lines are drawn at the same y.
     */
    int lineHeight;
    /**
     * Starts at 0, so the first paint's changes line shows minus the current free memory.
     */
    long lastFreeMemory;
    Runtime runtime = Runtime.getRuntime();

    public MemoryGraph() {
        this(StandardFilter.factor1);
    }

    public MemoryGraph(FormatElement format) {
        super(format);
    }

    /**
     * Splits bytes into whole megabytes, leftover kilobytes and leftover bytes. For example
     * 1049600 gives 1025 KB, 1 MB, and "1 1 0".
     */
    private String formatBytes(long bytes) {
        long kilobytes = bytes / 1024L;
        long megabytes = kilobytes / 1024L;
        return megabytes + " " + (kilobytes - megabytes * 1024L) + " " + (bytes % 1024L) + "\ufffd";
    }

    private void paintMemory(ClippedPainter p, RecordCache cache) {
        long freeMemory = this.runtime.freeMemory();
        long totalMemory = this.runtime.totalMemory();

        p.setColor(0xFFFFFF);
        p.fillRect(this.left, this.top2, this.width3, this.height3);
        p.setColor(0xFF3232);
        // Bar width is width times used over total, with the multiply done first in long
        // arithmetic. For example width 200 with 75 of 100 units used gives 150.
        p.fillRect(this.left, this.top2,
                (int)((this.width3 * (totalMemory - freeMemory)) / totalMemory), this.height3);
        p.setColor(0);
        p.drawOutline(this.left, this.top2,
                (int)((this.width3 * cache.getBytesLoaded()) / totalMemory), this.height3);
        // The second outline starts where the loaded-bytes outline ends and is sized by the
        // cache's total size.
        p.drawOutline(this.left + (int)((this.width3 * cache.getBytesLoaded()) / totalMemory), this.top2,
                (int)((this.width3 * cache.getTotalSize()) / totalMemory), this.height3);
        // The third outline is aligned to the right edge, with a length set by the cache's maximum
        // minus its total size.
        p.drawOutline(this.left + this.width3
                - (int)((this.width3 * (cache.getMaxSize() - cache.getTotalSize())) / totalMemory), this.top2,
                (int)((this.width3 * (cache.getMaxSize() - cache.getTotalSize())) / totalMemory), this.height3);
        p.drawText(this.formatBytes(freeMemory) + ":free", this.left + 1, this.top2, this.width3);
        p.drawText(this.formatBytes(totalMemory) + ":all", this.left + 1, this.top2 + this.lineHeight, this.width3);
        p.drawText(this.formatBytes(this.lastFreeMemory - freeMemory) + ":changes", this.left + 1,
                this.top2 + this.lineHeight * 2, this.width3);
        p.drawText(cache.entryCount() + " " + cache.getCounter() + ":count", this.left + 1,
                this.top2 + this.lineHeight * 3, this.width3);

        // Saved so the next paint's changes line shows how much free memory dropped since this
        // one.
        this.lastFreeMemory = freeMemory;
    }

    @Override
    public void accept(Node2 d) {
        if (d.kind == Commands.PAINT_CMD && d.data instanceof ClippedPainter) {
            this.paintMemory((ClippedPainter)d.data, RecordCache.instance);
        } else if (d.kind == Commands.ALL_CMD) {
            this.lineHeight = ClippedPainter.fontHeight(this.host);
            this.height3 = this.lineHeight * 4;

            if (d.layer != null) {
                this.width3 = d.layer.width;
            } else {
                // Without a layer the width keeps its previous value and only a message is logged.
                DebugUtils.logMessage(this, "xcP.cEB==null");
            }
        }
    }

    @Override
    public String toString() {
        return "CLASS{67}";
    }
}
