/*
 * Member-less marker that tags a feature screen as a screen route.
 */
package navigation

import app.navigation2.FeatureScreen

interface ScreenRoute : FeatureScreen
