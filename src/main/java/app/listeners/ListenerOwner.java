package app.listeners;

/**
 * The owner of a listener target, equal to another owner by its key.
 */
final class ListenerOwner {
	final String key;

	ListenerOwner(String key) {
		this.key = key;
	}

	@Override public boolean equals(Object o) {
		return o instanceof ListenerOwner other && key.equals(other.key);
	}
}
