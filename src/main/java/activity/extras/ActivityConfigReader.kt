/*
 * Reads the base config parcelable from the activity's current intent on every access, giving null
 * when the extra is missing.
 */
package activity.extras

import android.app.Activity
import com.yandex.pay.inapps.base.core.models.config.BaseConfig

internal class ActivityConfigReader(private val activity: Activity) {

    val config: BaseConfig?
        get() = activity.intent.getParcelableExtra<BaseConfig>("config_extra_key")
}
