/*
 * Marks the login onboarding screen's route in the flow's destinations.
 */
package com.yandex.pay.inapps.presentation.navigation.api

import app.navigation2.FeatureScreen

interface LoginFeature : FeatureScreen
