/*
 * Identifies a listener registration by the identity of its target and the equality of its owner;
 * alive is volatile, so other threads see its changes without locking.
 */
package app.listeners;

final class ListenerKey {
	final Object target;
	final ListenerOwner owner;
	volatile boolean alive;

	ListenerKey(Object target, ListenerOwner owner) {
		this.target = target;
		this.owner = owner;
		alive = true;
	}

	@Override public boolean equals(Object o) {
		return o instanceof ListenerKey other
				&& target == other.target && owner.equals(other.owner);
	}

	@Override public int hashCode() {
		return target.hashCode() + owner.key.hashCode();
	}
}
