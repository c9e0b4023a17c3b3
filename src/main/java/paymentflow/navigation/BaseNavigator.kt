package paymentflow.navigation

import app.navigation2.FeatureScreen

/**
 * Declares no members of its own and adds nothing to FeatureScreen.
 */
public interface BaseNavigator : FeatureScreen
