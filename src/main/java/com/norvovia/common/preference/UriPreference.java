/*
 * A text preference holding a URI string for a file or directory chosen through the system
 * document picker. The target, related import/export setting and file filter come from XML
 * attributes through each enum's fromAttrVal, defaulting to FILE, null and null. The current text
 * supplies the picker's starting location. shouldOpenSystemFileBrowser decides from the app's
 * import or export method whether the picker applies, and the shared UriSummaryProvider shows the
 * chosen item's name.
 */
package com.norvovia.common.preference;

import app.logs.AppLogger;

import app.meter.AppSettings;
import app.meter.ExportFormat;
import app.meter.NorvoviaUtil;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.norvovia.common.R;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.UriAccessException;
import com.norvovia.common.model.ExportMethod;
import com.norvovia.common.model.ImportMethod;

import app.meter2.DocumentSource;

public class UriPreference
extends ExtendedEditTextPreference {
    /**
     * Package-private so the summary provider can read the target directly.
     */
    FileFilter mFileFilter;
    RelatedTo mRelatedTo;
    Target mTarget;

    /**
     * Sets defaults only; no summary provider or input type is applied without attributes.
     */
    public UriPreference(Context context) {
        super(context);
        this.mTarget = Target.FILE;
        this.mRelatedTo = null;
        this.mFileFilter = null;
    }

    public UriPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mTarget = Target.FILE;
        this.mRelatedTo = null;
        this.mFileFilter = null;
        this.init(attributeSet);
    }

    public UriPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mTarget = Target.FILE;
        this.mRelatedTo = null;
        this.mFileFilter = null;
        this.init(attributeSet);
    }

    public UriPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mTarget = Target.FILE;
        this.mRelatedTo = null;
        this.mFileFilter = null;
        this.init(attributeSet);
    }

    /**
     * Defaults when an attribute is absent: target 0 maps to FILE, while relatedTo -1 and
     * fileFilter -1 both map to null. The summary provider and input type are set only when
     * attributes are present.
     */
    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.UriPreference);
            try {
                this.mTarget = Target.fromAttrVal(typedArray.getInt(R.styleable.UriPreference_target, 0));
                this.mRelatedTo = RelatedTo.fromAttrVal(typedArray.getInt(R.styleable.UriPreference_relatedTo, -1));
                this.mFileFilter = FileFilter.fromAttrVal(typedArray.getInt(R.styleable.UriPreference_fileFilter, -1));
            }
            finally {
                typedArray.recycle();
            }
            this.setSummaryProvider(UriSummaryProvider.getInstance());
            // An input type already given, for example from XML, is kept.
            if (this.getInputType() == null) {
                this.setInputType(17);
            }
        }
    }

    public FileFilter getFileFilter() {
        return this.mFileFilter;
    }

    public RelatedTo getRelatedTo() {
        return this.mRelatedTo;
    }

    /**
     * DIRECTORY opens a tree picker. FILE with the CSV filter opens a document picker limited to
     * spreadsheet MIME types, and FILE without a filter accepts any document. Stored text that
     * parses becomes the initial URI so the picker starts there.
     */
    public Intent getSystemFileBrowserIntent() {
        String text = this.getText();
        if (this.mTarget.ordinal() != 1) {
            Uri uri = null;
            // without a file filter any document can be picked
            if (this.mFileFilter == null || this.mFileFilter.ordinal() != 0) {
                if (text != null) {
                    uri = NorvoviaUtil.parseUri(text);
                }
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                if (uri != null) {
                    intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                    return intent;
                }
                return intent;
            }
            if (text != null) {
                uri = NorvoviaUtil.parseUri(text);
            }
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            if (uri != null) {
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
            }
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", ExportFormat.toMimeTypes(ExportFormat.spreadsheetFormats));
            return intent;
        }
        // Directory target: a tree picker, with no type or filter.
        Uri uri = text != null ? NorvoviaUtil.parseUri(text) : null;
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        if (uri != null) {
            intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        }
        return intent;
    }

    public Target getTarget() {
        return this.mTarget;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.mFileFilter = fileFilter;
    }

    public void setRelatedTo(RelatedTo relatedTo) {
        this.mRelatedTo = relatedTo;
    }

    public void setTarget(Target target) {
        this.mTarget = target;
    }

    /**
     * True only when the related setting is LOCAL_STORAGE for the matching import or export
     * method; a null relatedTo always gives false.
     */
    public boolean shouldOpenSystemFileBrowser() {
        if (this.mRelatedTo == RelatedTo.IMPORT_METHOD && AppSettings.getImportMethod() == ImportMethod.LOCAL_STORAGE || this.mRelatedTo == RelatedTo.EXPORT_METHOD && AppSettings.getExportMethod() == ExportMethod.LOCAL_STORAGE) {
            return true;
        }
        return false;
    }

    public enum FileFilter {
        CSV;

        /**
         * 0 maps to CSV; any other value, including the -1 default for an absent attribute, maps
         * to null (no filtering).
         */
        public static FileFilter fromAttrVal(int value) {
            if (value != 0) {
                return null;
            }
            return CSV;
        }
    }

    public enum RelatedTo {
        IMPORT_METHOD,
        EXPORT_METHOD;

        /**
         * 0 maps to IMPORT_METHOD, 1 to EXPORT_METHOD, and anything else, such as the -1 default,
         * to null.
         */
        public static RelatedTo fromAttrVal(int value) {
            if (value != 0) {
                if (value != 1) {
                    return null;
                }
                return EXPORT_METHOD;
            }
            return IMPORT_METHOD;
        }
    }

    public enum Target {
        FILE,
        DIRECTORY;

        /**
         * Only 1 maps to DIRECTORY, so the absent-attribute default of 0 and any unknown value
         * give FILE.
         */
        public static Target fromAttrVal(int value) {
            if (value != 1) {
                return FILE;
            }
            return DIRECTORY;
        }
    }

    /**
     * One instance, created on the first getInstance call, is shared by every UriPreference.
     */
    public static final class UriSummaryProvider
    implements Preference.SummaryProvider {
        private static UriSummaryProvider sInstance;

        private UriSummaryProvider() {
        }

        public static UriSummaryProvider getInstance() {
            if (sInstance == null) {
                sInstance = new UriSummaryProvider();
            }
            return sInstance;
        }

        @Override
        public CharSequence provideSummary(Preference preference) {
            // Can only be attached to UriPreference instances, since the cast reads its target and
            // texts.
            return this.provideSummary((UriPreference)preference);
        }

        /**
         * A non-empty text shows summaryWhenSet if that is given; otherwise FILE shows the file
         * name and DIRECTORY shows the directory's source name. An empty text falls through to
         * summaryWhenNotSet or the library's "not set" string.
         */
        public CharSequence provideSummary(UriPreference preference) {
            if (!TextUtils.isEmpty(preference.getText())) {
                if (!TextUtils.isEmpty(preference.getSummaryWhenSet())) {
                    return preference.getSummaryWhenSet();
                }
                int n = preference.mTarget.ordinal();
                if (n == 0) {
                    return NorvoviaUtil.getFileName(preference.getContext(), NorvoviaUtil.parseUri(preference.getText()));
                }
                if (n == 1) {
                    DocumentSource documentSource = null;
                    Context context = preference.getContext();
                    Uri uri = NorvoviaUtil.parseUri(preference.getText());
                    try {
                        // An empty parsed URI yields an empty summary without a storage lookup.
                        if (uri.toString().isEmpty()) return "";
                        documentSource = NorvoviaUtil.getSourceDirectory(context, uri);
                    }
                    catch (IllegalArgumentException | FileCopyException | UriAccessException throwable) {
                        // Lookup failures are logged and not rethrown, so the summary falls back
                        // to the URI's last path segment.
                        AppLogger.ErrorReporter.log("FileUtil", "Error getting real dir name from uri", throwable);
                    }
                    if (documentSource == null) return uri.getLastPathSegment();
                    if (documentSource.getName() == null) return uri.getLastPathSegment();
                    return documentSource.getName();
                }
            }
            if (TextUtils.isEmpty(preference.getSummaryWhenNotSet())) return preference.getContext().getString(androidx.preference.R.string.not_set);
            return preference.getSummaryWhenNotSet();
        }
    }

}
