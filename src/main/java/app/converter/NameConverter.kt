/*
 * Builds a BankLogo by passing the DTO's short and circle logos each through convertLogo.
 */
package app.converter

import app.payment4.BankLogo
import network.models.BankLogoDto
import network.models.BankLogoItemDto

class NameConverter {

    fun convert(from: BankLogoDto): BankLogo {
        return BankLogo(
            shortLogo = convertLogo(from.shortLogo),
            circleLogo = convertLogo(from.circleLogo),
        )
    }

    // A logo is shown by its light-theme image.
    private fun convertLogo(from: BankLogoItemDto?): String? = from?.light
}
