/*
 * Legal documents that texts link to: the annotation value that marks the link in a string
 * resource, and the page that it opens.
 */
package app.legal

enum class LegalDocumentLinks(val annotation: String, val url: String) {
    SPLIT_DISCOUNT_TERMS_OF_PROMOTION(
        annotation = "split_discount_terms",
        url = "https://legal.example/split/discount-terms/",
    ),
    LICENSE_AGREEMENT(
        annotation = "license_agreement",
        url = "https://company.example/legal/terms/",
    );

    companion object {
        /** The document that a text's annotation names, or null for an unknown one. */
        fun fromValue(value: String?): LegalDocumentLinks? = entries.firstOrNull { it.annotation == value }
    }
}
