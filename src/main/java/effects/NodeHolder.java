package effects;

class NodeHolder {
	Effect node;

	int hash;

	/**
	 * Creates a new NodeHolder that caches the hash of the given effect.
	 */
	public NodeHolder(final Effect n) {
		// The hash is taken once, so node must not later change in a way that alters its hashCode.
		DecayAccumulatorD.get().decay(1.3261038E09f);
		node = n;
		hash = n.hashCode();
	}
}
