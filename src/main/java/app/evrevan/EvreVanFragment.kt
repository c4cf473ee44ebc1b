/*
 * Records one meter reading on a card. It fills a dial editor, a meter-id field, a note and a
 * custom-comment picker from the meter's stored readout. It also starts automatic, semi-automatic
 * or alarm-reset read tasks from menu items and buttons. onViewCreated binds every widget into an
 * EvreVanViews holder before populateFields runs, so most methods expect views to be non-null.
 * isActionEnabled is the one gate that the menu, the buttons and the blocking callbacks consult.
 * When the card is left, canProceed decides whether leaving is allowed, and isEditable writes the
 * edits back into the readout and reports whether anything differs.
 */
package app.evrevan

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.compare.CollatorComparator
import app.dial.DialEditConfig
import app.dial.DialEditWatcher
import app.dialog.MessageDialogFragment
import app.logs.AppLogger
import app.meter.AppSettings
import app.meter.DateUtil
import app.meter.MeterAddress
import app.meter.MeterTextUtils
import app.meter.NorvoviaUtil
import app.meter.StatusResources
import app.meter.read.MeterReadHelper
import app.meters.ExtendedMeter
import app.meters.ReadTask
import app.meters.SirtReadTask
import contract.ResultContract as ScanResultContract
import app.scan.CodeScannerController
import app.units.UnitFormatter as UnitLabels
import com.norvovia.common.components.dialedit.DialEdit
import com.norvovia.common.enums.DeviceCategory
import com.norvovia.common.enums.ReadoutStatus
import com.norvovia.common.enums.ReadoutType
import com.norvovia.common.model.CustomComment
import com.norvovia.common.model.Meter
import com.norvovia.common.model.Readout
import com.norvovia.common.preference.dialog.DialogClickListener
import com.norvovia.common.units.ValueUnitVisualizer.INSTANCE as ValueUnitVisualizer
import com.norvovia.common.util.exception.InvalidMeterIdException
import com.norvovia.common.util.exception.InvalidSrfAddressException
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import java.io.File
import java.math.BigDecimal
import java.text.Collator
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import com.norvovia.common.R as NorvoviaCommonR

/**
 * meter, route, blocking, extraFields and startReadingTask are used here without being declared in
 * this class, and every widget access goes through views.
 */
class EvreVanFragment : BaseCardFragment(R.layout.fragment_meter_readout) {

	@JvmField var signatureFile: File? = null
	@JvmField var views: EvreVanViews? = null
	@JvmField var barcodeScanner: CodeScannerController? = null
	/**
	 * Set only on the first view creation, and only when four things hold: the read-automatically
	 * setting is on, the channel is NORVOVIA_RF or WMBUS, and canReadAutomatically() is false.
	 * onDataChanged and onResume each consume it.
	 */
	var readAutomatically = false

	/**
	 * Assigned in onCreate, so touching it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var viewModel2: EvreVanViewModel

	override fun initViews() {
		populateFields()
	}

	override fun bindData() {
		showReadoutStatus(meter.readout)
	}

	override fun onDataChanged() {
		// The flag is cleared before the task starts, so whichever of onDataChanged or onResume
		// first sees a connected device starts the read and the other does nothing.
		if (readAutomatically && NorvoviaUtil.isDeviceConnected(requireActivity())) {
			readAutomatically = false
			val task = ReadTask.create(requireContext(), meter, true)
			startReadingTask(getString(R.string.meter_reading_in_progress), task)
		}
	}

	fun readMeter() {
		if (!NorvoviaUtil.isDeviceConnected(requireActivity())) {
			return
		}

		// An already read meter is re-read only after confirmation. The dialog's request key
		// matches the readMeter result listener registered in onCreate.
		if (meter != null && meter.readout.isRead) {
			MessageDialogFragment.ofMessageId(R.string.dialog_meter_already_read, "norvovia:EvreVanFragment:readMeter")
				.withButtonIds(R.string.action_read_meter, 0, 0)
				.show(childFragmentManager, "ConfirmationDialogFragment")
			return
		}

		val task = ReadTask.create(requireContext(), meter, true)
		// Only a SirtReadTask gets started set here; any other task type goes to startReadingTask
		// unchanged.
		if (task is SirtReadTask) {
			task.started = true
		}
		startReadingTask(getString(R.string.meter_reading_in_progress), task)
	}

	/**
	 * True when the readout has no comment and the note field holds any text, even whitespace.
	 * Also true when the readout has a comment that differs from the trimmed field text.
	 */
	fun isCommentChanged(readout: Readout): Boolean {
		return (readout.comment == null && !TextUtils.isEmpty(
			views!!.noteEdit.text
		))
			|| (readout.comment != null
			&& (views!!.noteEdit.text?.toString() ?: "").trim { it <= ' ' } != readout.comment)
	}

