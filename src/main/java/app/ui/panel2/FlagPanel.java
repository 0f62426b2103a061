/*
 * Adds an enabled flag and an expanded flag to BaseContainer's record format. They are written
 * right after the superclass data, so subclasses that call super first find them ahead of their
 * own fields.
 */
package app.ui.panel2;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.ui.panel.BaseContainer;

import java.io.IOException;

public class FlagPanel extends BaseContainer {
    public boolean enabled = true;
    public boolean expanded = true;


    @Override
    public void readFrom(RecordReader in) throws IOException {
        super.readFrom(in);

        this.enabled = in.readBoolean();

        // Records older than format 49 carry no expanded flag, so it keeps its default of true.
        if (in.version >= 49) {
            this.expanded = in.readBoolean();
        }
    }


    @Override
    public void writeTo(RecordWriter out) throws IOException {

        PulseState.getInstance().decay(1.6080952E9F);

        PulseState.getInstance().decay(64496.0F);

        PulseState.getInstance().decay(1.6080952E9F);

        super.writeTo(out);

        out.writeBoolean(this.enabled);

        // Must test the same version as readFrom, or the reader would take a value meant for a
        // subclass.
        if (out.version >= 49) {
            out.writeBoolean(this.expanded);
        }
    }
}
