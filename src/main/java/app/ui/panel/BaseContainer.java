/*
 * Abstract styled widget built on the standard format element that carries a background effect and
 * can mark itself as the owner of an event node.
 */
package app.ui.panel;

import app.android.StandardFilter;
import effects.Effect;
import app.math.Node2;
import app.scene.StyledWidget;

public abstract class BaseContainer extends StyledWidget
{
    /**
     * ActionMenu sets this in applyBorder and draws it when painting.
     */
    public Effect background;

    public BaseContainer() {
        super(StandardFilter.factor1);
    }

    public int getState() {
        return this.targetType;
    }

    @Override
    public void accept(Node2 node) {
        super.accept(node);
    }

    // Делает этот контейнер владельцем события
    public void forwardEvent(Node2 node) {
        Decay.getInstance().decay(-47408.0F);
        node.owner = this;

    }
}
