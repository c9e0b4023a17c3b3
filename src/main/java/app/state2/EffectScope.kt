package app.state2

/** The receiver of an intent: emitState and dispatchIntent go through its [bridge]. */
class EffectScope<S : Any, E : Any>(val bridge: Store.Bridge<S, E>)
