/*
 * Report reasons with fixed numeric values; each value equals the entry's ordinal.
 */
package com.ralvevo.acsdk

/**
 * Why a report is sent; [value] goes into the report. LOGIN keeps ordinal 5, which
 * ConnectionStateSwitchMap relies on.
 */
enum class EventType(val value: Int) {
    ZERO(0),
    REPEAT(1),
    RE_REPORT(2),
    FRONT(3),
    BACK(4),
    LOGIN(5),
    LOGOUT(6)
}