	/**
	 * Reads the dial value, shifts it out of the meter's display unit, then moves the point by the
	 * meter unit's exponent minus its display exponent. For example, 123.4 with a difference of 2
	 * becomes 1.234, and toLong drops the fraction to give 1. A blank dial gives null.
	 */
	fun getEnteredValue(): Long? {
		var displayValue = views!!.dialEdit.value
		if (null == displayValue) return null
		displayValue = convertToDisplayUnit(displayValue, false)
		return displayValue!!.movePointLeft(
			meter.unit.exponent - ValueUnitVisualizer.getDisplayUnitExponent(meter.unit)
		).toLong()
	}

	/**
	 * Shifts a value between the unit the dial shows and the display unit chosen for the meter.
	 * revert reverses the direction. With no value or no displayUnit the input comes back
	 * unchanged.
	 */
	fun convertToDisplayUnit(value: BigDecimal?, revert: Boolean): BigDecimal? {
		var value = value
		val displayUnitId = meter.displayUnit
		if (value != null && displayUnitId != null) {
			var exponent = meter.displayExponent ?: 1
			// Out-of-range multipliers fall back to 1. The multiplier then picks a scaled unit
			// through a truncated log10: 1000 gives 3 and 50 gives 1.
			exponent = if (exponent <= 0 || exponent > 1000) 1 else exponent
			val meterDisplayUnit = ValueUnitVisualizer.valueOf(displayUnitId).getMultipliedUnit(
				Math.log10(exponent.toDouble()).toInt()
			)
			val mx = ValueUnitVisualizer.getDisplayUnitExponent(meter.unit)
			val difference = mx - meterDisplayUnit.exponent
			// For example, a difference of 3 turns 1234 into 1.234 when not reverting. When
			// reverting, the same difference turns 1234 into 1234000.
			if (difference != 0) {
				value = value.movePointLeft(if (revert) -difference else difference)
			}
		}
		return value
	}

	/**
	 * Both the field and the readout's custom comment empty means no change. Otherwise it reports
	 * a change when the trimmed text differs from the stored comment, or when the matching
	 * extraFields entry has a code that differs from the stored commentCode.
	 */
	fun isCustomCommentChanged(readout: Readout): Boolean {
		return if (TextUtils.isEmpty(views!!.commentText.text) && (readout.customComment == null || readout.customComment!!
				.isEmpty())
		) false else {
			val commentts = views!!.commentText.text.toString()
			val comment = findCustomComment(commentts)
			val commentCodeky = comment?.commentCode
			commentts.trim { it <= ' ' } != readout.customComment || commentCodeky != null && commentCodeky.trim { it <= ' ' } != readout.commentCode
		}
	}

