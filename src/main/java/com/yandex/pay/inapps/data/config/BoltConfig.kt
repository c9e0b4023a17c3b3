/*
 * Holds the merchant data and payment environment for this configuration and passes them across
 * process boundaries as a Parcelable. The constructor that takes a Parcel and writeToParcel must
 * agree on field order. CREATOR rebuilds instances through that constructor. Equality and hashing
 * use only the two stored fields.
 */
package com.yandex.pay.inapps.data.config

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import app.environment.PayEnvironment
import app.params.AnalyticsEnvironment

class BoltConfig(
    override val merchantData: MerchantData,
    override val environment: PayEnvironment,
) : BaseConfig {

    /**
     * Both lists are always empty for this configuration.
     */
    override val allowedAuthMethods: List<Any> = emptyList()
    override val allowedCardNetworks: List<Any> = emptyList()

    /**
     * Reads the merchant data first and then the environment name, the same order writeToParcel
     * writes them. A null in either slot throws, and an unknown name makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MerchantData::class.java.classLoader)!!,
        PayEnvironment.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(merchantData, flags)
        // Writes the enum by name so the reading constructor can map it back with valueOf.
        parcel.writeString(environment.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoltConfig) return false
        if (merchantData != other.merchantData) return false
        return environment == other.environment
    }

    /**
     * Combines the same two fields that equals compares, so equal configs always hash alike.
     */
    override fun hashCode(): Int {
        var result = merchantData.hashCode()
        result = 31 * result + environment.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoltConfig(merchantData=$merchantData, environment=$environment)"
    }

    /** The payment SDK's own settings, the same for every merchant. */
    object Default {
        /** The analytics environment of the SDK's shared reporter. */
        fun id() = AnalyticsEnvironment("<APPMETRICA_API_KEY>")
    }

    companion object CREATOR : Parcelable.Creator<BoltConfig> {
        override fun createFromParcel(parcel: Parcel): BoltConfig {
            return BoltConfig(parcel)
        }

        override fun newArray(size: Int): Array<BoltConfig?> {
            return arrayOfNulls(size)
        }
    }
}
