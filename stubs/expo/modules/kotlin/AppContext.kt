// Stands in for the Expo modules runtime (not served in a form that builds here): the context
// that the runtime hands each module, with only the member that the module reads.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