	/**
	 * Rebuilds the card from meter.readout: dial layout and prefill, exponent and unit labels,
	 * meter id, note, lock state, date and keyboard focus.
	 */
	fun populateFields() {
		val readout = meter.readout
		showReadoutStatus(readout)
		if (meter.dialsBeforeDecimalPoint == null) {
			views!!.dialEdit.resetToDefault()
		} else {
			views!!.dialEdit.configure(
				DialEditConfig(
					meter.dialsBeforeDecimalPoint!!,
					if (meter.dialsAfterDecimalPoint == null) 0 else meter.dialsAfterDecimalPoint!!,
					R.id.new_value_label
				)
			)
			// Prefill happens only for a fixed-point dial on a route that asks for it, and only
			// when an expected range exists.
			if (views!!.dialEdit.fixedPoint && route.prefillReadoutValue) {
				val expectedValueRange = MeterReadHelper.getExpectedValueRange(meter)
				if (expectedValueRange != null) {
					val dialEdit = views!!.dialEdit
					val lowest = dialEdit.toDialText(BigDecimal(expectedValueRange.first as Double))
					val highest = dialEdit.toDialText(BigDecimal(expectedValueRange.second as Double))
					// Prefill only the leading digits both ends of the expected range share
					val length = Math.min(lowest.length, highest.length)
					var common = 0
					while (common < length && lowest[common] == highest[common]) {
						common++
					}
					dialEdit.setText(lowest.substring(0, common))
					// For example, dial texts "00412" and "00478" share the prefix "004". The
					// value counts as just set only when both ends match over every digit.
					dialEdit.isValueJustSet = common == dialEdit.config.digitCount
				}
			}
		}
		views!!.dialEdit.addTextChangedListener(DialEditWatcher(this, 3))
		// A null displayExponent counts as 1. The label is hidden for zero or less, and for 10 it
		// reads "x10". Locale.US keeps the digits ASCII.
		val exponent = if (meter.displayExponent != null) meter.displayExponent else 1
		views!!.valueLabel.visibility = if (exponent > 0) View.VISIBLE else View.GONE
		if (exponent > 1)
			views!!.valueLabel.text = String.format(Locale.US, "x%d", exponent)
		// A displayUnit name wins. Otherwise the unit comes from exUnit when exValue exists, or
		// from the meter unit, and no unit leaves the label empty.
		val unit = if (meter.exValue != null) meter.exUnit else meter.unit
		views!!.unitLabel.visibility = View.VISIBLE
		views!!.unitLabel.text = if (meter.displayUnit != null) UnitLabels.getUnitName(
			resources, meter.displayUnit
		) else if (unit == null) "" else UnitLabels.getUnitName(
			resources, ValueUnitVisualizer.getDisplayUnitSymbol(unit)
		)
		// The id is filled only while the field is empty, so a typed or scanned id survives later
		// calls.
		if (TextUtils.isEmpty(views!!.valueEdit.text)) {
			views!!.valueEdit.setHint(MeterTextUtils.getMeterIdentifier(meter))
			views!!.valueEdit.setText(defaultMeterId)
		}
		val isPlausible = MeterReadHelper.isReadoutPlausible(meter)
		setValueStatus(R.string.value_outside_range, !isPlausible)
		// The stored value is first matched to the display unit of the readout's own unit, falling
		// back to the meter's unit. It is then reverted into the dial's unit.
		val value = if (readout.value != null) {
			val readoutUnit = if (readout.unit != null) readout.unit else meter.unit
			convertToDisplayUnit(ValueUnitVisualizer.convertToMatchDisplayUnit(readoutUnit!!, readout.value!!), true)
		} else null
		// && binds tighter than ||, so the inputs lock for a plausible automatic reading, or for
		// any readout that already has a signature.
		if (readout.isReadAutomatically() && MeterReadHelper.isReadoutPlausible(meter) || meter.readout.hasSignature()) {
			if (views!!.dialEdit.text != null) {
				views!!.dialEdit.text!!.clear()
			}
			views!!.dialEdit.clearFocus()
			views!!.valueEdit.clearFocus()
			views!!.dialEdit.value = value
			views!!.dialEdit.isEnabled = false
			views!!.valueEdit.isEnabled = false
			views!!.clearButton.isEnabled = false
		}
		// These calls run after the lock above, so the clear button ends up following the
		// scan-barcode rule.
		views!!.photoButton.isEnabled = isActionEnabled(R.id.action_read_meter)
		views!!.clearButton.isEnabled = isActionEnabled(R.id.action_scan_barcode)
		views!!.noteEdit.isEnabled = !blocking
		views!!.commentText.isEnabled = !blocking
		// Stored note text is copied in only when the field is empty, so unsaved typing is kept.
		if ((views!!.noteEdit.text == null || TextUtils.isEmpty(views!!.noteEdit.text)) && !TextUtils.isEmpty(
				readout.getComment()
			)
		) {
			if (views!!.noteEdit.text != null) {
				views!!.noteEdit.text.clear()
			}
			views!!.noteEdit.append(readout.getComment())
		}
		// Manual readings, and automatic ones outside the plausible range, are shown as editable
		// values.
		if (readout.isReadManually() || readout.isReadAutomatically() && !isPlausible) {
			views!!.dialEdit.setValue(value)
		}
		// A missing or zero date shows the current time instead.
		val timestamp =
			if (null == readout.getDate() || readout.date!! == 0L) Date().time else readout.date
		views!!.statusText.text = DateUtil.formatTimestamp(timestamp!!, DateFormat.getDateTimeInstance())
		// With a stored value the note gets focus; without one the dial does. The soft keyboard
		// opens on whichever has focus.
		if (readout.value != null) {
			views!!.noteEdit.requestFocus()
			val keyboard =
				requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			keyboard.showSoftInput(views!!.noteEdit, InputMethodManager.SHOW_IMPLICIT)
		} else {
			views!!.dialEdit.requestFocus()
			val keyboard =
				requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			keyboard.showSoftInput(views!!.dialEdit, InputMethodManager.SHOW_IMPLICIT)
		}
	}

	/**
	 * Linear search for the first extraFields entry whose comment equals the text exactly. Null
	 * text never matches.
	 */
	fun findCustomComment(commentText: String?): CustomComment? {
		for (item in extraFields) {
			if (item.comment != null && item.comment.equals(commentText)) {
				return item
			}
		}
		return null
	}

	/**
	 * Returns exMeterId only when the readout has no id, exMeterId is set, and the meter's own id
	 * is empty or equal to it; otherwise the formatted meter identifier.
	 */
	val defaultMeterId: String
		get() {
			val reading = meter.readout
			if (TextUtils.isEmpty(reading.meterId)
				&& !TextUtils.isEmpty(meter.exMeterId)
				&& (meter.exMeterId == meter.meterId || TextUtils.isEmpty(meter.meterId))
			) return meter.exMeterId
			return MeterTextUtils.getMeterIdentifier(meter)
		}

