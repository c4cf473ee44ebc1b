package app.permission;

/**
 * Result of interacting with the rationale dialog or the system request dialog.
 */
public enum RationaleResult {
	/**
	 * SystemRequestRejected comes with the real grant map; both rationale results come with an
	 * empty map.
	 */
	RationaleDialogCanceled, RationaleDialogRejected, SystemRequestRejected
}
