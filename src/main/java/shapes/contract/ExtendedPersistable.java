/*
 * Narrows Persistable by redeclaring accept for a Node2 model.
 */
package shapes.contract;

import app.math.Node2;

public interface ExtendedPersistable extends Persistable
{
	@Override
	void accept( Node2 model );
}