	/**
	 * Every action is off while blocking. Unknown ids return false.
	 */
	fun isActionEnabled(actionId: Int): Boolean {
		var actionEnabled: Boolean
		if (blocking) {
			actionEnabled = false
		} else {
			actionEnabled = if (actionId == R.id.action_read_meter)
				meter.amrChannel != Meter.AmrChannel.MANUAL
			else if (actionId == R.id.action_scan_barcode)
				// Scanning is off when the meter can read automatically and the readout is not a
				// manual one. Otherwise it is on unless a signature is stored.
				if (canReadAutomatically() && (meter == null || !meter.readout.isReadManually())) false
				else !meter.readout.hasSignature()
			else if (actionId == R.id.action_read_semi)
				(meter.amrChannel == Meter.AmrChannel.NORVOVIA_RF || meter.amrChannel == Meter.AmrChannel.WRS) && canReadAutomatically()
			else if (actionId == R.id.action_reset_alarms)
				// Alarm reset needs NORVOVIA_RF, the ability to read automatically, and a positive
				// alarm count.
				meter.amrChannel == Meter.AmrChannel.NORVOVIA_RF && canReadAutomatically() && meter.readout.alarms != null && meter.readout.alarms!! > 0
			else if (actionId == R.id.action_use_standard_editor)
				views!!.dialEdit.fixedPoint
			else
				return false
		}
		return actionEnabled
	}

	/**
	 * A non-empty trimmed id counts as changed only when it differs from both the stored id and
	 * the default id.
	 */
	fun isMeterIdChanged(readout: Readout): Boolean {
		val enteredId = views!!.valueEdit.text.toString().trim { it <= ' ' }
		return !TextUtils.isEmpty(views!!.valueEdit.text)
			&& enteredId != readout.meterId
			&& enteredId != defaultMeterId
	}

	/**
	 * The range check applies only when the meter has no exMeterId or the entered id equals it
	 * ignoring case. A different id skips the check and passes.
	 */
	fun isValueValid(): Boolean {
		return try {
			val text = views!!.valueEdit.text.toString()
			if (meter.exMeterId == null || meter.exMeterId.equals(
					text,
					ignoreCase = true
				)
			) {
				val value = views!!.dialEdit.value
				if (value != null && !MeterReadHelper.isWithinRange(meter, value.toDouble())) {
					return false
				}
			}
			true
		} catch (e: NumberFormatException) {
			// An unparsable dial value is logged. It counts as valid only for an automatically
			// read readout.
			AppLogger.instance.logError(TAG, "Invalid value: " + (views!!.dialEdit.text?.toString() ?: ""))
			meter.readout.isReadAutomatically()
		}
	}

	/**
	 * A blank dial warns about the missing value. A just-set dial warns when the value fails
	 * isValueValid. All other states show no subtitle.
	 */
	override fun getSubtitle(): CharSequence? {
		return if (views!!.dialEdit.isBlank() || views!!.dialEdit.isValueJustSet) {
			if (views!!.dialEdit.isBlank()) getString(R.string.no_value_check_warning) else if (!isValueValid()) getString(
				R.string.plausibility_check_warning
			) else null
		} else null
	}

	/**
	 * The row shows only when the route requires a signature and the meter cannot be read
	 * automatically. With nothing saved or pending, the add icon is clickable. Otherwise the added
	 * icon shows, and the removable thumbnail shows only for a pending signature in the view
	 * model.
	 */
	fun configureSignatureRow() {
		if (route.requireSignature && !meter.isReadableAutomatically) {
			views!!.signatureView.visibility = View.VISIBLE
			if (!meter.readout.hasSignature() && viewModel2.signature == null) {
				views!!.photoIcon.visibility = View.VISIBLE
				views!!.signatureIcon.visibility = View.GONE
				views!!.photoThumb.visibility = View.GONE
				views!!.photoIcon.setOnClickListener(ReadoutClickListener(this, 1))
			} else {
				views!!.photoIcon.visibility = View.GONE
				views!!.signatureIcon.visibility = View.VISIBLE
				if (viewModel2.signature != null) {
					views!!.photoThumb.visibility = View.VISIBLE
					views!!.photoThumb.setOnClickListener(ReadoutClickListener(this, 0))
				} else {
					views!!.photoThumb.visibility = View.GONE
				}
			}
		} else {
			views!!.signatureView.visibility = View.GONE
		}
	}

	/**
	 * Shows the signature row again after the pending signature was dropped.
	 */
	fun clearSignature() {
		configureSignatureRow()
	}

