package app.backend

/**
 * A backend call that did not succeed.
 */
class BackendException : Exception()
