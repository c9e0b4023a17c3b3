/*
 * Member-less marker that tags a feature screen as an overlay route.
 */
package navigation

import app.navigation2.FeatureScreen

interface OverlayRoute : FeatureScreen
