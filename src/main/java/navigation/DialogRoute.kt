/*
 * Member-less marker that tags a feature screen as a dialog route.
 */
package navigation

import app.navigation2.FeatureScreen

interface DialogRoute : FeatureScreen
