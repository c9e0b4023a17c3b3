/*
 * Bundles what is shown after a successful payment into one immutable value that can travel
 * through an Android Parcel. Every nested type writes its fields in a fixed order in writeToParcel
 * and reads them back in the same order in a private Parcel constructor, which is reached only
 * through its CREATOR. The outer writer calls the nested writers directly and the outer reader
 * calls the nested CREATORs, so the whole tree becomes one flat stream. Nullable nested objects
 * are preceded by an int presence flag (1 present, 0 absent), enums travel as their names and
 * booleans as 1 or 0, so any change on one side must be mirrored on the other.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.result.success

import android.os.Parcel
import android.os.Parcelable
import app.payment4.CardBrand
import app.payments.PaymentStatus
import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount
import java.util.Date

/**
 * Only currencyCode, cart, userCard and metaInfo are readable from outside; the private fields
 * still take part in the generated equals, hashCode, toString and in the parcel. The optional
 * parts default to null, so callers can leave them out.
 */
data class PaymentResultSuccessData(
    val currencyCode: CurrencyCode,
    private val merchantName: String,
    val cart: Cart,
    private val isPrepayment: Boolean,
    private val cashback: Cashback? = null,
    private val splitDiscount: FinancialAmount? = null,
    private val splitPlan: SplitPlan? = null,
    private val isToggleEnable: Boolean? = null,
    val userCard: UserCard? = null,
    private val userSbpToken: UserSbpToken? = null,
    val metaInfo: MetaInfo,
) : Parcelable {
    /**
     * Reads the stream in exactly the order writeToParcel writes it. A null currency or merchant
     * name fails with NullPointerException from !!, and an unknown currency name fails in valueOf
     * with IllegalArgumentException. For example, a parcel with no cashback holds a single 0 at
     * that point, so null is passed and reading moves on to the split discount.
     */
    @Suppress("ComplexMethod")
    private constructor(parcel: Parcel) : this(
        parcel.readString()?.let { CurrencyCode.valueOf(it) }!!,
        parcel.readString()!!,
        Cart.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt().let { mode ->
            if (mode != 0) Cashback.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readParcelable<FinancialAmount>(PaymentResultSuccessData::class.java.classLoader),
        parcel.readInt().let { mode ->
            if (mode != 0) SplitPlan.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt().let { mode ->
            if (mode != 0) parcel.readInt() != 0 else null
        },
        parcel.readInt().let { mode ->
            if (mode != 0) UserCard.CREATOR.createFromParcel(parcel) else null
        },
        if (parcel.readInt() != 0) UserSbpToken.CREATOR.createFromParcel(parcel) else null,
        MetaInfo.CREATOR.createFromParcel(parcel),
    )

    /**
     * A nested object that may be null is written as 1 followed by its content, or as a lone 0. A
     * written 1 with no matching content, or content with no flag, would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by enum name and restored with valueOf, so renaming a CurrencyCode constant makes
        // older parcels unreadable.
        parcel.writeString(currencyCode.name)
        parcel.writeString(merchantName)
        // No presence flag here because cart is non-null, matching the unflagged Cart.CREATOR read
        // in the constructor.
        cart.writeToParcel(parcel, flags)
        // The reader treats any non-zero int as true.
        parcel.writeInt(if (isPrepayment) 1 else 0)
        if (cashback != null) {
            parcel.writeInt(1)
            cashback.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable records the class name with the value and handles null itself, so
        // splitDiscount needs no separate flag; the reader uses readParcelable with this class's
        // loader.
        parcel.writeParcelable(splitDiscount, flags)
        if (splitPlan != null) {
            parcel.writeInt(1)
            splitPlan.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // The nullable boolean takes two ints when set: true becomes 1,1, false becomes 1,0, and
        // null is a single 0.
        if (isToggleEnable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isToggleEnable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (userCard != null) {
            parcel.writeInt(1)
            userCard.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (userSbpToken != null) {
            parcel.writeInt(1)
            userSbpToken.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // Written last, so it must stay the last read in the constructor.
        metaInfo.writeToParcel(parcel, flags)
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Describes a split plan; all seven fields are private and matter only for equality, hashing
     * and the parcel.
     */
    data class SplitPlan(
        private val constructorId: String,
        private val fee: FinancialAmount,
        private val loan: FinancialAmount,
        private val payments: List<Payment>,
        private val isFirstPayRequired: Boolean,
        private val termInMonths: Int,
        private val colorMap: Map<PaymentStatus, Int>?,
    ) : Parcelable {
        /**
         * Reads in writer order. fee and loan go through requireNotNull, so a null there throws
         * IllegalArgumentException, and an unknown status name in colorMap throws from valueOf.
         */
        @Suppress("ComplexMethod")
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            requireNotNull(parcel.readParcelable(SplitPlan::class.java.classLoader)),
            requireNotNull(parcel.readParcelable(SplitPlan::class.java.classLoader)),
            mutableListOf<Payment>().apply {
                // The leading count drives how many Payment entries are read; a count of 0 yields
                // an empty list, never null.
                repeat(parcel.readInt()) {
                    add(Payment.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt().let { mode ->
                if (mode == 0) {
                    null
                } else {
                    // LinkedHashMap keeps entries in the order they were read, which is the order
                    // the writer iterated them. A map with one status S mapped to 5 arrives as 1,
                    // 1, "S", 5.
                    LinkedHashMap<PaymentStatus, Int>().apply {
                        val countColors = parcel.readInt()
                        repeat(countColors) {
                            put(PaymentStatus.valueOf(parcel.readString()!!), parcel.readInt())
                        }
                    }
                }
            },
        )

        override fun describeContents(): Int = 0

        /**
         * Every step here has a matching read in the Parcel constructor above, in the same
         * position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(constructorId)
            parcel.writeParcelable(fee, flags)
            parcel.writeParcelable(loan, flags)
            // The size must come before the items, since the reader has no other way to know where
            // the list ends.
            parcel.writeInt(payments.size)
            payments.forEach { payment ->
                payment.writeToParcel(parcel, flags)
            }
            parcel.writeInt(if (isFirstPayRequired) 1 else 0)
            parcel.writeInt(termInMonths)
            // Null and empty are kept apart: null is a single 0, an empty map is 1 followed by 0.
            if (colorMap == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(colorMap.size)
                colorMap.forEach { (t, u) ->
                    parcel.writeString(t.name)
                    parcel.writeInt(u)
                }
            }
        }

        /**
         * Compares all seven fields; lists and maps compare element by element, so two plans with
         * equal payments in the same order are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SplitPlan) return false

            if (constructorId != other.constructorId) return false
            if (fee != other.fee) return false
            if (loan != other.loan) return false
            if (payments != other.payments) return false
            if (isFirstPayRequired != other.isFirstPayRequired) return false
            if (termInMonths != other.termInMonths) return false
            if (colorMap != other.colorMap) return false

            return true
        }

        /**
         * Uses the 31-multiplier chain over the same fields as equals, so equal plans always hash
         * alike; the boolean contributes 1 or 0.
         */
        override fun hashCode(): Int {
            var result = constructorId.hashCode()
            result = 31 * result + fee.hashCode()
            result = 31 * result + loan.hashCode()
            result = 31 * result + payments.hashCode()
            result = 31 * result + (if (isFirstPayRequired) 1 else 0)
            result = 31 * result + termInMonths
            result = 31 * result + (colorMap?.hashCode() ?: 0)
            return result
        }

        companion object {
            @Suppress("UNUSED_PARAMETER")
            @JvmField
            val CREATOR: Parcelable.Creator<SplitPlan> = object : Parcelable.Creator<SplitPlan> {
                override fun createFromParcel(parcel: Parcel): SplitPlan = SplitPlan(parcel)

                // Returns an array of the requested size filled with nulls, as the
                // Parcelable.Creator contract expects.
                override fun newArray(size: Int): Array<SplitPlan?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * One entry of a split plan's payments list: a status, an amount and a date.
     */
    data class Payment(
        private val status: PaymentStatus,
        private val amount: FinancialAmount,
        private val datetime: Date,
    ) : Parcelable {
        /**
         * The status is rebuilt from its name and the date through Java serialization. If the
         * serialized value is null or not a Date, the safe cast gives null and requireNotNull
         * throws IllegalArgumentException.
         */
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()?.let { PaymentStatus.valueOf(it) }),
            requireNotNull(parcel.readParcelable(Payment::class.java.classLoader)),
            requireNotNull(parcel.readSerializable() as? Date),
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(status.name)
            parcel.writeParcelable(amount, flags)
            // The Date goes through writeSerializable, matching readSerializable on the read side.
            parcel.writeSerializable(datetime)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Payment> {
                override fun createFromParcel(parcel: Parcel): Payment = Payment(parcel)

                override fun newArray(size: Int): Array<Payment?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The cart as shown on the result screen: its items, an optional list of discounts of any
     * Parcelable type, and the total.
     */
    data class Cart(
        private val items: List<CartItem>,
        private val discounts: List<Parcelable?>?,
        val total: FinancialAmount,
    ) : Parcelable {
        /**
         * Items are count-prefixed, discounts carry a presence flag before their count, and the
         * total is mandatory: a null total fails with NullPointerException from !!.
         */
        private constructor(parcel: Parcel) : this(
            items = mutableListOf<CartItem>().apply {
                repeat(parcel.readInt()) {
                    add(requireNotNull(CartItem.CREATOR.createFromParcel(parcel)))
                }
            },
            discounts = parcel.readInt().let { mode ->
                if (mode == 0) {
                    null
                } else {
                    mutableListOf<Parcelable?>().apply {
                        repeat(parcel.readInt()) {
                            // Each discount is read with Cart's class loader from the class name
                            // that writeParcelable recorded; individual entries may be null.
                            add(parcel.readParcelable(Cart::class.java.classLoader))
                        }
                    }
                }
            },
            total = parcel.readParcelable<FinancialAmount>(Cart::class.java.classLoader)!!,
        )

        override fun describeContents(): Int = 0

        /**
         * Layout: item count, each item, discount flag, discount count and entries, then total. No
         * discounts gives 0; an empty list gives 1,0; a list holding one null gives 1,1 followed
         * by the null marker.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(items.size)
            items.forEach { cartItem ->
                cartItem.writeToParcel(dest, flags)
            }
            if (discounts == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(discounts.size)
                discounts.forEach { discount ->
                    dest.writeParcelable(discount, flags)
                }
            }
            // The total is written last to match the final read in the constructor.
            dest.writeParcelable(total, flags)
        }

        /**
         * Lists compare element by element, so carts with the same items in a different order are
         * not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Cart) return false

            if (items != other.items) return false
            if (discounts != other.discounts) return false
            if (total != other.total) return false

            return true
        }

        /**
         * A null discounts list contributes 0, the same as it does in equals, where null equals
         * only null.
         */
        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + (discounts?.hashCode() ?: 0)
            result = 31 * result + total.hashCode()
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Cart> = object : Parcelable.Creator<Cart> {
                override fun createFromParcel(parcel: Parcel): Cart = Cart(parcel)

                override fun newArray(size: Int): Array<Cart?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A single cart line; count is kept as a String exactly as given and is never parsed here.
     */
    data class CartItem(
        private val title: String?,
        private val productId: String,
        private val total: FinancialAmount?,
        private val count: String,
    ) : Parcelable {
        /**
         * title and total may be null and are passed through unchanged; productId and count go
         * through requireNotNull, so a null there throws IllegalArgumentException.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            requireNotNull(parcel.readString()),
            parcel.readParcelable(CartItem::class.java.classLoader),
            requireNotNull(parcel.readString()),
        )

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(productId)
            // writeParcelable writes a null marker when total is null, which readParcelable turns
            // back into null.
            dest.writeParcelable(total, flags)
            dest.writeString(count)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CartItem) return false

            if (title != other.title) return false
            if (productId != other.productId) return false
            if (total != other.total) return false
            if (count != other.count) return false

            return true
        }

        /**
         * Null fields contribute 0 to the hash, so an item with only productId and count set
         * hashes from those two alone.
         */
        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + productId.hashCode()
            result = 31 * result + (total?.hashCode() ?: 0)
            result = 31 * result + count.hashCode()
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CartItem> = object : Parcelable.Creator<CartItem> {
                override fun createFromParcel(parcel: Parcel): CartItem = CartItem(parcel)

                override fun newArray(size: Int): Array<CartItem?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds an optional cashback amount as text and the subscription details in the non-null
     * isPlusUser field.
     */
    @Suppress("BOOLEAN_PROPERTY_NAMING")
    data class Cashback(
        private val amount: String?,
        private val isPlusUser: PlusUserSubscribeInfo,
    ) : Parcelable {
        /**
         * The nested PlusUserSubscribeInfo is read without a flag because isPlusUser can never be
         * null.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            PlusUserSubscribeInfo.CREATOR.createFromParcel(parcel),
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(amount)
            isPlusUser.writeToParcel(dest, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Cashback) return false

            if (amount != other.amount) return false
            if (isPlusUser != other.isPlusUser) return false

            return true
        }

        override fun hashCode(): Int {
            var result = amount?.hashCode() ?: 0
            result = 31 * result + isPlusUser.hashCode()
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Cashback> = object : Parcelable.Creator<Cashback> {
                override fun createFromParcel(parcel: Parcel): Cashback = Cashback(parcel)

                override fun newArray(size: Int): Array<Cashback?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Two tri-state booleans, where null means unknown rather than false.
     */
    @Suppress("BOOLEAN_PROPERTY_NAMING")
    data class PlusUserSubscribeInfo(
        private val hasPlus: Boolean?,
        private val trialAccepted: Boolean?,
    ) : Parcelable {
        /**
         * Each field is a flag followed, only when the flag is non-zero, by its value. hasPlus =
         * true with trialAccepted = null reads from 1, 1, 0.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt().let { mode ->
                if (mode == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
            },
            parcel.readInt().let { mode ->
                if (mode != 0) parcel.readInt() != 0 else null
            },
        )

        override fun describeContents(): Int = 0

        /**
         * Writes the same flag-then-value pairs; a null field writes only its 0 flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (hasPlus == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (hasPlus) 1 else 0)
            }

            if (trialAccepted == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (trialAccepted) 1 else 0)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlusUserSubscribeInfo) return false

            if (hasPlus != other.hasPlus) return false
            if (trialAccepted != other.trialAccepted) return false

            return true
        }

        /**
         * Null contributes 0 and booleans use Boolean.hashCode, so hasPlus = true with
         * trialAccepted = null hashes to 1231 * 31 = 38161.
         */
        override fun hashCode(): Int {
            var result = hasPlus?.hashCode() ?: 0
            result = 31 * result + (trialAccepted?.hashCode() ?: 0)
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlusUserSubscribeInfo> =
                object : Parcelable.Creator<PlusUserSubscribeInfo> {
                    override fun createFromParcel(parcel: Parcel): PlusUserSubscribeInfo {
                        return PlusUserSubscribeInfo(parcel)
                    }

                    override fun newArray(size: Int): Array<PlusUserSubscribeInfo?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * The card used for payment. bankData defaults to all-false flags, so it is never null.
     */
    data class UserCard(
        private val cardNetwork: CardBrand,
        private val last4Digits: String,
        private val bankLogo: BankLogo? = null,
        private val bankData: BankData = BankData(),
    ) : Parcelable {
        /**
         * cardNetwork is rebuilt by enum name and last4Digits is mandatory; a null from either
         * read throws NullPointerException from !!. bankLogo is read only when its flag is
         * non-zero.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()?.let { CardBrand.valueOf(it) }!!,
            parcel.readString()!!,
            parcel.readInt().let { mode ->
                if (mode == 0) null else BankLogo.CREATOR.createFromParcel(parcel)
            },
            BankData.CREATOR.createFromParcel(parcel),
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cardNetwork.name)
            parcel.writeString(last4Digits)
            if (bankLogo == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                bankLogo.writeToParcel(parcel, flags)
            }
            // bankData is written without a flag because it is non-null, so the reader always
            // expects its five ints.
            bankData.writeToParcel(parcel, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserCard) return false

            if (cardNetwork != other.cardNetwork) return false
            if (last4Digits != other.last4Digits) return false
            if (bankLogo != other.bankLogo) return false
            if (bankData != other.bankData) return false

            return true
        }

        /**
         * Hashes the same four fields that equals compares; a missing logo adds 0.
         */
        override fun hashCode(): Int {
            var result = cardNetwork.hashCode()
            result = 31 * result + last4Digits.hashCode()
            result = 31 * result + (bankLogo?.hashCode() ?: 0)
            result = 31 * result + bankData.hashCode()
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserCard> = object : Parcelable.Creator<UserCard> {
                override fun createFromParcel(parcel: Parcel): UserCard = UserCard(parcel)

                override fun newArray(size: Int): Array<UserCard?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Bank details for a UserSbpToken payment: a required bank name and an optional logo.
     */
    data class UserSbpToken(
        private val bankName: SbpBankName,
        private val bankLogo: BankLogo? = null,
    ) : Parcelable {
        /**
         * bankName comes first with no flag, then the presence flag for bankLogo, mirroring
         * writeToParcel below.
         */
        private constructor(parcel: Parcel) : this(
            SbpBankName.CREATOR.createFromParcel(parcel),
            parcel.readInt().let { mode ->
                if (mode == 0) null else BankLogo.CREATOR.createFromParcel(parcel)
            },
        )

        override fun describeContents() = 0

        /**
         * The writer order must match the constructor: name, flag, then the logo only when
         * present.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            bankName.writeToParcel(parcel, flags)
            if (bankLogo == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                bankLogo.writeToParcel(parcel, flags)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserSbpToken) return false

            if (bankName != other.bankName) return false
            if (bankLogo != other.bankLogo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bankName.hashCode()
            result = 31 * result + (bankLogo?.hashCode() ?: 0)
            return result
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserSbpToken> = object :
                Parcelable.Creator<UserSbpToken> {
                override fun createFromParcel(parcel: Parcel): UserSbpToken = UserSbpToken(parcel)

                override fun newArray(size: Int): Array<UserSbpToken?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Two optional logo strings; writeString and readString carry null directly, so no presence
     * flags are needed.
     */
    data class BankLogo(
        private val shortLogo: String?,
        private val circleLogo: String?,
    ) : Parcelable {
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(shortLogo)
            parcel.writeString(circleLogo)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BankLogo) return false

            if (shortLogo != other.shortLogo) return false
            if (circleLogo != other.circleLogo) return false

            return true
        }

        /**
         * Null logos contribute 0, so shortLogo = null with circleLogo = "a" hashes to 31 * 0 + 97
         * = 97.
         */
        override fun hashCode(): Int {
            var result = shortLogo?.hashCode() ?: 0
            result = 31 * result + (circleLogo?.hashCode() ?: 0)
            return result
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BankLogo> {
                override fun createFromParcel(parcel: Parcel): BankLogo = BankLogo(parcel)

                override fun newArray(size: Int): Array<BankLogo?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Five bank attribute flags, all false by default; equals and hashCode come from the data
     * class.
     */
    data class BankData(
        private val isYaBank: Boolean = false,
        private val isSplit: Boolean = false,
        private val isPlus: Boolean = false,
        private val isOwner: Boolean = false,
        private val isPro: Boolean = false,
    ) : Parcelable {
        /**
         * Reads five ints in declaration order, any non-zero value meaning true; reordering the
         * properties without changing the writer swaps their values.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
        )

        override fun describeContents(): Int = 0

        /**
         * Writes each flag as 1 or 0 in declaration order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isYaBank) 1 else 0)
            parcel.writeInt(if (isSplit) 1 else 0)
            parcel.writeInt(if (isPlus) 1 else 0)
            parcel.writeInt(if (isOwner) 1 else 0)
            parcel.writeInt(if (isPro) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BankData> {
                override fun createFromParcel(parcel: Parcel): BankData = BankData(parcel)

                override fun newArray(size: Int): Array<BankData?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Two mandatory strings written and read in declaration order.
     */
    data class SbpBankName(private val en: String, private val ru: String) : Parcelable {
        /**
         * A null from either read throws NullPointerException from !!.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(en)
            parcel.writeString(ru)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SbpBankName> {
                override fun createFromParcel(parcel: Parcel): SbpBankName = SbpBankName(parcel)

                override fun newArray(size: Int): Array<SbpBankName?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Two result-state flags, false by default, which are read from outside through public
     * getters.
     */
    @Suppress("BOOLEAN_PROPERTY_NAMING")
    data class MetaInfo(
        val isTransactionStateSuccess: Boolean = false,
        val isPaymentFinished: Boolean = false,
    ) : Parcelable {
        /**
         * Reads the two ints in the order the writer below emits them.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isTransactionStateSuccess) 1 else 0)
            parcel.writeInt(if (isPaymentFinished) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MetaInfo> {
                override fun createFromParcel(parcel: Parcel): MetaInfo = MetaInfo(parcel)

                override fun newArray(size: Int): Array<MetaInfo?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Entry point used when the whole result is read back from a Parcel; it delegates to the
     * private constructor, which pulls the nested objects through their own CREATORs.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentResultSuccessData> =
            object : Parcelable.Creator<PaymentResultSuccessData> {
                // Reads the whole tree in one pass, so the parcel must be positioned at the start
                // of data written by writeToParcel.
                override fun createFromParcel(parcel: Parcel): PaymentResultSuccessData {
                    return PaymentResultSuccessData(parcel)
                }

                override fun newArray(size: Int): Array<PaymentResultSuccessData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
