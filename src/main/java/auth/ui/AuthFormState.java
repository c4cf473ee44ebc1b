package auth.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norvovia.common.model.ExtendedAndroidViewModel;
import com.norvovia.common.model.NonNullMutableLiveData;
import com.norvovia.common.server.dto.LoginResponseDTO;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.login.ReadAuthenticateTask;

import java.util.UUID;

/**
 * State of the two-factor authentication screen (AuthenticationFragment): which kind of code is
 * asked for, the entered code, the "remember this device" choice, and the send-code / verify-code
 * work that the buttons start. A verified code turns the state to AUTHENTICATED (or
 * AUTHENTICATED_PASSWORD_EXPIRED when the login reported an expired password).
 */
public class AuthFormState extends ExtendedAndroidViewModel {

    /** Tag of the authentication work, tracked by the screen's progress. */
    public static final String WORK_TAG = "AuthenticationModel";

    public final NonNullMutableLiveData<AuthState> state;
    public final NonNullMutableLiveData<String> authCode = new NonNullMutableLiveData<>(() -> "");
    public final NonNullMutableLiveData<Boolean> rememberDevice = new NonNullMutableLiveData<>(() -> Boolean.FALSE);
    /** The worker that submits the entered code. */
    public final Class<? extends ListenableWorker> verifyCodeTask = ReadAuthenticateTask.class;

    /** Id of the running or last work; null before the first request. */
    public final MutableLiveData<UUID> requestId = new MutableLiveData<>(null);
    public final LiveData<WorkInfo> request;

    /** Text of the mode (authenticator app, e-mail, configuration required, password expired). */
    public final LiveData<Object> errorMessageLiveData;
    public final LiveData<Object> primaryButtonText;
    public final LiveData<Object> secondaryButtonText;
    /** True while no request runs. */
    public final LiveData<Object> enabled;
    /** The message of a failed request, else null. */
    public final LiveData<Object> inputErrorLiveData;
    /** True once a request has failed; the screen then returns the focus to the code input. */
    public final LiveData<Boolean> errors;

    public final boolean allowSecondaryAction = true;
    public final boolean requirePassword = true;
    public final boolean allowPassword = true;
    public final boolean showCheckBox = true;

    private final Observer<WorkInfo> resultObserver = this::onRequestChanged;

    public AuthFormState(@NonNull Application application) {
        super(application);
        AuthState initial = initialState(application);
        state = new NonNullMutableLiveData<>(() -> initial);
        request = Transformations.switchMap(requestId, id -> id == null
                ? new MutableLiveData<>(null)
                : WorkManager.getInstance(application).getWorkInfoByIdLiveData(id));
        errorMessageLiveData = Transformations.map(state, new AuthStringMapper(this, 0));
        primaryButtonText = Transformations.map(state, new AuthStringMapper(this, 1));
        secondaryButtonText = Transformations.map(state, new AuthStringMapper(this, 2));
        enabled = Transformations.map(request, new AuthStringMapper(this, 3));
        inputErrorLiveData = Transformations.map(request, new AuthStringMapper(this, 4));
        errors = Transformations.map(request, info -> info != null && info.getState() == WorkInfo.State.FAILED);
        request.observeForever(resultObserver);
    }

    /**
     * From the answer of the login: an enforced but unconfigured authenticator app needs
     * configuration first; otherwise the code comes from the app (TOTP) or by e-mail.
     */
    private static AuthState initialState(Application application) {
        LoginResponseDTO response = loginResponse(application);
        if (response == null) {
            return AuthState.APP;
        }
        if (response.isTotpForced() && !response.isTotp()) {
            return AuthState.CONFIGURATION_REQUIRED;
        }
        if (response.isAuthenticated() && response.isPasswordExpired()) {
            return AuthState.PASSWORD_EXPIRED;
        }
        return response.isTotp() ? AuthState.APP : AuthState.EMAIL;
    }

    private static LoginResponseDTO loginResponse(Application application) {
        BaseReadApplication app = (BaseReadApplication) application;
        return app.serverUrl == null ? null : (LoginResponseDTO) app.serverUrl.loginResponse;
    }

    /** Starts the work of the given request, tagged for the screen's progress. */
    public void enqueue(OneTimeWorkRequest.Builder builder) {
        builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
        builder.addTag(WORK_TAG);
        OneTimeWorkRequest workRequest = builder.build();
        WorkManager.getInstance(getApplication()).enqueue(workRequest);
        requestId.setValue(workRequest.getId());
    }

    private void onRequestChanged(WorkInfo info) {
        if (info != null && info.getState() == WorkInfo.State.SUCCEEDED
                && info.getTags().contains(verifyCodeTask.getName())) {
            LoginResponseDTO response = loginResponse(getApplication());
            state.setValue(response != null && response.isPasswordExpired()
                    ? AuthState.AUTHENTICATED_PASSWORD_EXPIRED : AuthState.AUTHENTICATED);
        }
    }

    @Override
    protected void onCleared() {
        request.removeObserver(resultObserver);
    }
}
