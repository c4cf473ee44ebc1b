/*
 * Converts between Android SQLite cursor rows and the app's domain objects (routes, users,
 * readouts, meters, custom fields, custom comments, repeaters), and turns those objects back into
 * ContentValues for writing. Each reader looks up every column by name and sets a field only when
 * the column exists in the cursor, so one reader serves queries that project only some columns.
 * Most readers resolve columns through CursorCallback with a table name, while readRoute and
 * readUser use the cursor's own lookup. readMeter and meterToValues form a pair around the meter's
 * new key: one decrypts what the other encrypts through TaskHelper. The caller must move the
 * cursor onto a row first; readers that check return null once it is past the last row.
 */
package com.norvovia.read.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.google.gson.Gson;
import com.norvovia.common.SrfMeter;
import com.norvovia.common.enums.DeviceCategory;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.enums.ReadoutType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.enums.ValueStatus;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.model.CustomComment;
import com.norvovia.common.model.CustomField;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.PamResult;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Repeater;
import com.norvovia.common.model.Route;
import com.norvovia.common.model.TelegramPayload;
import com.norvovia.common.model.User;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.UnitSymbol;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.util.ArrayList;
import java.util.Collection;

import database.CursorBase;
import database.CursorCallback;
import app.logs.AppLogger;
import photos.PhotoRecord;
import app.util3.TaskHelper;
import app.telegram.FrameData;
import app.telegram.MeterData;
import app.meter.HexUtil;
import app.meter.NorvoviaUtil;

public abstract class DbHelper extends CursorBase {

