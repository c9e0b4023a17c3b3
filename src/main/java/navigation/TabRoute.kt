/*
 * Member-less marker that tags a feature screen as a tab route.
 */
package navigation

import app.navigation2.FeatureScreen

interface TabRoute : FeatureScreen
