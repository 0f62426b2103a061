/*
 * Small frame-rate readout. Each paint fills a box, draws its outline, blends the time since the
 * previous paint into a smoothed rate, updates the shown number at most every 500 ms and draws it,
 * then restarts the frame timer. ALL events stretch the width to the layer.
 */
package app.ui.stats;

import app.codec.DebugUtils;
import app.codec.ElapsedTimer;
import app.android.FormatElement;
import app.android.SimpleElement;
import app.android.StandardFilter;
import app.event.Commands;
import app.event.Listener;
import app.math.ClippedPainter;
import app.math.Node2;
import app.scene.AlignedWidget;

public class FrameTimeGraph extends AlignedWidget implements Listener {

    /**
     * Despite its name this holds a rate: each paint keeps half the old value and adds half of
     * 1000/(elapsed+1). For example 40 with 19 elapsed gives 1000/20 = 50 and then 45.
     */
    private float averageTime = 40.0f;
    private float displayedTime = 40.0f;
    private ElapsedTimer timer = new ElapsedTimer();
    private ElapsedTimer sampleCounter = new ElapsedTimer();
    SimpleElement pen = new SimpleElement(false, false, false, false, 0xFF0000, (byte)0, (byte)0);

    public FrameTimeGraph() {
        this(StandardFilter.factor1);
    }

    public FrameTimeGraph(FormatElement format) {
        super(format);

        this.width3 = 90;
        // One text line tall in the given format.
        this.height3 = ClippedPainter.fontHeight(format);
    }

    private void paintGraph(ClippedPainter p) {
        try {
            // Рисуем фон (зеленый)
            p.setColor(65280);
            p.fillRect(this.left, this.top2, this.width3, this.height3);

            // Рисуем рамку
            p.setColor(0xAAAAAA);
            p.drawOutline(this.left, this.top2, this.width3, this.height3);

            // Рисуем текст скорости
            p.setColor(0);

            // Расчет средней скорости: 1000.0 / время_кадра
            averageTime = averageTime * 0.5f
                    + (1000.0f / (timer.getElapsed() + 1)) * 0.5f;

            // Обновляем отображаемое значение раз в 500мс
            if (this.sampleCounter.getElapsed() > 500) {
                this.displayedTime = averageTime;
                this.sampleCounter.mark();
            }

            p.setTextStyle(pen);
            p.drawText(" " + Float.toString(this.displayedTime), this.left + 1, this.top2, this.width3);

            // The timer is marked last, so the next paint measures the gap from this paint's end.
            timer.mark();
        } catch (Exception e) {
            // Errors are logged and swallowed; a failure before mark leaves the timer running, so
            // the next paint measures a longer gap.
            DebugUtils.logError(this, e);
        }
    }

    @Override
    public void accept(Node2 e) {
        // Painting happens only when the node's data is a ClippedPainter; other kinds are ignored.
        if (e.kind == Commands.PAINT_CMD && e.data instanceof ClippedPainter) {
            this.paintGraph((ClippedPainter)e.data);
        } else if (e.kind == Commands.ALL_CMD && e.layer != null) {
            this.width3 = e.layer.width;
        }
    }

    @Override
    public String toString() {
        return "CLASS{52}";
    }
}
