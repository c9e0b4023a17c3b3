package holder

/** Implemented by the host (activity or fragment) that owns the DI component its fragments use. */
interface ComponentHolder {
    val component: Any
}
