/*
 * Stand-in for the remote-config SDK's config data (its maker's, not served): the values that were
 * just activated.
 */
package com.yandex.varioqub.analyticadapter.data

class ConfigData(val values: Map<String, String>)
