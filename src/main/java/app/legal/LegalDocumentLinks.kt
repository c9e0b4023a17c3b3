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
}
