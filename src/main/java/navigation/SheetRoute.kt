/*
 * Member-less marker that tags a feature screen as a sheet route.
 */
package navigation

import app.navigation2.FeatureScreen

interface SheetRoute : FeatureScreen
