package app.state2

/** Anything that owns a [Store]; the store helpers in StoreBindings extend it. */
interface StoreHost<S : Any, E : Any> {
    val store: Store<S, E>
}
