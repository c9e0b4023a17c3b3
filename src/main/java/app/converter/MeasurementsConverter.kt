/*
 * Copies measurements from the DTO; none stay none.
 */
package app.converter

import app.cart.Measurements

class MeasurementsConverter {
    fun convert(from: network.models.Measurements?): Measurements? =
        from?.let { Measurements(weight = it.weight, height = it.height, length = it.length, width = it.width) }
}
