/*
 * Sends analytics events through EventSender after adding merchant and package tags, the session
 * id, the time, the bolt type and the cached form id. Events that are also ReportableEvent are
 * reported to RumReporter as well, on a coroutine launched in scopes.scope and with a different
 * tag set. Merchant and package tags are computed once, at construction.
 */
package app.checkout.bolt

import android.content.Context
import app.runtime.Clock
import app.errors.MetricaErrorEvent
import app.metrica.MetricaReporter
import app.params.AnalyticsEvent
import app.params.EventSender
import app.params.ReportableEvent
import app.params.RumReporter
import app.coroutines.ScopeProvider
import app.tags.TagsFactory
import app.text.utils.SessionId
import app.util.isInternalBuild
import com.yandex.pay.inapps.base.api.MerchantData
import form.id.CachedFormId
import kotlinx.coroutines.launch

public class BoltMetricsReporter(
    merchantData: MerchantData,
    private val context: Context,
    private val metricaReporter: EventSender,
    private val sessionId: SessionId,
    private val formIdHolder: CachedFormId,
    private val boltTypeHolder: BoltTypeHolder,
    private val rumReporter: RumReporter,
    private val scopes: ScopeProvider,
) : MetricaReporter() {
    private val packageTags = TagsFactory.packageTags(context.applicationInfo.packageName)
    private val merchantTags = TagsFactory.merchantTags(merchantData)

    private fun reportRum(event: AnalyticsEvent) {
        // RUM tags drop the package tags, time, bolt_type and form_id, and add is_internal and
        // host_app. They are built before launch, so they hold the session id from the moment of
        // sending.
        val tags = buildMap {
            putAll(merchantTags)
            put("is_internal", isInternalBuild().toString())
            put("session_id", sessionId.value)
            put("host_app", context.applicationInfo.packageName)
        }
        // Launched so that sendEvent returns without waiting for the RUM report.
        scopes.scope.launch {
            rumReporter.report(event, tags)
        }
    }

    override fun sendEvent(event: AnalyticsEvent) {
        // A later put replaces an earlier one with the same key, so package tags override merchant
        // tags on shared keys, and session_id overrides both.
        val data = buildMap {
            putAll(merchantTags)
            putAll(packageTags)
            put("session_id", sessionId.value)
            put("time", Clock.now().toString())
            // Either value can be null (boltType before setPayFlow or after clear), which is why
            // both go through putIfNotNull.
            putIfNotNull("bolt_type", boltTypeHolder.boltType)
            putIfNotNull("form_id", formIdHolder.getCachedId())
        }
        metricaReporter.send(event, data)

        if (event is ReportableEvent) {
            reportRum(event)
        }
    }

    override fun sendErrorEvent(rtmError: MetricaErrorEvent) {
        // Carries the same data as sendEvent except time; errors are never sent to RumReporter.
        val data = buildMap {
            putAll(merchantTags)
            putAll(packageTags)
            put("session_id", sessionId.value)
            putIfNotNull("bolt_type", boltTypeHolder.boltType)
            putIfNotNull("form_id", formIdHolder.getCachedId())
        }
        metricaReporter.sendError(rtmError, data)
    }

    public companion object
}
