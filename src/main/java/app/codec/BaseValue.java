/*
 * Abstract base for Value implementations; toString keeps Object's default text.
 */
package app.codec;

import app.data.Value;

public abstract class BaseValue implements Value {

    @Override
    public String toString() {
        return super.toString();
    }

}
