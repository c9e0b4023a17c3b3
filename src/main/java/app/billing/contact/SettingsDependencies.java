/*
 * Builds BillingContactViewModel instances from eleven injected providers plus a SavedStateHandle
 * supplied on each call. The constructor and create only store the providers. createViewModel
 * resolves all eleven with get() each time it runs and passes the results to newViewModel, which
 * calls the view model constructor. Code that already holds the dependencies can call newViewModel
 * directly.
 */
package app.billing.contact;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;
import snackbar.Localizer;
import app.metrica.MetricaReporter;
import app.navigation4.Session;
import app.requiredfields.RequiredFieldsFlowUseCase;
import app.state2.StoreConfig;
import billing.BillingContactsUpdater;
import contacts.CreateContactUseCase;
import contacts.DeleteContactUseCase;
import contacts.EmailValidator;
import contacts.PhoneValidator;
import contacts.UpdateContactUseCase;

public final class SettingsDependencies
{
    /**
     * The providers are positional and untyped: each one's meaning comes only from its cast in
     * createViewModel, so constructor arguments must follow that order exactly.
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
    private final Provider eleventhProvider;

    public SettingsDependencies(
        Provider firstProvider,
        Provider secondProvider,
        Provider thirdProvider,
        Provider fourthProvider,
        Provider fifthProvider,
        Provider sixthProvider,
        Provider seventhProvider,
        Provider eighthProvider,
        Provider ninthProvider,
        Provider tenthProvider,
        Provider eleventhProvider)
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
        this.eleventhProvider = eleventhProvider;
    }

    public static SettingsDependencies create(
        Provider firstProvider,
        Provider secondProvider,
        Provider thirdProvider,
        Provider fourthProvider,
        Provider fifthProvider,
        Provider sixthProvider,
        Provider seventhProvider,
        Provider eighthProvider,
        Provider ninthProvider,
        Provider tenthProvider,
        Provider eleventhProvider)
    {
        return new SettingsDependencies(
            firstProvider,
            secondProvider,
            thirdProvider,
            fourthProvider,
            fifthProvider,
            sixthProvider,
            seventhProvider,
            eighthProvider,
            ninthProvider,
            tenthProvider,
            eleventhProvider);
    }

    /**
     * The handle is the second parameter here, between BillingContactsUpdater and StoreConfig, so
     * parameter order does not match provider order; both must change together with the
     * BillingContactViewModel constructor.
     */
    public static BillingContactViewModel newViewModel(
        BillingContactsUpdater billingContactsUpdater,
        SavedStateHandle savedStateHandle,
        StoreConfig storeConfig,
        Session session,
        MetricaReporter metricaReporter,
        CreateContactUseCase createContactUseCase,
        DeleteContactUseCase deleteContactUseCase,
        UpdateContactUseCase updateContactUseCase,
        RequiredFieldsFlowUseCase requiredFieldsFlowUseCase,
        EmailValidator emailValidator,
        PhoneValidator phoneValidator,
        Localizer localizer)
    {
        return new BillingContactViewModel(
            billingContactsUpdater,
            savedStateHandle,
            storeConfig,
            session,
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
     * Providers map as follows: first BillingContactsUpdater, second StoreConfig, third Session,
     * fourth MetricaReporter, fifth to seventh the create, delete and update contact use cases,
     * eighth RequiredFieldsFlowUseCase, ninth EmailValidator, tenth PhoneValidator, eleventh
     * Localizer. Providers are queried in argument order, and a wrong type throws
     * ClassCastException before the view model exists. For example, a Router from the third
     * provider fails at the Session cast after the first two providers have already been resolved.
     */
    public BillingContactViewModel createViewModel(SavedStateHandle savedStateHandle)
    {
        return newViewModel(
            (BillingContactsUpdater) firstProvider.get(),
            savedStateHandle,
            (StoreConfig) secondProvider.get(),
                (Session) thirdProvider.get(),
                (MetricaReporter) fourthProvider.get(),
                (CreateContactUseCase) fifthProvider.get(),
                (DeleteContactUseCase) sixthProvider.get(),
                (UpdateContactUseCase) seventhProvider.get(),
                (RequiredFieldsFlowUseCase) eighthProvider.get(),
                (EmailValidator) ninthProvider.get(),
                (PhoneValidator) tenthProvider.get(),
                (Localizer) eleventhProvider.get());
    }

}
