/*
 * Member-less marker that tags a feature screen as a flow route.
 */
package navigation

import app.navigation2.FeatureScreen

interface FlowRoute : FeatureScreen
