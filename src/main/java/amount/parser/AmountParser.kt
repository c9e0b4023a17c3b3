package amount.parser

import com.yandex.pay.inapps.core.finances.FinancialAmount

/** Reads an amount from its decimal text, such as the text that FinancialAmount.toString gives. */
object AmountParser {
    fun parse(value: String): FinancialAmount = FinancialAmount(value)
}