	/**
	 * Unit exponent used when an exponent column is absent or NULL, in readReadout and readMeter.
	 */
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Uses plain cursor.getColumnIndex instead of the callback, so the route columns must be
	 * reachable by their bare names. A null cursor, or one past its last row, yields null instead
	 * of a Route.
	 */
	public static Route readRoute(Cursor cursor) {
		if (cursor == null || cursor.isAfterLast()) {
			return null;
		}

		Route entity = new Route();
		// Status starts as IN_PROGRESS and changes only through the finished-date check below.
		entity.setStatus(Route.Status.IN_PROGRESS);
		int index;
		index = cursor.getColumnIndex("_id");
		if (index > -1) {
			entity.setId(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("name");
		if (index > -1) {
			entity.setName(cursor.getString(index));
		}
		index = cursor.getColumnIndex("description");
		if (index > -1) {
			entity.setDescription(cursor.getString(index));
		}
		index = cursor.getColumnIndex("userId");
		if (index > -1) {
			entity.setUserId(readInt(cursor, index));
		}
		index = cursor.getColumnIndex("date");
		if (index > -1) {
			entity.setScheduledDate(readValue(cursor, index));
		}
		index = cursor
				.getColumnIndex("signatureRequired");
		if (index > -1) {
			// Flags are stored as integers and only exactly 1 counts as true, so 0 or 2 both give
			// false.
			entity.setRequireSignature(cursor.getInt(index) == 1);
		}
		index = cursor.getColumnIndex("startDate");
		if (index > -1) {
			entity.setStartDate(readValue(cursor, index));
		}
		index = cursor.getColumnIndex("finishedDate");
		if (index > -1) {
			entity.setFinishedDate(readValue(cursor, index));
		}
		// The check runs after the finished date is read; if the column is absent the date stays
		// unset and the route stays IN_PROGRESS.
		if (entity.getFinishedDate() != null) {
			entity.setStatus(Route.Status.FINISHED);
		}
		index = cursor.getColumnIndex("photoRequired");
		if (index > -1) {
			// A NULL column leaves the route's photo setting untouched. Any string other than
			// "NONE" must match a Route.RequirePhoto constant name exactly, or valueOf throws
			// IllegalArgumentException out of readRoute. Because routeToValues writes
			// getRequirePhoto().name(), a NOT_REQUIRED route is written back as "NOT_REQUIRED" and
			// read through valueOf.
			if (!cursor.isNull(index)) {
				String photoRequired = cursor.getString(index);
				if (photoRequired != null) {
					// "NONE" is stored for routes that need no photo
					entity.setRequirePhoto(photoRequired
							.equals("NONE") ? Route.RequirePhoto.NOT_REQUIRED
							: Route.RequirePhoto.valueOf(photoRequired));
				}
			}
		}
		index = cursor.getColumnIndex("readingDate");
		if (index > -1) {
			entity.setReadingDate(readValue(cursor, index));
		}
		index = cursor.getColumnIndex("forceReadoutLocation");
		if (index > -1) {
			entity.setForceReadoutLocation(cursor.getInt(index) == 1);
		}
		index = cursor.getColumnIndex("prefillReadoutValue");
		if (index > -1) {
			entity.setPrefillReadoutValue(cursor.getInt(index) == 1);
		}
		return entity;
	}

	/**
	 * Fills only id, login, password and salt, the same four columns userToValues writes. The
	 * cursor must be non-null, since only its position is checked.
	 */
	public static User readUser(Cursor cursor) {
		if (cursor.isAfterLast()) {
			return null;
		}

		User entity = new User();
		int index;
		index = cursor.getColumnIndex("_id");
		if (index > -1) {
			entity.setId(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("login");
		if (index > -1) {
			entity.setLogin(cursor.getString(index));
		}
		index = cursor.getColumnIndex("password");
		if (index > -1) {
			entity.setPassword(cursor.getString(index));
		}
		index = cursor.getColumnIndex("salt");
		if (index > -1) {
			entity.setSalt(cursor.getString(index));
		}
		return entity;
	}

	/**
	 * Several columns are held in locals instead of being applied at once, because the telegram
	 * payload built further down needs the timestamp, hex bytes, receiver, type string and
	 * encryption flag together. Those columns therefore have to be read before the payload step.
	 */
	public static Readout readReadout(Cursor cursor,
			CursorCallback callback) {

		if (cursor.isAfterLast()) {
			return null;
		}

		Readout entity = new Readout();
		// Defaults for absent columns: status NOT_READ, timestamp 0, and encrypted true.
		ReadoutStatus readoutStatus = ReadoutStatus.NOT_READ;
		long date = 0L;
		String bytes = null;
		boolean encrypted = true;
		String receiver = null;
		DeviceType receiverId = null;
		String telegramTypeString = null;
		TelegramType telegramType = null;
		MeterUnit.Base unitBase = null;
		int index;
		index = callback.getColumnIndex(cursor, "readouts", "receiveTimestamp");
		if (index > -1) {
			entity.setReceiveTimestamp(cursor.getLong(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "timestamp");
		if (index > -1) {
			date = cursor.getLong(index);
			entity.setDate(date);
		}
		index = callback.getColumnIndex(cursor, "readouts", "type");
		if (index > -1) {
			telegramTypeString = cursor.getString(index);
			// The same type string is parsed later as a TelegramType when a payload is built, so
			// it serves two enums.
			entity.setType(telegramTypeString == null ? null : ReadoutType
					.valueOf(telegramTypeString));
		}
		index = callback.getColumnIndex(cursor, "readouts", "bytes");
		if (index > -1) {
			bytes = cursor.getString(index);
		}
		index = callback.getColumnIndex(cursor, "readouts", "encrypted");
		if (index > -1) {
			int v = cursor.getInt(index);
			// Any nonzero integer marks the telegram as encrypted; only 0 clears the flag.
			encrypted = v != 0;
		}
		index = callback.getColumnIndex(cursor, "readouts", "receiver");
		if (index > -1) {
			receiver = cursor.getString(index);
			// A non-null receiver must be a DeviceType constant name, or valueOf throws.
			receiverId = receiver == null ? null : DeviceType
					.valueOf(receiver);
		}
		index = callback.getColumnIndex(cursor, "readouts", "_id");
		if (index > -1) {
			entity.setId(cursor.getInt(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "meterId");
		if (index > -1) {
			entity.setMeterId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "readoutStatus");
		if (index > -1) {
			String status = cursor.getString(index);
			if (status != null) {
				readoutStatus = ReadoutStatus.valueOf(status);
			}
		}
		// Set unconditionally, so a readout built here carries NOT_READ rather than null when the
		// status column is absent or NULL.
		entity.setReadoutStatus(readoutStatus);
		index = callback.getColumnIndex(cursor, "readouts", "value");
		if (index > -1) {
			entity.setValue(readValue(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "comment");
		if (index > -1) {
			entity.setComment(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "ownerId");
		if (index > -1) {
			entity.setSiteId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "photos");
		if (index > -1) {
			entity.setPhotoCount(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "hasSignature");
		if (index > -1) {
			// The comparison goes through Integer.equals, so any value other than 1 leaves
			// hasSignature false.
			entity.setHasSignature(Integer.valueOf(1).equals(
					readInt(cursor, index)));
		}
		index = callback.getColumnIndex(cursor, "readouts", "signature");
		if (index > -1) {
			entity.setSignatureBase64Png(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "configurationStatus");
		// The column holds a JSON list of pam results, which Gson parses and which is appended to
		// the readout's existing list. Any exception while parsing or appending is logged and
		// nothing is added.
		if (index > -1 && !cursor.isNull(index)) {
			String assigned = cursor.getString(index);
			Gson gson = new Gson();
			try {
				entity.getPamResults().addAll((Collection) gson.fromJson(assigned, new DbHelper$1().getType()));
			} catch (Exception e) {
				AppLogger.INSTANCE.logError(new NorvoviaRuntimeException("Pam result parsing error"), "DbHelper");
			}
		}
		// A payload exists only when hex bytes were stored. If the type string does not name a
		// TelegramType, or is null, the thrown error is swallowed and the payload is built with a
		// null telegram type.
		if (bytes != null) {
			try {
				telegramType = TelegramType.valueOf(telegramTypeString);
			} catch (Throwable ignored) {
			}
			entity.setPayload(new TelegramPayload(HexUtil.hexToBytes(bytes), date, receiverId, telegramType, encrypted));
			// The decode gets a freshly constructed EncryptionKeys. A WMbusTelegram result
			// supplies its own device type, and any other non-null result is cast to FrameData and
			// matched by its identifier among METER device types. A null result gives UNKNOWN, so
			// every readout with bytes ends up with some device type id.
			MeterData array = NorvoviaUtil.decodeTelegram(entity.getPayload(), new EncryptionKeys());
			if (array !=null){
				if (array instanceof WMbusTelegram) {
					entity.setDeviceTypeId(array.getDeviceType().getId());
				}else {
					entity.setDeviceTypeId(DeviceType.getDeviceTypeByAddress(((FrameData)array).getIdentifier(), DeviceCategory.METER).getId());
				}
			} else {
				entity.setDeviceTypeId(DeviceType.UNKNOWN.getId());
			}
		}
		// The unit is set only when rUnit is present and not NULL. Example: rUnit holds base B and
		// rUnitExponent is NULL, so the unit is MeterUnit.from(B, 0). With rUnit NULL and
		// rUnitExponent 3, no unit is set and the exponent is ignored.
		index = callback.getColumnIndex(cursor, "readouts", "rUnit");
		if (index > -1 && !cursor.isNull(index)) {
			unitBase = MeterUnit.Base.valueOf(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "rUnitExponent");
		int unitExponent = index > -1 && !cursor.isNull(index) ? cursor.getInt(index) : DEFAULT_VALUE;
		if (unitBase != null) {
			entity.setUnit(MeterUnit.from(unitBase, unitExponent));
		}
		index = callback.getColumnIndex(cursor, "readouts", "rPulseWeight");
		if (index > -1) {
			entity.setPulseWeight(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "measuredDeviation");
		if (index > -1) {
			entity.setMeasuredDeviation(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "valueStatus");
		if (index > -1) {
			String ss = cursor.getString(index);
			if (ss != null) {
				entity.setValueStatus(ValueStatus.valueOf(ss));
			}
		}
		index = callback.getColumnIndex(cursor, "readouts", "routeId");
		if (index > -1) {
			entity.setRouteId(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "commentCode");
		if (index > -1) {
			entity.setCommentCode(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "customComment");
		if (index > -1) {
			entity.setCustomComment(cursor.getString(index));
		}
		// These four values are where the reader stood when taking the readout, not the meter's
		// own coordinates, which readMeter reads from the meters table.
		index = callback.getColumnIndex(cursor, "readouts", "readerLongitude");
		if (index > -1) {
			entity.setLongitude(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "readerLatitude");
		if (index > -1) {
			entity.setLatitude(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "readerAccuracy");
		if (index > -1) {
			entity.setAccuracy(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "readerDistance");
		if (index > -1) {
			entity.setDistance(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "syncedPhotos");
		if (index > -1) {
			entity.setSyncedPhotoCount(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "firmwareVersion");
		if (index > -1) {
			entity.setFirmwareVersion(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "radioFirmwareVersion");
		if (index > -1) {
			entity.setRadioFirmwareVersion(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "readouts", "hardwareVersion");
		if (index > -1) {
			entity.setHardwareVersion(readInt(cursor, index));
		}
		return entity;
	}

	/**
	 * Builds the photo key from site, route and timestamp only. An absent column leaves "", 0 or 0
	 * in its place, while a present NULL ownerId gives a null site id.
	 */
	public static PhotoRecord readReadoutKey(Cursor cursor,
			CursorCallback callback) {
		if (cursor.isAfterLast()) {
			return null;
		}

		String siteId = "";
		int routeId = 0;
		long timeStamp = 0;
		int index;
		index = callback.getColumnIndex(cursor, "readouts", "ownerId");
		if (index > -1) {
			siteId = cursor.getString(index);
		}
		index = callback.getColumnIndex(cursor, "readouts", "routeId");
		if (index > -1) {
			routeId = cursor.getInt(index);
		}
		index = callback.getColumnIndex(cursor, "readouts", "timestamp");
		if (index > -1) {
			timeStamp = cursor.getLong(index);
		}
		return new PhotoRecord(siteId, routeId, timeStamp);
	}

	/**
	 * unitBase and unitExponent are reused in turn for the main unit, the ex unit and the ADC
	 * unit. Each later group inherits whatever the previous group left when its own columns are
	 * absent or NULL. Keep these three blocks in this order, because reordering them changes which
	 * values carry over.
	 */
	public static SrfMeter readMeter(Cursor cursor,
			CursorCallback callback) {
		if (cursor.isAfterLast()) {
			return null;
		}

		SrfMeter entity = new SrfMeter();
		String encodedKey = null;
		MeterUnit.Base unitBase = null;
		int unitExponent = DEFAULT_VALUE;
		int index;
		index = callback.getColumnIndex(cursor, "meters", "siteId");
		if (index > -1) {
			entity.setSiteId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "siteNo");
		if (index > -1) {
			entity.setSiteNo(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "street");
		if (index > -1) {
			entity.setStreet(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "stN1");
		if (index > -1) {
			entity.setStN1(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "stN2");
		if (index > -1) {
			entity.setStN2(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "city");
		if (index > -1) {
			entity.setCity(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "zip");
		if (index > -1) {
			entity.setZip(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "siteRemark");
		if (index > -1) {
			entity.setSiteRemark(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "meterLocation");
		if (index > -1) {
			entity.setMeterLocation(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "latitude");
		if (index > -1) {
			entity.setLatitude(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "longitude");
		if (index > -1) {
			entity.setLongitude(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "customerName");
		if (index > -1) {
			entity.setCustomerName(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "customerInfo");
		if (index > -1) {
			entity.setCustomerInfo(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "unit");
		if (index > -1 && !cursor.isNull(index)) {
			unitBase = MeterUnit.Base.valueOf(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "unitExponent");
		if (index > -1 && !cursor.isNull(index)) {
			unitExponent = cursor.getInt(index);
		}
		// Called even when the base is null, passing null into MeterUnit.from, whereas the ex and
		// ADC units below are skipped on a null base. meterToValues writes NULL unit columns when
		// getUnit().getBaseUnit() is null.
		entity.setUnit(MeterUnit.from(unitBase, unitExponent));
		// The ex unit falls back to the base and exponent read before it
		index = callback.getColumnIndex(cursor, "meters", "exUnit");
		if (index > -1 && !cursor.isNull(index)) {
			unitBase = MeterUnit.Base.valueOf(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "exUnitExponent");
		if (index > -1 && !cursor.isNull(index)) {
			unitExponent = cursor.getInt(index);
		}
		// Example: unit holds base B with exponent 3, and exUnit and exUnitExponent are both NULL.
		// The ex unit then becomes MeterUnit.from(B, 3), the same as the main unit, and not null.
		if (unitBase != null) {
			entity.setExUnit(MeterUnit.from(unitBase, unitExponent));
		}
		index = callback.getColumnIndex(cursor, "meters", "exValue");
		if (index > -1 && !cursor.isNull(index)) {
			entity.setExValue(cursor.getLong(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "exDate");
		if (index > -1 && !cursor.isNull(index)) {
			entity.setExDate(cursor.getLong(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "exMeterId");
		if (index > -1 && !cursor.isNull(index)) {
			entity.setExMeterId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "meterId");
		if (index > -1 && !cursor.isNull(index)) {
			entity.setMeterId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "pulseWeight");
		if (index > -1) {
			entity.setPulseWeight(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "sequence");
		if (index > -1) {
			entity.setSequence(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "amrChannel");
		if (index > -1) {
			// A present column must hold a Meter.AmrChannel name, because valueOf throws on any
			// other string and on null.
			entity.setAmrChannel(Meter.AmrChannel.valueOf(cursor
					.getString(index)));
		}
		index = callback.getColumnIndex(cursor, "meters", "amrDevice");
		if (index > -1) {
			entity.setAmrDevice(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "amrMeterId");
		if (index > -1) {
			entity.setAmrMeterId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "srfAddress");
		if (index > -1) {
			// The SRF address has to be read before the key block, which builds the EncryptionKey
			// from entity.getSrfAddress().
			entity.setSrfAddress(readValue(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "averageDailyConsumption");
		if (index > -1) {
			entity.setAverageDailyConsumption(readDouble(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "permissibleRelativeDeviation");
		if (index > -1) {
			entity.setPermissibleRelativeDeviation(readDouble(cursor, index));
		}
		// The ADC unit falls back to the base and exponent read before it
		index = callback.getColumnIndex(cursor, "meters", "adcUnit");
		if (index > -1 && !cursor.isNull(index)) {
			unitBase = MeterUnit.Base.valueOf(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "meters", "adcUnitExponent");
		if (index > -1 && !cursor.isNull(index)) {
			unitExponent = cursor.getInt(index);
		}
		if (unitBase != null) {
			// With the carry-over, a NULL ADC unit inherits the ex unit's values if those were
			// set, and otherwise the main unit's.
			entity.setAdcUnit(MeterUnit.from(unitBase, unitExponent));
		}
		// The encrypted key is stored as hex and its IV as a blob. The IV column is looked up only
		// after the key column is found. No key is set when the key is NULL or the IV column is
		// absent. The outer catch covers hex conversion, blob reads and the address lookup, logs
		// the same message, and leaves no new key.
		index = callback.getColumnIndex(cursor, "meters", "newEncryptionKey");
		if (index > -1) {
			try {
				encodedKey = cursor.getString(index);
				// index is reused here, so the IV column's position replaces the key column's.
				index = callback.getColumnIndex(cursor, "meters", "newEncryptionKeyIV");
				if (encodedKey != null && index > -1) {
					byte[] iv = cursor.getBlob(index);
					long address = entity.getSrfAddress();
					byte[] encrypted = HexUtil.hexToBytes(encodedKey);
					byte[] key = null;
					// If decryption throws, the failure is logged and no new key is set.
					try {
						key = TaskHelper.getInstance().decrypt(encrypted,
								iv );
					} catch (Throwable ignored) {
						AppLogger.INSTANCE.logError(
								new NorvoviaRuntimeException("Could not decode the stored key."), "DbHelper");
					}
					if (key != null) {
						EncryptionKey k = new EncryptionKey(address, key);
						entity.setNewSrfKey(k);
					}
				}
			} catch (Exception e) {
				AppLogger.INSTANCE.logError(
						new NorvoviaRuntimeException("Could not decode the stored key."), "DbHelper");
			}
		}
		index = callback.getColumnIndex(cursor, "meters", "dialsBeforeDp");
		if (index > -1) {
			entity.setDialsBeforeDecimalPoint(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "dialsAfterDp");
		if (index > -1) {
			entity.setDialsAfterDecimalPoint(readInt(cursor, index));
		}
		index = callback.getColumnIndex(cursor, "meters", "displayUnit");
		// A non-NULL value must be a UnitSymbol name; meterToValues writes name() or NULL, which
		// matches.
		if (index > -1 && !cursor.isNull(index)) {
			entity.setDisplayUnit(UnitSymbol.valueOf(cursor.getString(index)));
		}
		index = callback.getColumnIndex(cursor, "meters", "displayExponent");
		if (index > -1) {
			entity.setDisplayExponent(readInt(cursor, index));
		}
		return entity;
	}

	/**
	 * Writes the site ID to both _id and siteId, so one site maps to one row keyed by its ID.
	 * Meter ID, status and comment come from entity.getReadout(), which must be non-null, and
	 * getAmrChannel() must also be non-null because name() is called on it.
	 */
	public static ContentValues meterSiteToValues(Meter entity) {
		ContentValues values = new ContentValues();
		values.put("_id", entity.getSiteId());
		values.put("siteId", entity.getSiteId());
		values.put("street", entity.getStreet());
		values.put("stN1", entity.getStN1());
		values.put("stN2", entity.getStN2());
		values.put("city", entity.getCity());
		values.put("siteRemark", entity.getSiteRemark());
		values.put("meterLocation", entity.getMeterLocation());
		values.put("customerName", entity.getCustomerName());
		values.put("customerInfo", entity.getCustomerInfo());
		values.put("meterId", entity.getReadout().getMeterId());
		if (entity.getReadout().getReadoutStatus() == null) {
			values.putNull("readoutStatus");

		} else {
			values.put("readoutStatus", entity.getReadout().getReadoutStatus()
					.name());
		}
		values.put( "comment",
				entity.getReadout().getComment());
		values.put( "amrChannel",
				entity.getAmrChannel().name());
		return values;
	}

	/**
	 * Writes the same columns readMeter reads, except sequence and the key columns' decoded form.
	 * getUnit() and getAmrChannel() must be non-null, since only the unit's base is checked for
	 * null.
	 */
	public static ContentValues meterToValues(Meter entity) {
		ContentValues values = new ContentValues();
		values.put( "siteId", entity.getSiteId());
		values.put( "siteNo", entity.getSiteNo());
		values.put( "street", entity.getStreet());
		values.put( "stN1", entity.getStN1());
		values.put( "stN2", entity.getStN2());
		values.put( "city", entity.getCity());
		values.put( "zip", entity.getZip());
		values.put( "siteRemark", entity.getSiteRemark());
		values.put( "meterLocation", entity.getMeterLocation());
		values.put( "latitude", entity.getLatitude());
		values.put( "longitude", entity.getLongitude());
		values.put( "customerName", entity.getCustomerName());
		values.put( "customerInfo", entity.getCustomerInfo());
		// Both unit columns are written as a pair, either both NULL or both set, matching
		// readMeter's NULL checks.
		if (entity.getUnit().getBaseUnit() == null) {
			values.putNull( "unit");
			values.putNull( "unitExponent");
		} else {
			values.put( "unit", entity.getUnit()
					.getBaseUnit().name());
			values.put( "unitExponent", entity.getUnit()
					.getExponent());
		}
		values.put( "exMeterId", entity.getExMeterId());
		values.put( "meterId", entity.getMeterId());
		values.put( "exDate", entity.getExDate());
		values.put( "exValue", entity.getExValue());
		// A null ex unit and an ex unit with a null base are stored the same way, as two NULL
		// columns.
		if (entity.getExUnit() == null || entity.getExUnit().getBaseUnit() == null) {
			values.putNull( "exUnit");
			values.putNull( "exUnitExponent");
		} else {
			values.put("exUnit", entity.getExUnit()
					.getBaseUnit().name());
			values.put( "exUnitExponent",
					entity.getExUnit().getExponent());
		}
		values.put( "pulseWeight", entity.getPulseWeight());
		values.put( "amrChannel",
				entity.getAmrChannel().name());
		values.put(  "amrDevice",
				entity.getAmrDevice());
		values.put( "amrMeterId",
				entity.getAmrMeterId());
		values.put( "srfAddress", entity.getSrfAddress());
		// With no repeater the key is left out altogether. An update then leaves the stored
		// repeaterId unchanged, and an insert gets the column's default.
		if (entity.getRepeater() != null) {
			values.put(   "repeaterId",
					entity.getRepeater().getId());
		}

		values.put( "averageDailyConsumption", entity.getAverageDailyConsumption());
		// Only the ADC unit itself is null-checked, so a non-null ADC unit must have a base unit
		// or name() throws.
		if (entity.getAdcUnit() == null) {
			values.putNull( "adcUnit");
			values.putNull( "adcUnitExponent");
		} else {
			values.put("adcUnit", entity.getAdcUnit()
					.getBaseUnit().name());
			values.put( "adcUnitExponent", entity.getAdcUnit()
					.getExponent());
		}
		values.put( "permissibleRelativeDeviation",
				entity.getPermissibleRelativeDeviation());
		// TaskHelper.encrypt returns a pair whose first element is stored as hex in
		// newEncryptionKey and whose second goes in newEncryptionKeyIV as a blob. This is the
		// layout readMeter decrypts. On failure the error is logged and neither key column is put,
		// so an update keeps the previously stored key.
		if (entity.getNewSrfKey() != null) {
			try {
				byte[] bytesKey = entity.getNewSrfKey().getKeyBytes();
				Pair<byte[], byte[]> decryptedKey = TaskHelper.getInstance().encrypt(
						bytesKey);
				String hexKey = HexUtil.bytesToHex((byte[]) decryptedKey.first);
				values.put( "newEncryptionKey",
						hexKey);
				values.put( "newEncryptionKeyIV",
						(byte[]) decryptedKey.second);
			} catch (Exception e) {
				AppLogger.INSTANCE.logError(
						new NorvoviaRuntimeException("Could not encrypt meter's new key."), "DbHelper");
			}
		} else {
			values.putNull( "newEncryptionKey");
			values.putNull( "newEncryptionKeyIV");
		}
		values.put( "dialsBeforeDp",
				entity.getDialsBeforeDecimalPoint());
		values.put( "dialsAfterDp",
				entity.getDialsAfterDecimalPoint());
		// A null display unit is stored as NULL, which readMeter skips on the way back.
		values.put("displayUnit",
				entity.getDisplayUnit() != null ? entity.getDisplayUnit().name() : null);
		values.put("displayExponent",
				entity.getDisplayExponent());
		return values;
	}

	/** Wraps the value in single quotes, doubling quotes (SQLite takes backslashes literally). */
	public static String escapeSqlString(String value) {
		// Example: it's becomes 'it''s'. A null value throws NullPointerException because replace
		// is called on it.
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Writes the link of one site to one route together with its position in that route.
	 */
	public static ContentValues meterAssignmentToValues(MeterAssignment entity) {
		ContentValues values = new ContentValues();
		values.put("siteId", entity.getSiteId());
		values.put("routeId", entity.getRouteId());
		values.put("sequence", entity.getSequence());
		return values;
	}

	/**
	 * getRequirePhoto() must be non-null. The flags are put as they are, and readRoute reads them
	 * back as true only when the stored integer is 1.
	 */
	public static ContentValues routeToValues(Route entity) {
		ContentValues values = new ContentValues();
		values.put( "_id", entity.getId());
		values.put( "name",
				entity.getName());
		values.put(  "description",
				entity.getDescription());
		values.put(  "userId",
				entity.getUserId());
		values.put(  "date",
				entity.getScheduledDate());
		values.put( "signatureRequired",
				entity.getRequireSignature());
		values.put( "startDate", entity.getStartDate());
		values.put(  "finishedDate",
				entity.getFinishedDate());
		values.put( "photoRequired",
				entity.getRequirePhoto().name());
		values.put( "readingDate", entity.getReadingDate());
		values.put( "forceReadoutLocation",
				entity.getForceReadoutLocation());
		values.put( "prefillReadoutValue",
				entity.getPrefillReadoutValue());
		return values;
	}

	/**
	 * Writes exactly the four columns readUser reads back.
	 */
	public static ContentValues userToValues(User entity) {
		ContentValues values = new ContentValues();
		values.put("_id", entity.getId());
		values.put("login", entity.getLogin());
		values.put("password", entity.getPassword());
		values.put("salt", entity.getSalt());
		return values;
	}

	/**
	 * Has no after-last check, so the cursor must already be on a row. The flags are written as 1
	 * or 0 by customFieldToValues, and only 1 reads back as true.
	 */
	public static CustomField readCustomField(Cursor cursor, CursorCallback callback) {
		CustomField entity = new CustomField();
		int index;
		index = callback.getColumnIndex(cursor, "custom_fields", "_id");
		if (index > -1) {
			entity.setId(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "custom_fields", "displayName");
		if (index > -1) {
			entity.setDisplayName(cursor.getString(index));
		}
		index = callback.getColumnIndex(cursor, "custom_fields", "exportOnly");
		if (index > -1) {
			entity.setExportOnly(cursor.getInt(index) == 1);
		}
		index = callback.getColumnIndex(cursor, "custom_fields", "importMandatory");
		if (index > -1) {
			entity.setImportMandatory(cursor.getInt(index) == 1);
		}
		index = callback.getColumnIndex(cursor, "custom_fields", "showInCmApp");
		if (index > -1) {
			entity.setShowInCmApp(cursor.getInt(index) == 1);
		}
		return entity;
	}

	/**
	 * Booleans are converted to 1 or 0 explicitly, matching the == 1 tests in readCustomField.
	 */
	public static ContentValues customFieldToValues(CustomField entity) {
		ContentValues values = new ContentValues();
		values.put( "_id", entity.getId());
		values.put( "displayName", entity.getDisplayName());
		values.put("exportOnly",
				entity.isExportOnly() ? 1 : 0);
		values.put("importMandatory",
				entity.isImportMandatory() ? 1 : 0);
		values.put("showInCmApp",
				entity.isShowInCmApp() ? 1 : 0);
		return values;
	}

	/**
	 * The required flags are put as the getters return them; readCustomComment treats only a
	 * stored 1 as true.
	 */
	public static ContentValues customCommentToValues(CustomComment entity) {
		ContentValues values = new ContentValues();
		values.put("_id", entity.getId());
		values.put("comment", entity.getComment());
		values.put("commentCode", entity.getCommentCode());
		values.put("photoRequired", entity.getPhotoRequired());
		values.put("valueRequired", entity.getValueRequired());
		return values;
	}

	/**
	 * Has no after-last check, and readEntity does not dispatch to it, so callers invoke it
	 * directly on a positioned cursor.
	 */
	public static CustomComment readCustomComment(Cursor cursor, CursorCallback callback) {
			CustomComment entity = new CustomComment();
			int index;
			index = callback.getColumnIndex(cursor, "custom_comments", "_id");
			if (index > -1) {
				entity.setId(cursor.getInt(index));
			}
			index = callback.getColumnIndex(cursor, "custom_comments", "comment");
			if (index > -1) {
				entity.setComment(cursor.getString(index));
			}
			index = callback.getColumnIndex(cursor, "custom_comments", "commentCode");
			if (index > -1) {
				entity.setCommentCode(cursor.getString(index));
			}
			index = callback.getColumnIndex(cursor, "custom_comments", "photoRequired");
			if (index > -1) {
				entity.setPhotoRequired(cursor.getInt(index) == 1);
			}
			index = callback.getColumnIndex(cursor, "custom_comments", "valueRequired");
			if (index > -1) {
				entity.setValueRequired(cursor.getInt(index) == 1);
			}
			return entity;
	}


	/**
	 * Private and reached only through readEntity, which does the after-last check. It reads
	 * doubles directly with getDouble instead of readDouble.
	 */
	private static Repeater readRepeater(Cursor cursor, CursorCallback callback) {
		Repeater entity = new Repeater();
		int index;
		index = callback.getColumnIndex(cursor, "repeaters", "_id");
		if (index > -1) {
			entity.setId(cursor.getInt(index));
		}
		index = callback.getColumnIndex(cursor, "repeaters", "repeaterAddress");
		if (index > -1) {
			entity.setAddress(cursor.getLong(index));
		}
		index = callback.getColumnIndex(cursor, "repeaters", "repeaterLatitude");
		if (index > -1) {
			entity.setLatitude(cursor.getDouble(index));
		}
		index = callback.getColumnIndex(cursor, "repeaters", "repeaterLongitude");
		if (index > -1) {
			entity.setLongitude(cursor.getDouble(index));
		}
		return entity;
	}

	/**
	 * Picks a reader from the prototype's runtime type, testing Meter, Readout, Repeater and
	 * CustomField in that order; the prototype's own field values are never read. A Meter
	 * prototype yields an SrfMeter from readMeter. Any other type, such as Route, User or
	 * CustomComment, gets the prototype object itself back unchanged, not a row read from the
	 * cursor.
	 */
	public static Object readEntity(Cursor cursor, CursorCallback callback,
			Object prototype) {
		if (cursor.isAfterLast()) {
			return null;
		}

		if (prototype instanceof Meter) {
			return readMeter(cursor, callback);
		}
		if (prototype instanceof Readout) {
			return readReadout(cursor, callback);
		}
		if (prototype instanceof Repeater) {
			return readRepeater(cursor, callback);
		}
		if (prototype instanceof CustomField) {
			return readCustomField(cursor, callback);
		}

		return prototype;
	}
}
