/*
 * Fetches the current user's info from the payment API and turns it into UserDetails, loading the
 * avatar image along the way. parseResult passes the result through, so all conversion happens in
 * doWorkInternal.
 */
package data.remote

import app.contacts2.UserInfoRequest
import app.network2.PaymentApi
import app.usecase3.UnitUseCase
import app.coroutines.CoroutineDispatchers
import image.loader.ImageLoader
import network.models.UserInfoDto
import user.profile.UserAvatar
import user.profile.UserDetails

internal class RemoteDrawableRepository(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
    private val networkDrawableLoader: ImageLoader
) : UnitUseCase<UserDetails, UserDetails>(dispatchers) {
    override fun parseResult(response: UserDetails): UserDetails = response

    /**
     * The mapping, and so the avatar download, runs only on a successful fetch; a failed fetch
     * stays a failure, and a missing hasPhone becomes false.
     */
    override suspend fun doWorkInternal(): Result<UserDetails> =
        api.fetchUserInfo(UserInfoRequest()).map { userInfo ->
            UserDetails(
                name = userInfo.name,
                uid = userInfo.uid,
                avatar = loadDrawableFromUrl(userInfo),
                hasPhone = userInfo.hasPhone ?: false,
                email = userInfo.email
            )
        }

    // Prefers the high-density avatar URL and falls back to the low-density one.
    private suspend fun loadDrawableFromUrl(userInfoDto: UserInfoDto): UserAvatar? =
        (userInfoDto.avatar?.hidpiUrl ?: userInfoDto.avatar?.lodpiUrl)
            ?.let { networkDrawableLoader.loadImage(it) }
            ?.let { UserAvatar(it) }
}
