/*
 * A div of the layout, as the extension handlers see it: the ids of the extensions it declares.
 */
package app.ui.template

class DivItem(@JvmField val extensions: List<String>? = null)
