/*
 * Shows a PIN keypad bound to a PinCodeViewModel and hands each PIN the keypad reports to the
 * parent fragment manager as a fragment result under REQUEST_KEY. onViewCreated must run before
 * anything reads pinCodeKeypad, since the getter looks the keypad up in the inflated view. The
 * keypad text is carried across recreation through the saved-state bundle under ARG_PIN_CODE_KEY.
 */
package app.pincode

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.ui.PinCodeBindingBase
import com.norvovia.common.R
import com.norvovia.common.components.pincode.PinCodeKeypadView

class PinCodeFragment : Fragment(R.layout.pincode_fragment) {
    lateinit var binding: PinCodeBindingBase
    lateinit var viewModel: PinCodeViewModel

    /**
     * Looked up again on every access, and both the view and the found child are force-unwrapped,
     * so reading this before the view exists or after it is destroyed throws.
     */
    val pinCodeKeypad: PinCodeKeypadView get() =
        view!!.findViewById<PinCodeKeypadView>(R.id.pin_code_keypad)!!

    /**
     * A null pinCode is still sent, stored as a null string under ARG_PIN_CODE_KEY.
     */
    fun sendPinCodeResult(pinCode: String?) {
        val result = Bundle()
        with(result) {
            putString(ARG_PIN_CODE_KEY, pinCode)
        }
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putSerializable(ARG_PIN_CODE_KEY, pinCodeKeypad.pinCodeText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is scoped to this fragment's own store, so the same instance is returned
        // when the fragment is recreated in that store.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
                .get(PinCodeViewModel::class.java)
        binding = PinCodeBindingBase.bind(view).apply {
            status = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        // The listener argument is passed through unchanged as the result PIN.
        pinCodeKeypad.setListener { sendPinCodeResult(it) }
        // Only recreated fragments restore text; a fresh one keeps the keypad's initial text.
        if (savedInstanceState != null) {
            pinCodeKeypad.pinCodeText = savedInstanceState.getString(ARG_PIN_CODE_KEY)
        }
    }

    class PinCodeViewModel : ViewModel() {
        val pinLength = MutableLiveData(8)

        /**
         * Visibility of the biometric continue button (8 = GONE until the activity shows it).
         */
        val buttonVisibility = MutableLiveData(8)
    }

    companion object {
        internal const val REQUEST_KEY = "PinCodeFragment.REQUEST_KEY"
        const val ARG_PIN_CODE_KEY = "PinCodeFragment.ARG_PIN_CODE_KEY"
    }
}
