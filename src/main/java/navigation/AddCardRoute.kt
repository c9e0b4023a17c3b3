/*
 * Member-less marker that tags a feature screen as the add card route.
 */
package navigation

import app.navigation2.FeatureScreen

interface AddCardRoute : FeatureScreen
