/*
 * Wraps a raw string as Metadata, passing it to the constructor unchanged.
 */
package app.converter

import com.yandex.pay.inapps.base.api.Metadata

class MetadataConverter {
    fun convert(from: String): Metadata = Metadata(from)
}
