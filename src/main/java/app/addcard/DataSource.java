/*
 * Supplies an AddCardUiState on request through its single getter.
 */
package app.addcard;

import app.addcard2.AddCardUiState;

public interface DataSource {

    AddCardUiState getUiState();
}
