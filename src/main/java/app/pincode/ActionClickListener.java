/*
 * Serves many unrelated buttons with one click handler. Each instance pairs a target object with
 * an action code, and onClick casts the target to the type that code expects and runs that
 * screen's behaviour. The actions cover the pin code screen, settings and toolbar navigation, text
 * field icons, meter reading collection, meter detail permission requests and signature saving.
 */
package app.pincode;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.J_2;

import com.google.android.material.datepicker.m_2;
import com.norvovia.common.components.pincode.PinCodeActivity;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.meters.DetailActivity;

import app.textfield.FocusableField;
import app.textfield.InputController;
import app.textfield.PasswordToggleHandler;

import androidx.loader.app.LoaderManager;

import app.biometric.BiometricLoginHelper;


import app.meters.MeterSiteRequest;
import app.meters.ReadTask;
import app.meters.SignatureDialogFragment;

import app.evrevan.MeterSiteFragment;

import app.meter.NorvoviaUtil;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the switch case in onClick. Codes 0 to 11 have their own case, and any other value
     * falls to the default.
     */
    public final int action;
    /**
     * Must be of the type that the action's case casts to, or the click throws ClassCastException.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        
        switch (action) {
            case 0: {
                PinCodeActivity _this = (PinCodeActivity) target;
                int defaultMode = PinCodeActivity.DEFAULT_MODE;
                _this.getOnBackPressedDispatcher().c();
                break;
            }

            case 1: {
                J_2 _self = (PinCodeFragment)target;
                // Starts biometric authentication on the host activity with a BackgroundTask built
                // on this fragment.
                BiometricLoginHelper.authenticate(_self.requireActivity(), new BackgroundTask(_self, 0));
                break;
            }

            case 2: {
                PendingIntent _intent = (PendingIntent)target;
                try {
                    _intent.send();
                } catch (PendingIntent.CanceledException e ) {
                    break;
                }

                break;
            }


            case 3: {
                m_2 picker = (m_2)target;
                picker.n();
                throw null;
            }

            case 4: {
                SettingsActivity.onNavigationClick((SettingsActivity)target, v);
                break;
            }

            case 5: {
                ToolbarActivity2 activity = (ToolbarActivity2)((com.norvovia.common.view.BottomBarFragment)target).requireActivity();
                activity.toggleCollectDevice();
                break;
            }

            case 6: {
                InputController _field = (InputController) target;
                // Without an EditText the click is ignored. Otherwise the text is emptied and the
                // icon state is refreshed.
                EditText target = _field.editText;
                if (target != null) {
                    Editable text = target.getText();
                    if (text != null) {
                        text.clear();
                    }

                    _field.refreshIconState();
                }
                break;
            }

            case 7: {
                FocusableField _field = (FocusableField)target;
                _field.handleIconClick();
                break;
            }

            case 8: {
                PasswordToggleHandler _field = (PasswordToggleHandler) target;
                TextView target = _field.editText;
                if (target != null) {
                    // getSelectionEnd gives -1 when there is no selection, and the check below
                    // skips that case. Otherwise the cursor is put back after the transformation
                    // change.
                    int selectionEnd = _field.editText.getSelectionEnd();
                    target = _field.editText;
                    // Masked text is unmasked by clearing the transformation method. Any other
                    // state, including an unset method, becomes masked.
                    if (target == null || !(target.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        target = _field.editText;
                        PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                        target.setTransformationMethod(instance);
                    } else {
                        target = _field.editText;
                        target.setTransformationMethod(null);
                    }

                    if (selectionEnd >= 0) {
                        _field.editText.setSelection(selectionEnd);
                    }

                    _field.refreshIconState();
                }

                break;
            }

            case 9: {
                app.meters.BottomBarFragment _fragment = (app.meters.BottomBarFragment)target;
                ToggleButton _button = (ToggleButton)v;
                // The button has already flipped when this runs, so isChecked gives the new state.
                if (_button.isChecked()) {
                    Activity activity = _fragment.requireActivity();
                    boolean deviceConnected = NorvoviaUtil.isDeviceConnected(activity);
                    if (deviceConnected) {
                        ReadTask _readTask = ReadTask.create(_fragment.requireContext(), null,true);
                        ReadTask currentTask = TelegramCollectionService.collectionTask;
                        Context applicationContext = _fragment.requireContext().getApplicationContext();
                        // Collection starts on the application context with a ReadTask created for
                        // this fragment, and the progress indicator is shown.
                        TelegramCollectionService.startCollection(applicationContext, _readTask);
                        _fragment.setProgressVisible(true);
                    } else {
                        // With no device connected the toggle is undone, so the button does not
                        // show collection as running.
                        _button.setChecked(false);
                    }
                } else {
                    // Turning the toggle off disables the read-all button and stops collection.
                    _fragment.readAllButton.setEnabled(false);
                    Context applicationContext = _fragment.requireContext().getApplicationContext();
                    TelegramCollectionService.stopCollection(applicationContext);
                }


                break;
            }

            case 10: {
                DetailActivity _activity = (DetailActivity)target;
                // The activity's meter site id, route id and readout flag go to its
                // permissionLauncher as one request.
                MeterSiteRequest input = new MeterSiteRequest(_activity.meterSiteId, _activity.routeId, _activity.hasReadout);
                _activity.permissionLauncher.a(input);
                break;
            }

            case 11: {
                SignatureDialogFragment _fragment = (SignatureDialogFragment)target;
                _fragment.showSavingState();
                // restartLoader drops any loader already under id 1 and starts a new one, so each
                // click begins a new load with SignatureSaveCallbacks.
                LoaderManager.getInstance(_fragment).restartLoader(1, null, new app.meters.SignatureSaveCallbacks(_fragment));
                break;
            }

            // Any code not handled above, including negative ones, treats the target as a
            // MeterSiteFragment.
            default: {
                ((MeterSiteFragment)target).requestMeterLocation();
            }
        }
    }
}
