/*
 * Member-less marker that tags a feature screen as a web route.
 */
package navigation

import app.navigation2.FeatureScreen

interface WebRoute : FeatureScreen
