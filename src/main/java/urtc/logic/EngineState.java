/*
 * Lists the engine's connection lifecycle stages, from idle to room closed.
 */
package urtc.logic;

public enum EngineState {
    LOGCI_ENGINE_IDLE,
    LOGCI_ENGINE_INIT,
    LOGCI_ENGINE_CONNECTING,
    LOGCI_ENGINE_CONNECTED,
    LOGCI_ENGINE_RECONNECTING,
    LOGCI_ENGINE_ROOM_CLOSED
}