	/**
	 * A valid SRF address is rewritten with NORVOVIA_PREFIX. Failing that, the text must parse as
	 * a meter id or a wMBus address and is kept as typed. Anything unparsable shows a toast and
	 * leaves the field untouched.
	 */
	fun applyScannedId(scannedId: String?) {
		var scannedId = scannedId
		try {
			MeterAddress.parseSrfAddress(scannedId, DeviceCategory.METER)
			// Replaces the first character of the scanned text with NORVOVIA_PREFIX.
			scannedId = MeterAddress.NORVOVIA_PREFIX + scannedId!!.substring(1)
		} catch (e: Exception) {
			// Only an invalid SRF address or a null input falls through to the other formats; any
			// other exception propagates.
			if (!(e is InvalidSrfAddressException || e is NullPointerException)) {
				throw e
			}
			try {
				try {
					MeterAddress.parseMeterId(scannedId)
				} catch (wmbusID: InvalidMeterIdException) {
					MeterAddress.parseWmbusAddress(scannedId)
				}
			} catch (e: Exception) {
				// A wMBus parse failure of this kind, or a null, ends with the toast. Any other
				// exception is rethrown.
				if (e is InvalidSrfAddressException || e is NullPointerException) {
					val toast = Toast.makeText(activity, R.string.not_meter_id, Toast.LENGTH_SHORT)
					toast.show()
					return
				} else {
					throw e
				}
			}
		}
		views!!.valueEdit.setText(scannedId)
	}

	/**
	 * Hiding the row keeps the old text, because the label is written only for an error.
	 */
	fun setValueStatus(messageId: Int, statusError: Boolean) {
		if (statusError) {
			views!!.signatureLabel.text = getString(messageId)
		}
		views!!.signatureRow.visibility = if (statusError) View.VISIBLE else View.GONE
	}

	fun showReadoutStatus(readout: Readout) {
		val icon = StatusResources.getReadoutIconRes(readout.readoutStatus, readout.value != null)
		views!!.signatureImage.setImageResource(icon)
		val labelResource = StatusResources.getReadoutDescriptionRes(readout.readoutStatus)
		views!!.photoLabel.setText(labelResource)
	}

