/*
 * Imports meter encryption keys in a background worker from one or more paths or URIs. Each file
 * is read through an ImportSource chosen by the import-method setting and parsed according to its
 * extension; keys past a cutoff are optionally dropped, and all remaining keys are saved in one
 * call. doActualWork sets mImportPhase before each step so failure messages can tell fetching
 * apart from parsing, and it fills the two counters used by buildSuccessData. A failure in any one
 * file ends the import before anything is saved.
 */
package com.norvovia.common.preference.dialog;

import app.keyimport.KeyListLoader;
import app.keyimport.MeterKeyId;
import app.keyimport.XmlKeyLoader;
import app.meter2.KeyFileParser;
import app.meter.AppSettings;
import app.meter.ExportFormat;
import app.meter.NorvoviaUtil;
import app.meter.MeterKeys;
import data.transfer.ImportErrorMapper;
import data.transfer.JobStep;
import data.transfer.ImportSource;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import android.content.Context;
import android.widget.Toast;

import androidx.work.WorkerParameters;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.DecryptionFailedException;
import com.norvovia.common.exception.InvalidFileFormatException;
import com.norvovia.common.exception.InvalidKeyFileException;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.tasks.BaseImportWorker;
import com.norvovia.common.util.exception.SrfKeyParsingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ImportSrfKeysTask extends BaseImportWorker {

	/**
	 * Number of parsed keys removed by the cutoff filter; it stays zero when old keys are not
	 * deleted.
	 */
	private int mExpiredKeysCount;
	/**
	 * GET while a stream is being opened, PROCESS while it is being parsed; buildFailureData and
	 * getImportPhase read it.
	 */
	private JobStep mImportPhase;
	/**
	 * Number of keys actually passed to saveEncryptionKeys.
	 */
	private int mImportedKeysCount;

	// Input data keys
	public final static String INPUT_DATA_ENCRYPTION_KEY = "encryptionKey"; //$NON-NLS-1$
	/**
	 * Absent from the input data means false, so all parsed keys are kept.
	 */
	public final static String INPUT_DATA_DELETE_OLD_KEYS = "deleteOldKeys"; //$NON-NLS-1$

	/**
	 * If "pathOrUri" is absent, getStringArray returns null and Arrays.asList throws
	 * NullPointerException, so only a present but empty array reaches the check below.
	 */
	private final List<String> mRemotePathOrUri;
	private final String mEncryptionKey;
	private final boolean mDeleteOldKeys;
	private final ImportErrorMapper mImporter;

	public ImportSrfKeysTask(Context context, WorkerParameters params) {
		super(context, params);

		Data inputData = params.getInputData();

		mRemotePathOrUri = Arrays.asList(inputData.getStringArray("pathOrUri"));
		if (mRemotePathOrUri.isEmpty()) {
			throw new IllegalArgumentException("Required parameters not provided.");
		}

		// May be null; only the XML loader uses it, after trimming.
		mEncryptionKey = inputData.getString(INPUT_DATA_ENCRYPTION_KEY);
		mDeleteOldKeys = inputData.getBoolean(INPUT_DATA_DELETE_OLD_KEYS, false);

		// LOCAL_STORAGE selects ImportSource mode 0; any other import method selects mode 1.
		switch (AppSettings.getImportMethod()) {
			case LOCAL_STORAGE:
				mImporter = new ImportSource(context, 0);
				break;
			default:
				mImporter = new ImportSource(context, 1);
		}
	}

	/**
	 * A key without a timestamp is kept, and the comparison is inclusive: with a cutoff of 1000, a
	 * timestamp of 1000 is kept and 999 is dropped.
	 */
	public static boolean checkNotExpired(long keysImportDateCutoff, MeterKeyId meterKeyId) {
		// If no timestamp is available keep the key
		return meterKeyId.timestamp == null || meterKeyId.timestamp >= keysImportDateCutoff;
	}

	/**
	 * Returns null for a null stream; addAll then throws NullPointerException, which doActualWork
	 * reports as a failure for that file.
	 */
	private List<MeterKeyId> parseKeys(InputStream stream, String fileName) throws InvalidKeyFileException, InvalidFileFormatException, DecryptionFailedException, IOException, SrfKeyParsingException {
		if (stream == null) {
			return null;
		}
		String content;
		KeyFileParser loader = null;
		// The format is chosen from the display name the URI resolves to, not from the raw path
		// string.
		String displayName = NorvoviaUtil.getFileName(getApplicationContext(), NorvoviaUtil.parseUri(fileName));
		String keyCipherKey = mEncryptionKey;
		// The first structured format whose extension ends the lowercased name decides the branch;
		// both Excel formats parse the raw stream in mode 2, while all others first read the whole
		// stream as text in the configured key charset, which defaults to the UTF-8 setting value.
		for (ExportFormat format : (java.util.Set<ExportFormat>) ExportFormat.structuredFormats) {
			if (displayName.toLowerCase(Locale.ROOT).endsWith(format.extension)) {
				switch (format) {
					case EXCEL_LEGACY:
					case EXCEL:
						loader = new KeyListLoader(stream, 2);
						return loader.load();
					default:
						content = NorvoviaUtil.readStreamToString(stream, AppSettings
								.getString2(ResourceIds.string.key_import_export_charset, AppSettings.getResourceString(ResourceIds.string.export_charset_utf8_value)));
						// These suffix checks pick the text loader: .json uses mode 1, while .csv,
						// .xls and .xlsx use mode 0.
						if (displayName.toLowerCase().endsWith(".json")) { //$NON-NLS-1$
							loader = new KeyListLoader(content, 1);
						} else if (displayName.toLowerCase().endsWith(".csv")) { //$NON-NLS-1$
							loader = new KeyListLoader(content, 0);
						} else if (displayName.toLowerCase().endsWith(".xls") || displayName.toLowerCase().endsWith(".xlsx")) //$NON-NLS-1$
						{
							loader = new KeyListLoader(content, 0);
						}

						// Only .xml remains here; it gets an XmlKeyLoader carrying the file
						// content and the trimmed encryption key.
						if (loader == null) {
							if (displayName.toLowerCase().endsWith(".xml")) { //$NON-NLS-1$
								XmlKeyLoader xmlLoader = new XmlKeyLoader();
								loader = xmlLoader;
								xmlLoader.xmlContent = content;
								xmlLoader.cipherKey = keyCipherKey != null ? keyCipherKey.trim() : null;
							} else {
								// Reached when a structured format matched but its extension is
								// none of those handled above.
								throw new InvalidFileFormatException("Invalid file format");
							}
						}
						return loader.load();
				}
			}
		}
		// No structured format's extension matched the display name.
		throw new InvalidFileFormatException("Input does not end with a supported file format extension.");
	}

	@Override
	public void buildFailureData(Data.Builder outputDataBuilder, Exception e) {
		final String msg;
		// Rethrown so that the message can be chosen by exception type
		try {
			throw e;
		} catch (InvalidFileFormatException e1) {
			msg = getString(ResourceIds.string.err_import_encryption_keys_file_extension);
			outputDataBuilder.putString("message", msg);
		} catch (ImportSrfKeysTaskException e1) {
			final int msgId;
			final String cause;
			// Parsing errors report their error code through the "at line" message; any other
			// cause contributes its message, or "" when there is no cause.
			if (e1.getCause() instanceof SrfKeyParsingException) {
				msgId = ResourceIds.string.error_caused_by_at_line;
				cause = String.valueOf(((SrfKeyParsingException) e1.getCause()).errorCode);
			} else {
				msgId = ResourceIds.string.error_caused_by;
				cause = e1.getCause() != null ? e1.getCause().getMessage() : "";
			}
			// The arguments are the message for the cause in the current phase, the file name and
			// the cause text; the Exception cast holds because doActualWork wraps only caught
			// Exceptions.
			msg = getString(msgId,
                    getString(ImportErrorMapper.getExceptionMessageId((Exception) e1.getCause(), mImportPhase)), e1.getFileName(), cause);
			outputDataBuilder.putString("message", msg);
		} catch (IOException e1) {
			msg = getString(ResourceIds.string.err_import_encryption_keys_file_extension);
			outputDataBuilder.putString("message", msg);
		} catch (Exception e1) {
			// Any other type is handed to the base class with the original exception.
			super.buildFailureData(outputDataBuilder, e);
		}
	}

	@Override
	public void buildSuccessData(Data.Builder outputDataBuilder) {
		super.buildSuccessData(outputDataBuilder);
		String msg;
		// For example, 10 parsed keys with 7 kept gives the "some expired" message with 3,
		// followed by "7" imported keys.
		if (mExpiredKeysCount == 0) {
			msg = getString(ResourceIds.string.import_encryption_keys_success);
		} else {
			msg = getString(ResourceIds.string.import_encryption_keys_some_expired, mExpiredKeysCount);
		}
		msg = msg + "\n" //$NON-NLS-1$
				+ getString(ResourceIds.string.number_of_imported_keys, mImportedKeysCount);
		outputDataBuilder.putString("message", msg);
		// Output data also carries a short toast duration for showing the message.
		outputDataBuilder.putInt("message.length", Toast.LENGTH_SHORT);
	}

	@Override
	public ListenableWorker.Result doActualWork() {
		// Keys from all files accumulate here and are filtered only after every file has parsed.
		List<MeterKeyId> parsedKeyIds = new ArrayList<>();

		for (String remotePath : mRemotePathOrUri) {
			try {
				// The phase is set before opening so a failure inside openInputStream reports GET;
				// try-with-resources closes the stream even when parsing throws.
				mImportPhase = JobStep.GET;
				try (InputStream downloadFromFile = mImporter.openInputStream(remotePath)) {
					mImportPhase = JobStep.PROCESS;
					parsedKeyIds.addAll(parseKeys(downloadFromFile, remotePath));
				}

			} catch (Exception e) {
				// The first failing file stops the loop; keys parsed from earlier files are
				// discarded and nothing is saved.
				return getFailureResult(new ImportSrfKeysTaskException(NorvoviaUtil.getFileName(getApplicationContext(), NorvoviaUtil.parseUri(remotePath)), e));
			}
		}

		try {
			final long msInWeek = 604800000L;
			// The cutoff is the start of the current UTC week minus one week (7 × 24 × 3600 × 1000
			// = 604800000 ms). When asked, keys from the previous week are kept, older ones are dropped.
			final long keysImportDateCutoff = MeterKeys.startOfWeekUtc(System.currentTimeMillis()) - msInWeek;
			// When old keys are kept, the unfiltered list is used, so the expired count computed
			// below is zero.
			List<MeterKeyId> tempMeterKeyIdList = !mDeleteOldKeys ? parsedKeyIds
					: parsedKeyIds.stream().filter(meterKeyId -> checkNotExpired(keysImportDateCutoff, meterKeyId)).collect(Collectors.toList());
			mDb.saveEncryptionKeys(new EncryptionKeys(NorvoviaUtil.toEncryptionKeys(tempMeterKeyIdList)));
			mImportedKeysCount = tempMeterKeyIdList.size();
			// Derived by subtraction: 12 parsed and 9 kept gives 3 expired.
			mExpiredKeysCount = parsedKeyIds.size() - mImportedKeysCount;
			return getSuccessResult();
		} catch (Exception e) {
			// Errors here are passed unwrapped, so buildFailureData matches them by raw type;
			// mImportPhase still holds PROCESS from the last file.
			return getFailureResult(e);
		}
	}

	@Override
	public JobStep getImportPhase() {
		// Null until doActualWork sets the first phase.
		return mImportPhase;
	}

	@Override
	public CharSequence getNotificationTitle() {
		return getString(ResourceIds.string.importing_keys);
	}
}
