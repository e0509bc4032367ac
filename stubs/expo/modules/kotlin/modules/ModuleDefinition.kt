// Stands in for the Expo modules runtime (not served in a form that builds here): the builder
// behind ModuleDefinition { }. It keeps the module's name and each async function under its name,
// so that the host can call one with its argument and get back its result or its exception.
package expo.modules.kotlin.modules

class ModuleDefinitionBuilder {
    var name: String? = null
        private set
    private val asyncFunctions = mutableMapOf<String, (Any?) -> Any?>()

    fun Name(name: String) {
        this.name = name
    }

    @Suppress("UNCHECKED_CAST")
    fun <P0> AsyncFunction(name: String, body: (P0) -> Any?) {
        asyncFunctions[name] = { argument -> body(argument as P0) }
    }

    fun callAsyncFunction(name: String, argument: Any?): Any? =
        (asyncFunctions[name] ?: throw IllegalArgumentException("No async function $name"))(argument)
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)
