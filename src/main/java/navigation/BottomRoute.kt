/*
 * Member-less marker that tags a feature screen as a bottom route.
 */
package navigation

import app.navigation2.FeatureScreen

interface BottomRoute : FeatureScreen