	/**
	 * The view model comes from this fragment's own store, so it outlives a configuration change.
	 * Activity-result registration happens here, before the fragment starts.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel2 = ViewModelProvider(
			viewModelStore,
			defaultViewModelProviderFactory,
			defaultViewModelCreationExtras
		)[EvreVanViewModel::class.java]
		barcodeScanner = CodeScannerController(
			this,
			requireContext(),
			"norvovia:EvreVanFragment:rationaleBarcode",
			registerForActivityResult(ScanResultContract(3), ReadoutResultCallback(this)),
			ReadoutResultCallback(this)
		)
		// Each request key routes one dialog's result. The semi and meter read confirmations share
		// a listener class and differ by index.
		childFragmentManager.setFragmentResultListener("norvovia:EvreVanFragment:readSemi", this, ReadingConfirmListener(this, 0))
		childFragmentManager.setFragmentResultListener("norvovia:EvreVanFragment:readMeter", this, ReadingConfirmListener(this, 1))
		childFragmentManager.setFragmentResultListener("norvovia:EvreVanFragment:removeSignature", this, SignatureClearListener(this))
		childFragmentManager.setFragmentResultListener("norvovia:EvreVanFragment:getSignature", this, ReadoutFragmentRef(this))
	}

	@Deprecated("Deprecated in Java")
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.meter_readout_card_edit, menu)
	}

	@Deprecated("Deprecated in Java")
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// Each handled item returns true. Only unhandled ids reach the superclass.
			R.id.action_read_meter -> readMeter()
			R.id.action_scan_barcode -> barcodeScanner!!.startScan()
			// Without a connected device the item is consumed and nothing happens.
			R.id.action_read_semi -> if (!NorvoviaUtil.isDeviceConnected(requireActivity())) {
				return true
			} else if (meter != null && meter.readout.isRead) {
				MessageDialogFragment.ofMessageId(
					R.string.dialog_meter_already_read_semi,
					"norvovia:EvreVanFragment:readSemi"
				).withButtonIds(R.string.action_read_semi, 0, 0).show(childFragmentManager, "ConfirmationDialogFragment")
			} else {
				// A meter not read yet needs no confirmation: the semi read starts at once.
				ReadingConfirmListener(this, 0).onConfirmed(Bundle.EMPTY)
			}
			R.id.action_reset_alarms -> {
				// Unlike a normal read, this task is created with false and, for a SirtReadTask,
				// turns off fast mode and turns on alarm reset.
				val task = ReadTask.create(requireContext(), meter, false)
				if (task is SirtReadTask) {
					task.fastMode = false
					task.resetAlarms = true
					task.started = true
				}
				startReadingTask(getString(R.string.resetting_alarms_in_progress), task)
			}
			R.id.action_use_standard_editor -> {
				// Drops the fixed-point layout, hides the status row and refills the default dial
				// with the stored value matched to the display unit of the meter unit, or with
				// empty text.
				if (views!!.dialEdit.fixedPoint) {
					views!!.signatureRow.visibility = View.GONE
					views!!.dialEdit.resetToDefault()
					val readout = meter.readout
					val value = readout.value?.let {
						ValueUnitVisualizer.convertToMatchDisplayUnit(meter.unit!!, it)
					}
					if (value == null) {
						views!!.dialEdit.setText("")
					} else {
						views!!.dialEdit.setValue(value)
					}
				}
			}
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	@Deprecated("Deprecated in Java")
	override fun onPrepareOptionsMenu(menu: Menu) {
		super.onPrepareOptionsMenu(menu)
		// Each item's enabled state comes from isActionEnabled, which reads blocking.
		// invalidateOptionsMenu in the blocking callbacks re-runs this method.
		val readItem = menu.findItem(R.id.action_read_meter)
		NorvoviaUtil.setMenuItemEnabled(readItem, isActionEnabled(R.id.action_read_meter))
		val scanItem = menu.findItem(R.id.action_scan_barcode)
		NorvoviaUtil.setMenuItemEnabled(scanItem, isActionEnabled(R.id.action_scan_barcode))
		val semiAutoItem = menu.findItem(R.id.action_read_semi)
		NorvoviaUtil.setMenuItemEnabled(semiAutoItem, isActionEnabled(R.id.action_read_semi))
		val resetAlarmsItem = menu.findItem(R.id.action_reset_alarms)
		NorvoviaUtil.setMenuItemEnabled(resetAlarmsItem, isActionEnabled(R.id.action_reset_alarms))
		val precisionSwitchItem = menu.findItem(R.id.action_use_standard_editor)
		// The precision switch shows only when the meter has at least one dial before the decimal
		// point.
		precisionSwitchItem.isVisible = meter.dialsBeforeDecimalPoint != null && meter.dialsBeforeDecimalPoint!! > 0
		NorvoviaUtil.setMenuItemEnabled(precisionSwitchItem, isActionEnabled(R.id.action_use_standard_editor))
	}

	override fun onResume() {
		super.onResume()
		if (readAutomatically && NorvoviaUtil.isDeviceConnected(requireActivity())) {
			readAutomatically = false
			val task = ReadTask.create(requireContext(), meter, true)
			startReadingTask(getString(R.string.meter_reading_in_progress), task)
		}
	}

	/**
	 * Every widget must be bound before populateFields and configureSignatureRow run, since both
	 * dereference views.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		signatureFile = (app as BaseReadApplication).storageDir
		views = EvreVanViews()
		views!!.valueLabel = view.findViewById<TextView>(R.id.exponent)
		views!!.unitLabel = view.findViewById<TextView>(R.id.unit)
		views!!.valueEdit = view.findViewById<EditText>(R.id.new_meter_id)
		views!!.clearButton = view.findViewById<ImageButton>(R.id.scan_new_meter_id)
		views!!.noteEdit = view.findViewById<EditText>(R.id.new_comment)
		views!!.commentText = view.findViewById<TextView>(R.id.new_custom_comment)
		views!!.noteRow = view.findViewById<TableRow>(R.id.custom_comment_row)
		views!!.dialEdit = view.findViewById<DialEdit>(R.id.new_value)
		views!!.signatureRow = view.findViewById<TableRow>(R.id.value_status_row)
		views!!.signatureLabel = view.findViewById<TextView>(R.id.value_status_text)
		views!!.signatureImage = view.findViewById<ImageView>(R.id.meter_status_icon)
		views!!.photoLabel = view.findViewById<TextView>(R.id.meter_status_description)
		views!!.statusText = view.findViewById<TextView>(R.id.date)
		views!!.photoButton = view.findViewById<ImageButton>(R.id.read_meter_button)
		views!!.photoIcon = view.findViewById<ImageView>(R.id.signature_ico)
		views!!.signatureIcon = view.findViewById<ImageView>(R.id.signature_added_ico)
		views!!.photoThumb = view.findViewById<ImageView>(R.id.signature_remove_icon)
		views!!.signatureView = view.findViewById<View>(R.id.meter_signature_row)
		// A non-null savedInstanceState means a recreated view, which never triggers an automatic
		// read again.
		readAutomatically = savedInstanceState == null && AppSettings.getBoolean2(
			R.string.key_read_automatically,
			true
		) && (meter.amrChannel == Meter.AmrChannel.NORVOVIA_RF || meter.amrChannel == Meter.AmrChannel.WMBUS)
			&& !canReadAutomatically()
		setHasOptionsMenu(true)
		views!!.photoButton.setOnClickListener(ReadoutClickListener(this, 2))
		views!!.clearButton.setOnClickListener(ReadoutClickListener(this, 3))
		populateFields()
		configureSignatureRow()
		// With no predefined comments the picker row is hidden and no comment listener is
		// registered.
		if (extraFields == null || extraFields.size == 0) {
			views!!.noteRow.visibility = View.GONE
		} else {
			views!!.noteRow.visibility = View.VISIBLE
			// The view model is seeded from the readout only once, so a choice made before
			// recreation wins.
			viewModel2.customComment = if (viewModel2.customComment == null && meter != null && meter.readout != null)
				meter.readout.customComment else viewModel2.customComment
			childFragmentManager.setFragmentResultListener("norvovia:EvreVanFragment:customComment", this, CustomCommentListener(this))
			val items = ArrayList<String?>()
			items.add(getString(R.string.custom_comment_none))
			val cmp = Collator.getInstance()
			// SECONDARY strength makes the sort ignore case differences while still ordering
			// accented letters apart.
			cmp.strength = Collator.SECONDARY
			extraFields.sortWith(CollatorComparator(cmp, 1))
			for (comment in extraFields) {
				items.add(comment.comment)
			}
			val itemsData = items.toTypedArray<String?>()
			// Position 0 shows the "none" label but maps to null, so picking it clears the custom
			// comment.
			itemsData[0] = null
			views!!.commentText.text = viewModel2.customComment
			views!!.commentText.setOnClickListener(DialogClickListener(this, items, itemsData, 2))
		}
	}

	/**
	 * A missing value blocks leaving only when the chosen custom comment requires one. An
	 * out-of-range value shows a status but does not block. Invalid input or a blocking operation
	 * does.
	 */
	override fun canProceed(extendedMeter: ExtendedMeter): Boolean {
		val isInputValid = views!!.dialEdit.isValidInput()
		if (isInputValid && getEnteredValue() == null) {
			val comment = findCustomComment(extendedMeter.readout.customComment)
			if (comment != null && comment.valueRequired) {
				setValueStatus(NorvoviaCommonR.string.value_is_required, true)
				return false
			}
		}
		if (!isInputValid) setValueStatus(NorvoviaCommonR.string.value_not_valid, true) else if (!isValueValid()) setValueStatus(
			R.string.value_outside_range,
			true
		)
		return isInputValid && !blocking
	}

