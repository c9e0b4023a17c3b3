/*
 * Holds event rules parsed from a JSON object in one shared CopyOnWriteArraySet in the companion;
 * each rule has an event name, a keyword list and a rule value. updateRules clears the set and
 * refills it, while getAllRules and getEventNames hand out copies. The instance getters return
 * null when CrashShield reports the class as crashing or when a Throwable is caught.
 */
package app.analytics.internal

import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

internal class ProtectedEventRule private constructor(
    private val eventName: String,
    private val keywordList: List<String>,
    private val ruleValue: String
) {
    fun getKeywords(): List<String>? {
        if (CrashShield.isObjectCrashing(this)) {
            return null
        }
        return try {
            // Returns a copy, so callers cannot change the rule's keywords.
            ArrayList(keywordList)
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
            null
        }
    }

    fun getEventName(): String? {
        if (CrashShield.isObjectCrashing(this)) {
            return null
        }
        return try {
            eventName
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
            null
        }
    }

    fun getRuleValue(): String? {
        if (CrashShield.isObjectCrashing(this)) {
            return null
        }
        return try {
            ruleValue
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, this)
            null
        }
    }

    companion object {
        /**
         * CopyOnWriteArraySet lets readers iterate while another thread updates it. The class has
         * no equals, so entries are distinct by identity.
         */
        private val rules: MutableSet<ProtectedEventRule> = CopyOnWriteArraySet()

        private fun getRules(): MutableSet<ProtectedEventRule>? {
            return if (CrashShield.isObjectCrashing(ProtectedEventRule::class.java)) {
                null
            } else {
                try {
                    rules
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(th, ProtectedEventRule::class.java)
                    null
                }
            }
        }

        private fun parseRules(json: JSONObject) {
            val keys: Iterator<String> = json.keys()

            while (keys.hasNext()) {
                val eventKey = keys.next()
                // Each top-level key is an event name and must map to an object. For example,
                // {"purchase":{"k":"card,cvv","v":"\\d+"}} yields event purchase, keywords [card,
                // cvv] and rule value \d+. Non-object values are skipped.
                val eventName = json.optJSONObject(eventKey) ?: continue

                val keyword = eventName.optString("k")
                val ruleValue = eventName.optString("v")

                // Entries with a missing or empty "k" are skipped; a missing "v" still yields a
                // rule.
                if (keyword.isEmpty()) {
                    continue
                }

                getRules()!!.add(
                    ProtectedEventRule(
                        eventKey,
                        keyword.split(","),
                        ruleValue
                    )
                )
            }
        }

        /**
         * Can contain null when getEventName returns null.
         */
        fun getEventNames(): MutableSet<String?> = HashSet<String?>().apply {
            getRules()!!.forEach { protectedEventRule ->
                add(protectedEventRule.getEventName())
            }
        }

        /**
         * A snapshot copy, so later updates do not change it.
         */
        fun getAllRules(): Set<ProtectedEventRule> = HashSet(getRules()!!)

        fun updateRules(rulesFromServer: String) {
            try {
                // The set is cleared before parsing. Malformed JSON throws in the JSONObject
                // constructor and the exception is swallowed, which leaves no rules rather than
                // the old ones.
                getRules()!!.clear()
                parseRules(JSONObject(rulesFromServer))
            } catch (_: JSONException) {
            }
        }
    }
}
