/*
 * Gives access to a ScreenPresenter.PresenterFactory; the nested ComponentContainer only extends
 * Component and adds no members.
 */
package app.component;

import app.component.core.Component;
import app.screen2.ScreenPresenter;

public interface ComponentProviderHolder {

    public interface ComponentContainer extends Component {
    }

    ScreenPresenter.PresenterFactory getFactory();
}