	/**
	 * Re-evaluates the buttons and the menu after the superclass clears its blocking state.
	 */
	override fun endBlockingOperation() {
		super.endBlockingOperation()
		views!!.photoButton.isEnabled = isActionEnabled(R.id.action_read_meter)
		views!!.clearButton.isEnabled = isActionEnabled(R.id.action_scan_barcode)
		views!!.noteEdit.isEnabled = !blocking
		views!!.commentText.isEnabled = !blocking
		requireActivity().invalidateOptionsMenu()
	}

	/**
	 * Sets blocking first so that isActionEnabled and the menu refresh see it.
	 */
	override fun beginBlockingOperation() {
		blocking = true
		views!!.photoButton.isEnabled = false
		views!!.clearButton.isEnabled = false
		views!!.noteEdit.isEnabled = !blocking
		views!!.commentText.isEnabled = !blocking
		requireActivity().invalidateOptionsMenu()
	}

	/**
	 * Copies edits into extendedMeter.readout in a fixed order: meter id, value, note, custom
	 * comment, device value, signature, status and id defaults. It then reports whether the card
	 * still differs from meter.readout.
	 */
	override fun isEditable(extendedMeter: ExtendedMeter): Boolean {
		val readout = extendedMeter.readout
		var readingEntered = false
		val meterIdChanged = isMeterIdChanged(readout)
		if (meterIdChanged) {
			val enteredId = views!!.valueEdit.text.toString().trim { it <= ' ' }
			if (enteredId.isNotEmpty()) {
				extendedMeter.readout.meterId = enteredId
				// A failed SRF conversion is only logged, and the new id stays stored.
				if (extendedMeter.isReadableAutomatically) {
					try {
						extendedMeter.srfAddress = MeterAddress.parseMeterId(enteredId)
					} catch (e: InvalidMeterIdException) {
						AppLogger.instance.logError(TAG, "Conversion to SRF address unsuccessful")
					}
				}
			}
		}
		var payloadFromReadingDevice: String? = null
		var valueApplied = false
		try {
			// A value that was set but is not valid input also counts as entered
			readingEntered = views!!.dialEdit.isValueJustSet
			// When the input parses, a value equal to the stored one is not a new reading.
			if (readingEntered && views!!.dialEdit.isValidInput()) {
				readingEntered = !Objects.equals(getEnteredValue(), readout.value)
			}
			if (readingEntered) {
				valueApplied = readingEntered
				// The previous device value is kept as plain text only when it came with a
				// payload. It is appended to the comment later.
				if (readout.value != null && readout.payload != null) {
					val unit = if (readout.unit != null) readout.unit else extendedMeter.unit
					payloadFromReadingDevice =
						ValueUnitVisualizer.convertToMatchDisplayUnit(unit!!, readout.value!!).toPlainString()
				} else {
					payloadFromReadingDevice = null
				}
				readout.value = getEnteredValue()
				// When updateMeasuredDeviation returns false, the old device value is not
				// appended.
				if (!MeterReadHelper.updateMeasuredDeviation(extendedMeter)) {
					payloadFromReadingDevice = null
				}
				readout.date = System.currentTimeMillis()
				readout.receiveTimestamp = System.currentTimeMillis()
				readout.routeId = route.id
				// A readout flagged with a wrong key keeps that distinction in its manual status.
				readout.readoutStatus =
					if (readout.hasWrongKey()) ReadoutStatus.WRONG_KEY_READ_MANUALLY else ReadoutStatus.MANUAL_READ
				readout.type = ReadoutType.MANUAL
				readout.alarms = 0
				readout.payload = null
			}
		} catch (e: NumberFormatException) {
			// A parse failure keeps readingEntered only if the value was already applied.
			readingEntered = valueApplied
			AppLogger.instance.logError(TAG, "Invalid value: " + (views!!.dialEdit.text?.toString() ?: ""))
		}

		val commentChanged = isCommentChanged(readout)
		if (commentChanged) {
			readout.comment = (views!!.noteEdit.text?.toString() ?: "").trim { it <= ' ' }
			// Update date if changing comment without a new reading
			if (views!!.dialEdit.isBlank()) {
				readout.date = Date().time
				readout.receiveTimestamp = Date().time
			}
		}
		val customCommentChanged = isCustomCommentChanged(readout)
		if (customCommentChanged) {
			// The stored custom comment comes from the view model, and its code from the matching
			// entry or null.
			val comment = findCustomComment(viewModel2.customComment)
			readout.commentCode = comment?.commentCode
			readout.customComment = viewModel2.customComment
			// Update date if changing comment without a new reading
			if (views!!.dialEdit.isBlank()) {
				readout.date = Date().time
				readout.receiveTimestamp = Date().time
			}
		}
		// The text is appended with no separator. For example, "Broken seal" and "1234.5" become
		// "Broken seal1234.5".
		if (payloadFromReadingDevice != null) {
			readout.comment =
				if (readout.comment != null) readout.comment + payloadFromReadingDevice else payloadFromReadingDevice
		}
		val signatureChanged: Boolean
		// A pending signature is always written and counted as a change.
		if (viewModel2.signature != null) {
			readout.signatureBase64Png = viewModel2.signature
			readout.setHasSignature(true)
			signatureChanged = true
		} else {
			signatureChanged = false
		}
		// Any edit to an unread readout makes it a manual read. Location is cleared when no value
		// exists.
		if ((commentChanged || signatureChanged || meterIdChanged || customCommentChanged) && !readout.isRead) {
			if (!readingEntered && readout.value == null) {
				readout.longitude = null
				readout.latitude = null
			}
			readout.readoutStatus = ReadoutStatus.MANUAL_READ
			readout.type = ReadoutType.MANUAL
			readout.date = System.currentTimeMillis()
			readout.receiveTimestamp = System.currentTimeMillis()
			readout.routeId = route.id
		}
		// An unchanged id is normalised to the default id whenever anything else was edited.
		if (!meterIdChanged && (readingEntered || signatureChanged || commentChanged || customCommentChanged)) {
			readout.meterId = defaultMeterId
		}
		val comment = readout.comment
		val customComment = readout.customComment
		// A manual readout left with no value, no note text, no real custom comment and the
		// meter's own id is replaced by an empty Readout.
		if (readout.isReadManually
			&& readout.value == null
			&& (comment == null || comment.trim { it <= ' ' }.isEmpty())
			&& (customComment == null || customComment == getString(R.string.custom_comment_none))
			&& Objects.equals(meter.meterId, readout.meterId)
		) {
			extendedMeter.readout = Readout()
		}
		val currentReadout = meter.readout
		// The result is recomputed against meter.readout, so edits already copied in above no
		// longer count as differences unless that readout is another object.
		var valueChanged = views!!.dialEdit.isValueJustSet
		if (valueChanged && views!!.dialEdit.isValidInput()) {
			valueChanged = !Objects.equals(getEnteredValue(), currentReadout.value)
		}
		return (valueChanged
			|| isMeterIdChanged(meter.readout)
			|| isCommentChanged(meter.readout)
			|| signatureChanged
			|| isCustomCommentChanged(meter.readout))
	}

	/**
	 * Holds the pending signature and the chosen custom comment so they survive view recreation.
	 */
	class EvreVanViewModel : ViewModel() {
		@JvmField var signature: String? = null
		@JvmField var customComment: String? = null
	}

	companion object {
		private const val TAG = "EvreVanFragment"
	}
}
