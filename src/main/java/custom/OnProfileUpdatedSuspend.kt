package custom

import mozilla.components.concept.sync.Profile

/**
 * Only the uid, email and display name are passed on. Other profile fields are dropped.
 */
internal suspend fun AccountManagerUtil.onProfileUpdatedSuspend(profile: Profile) {
    updateProfile(profile.uid, profile.email, profile.displayName)
}
