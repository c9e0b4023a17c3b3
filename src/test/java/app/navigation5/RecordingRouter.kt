package app.navigation5

import app.coroutines.ScopeProvider
import app.navigation2.FeatureScreen
import kotlinx.coroutines.MainScope

/** The program's full-screen router over [destinations], with a navigator that keeps every command. */
class RecordingRouter(destinations: Map<Class<*>, FeatureScreen>) {
    val commands = mutableListOf<NavCommand>()

    val router = CommandQueueNavigator(ScopeProvider(mainScope = MainScope()), destinations).apply {
        setNavigator(object : Navigator {
            override fun execute(commands: List<NavCommand>) {
                this@RecordingRouter.commands += commands
            }
        })
    }
}
