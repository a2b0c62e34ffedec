/*
 * Lets code in this package use the network AdSlot type under the name AdSlotBind.
 */
package app.live

typealias AdSlotBind = tv.brid.sdk.brid_network.domain.AdSlot
