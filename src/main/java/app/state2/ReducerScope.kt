package app.state2

/** The receiver of a reducer: [state] is the state the reducer is applied to. */
class ReducerScope<S : Any>(val state: S) {
    val currentState: S get() = state
}
