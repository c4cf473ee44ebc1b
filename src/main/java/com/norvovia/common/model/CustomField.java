/*
 * Describes one custom field as a serializable, persistable bean: a string id, a display name and
 * three flags for export-only use, mandatory presence on import and visibility in the app, set
 * through the full constructor or one setter at a time.
 */
package com.norvovia.common.model;

import java.io.Serializable;

public class CustomField implements DbObject, Serializable {

	private String displayName;
	private boolean exportOnly;
	private String id;
	private boolean importMandatory;
	private boolean showInCmApp;

	/**
	 * Leaves both strings null and all three flags false; callers fill the fields through the
	 * setters.
	 */
	public CustomField() {
	}

	/**
	 * The showInApp argument is stored in showInCmApp, which the isShowInCmApp and setShowInCmApp
	 * accessors read and write.
	 */
	public CustomField( String id, String displayName, boolean exportOnly, boolean importMandatory, boolean showInApp ) {
		this.id = id;
		this.displayName = displayName;
		this.exportOnly = exportOnly;
		this.importMandatory = importMandatory;
		this.showInCmApp = showInApp;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getId() {
		return id;
	}

	public boolean isExportOnly() {
		return exportOnly;
	}

	public boolean isImportMandatory() {
		return importMandatory;
	}

	public boolean isShowInCmApp() {
		return showInCmApp;
	}

	public void setDisplayName( String displayName ) {
		this.displayName = displayName;
	}

	public void setExportOnly( boolean exportOnly ) {
		this.exportOnly = exportOnly;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public void setImportMandatory( boolean importMandatory ) {
		this.importMandatory = importMandatory;
	}

	public void setShowInCmApp( boolean showInCmApp ) {
		this.showInCmApp = showInCmApp;
	}

}
