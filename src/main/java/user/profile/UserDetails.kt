/*
 * Profile data for one user, in which avatar and email may be absent.
 */
package user.profile

data class UserDetails(
    val name: String,
    val uid: String,
    val avatar: UserAvatar?,
    val hasPhone: Boolean,
    val email: String?,
)
