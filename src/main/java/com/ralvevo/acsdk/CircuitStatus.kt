/*
 * The three states of the circuit breaker.
 */
package com.ralvevo.acsdk

/** States of [CircuitBreaker]; the breaker switches on the ordinals, so the order matters. */
enum class CircuitStatus {
    CLOSED, OPEN, HALF_OPEN
}
