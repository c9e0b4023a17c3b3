/*
 * Two singleton events without payload, Refresh and Click; callers compare them against each
 * INSTANCE.
 */
package pay.viewmodel;

public interface ViewEvent {

    public final class Refresh implements ViewEvent {
        public static final Refresh INSTANCE = new Refresh();

        private Refresh() {
        }
    }

    public final class Click implements ViewEvent {
        public static final Click INSTANCE = new Click();

        private Click() {
        }
    }
}
