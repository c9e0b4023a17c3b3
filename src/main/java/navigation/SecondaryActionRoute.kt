/*
 * Member-less marker that tags a feature screen as the secondary action route.
 */
package navigation

import app.navigation2.FeatureScreen

interface SecondaryActionRoute : FeatureScreen
