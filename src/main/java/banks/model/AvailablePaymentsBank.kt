/*
 * Describes one bank offered for payment: its details plus an optional logo. The nullable launch
 * fields mean a bank may have no app scheme, package name, web client URL or web client flag.
 */
package banks.model

import app.payment4.BankLogo

data class AvailablePaymentsBank(
    val data: BankData,
    val bankLogo: BankLogo?,
) {
    data class BankData(
        val memberId: MemberId,
        val isTokenSubscribeSupported: Boolean,
        val memberName: String,
        val memberNameRus: String,
        val issuerBank: String,
        val launcherScheme: LauncherScheme?,
        val bankPackageName: PackageName?,
        val launcherWebClientUrl: LauncherWebUrl?,
        val isWebClientActive: Boolean?,
    )

    /**
     * Single-field inline wrappers keep member ids, schemes, package names and web URLs from being
     * swapped for one another where plain strings are expected.
     */
    @JvmInline
    value class MemberId(val id: String)

    @JvmInline
    value class LauncherScheme(val scheme: String)

    @JvmInline
    value class PackageName(val value: String)

    @JvmInline
    value class LauncherWebUrl(val id: String)
}
