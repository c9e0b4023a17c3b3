/*
 * Stand-in for a layout runtime widget contract that div views implement; the add-ons call none
 * of its members.
 */
package com.yandex.div.internal.widget

interface k
