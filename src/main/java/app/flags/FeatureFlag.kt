/*
 * Parses and joins comma-separated feature flags, with known flags as constants.
 */
package app.flags

data class FeatureFlag(val value: String) {
    companion object {
        val SBP = FeatureFlag("SBP")
        val DSC = FeatureFlag("DSC")
        val PRE2 = FeatureFlag("PRE2")
        val WEB = FeatureFlag("WEB")

        /**
         * For " SBP, ,WEB,SBP" this gives {SBP, WEB}: blanks are dropped and duplicates collapse;
         * unknown names still become flags.
         */
        fun parseAll(str: String): Set<FeatureFlag> = str.split(",").mapNotNull(::parse).toSet()

        fun join(set: Set<FeatureFlag>): String = set.joinToString(",") { it.value }

        private fun parse(flag: String): FeatureFlag? = flag.trim().takeIf { it.isNotEmpty() }?.let(::FeatureFlag)
    }
}
