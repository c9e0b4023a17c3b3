/*
 * Builds ContactFormViewModel instances from ten injected providers plus a SavedStateHandle
 * supplied on each call. The constructor and create only keep the providers. createViewModel
 * resolves all ten with get() every time it runs, then passes the values to newViewModel, which
 * calls the view model constructor. Code that already holds the dependencies can call newViewModel
 * directly and skip the providers.
 */
package app.contact.form;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;
import snackbar.Localizer;
import app.metrica.MetricaReporter;
import app.navigation5.Router;
import app.requiredfields.RequiredFieldsFlowUseCase;
import app.state2.StoreConfig;
import contacts.CreateContactUseCase;
import contacts.DeleteContactUseCase;
import contacts.EmailValidator;
import contacts.PhoneValidator;
import contacts.UpdateContactUseCase;

public final class ContentDependencies
{
    /**
     * The providers are positional and untyped: each one's meaning comes only from the cast
     * applied to it in createViewModel, so constructor arguments must be passed in exactly that
     * order.
     */
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;
    private final Provider sixthProvider;
    private final Provider seventhProvider;
    private final Provider eighthProvider;
    private final Provider ninthProvider;
    private final Provider tenthProvider;

    public ContentDependencies(
        Provider firstProvider,
        Provider secondProvider,
        Provider thirdProvider,
        Provider fourthProvider,
        Provider fifthProvider,
        Provider sixthProvider,
        Provider seventhProvider,
        Provider eighthProvider,
        Provider ninthProvider,
        Provider tenthProvider)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.ninthProvider = ninthProvider;
        this.tenthProvider = tenthProvider;
    }

    public static ContentDependencies create(
        Provider firstProvider,
        Provider secondProvider,
        Provider thirdProvider,
        Provider fourthProvider,
        Provider fifthProvider,
        Provider sixthProvider,
        Provider seventhProvider,
        Provider eighthProvider,
        Provider ninthProvider,
        Provider tenthProvider)
    {
        return new ContentDependencies(
            firstProvider,
            secondProvider,
            thirdProvider,
            fourthProvider,
            fifthProvider,
            sixthProvider,
            seventhProvider,
            eighthProvider,
            ninthProvider,
            tenthProvider);
    }

    /**
     * Parameters here put the handle first, so their order differs from the provider order; when
     * adding a dependency, keep both in step with the ContactFormViewModel constructor.
     */
    public static ContactFormViewModel newViewModel(
        SavedStateHandle savedStateHandle,
        StoreConfig storeConfig,
        Router router,
        MetricaReporter metricaReporter,
        CreateContactUseCase createContactUseCase,
        DeleteContactUseCase deleteContactUseCase,
        UpdateContactUseCase updateContactUseCase,
        RequiredFieldsFlowUseCase requiredFieldsFlowUseCase,
        EmailValidator emailValidator,
        PhoneValidator phoneValidator,
        Localizer localizer)
    {
        return new ContactFormViewModel(
            savedStateHandle,
            storeConfig,
            router,
            metricaReporter,
            createContactUseCase,
            deleteContactUseCase,
            updateContactUseCase,
            requiredFieldsFlowUseCase,
            emailValidator,
            phoneValidator,
            localizer);
    }

    /**
     * Providers map as follows: first StoreConfig, second Router, third MetricaReporter, fourth to
     * sixth the create, delete and update contact use cases, seventh RequiredFieldsFlowUseCase,
     * eighth EmailValidator, ninth PhoneValidator, tenth Localizer. They are queried in argument
     * order, and a wrong type throws ClassCastException before the view model exists, after the
     * earlier providers have already been resolved.
     */
    public ContactFormViewModel createViewModel(SavedStateHandle savedStateHandle)
    {
        return newViewModel(
            savedStateHandle,
            (StoreConfig) firstProvider.get(),
            (Router) secondProvider.get(),
            (MetricaReporter) thirdProvider.get(),
                (CreateContactUseCase) fourthProvider.get(),
                (DeleteContactUseCase) fifthProvider.get(),
                (UpdateContactUseCase) sixthProvider.get(),
                (RequiredFieldsFlowUseCase) seventhProvider.get(),
                (EmailValidator) eighthProvider.get(),
                (PhoneValidator) ninthProvider.get(),
                (Localizer) tenthProvider.get());
    }

}
