// Stands in for the Expo modules runtime (not served in a form that builds here): the base class
// of a native module. The host sets appContext and reads the module's definition.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinitionBuilder
}
