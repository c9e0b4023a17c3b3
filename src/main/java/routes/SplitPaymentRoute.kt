/*
 * Route marker of the split payment switch screen; it takes "is_split_payment".
 */
package routes

import app.navigation2.FeatureScreen

interface SplitPaymentRoute : FeatureScreen
