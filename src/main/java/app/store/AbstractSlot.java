/*
 * Abstract handler base that only forwards its integer type to AbstractHandler.
 */
package app.store;

import app.handlers.AbstractHandler;

public abstract class AbstractSlot extends AbstractHandler {
    public AbstractSlot (int type) {
        super(type);        
    }

}
