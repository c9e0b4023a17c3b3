/*
 * Defines the analytics events for payment-method selection, each fixing its event name at
 * construction and carrying data either as flat string params or as a structured extras object.
 * The PaymentMethod hierarchy turns one chosen method into a flat string map, which
 * SelectedPaymentMethodEvent nests under the "payment_method" object in extras. Every subtype
 * builds its map from the same "id" and "number" pairs, and Card adds its own fields to them.
 */
package analytics.event

import app.params.AnalyticsEvent
import app.params.ComplexObjectParam
import app.params.addStringParam
import app.params.buildParams

sealed class Coupon(
    override val name: String,
    override val params: Map<String, String> = emptyMap(),
    private val description: String,
    override val extras: ComplexObjectParam? = null,
) : AnalyticsEvent() {

    class PaymentMethodsToggleEvent(
        isEnabled: Boolean? = null,
        isDefault: Boolean? = null,
    ) : Coupon(
        name = "payment_methods_toggle_split",
        params = buildMap {
            /**
             * Null flags are left out rather than sent as "null", so with both null the params map
             * is empty; isEnabled = true and isDefault = null gives {"is_enabled": "true"}.
             */
            isEnabled?.let {
                put("is_enabled", it.toString())
            }
            isDefault?.let {
                put("default", it.toString())
            }
        },
        description = "Cобытие включения/выключания тоггла сплита",
    )

    class SelectedPaymentMethodEvent(
        method: PaymentMethod,
        selectedByUser: Boolean,
    ) : Coupon(
        name = "payment_methods_selected",
        description = "Выбранный способ оплаты",
        extras = buildParams {
            // The flag goes into extras next to the nested object, not into params, so params
            // keeps its empty default.
            addStringParam("selected_by_user", selectedByUser.toString())

            addEntry("payment_method") {
                method.toMap().toObjectParam()
            }
        },
    )

    sealed class PaymentMethod() {
        abstract fun toMap(): Map<String, String>

        protected abstract val numberInList: Int
        protected abstract val type: PaymentMethodId

        // Every subtype starts its map with these pairs; "id" is the enum constant's name, so
        // Sbp(2) maps to {"id": "SBP", "number": "2"}.
        protected fun toPairs(): Array<Pair<String, String>> = arrayOf(
            "id" to type.name,
            "number" to numberInList.toString(),
        )

        private companion object

        protected enum class PaymentMethodId {
            CARD_ID,
            SBP,
            NEW_CARD,
            NEW_SBP,
        }

        data class Card(
            override val numberInList: Int,
            private val issuer: String,
            private val system: String,
            private val isDisabled: Boolean,
            private val yaBankInfo: YaBankInfo = YaBankInfo()
        ) : PaymentMethod() {
            override val type: PaymentMethodId
                get() = PaymentMethodId.CARD_ID

            /**
             * The flags are written as the strings "true" or "false" under fixed camel-case keys.
             */
            private fun yaBankPairs(yaBankInfo: YaBankInfo) =
                buildList<Pair<String, String>> {
                    this.add("isYabank" to yaBankInfo.isYaBank.toString())
                    this.add("isPlus" to yaBankInfo.isPlus.toString())
                    this.add("isSplit" to yaBankInfo.isSplit.toString())
                    this.add("isPro" to yaBankInfo.isPro.toString())
                    this.add("isOwner" to yaBankInfo.isOwner.toString())
                }.toTypedArray()

            /**
             * The spread pairs and the literal pairs all use distinct keys, so Card(1, ...) yields
             * ten entries: id CARD_ID, number 1, the five flags, issuer, system and disable.
             */
            override fun toMap(): Map<String, String> = mapOf(
                *toPairs(),
                *yaBankPairs(yaBankInfo),
                "issuer" to issuer,
                "system" to system,
                "disable" to isDisabled.toString(),
            )
        }

        // Every flag defaults to false, so a Card built without this info reports all five flags
        // as "false".
        data class YaBankInfo(
            val isPlus: Boolean = false,
            val isPro: Boolean = false,
            val isSplit: Boolean = false,
            val isYaBank: Boolean = false,
            val isOwner: Boolean = false,
        )

        data class Sbp(
            override val numberInList: Int
        ) : PaymentMethod() {
            override val type: PaymentMethodId
                get() = PaymentMethodId.SBP

            /**
             * Sbp, NewSbp and NewCard differ only in their id, so each map has just the two shared
             * entries.
             */
            override fun toMap(): Map<String, String> = mapOf(*toPairs())
        }

        data class NewSbp(
            override val numberInList: Int
        ) : PaymentMethod() {
            override val type: PaymentMethodId
                get() = PaymentMethodId.NEW_SBP

            override fun toMap(): Map<String, String> = mapOf(*toPairs())
        }

        data class NewCard(
            override val numberInList: Int
        ) : PaymentMethod() {
            override val type: PaymentMethodId
                get() = PaymentMethodId.NEW_CARD

            override fun toMap(): Map<String, String> = mapOf(*toPairs())
        }
    }
}
