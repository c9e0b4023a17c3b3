/*
 * Member-less marker that tags a feature screen as a modal route.
 */
package navigation

import app.navigation2.FeatureScreen

interface ModalRoute : FeatureScreen
