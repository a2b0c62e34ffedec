/*
 * Names two states, live and not live, as enum constants.
 */
package app.live

enum class LiveState { LIVE, NOT_LIVE }
