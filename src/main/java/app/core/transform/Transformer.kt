/*
 * Declares the Transformer interface and a nested TransformerChain that wraps any number of
 * transformers.
 */
package app.core.transform

interface Transformer {
   class TransformerChain(
        private vararg val transformers: Transformer
    ) : Transformer

}
